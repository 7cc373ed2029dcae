/*
 * Callback for the end of a media scan, plus a default code constant.
 */
package com.drarivik.mPrivacy.update;

public interface ScanCallback {
	public static final int DEFAULT_CODE = 0;
	public void onScanFinished();
}
