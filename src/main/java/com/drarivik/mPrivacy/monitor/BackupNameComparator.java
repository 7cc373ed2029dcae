package com.drarivik.mPrivacy.monitor;

import java.util.Comparator;

/**
 * Sorts plain String.compareTo order, so "back_10" comes before "back_9". Non-String items throw
 * ClassCastException.
 */
final class BackupNameComparator implements Comparator {
	final SDcardOkReceiver app;

	BackupNameComparator(final SDcardOkReceiver svc) {
		this.app = svc;
	}

	@Override
	public final int compare(final Object o1, final Object o2) {
		return BackupNameComparator
				.compareNames((String) o1, (String) o2);
	}

	private static int compareNames(final String a, final String b) {
		return a.compareTo(b);
	}
}
