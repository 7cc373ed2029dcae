/*
 * Plain holder for an app's display name, package name, integer version code and icon.
 * EntryComparator reads the version code and name of these objects through DisplayItem when it
 * sorts.
 */
package com.drarivik.mPrivacy.appinfo;

import android.graphics.drawable.Drawable;

public final class AppInfo {

    private String name;
    private String packageName;
    private int versionCode;
    private Drawable icon;

    public final String getName() {
        return this.name;
    }

    /**
     * Returns the same name field as getName, so calling setName also changes the label.
     */
    public final String getLabel() {
        return getName();
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final int getVersionCode() {
        return this.versionCode;
    }

    public final void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public final Drawable getIcon() {
        return this.icon;
    }

    public final void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
