/*
 * Aliases two resource ids; avatarTextScale must be read as a fraction resource, not as a
 * dimension.
 */
package com.galnovik.dialer;

/** Dimensions of the dialer and contacts; avatarTextScale is a fraction. */
public final class DimenRes {
    public static final int account_icon_size = R.dimen.dialer_account_icon_size;
    public static final int avatarTextScale = R.fraction.dialer_avatarTextScale;
}
