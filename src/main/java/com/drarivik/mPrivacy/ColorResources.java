/*
 * Twenty-two int constants, each distinct, that together fill every integer from 2131099648 to
 * 2131099669 with no gap. Declaration order does not follow numeric order: colorS holds the lowest
 * value, colorE the highest, and colorV, colorU and colorF come next after colorS. Code must not
 * assume that field order matches value order.
 */
package com.drarivik.mPrivacy;

public final class ColorResources {
    public static final int colorA = 2131099658;
    public static final int colorB = 2131099659;
    public static final int colorC = 2131099666;
    public static final int colorD = 2131099668;
    public static final int colorE = 2131099669;
    public static final int colorF = 2131099651;
    public static final int colorG = 2131099652;
    public static final int colorH = 2131099661;
    public static final int colorI = 2131099665;
    public static final int colorJ = 2131099653;
    public static final int colorK = 2131099667;
    public static final int colorL = 2131099655;
    public static final int colorM = 2131099657;
    public static final int colorN = 2131099662;
    public static final int colorO = 2131099664;
    public static final int colorP = 2131099663;
    public static final int colorQ = 2131099656;
    public static final int colorR = 2131099654;
    public static final int colorS = 2131099648;
    public static final int colorT = 2131099660;
    public static final int colorU = 2131099650;
    public static final int colorV = 2131099649;
}
