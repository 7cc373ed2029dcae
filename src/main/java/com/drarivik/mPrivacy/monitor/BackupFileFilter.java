package com.drarivik.mPrivacy.monitor;

import java.io.File;
import java.io.FilenameFilter;

final class BackupFileFilter implements FilenameFilter {
	
	final ReportUploader uploader;

	BackupFileFilter(ReportUploader reportUploader) {
		uploader = reportUploader;
	}

	@Override
	public final boolean accept(File file, String name) {
		return name.startsWith("back_");
	}
}
