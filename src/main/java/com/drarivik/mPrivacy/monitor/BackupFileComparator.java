package com.drarivik.mPrivacy.monitor;

import java.util.Comparator;

final class BackupFileComparator implements Comparator {
	
	final ReportUploader uploader;

	BackupFileComparator(ReportUploader reportUploader) {
		uploader = reportUploader;
	}

	@Override
	public final int compare(Object obj1, Object obj2) {
		String name1 = (String) obj1;
		String name2 = (String) obj2;

		// reverse order then file will be newest first
		return name2.compareTo(name1);
	}

}
