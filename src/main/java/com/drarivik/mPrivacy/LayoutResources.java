/*
 * Sixteen int constants declared in ascending order with a step of one, from layoutA at 2130968576
 * to layoutP at 2130968591. Each value is therefore unique, and each constant equals layoutA plus
 * its letter's position counted from zero.
 */
package com.drarivik.mPrivacy;

public final class LayoutResources {
    public static final int layoutA = 2130968576;
    public static final int layoutB = 2130968577;
    public static final int layoutC = 2130968578;
    public static final int layoutD = 2130968579;
    public static final int layoutE = 2130968580;
    public static final int layoutF = 2130968581;
    public static final int layoutG = 2130968582;
    public static final int layoutH = 2130968583;
    public static final int layoutI = 2130968584;
    public static final int layoutJ = 2130968585;
    public static final int layoutK = 2130968586;
    public static final int layoutL = 2130968587;
    public static final int layoutM = 2130968588;
    public static final int layoutN = 2130968589;
    public static final int layoutO = 2130968590;
    public static final int layoutP = 2130968591;
}
