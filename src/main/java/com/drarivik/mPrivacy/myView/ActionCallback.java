/*
 * Callback with a single no-argument method that a caller runs to trigger an action.
 */
package com.drarivik.mPrivacy.myView;

public abstract interface ActionCallback {

	/**
	 * take action handle.
	 */
	public void onAction();
}
