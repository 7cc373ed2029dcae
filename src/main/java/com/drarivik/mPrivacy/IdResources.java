/*
 * Thirteen distinct int constants that fill every integer from 2131034112 to 2131034124.
 * Declaration order does not follow numeric order; for example, idH holds the smallest value and
 * idD the largest.
 */
package com.drarivik.mPrivacy;

public final class IdResources {
    public static final int idA = 2131034113;
    public static final int idB = 2131034119;
    public static final int idC = 2131034123;
    public static final int idD = 2131034124;
    public static final int idE = 2131034118;
    public static final int idF = 2131034114;
    public static final int idG = 2131034121;
    public static final int idH = 2131034112;
    public static final int idI = 2131034115;
    public static final int idJ = 2131034116;
    public static final int idK = 2131034117;
    public static final int idL = 2131034120;
    public static final int idM = 2131034122;
}
