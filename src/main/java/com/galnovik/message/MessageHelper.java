/*
 * An empty final class with no members.
 */
package com.galnovik.message;

public final class MessageHelper {
}
