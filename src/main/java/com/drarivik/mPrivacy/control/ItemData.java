package com.drarivik.mPrivacy.control;

import android.graphics.Bitmap;

/**
 * Per-item record of check state, thumbnail, title, path, url and duration. Every constructor and
 * accessor is private, so only code inside this class can create or read it.
 */
final class ItemData {
    final VideoAdapter adapter;
    private boolean checked;
    private Bitmap thumbnail;
    private String title;
    private String path;
    private String url;
    private long duration;

    private void setURL(String paramString) {
        this.url = paramString;
    }

    private String getURL() {
        return this.url;
    }

    private void setDuration(long paramLong) {
        this.duration = paramLong;
    }

    private long getDuration() {
        return this.duration;
    }

    private boolean isChecked() {
        return this.checked;
    }

    private void setChecked(boolean paramBoolean) {
        this.checked = paramBoolean;
    }

    private Bitmap getThumbnail() {
        return this.thumbnail;
    }

    private void setThumbnail(Bitmap paramBitmap) {
        this.thumbnail = paramBitmap;
    }

    private String getTitle() {
        return this.title;
    }

    private void setTitle(String paramString) {
        this.title = paramString;
    }

    private String getPath() {
        return this.path;
    }

    private void setPath(String paramString) {
        this.path = paramString;
    }

    private ItemData(VideoAdapter paramVideoAdapter) {
        this.adapter = paramVideoAdapter;
    }

    /**
     * Title, path and url start as null and duration as 0 until their setters run.
     */
    private ItemData(VideoAdapter paramVideoAdapter, Bitmap paramBitmap, boolean paramBoolean) {
        this.adapter = paramVideoAdapter;
        this.checked = paramBoolean;
        this.thumbnail = paramBitmap;
    }
}
