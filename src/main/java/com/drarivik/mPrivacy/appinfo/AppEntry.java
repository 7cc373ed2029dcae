/*
 * Holds one app's label, package name, source path, system and pinned flags plus a free-form extra
 * string, and defines a sort order for entries. An entry labelled "..." always goes first, pinned
 * entries come before unpinned ones, and the rest fall back to case-insensitive label order.
 * compareTo and the private compareWith apply the same rules.
 */
package com.drarivik.mPrivacy.appinfo;

public final class AppEntry implements Comparable {

    private String label;
    private String packageName;
    private String sourcePath;
    private boolean systemApp;
    private boolean pinned;
    private String extra;

    @Override
    public final int compareTo(Object obj) {
        AppEntry that = (AppEntry) obj;
        if ("...".equals(label))
            return -1;
        if ("...".equals(that.label))
            return 1;
        if (this.pinned && !that.pinned) {
            return -1;
        } else if (!pinned && that.pinned) {
            return 1;
        }
        return label.toLowerCase().compareTo(that.label.toLowerCase());
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public final String getSourcePath() {
        return this.sourcePath;
    }

    public final void setSystemApp(boolean systemApp) {
        this.systemApp = systemApp;
    }

    public final boolean isSystemApp() {
        return this.systemApp;
    }

    public final boolean isPinned() {
        return this.pinned;
    }

    public final void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public final String getExtra() {
        return this.extra;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final String toString() {
        // Joins package name, label, source path and system flag, e.g. "[p,L,s,false]". Pinned and
        // extra are left out, and null fields print as "null".
        return new StringBuilder("[").append(packageName)
                .append(",").append(label).append(",").append(sourcePath)
                .append(",").append(systemApp).append("]").toString();
    }

    /**
     * Applies the same ordering as compareTo but takes an AppEntry, so no cast is needed.
     */
    private int compareWith(AppEntry that) {
        if ("...".equals(this.label))
            return -1;
        if ("...".equals(that.label))
            return 1;
        if (this.pinned && !that.pinned) {
            return -1;
        } else if (!this.pinned && that.pinned) {
            return 1;
        }
        return this.label.toLowerCase().compareTo(that.label.toLowerCase());
    }
}
