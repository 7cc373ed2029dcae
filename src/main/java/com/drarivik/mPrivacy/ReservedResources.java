/*
 * Declares no members, so it holds no constants and no behavior.
 */
package com.drarivik.mPrivacy;

public final class ReservedResources {
}
