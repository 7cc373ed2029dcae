/*
 * An empty package-private class with no fields or methods.
 */
package com.drarivik.mPrivacy.stat;

final class Placeholder {
}
