/*
 * Exposes the attribute array of CustomShapeImageView for reading its styled attributes.
 */
package com.galnovik.os;

import com.os10.os10ilaucnher.R;

public final class Styleable {
    /** Index 0 is the shape drawable. */
    public static final int[] CustomShapeImageView = R.styleable.CustomShapeImageView;
}
