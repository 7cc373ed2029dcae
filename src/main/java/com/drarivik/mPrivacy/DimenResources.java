/*
 * Six distinct int constants filling 2131165184 through 2131165189; dimenC holds the lowest,
 * dimenB the highest.
 */
package com.drarivik.mPrivacy;

public final class DimenResources {
    public static final int dimenA = 2131165185;
    public static final int dimenB = 2131165189;
    public static final int dimenC = 2131165184;
    public static final int dimenD = 2131165187;
    public static final int dimenE = 2131165188;
    public static final int dimenF = 2131165186;
}
