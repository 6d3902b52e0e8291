/*
 * Adapts a View.OnClickListener into a ClickableSpan, so tapping a range of styled text runs that
 * listener. Because the wrapper is also an OnClickListener, the same object can be set on a plain
 * view.
 */
package com.galnovik.account.authenticator;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

final class ClickableSpanWrapper extends ClickableSpan implements
        View.OnClickListener {

    // ~ Instance fields
    // --------------------------------------------------------

    private final View.OnClickListener listener;
    private Context context;

    // ~ Constructor
    // -----------------------------------------------------------

    public ClickableSpanWrapper(final View.OnClickListener listener, Context context) {
        // The listener must be non-null, because onClick calls it without a check.
        this.listener = listener;
        this.context = context;
    }

    // ~ Methods
    // ----------------------------------------------------------------

    /**
     * Forwards the click to the wrapped listener.
     */
    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }
}
