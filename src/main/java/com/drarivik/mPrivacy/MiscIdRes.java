/*
 * Seven literal int constants that together hold each value from 2131296256 to 2131296262 once,
 * declared out of numeric order.
 */
package com.drarivik.mPrivacy;

public final class MiscIdRes {
    public static final int miscA = 2131296257;
    public static final int miscB = 2131296259;
    public static final int miscC = 2131296261;
    public static final int miscD = 2131296256;
    public static final int miscE = 2131296258;
    public static final int miscF = 2131296260;
    public static final int miscG = 2131296262;
}
