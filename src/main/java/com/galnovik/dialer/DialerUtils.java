/*
 * Empty final class with no fields or methods; it defines no behaviour.
 */
package com.galnovik.dialer;

public final class DialerUtils
{
}
