package com.drarivik.mPrivacy.monitor;

import java.util.Comparator;

final class CrashFileComparator implements Comparator {
	
	final CrashHandler crashHandler;

	CrashFileComparator(CrashHandler handler) {
		crashHandler = handler;
	}

	@Override
	public final int compare(Object obj1, Object obj2) {
		String name1 = (String) obj1;
		String name2 = (String) obj2;
		// compare lexicographically in order then file will be older first
		return name1.compareTo(name2);
	}
	
}
