/*
 * Three int constants, ascending by one from attrA to attrC.
 */
package com.drarivik.mPrivacy;

public final class AttrResources {
    public static final int attrA = 2130771968;
    public static final int attrB = 2130771969;
    public static final int attrC = 2130771970;
}
