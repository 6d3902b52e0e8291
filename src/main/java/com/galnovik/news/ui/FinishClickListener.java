/*
 * Click handler that closes the given SingleNewsActivity by calling finish; it is attached to the
 * back button.
 */
package com.galnovik.news.ui;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final SingleNewsActivity activity;

    FinishClickListener(SingleNewsActivity singcMain2) {
        this.activity = singcMain2;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
