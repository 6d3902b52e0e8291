/*
 * Pool entry pairing a child view with a flag that tells whether some row currently holds it.
 */
package com.galnovik.dialer.contact;

import android.view.View;

final class RecycledItemView {
    boolean inUse;
    View view;
}
