/*
 * Holds a title, summary, count and visibility flag. Every accessor is private, so the fields can
 * be read or set only from inside the class itself.
 */
package com.drarivik.mPrivacy.appinfo;

public final class Notice {

    private String title;
    private String summary;
    private int count;
    private boolean visible;

    private void setTitle(String title) {
        this.title = title;
    }

    private String getTitle() {
        return this.title;
    }

    private void setSummary(String summary) {
        this.summary = summary;
    }

    private String getSummary() {
        return this.summary;
    }

    private void setVisible(boolean visible) {
        this.visible = visible;
    }

    private boolean isVisible() {
        return this.visible;
    }

    private void setCount(int count) {
        this.count = count;
    }

    private int getCount() {
        return this.count;
    }
}
