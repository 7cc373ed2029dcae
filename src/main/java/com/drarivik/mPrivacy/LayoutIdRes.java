/*
 * Holds 61 int fields, each set from a literal and so a compile-time constant that javac copies
 * into any class using it; a change here reaches callers only once they are recompiled. Together
 * the fields take every value from 2130903040 to 2130903100 exactly once. The source lists the
 * uppercase names first, even though the lowercase single-letter names have the lowest values.
 */
package com.drarivik.mPrivacy;

/**
 * Final, so no subclass can add to or hide these constants.
 */
public final class LayoutIdRes {
    /**
     * layoutA to layoutZ count up by one from 2130903066 to 2130903091, continuing straight on
     * from layoutz's 2130903065.
     */
    public static final int layoutA = 2130903066;
    public static final int layoutB = 2130903067;
    public static final int layoutC = 2130903068;
    public static final int layoutD = 2130903069;
    public static final int layoutE = 2130903070;
    public static final int layoutF = 2130903071;
    public static final int layoutG = 2130903072;
    public static final int layoutH = 2130903073;
    public static final int layoutI = 2130903074;
    public static final int layoutJ = 2130903075;
    public static final int layoutK = 2130903076;
    public static final int layoutL = 2130903077;
    public static final int layoutM = 2130903078;
    public static final int layoutN = 2130903079;
    public static final int layoutO = 2130903080;
    public static final int layoutP = 2130903081;
    public static final int layoutQ = 2130903082;
    public static final int layoutR = 2130903083;
    public static final int layoutS = 2130903084;
    public static final int layoutT = 2130903085;
    public static final int layoutU = 2130903086;
    public static final int layoutV = 2130903087;
    public static final int layoutW = 2130903088;
    public static final int layoutX = 2130903089;
    public static final int layoutY = 2130903090;
    public static final int layoutZ = 2130903091;
    /**
     * layouta to layoutz count up by one from 2130903040 to 2130903065, even though layoutaa to
     * layoutai are placed between layouta and layoutb in the source.
     */
    public static final int layouta = 2130903040;
    /**
     * layoutaa to layoutai carry on after layoutZ, counting up by one from 2130903092 to
     * 2130903100.
     */
    public static final int layoutaa = 2130903092;
    public static final int layoutab = 2130903093;
    public static final int layoutac = 2130903094;
    public static final int layoutad = 2130903095;
    public static final int layoutae = 2130903096;
    public static final int layoutaf = 2130903097;
    public static final int layoutag = 2130903098;
    public static final int layoutah = 2130903099;
    public static final int layoutai = 2130903100;
    public static final int layoutb = 2130903041;
    public static final int layoutc = 2130903042;
    public static final int layoutd = 2130903043;
    public static final int layoute = 2130903044;
    public static final int layoutf = 2130903045;
    public static final int layoutg = 2130903046;
    public static final int layouth = 2130903047;
    public static final int layouti = 2130903048;
    public static final int layoutj = 2130903049;
    public static final int layoutk = 2130903050;
    public static final int layoutl = 2130903051;
    public static final int layoutm = 2130903052;
    public static final int layoutn = 2130903053;
    public static final int layouto = 2130903054;
    public static final int layoutp = 2130903055;
    public static final int layoutq = 2130903056;
    public static final int layoutr = 2130903057;
    public static final int layouts = 2130903058;
    public static final int layoutt = 2130903059;
    public static final int layoutu = 2130903060;
    public static final int layoutv = 2130903061;
    public static final int layoutw = 2130903062;
    public static final int layoutx = 2130903063;
    public static final int layouty = 2130903064;
    public static final int layoutz = 2130903065;
}
