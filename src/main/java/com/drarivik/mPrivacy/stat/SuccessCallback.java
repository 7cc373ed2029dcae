package com.drarivik.mPrivacy.stat;

public interface SuccessCallback {
	public abstract void onSuccess();
}
