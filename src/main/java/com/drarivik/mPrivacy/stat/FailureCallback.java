/*
 * A single no-argument hook, passed together with SuccessCallback into StatUploader and
 * UploadTask.
 */
package com.drarivik.mPrivacy.stat;

public interface FailureCallback {
    public void onFailure();
}
