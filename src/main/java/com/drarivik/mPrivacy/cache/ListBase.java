/*
 * Base for list-backed caches. It holds a public LinkedList passed in by the subclass, and
 * isCacheable returns true unless a subclass overrides it.
 */
package com.drarivik.mPrivacy.cache;

import java.util.LinkedList;

public abstract class ListBase {

    public LinkedList items;

    public ListBase(LinkedList items) {
        this.items = items;
    }

    private LinkedList getItems(){
        return items;
    }

    private void setItems( LinkedList list) {
        items = list;
    }

    public static int defaultCount() {
        return 0;
    }

    private static int getDefaultFlags() {
        return 0;
    }

    public boolean isCacheable() {
        return true;
    }

    public static void noOp() {
    }

}
