package com.drarivik.mPrivacy.monitor;

import java.io.File;
import java.io.FilenameFilter;

final class CrashFileFilter implements FilenameFilter {
	
	final CrashHandler crashHandler;

	CrashFileFilter(CrashHandler handler) {
		crashHandler = handler;
	}

	@Override
	public final boolean accept(File file, String name) {
		return name.startsWith("crash_");
	}
}
