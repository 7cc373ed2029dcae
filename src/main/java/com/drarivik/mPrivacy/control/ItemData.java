/*
 * Holds one video entry: its selection flag, thumbnail bitmap, title, file path, URL and duration,
 * together with the adapter it belongs to. Every accessor and both constructors are private, so
 * only code inside this class can create an entry or change it.
 */
package com.drarivik.mPrivacy.control;

import android.graphics.Bitmap;

final class ItemData {
    /**
     * Owning adapter, fixed at construction.
     */
    final VideoAdapter adapter;
    private boolean checked;
    private Bitmap thumbnail;
    private String title;
    private String path;
    private String url;
    private long duration;

    private void setURL(String url) {
        this.url = url;
    }

    private String getURL() {
        return this.url;
    }

    private void setDuration(long duration) {
        this.duration = duration;
    }

    private long getDuration() {
        return this.duration;
    }

    private boolean isChecked() {
        return this.checked;
    }

    private void setChecked(boolean checked) {
        this.checked = checked;
    }

    private Bitmap getThumbnail() {
        return this.thumbnail;
    }

    private void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    private String getTitle() {
        return this.title;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private String getPath() {
        return this.path;
    }

    private void setPath(String path) {
        this.path = path;
    }

    private ItemData(VideoAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Sets only the thumbnail and checked state; title, path and URL stay null and duration stays
     * 0 until their setters run.
     */
    private ItemData(VideoAdapter adapter, Bitmap thumbnail, boolean checked) {
        this.adapter = adapter;
        this.checked = checked;
        this.thumbnail = thumbnail;
    }
}
