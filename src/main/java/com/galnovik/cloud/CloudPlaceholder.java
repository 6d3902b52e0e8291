/*
 * Empty final class with no members; it holds nothing and does nothing.
 */
package com.galnovik.cloud;

public final class CloudPlaceholder {
}
