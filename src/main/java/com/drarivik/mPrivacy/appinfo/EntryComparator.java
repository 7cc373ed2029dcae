/*
 * Sorts DisplayItem objects. TYPE_FIRST items lead, and TYPE_SPECIAL items sit after items whose
 * app version code is 0 and before all others. Among the rest, version code 0 comes before 1, and
 * remaining ties are broken by app name using a Collator for Locale.CHINA. compare and the private
 * compareItems carry identical rules.
 */
package com.drarivik.mPrivacy.appinfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public final class EntryComparator implements Comparator {

    @Override
    public final int compare(Object obj1, Object obj2) {
        DisplayItem item1 = (DisplayItem) obj1;
        DisplayItem item2 = (DisplayItem) obj2;
        // A new Collator is fetched on every call. It compares names by that locale's collation
        // rules rather than by raw char values.
        Collator collator = Collator.getInstance(Locale.CHINA);
        // item1 is tested before item2, so whenever item1 is TYPE_FIRST the result is -1
        // regardless of what item2 is.
        if (item1.type == DisplayItem.TYPE_FIRST)
            return -1;
        else if (item2.type == DisplayItem.TYPE_FIRST)
            return 1;
        // Example: a special item1 against a regular item2 with version code 0 gives 1, so the
        // special item goes after it; if item2 has version code 1, the result is -1.
        if (item1.type == DisplayItem.TYPE_SPECIAL) {
            if (item2.app.getVersionCode() == 0)
                return 1;
            return -1;
        } else if (item2.type == DisplayItem.TYPE_SPECIAL) {
        
            if (item1.app.getVersionCode() == 0)
                return -1;
            return 1;
        }
        // Only the exact values 0 and 1 are ordered here. Any other pair of version codes goes
        // straight to the name comparison.
        if (item1.app.getVersionCode() == 0 && item2.app.getVersionCode() == 1)        
            return -1;
        if (item1.app.getVersionCode() == 1 && item2.app.getVersionCode() == 0)
            return 1;
        return collator.compare(item1.app.getName(), item2.app.getName());
    }

    private static int compareItems(DisplayItem item1, DisplayItem item2) {
        Collator collator = Collator.getInstance(Locale.CHINA);
        if (item1.type == DisplayItem.TYPE_FIRST)
            return -1;
        else if (item2.type == DisplayItem.TYPE_FIRST)
            return 1;
        if (item1.type == DisplayItem.TYPE_SPECIAL) {
            if (item2.app.getVersionCode() == 0)            
                return 1;
            return -1;
        } else if (item2.type == DisplayItem.TYPE_SPECIAL) {
            if (item1.app.getVersionCode() == 0)
                return -1;            
            return 1;
        }
        if (item1.app.getVersionCode() == 0 && item2.app.getVersionCode() == 1)        
            return -1;
        
        if (item1.app.getVersionCode() == 1 && item2.app.getVersionCode() == 0)
            return 1;
        
        return collator.compare(item1.app.getName(), item2.app.getName());
    }
}
