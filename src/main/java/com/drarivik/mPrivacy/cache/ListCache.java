/*
 * A ListBase that adds nothing beyond the list it is given.
 */
package com.drarivik.mPrivacy.cache;

import java.util.LinkedList;

/**
 * 列表缓存
 * 
 */

public final class ListCache extends ListBase {

    public ListCache(LinkedList items) {
        super(items);
    }

}
