/*
 * Contract for a stat channel that can be switched on or off and accepts data as arrays of
 * key/value pairs; StatUploader implements it.
 */
package com.drarivik.mPrivacy.stat;

public interface StatSender
{
	public abstract boolean isEnabled();

	public abstract void setEnabled(boolean enabled);

	public abstract void sendStats(String data[][]);
	public abstract void sendData(String data[][]);
}
