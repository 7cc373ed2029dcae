package com.drarivik.mPrivacy.monitor;

import java.io.File;
import java.io.FilenameFilter;

final class SqliteBackupFilter implements FilenameFilter {
	final SDcardOkReceiver app;

	SqliteBackupFilter(final SDcardOkReceiver svc) {
		this.app = svc;
	}

	@Override
	public final boolean accept(final File dir, final String name) {
		// Case-sensitive match, ignoring the directory: "back_1.sqlite" passes and "back_1.SQLITE"
		// does not.
		return name.startsWith("back_") && name.endsWith(".sqlite");
	}
}
