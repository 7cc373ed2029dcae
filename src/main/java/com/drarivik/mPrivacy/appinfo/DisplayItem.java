/*
 * Pairs an AppInfo with an integer type taken from the TYPE_ constants. The fields are
 * package-private so EntryComparator can read them directly.
 */
package com.drarivik.mPrivacy.appinfo;

public final class DisplayItem {

    int type;
    AppInfo app;

    /**
     * Leaves type at its default of 0, which equals TYPE_FIRST.
     */
    private DisplayItem(AppInfo appInfo) {
        this.app = appInfo;
    }

    public DisplayItem(int type, AppInfo app) {
        this.type = type;
        this.app = app;
    }

    public final int getType() {
        return this.type;
    }

    private void setType(int type) {
        this.type = type;
    }

    public final AppInfo getAppInfo() {
        return this.app;
    }

    private void setApp(AppInfo appInfo) {
        this.app = appInfo;
    }


    public static int TYPE_FIRST = 0;
    public static int TYPE_SPECIAL = 1;
    public static int TYPE_REGULAR = 2;

}
