package com.galnovik.dialer.contact;

import android.content.Context;
import android.content.CursorLoader;
import android.net.Uri;

final class NoNotifyCursorLoader extends CursorLoader {

    final SimMultiChoiceFragment fragment;

    NoNotifyCursorLoader(SimMultiChoiceFragment fragment, Context context,
            Uri uri) {
        super(context, uri, null, null, null, null);
        this.fragment = fragment;
    }

    /**
     * Left empty, so content changes never reload this cursor while the loader runs.
     */
    @Override
    public final void onContentChanged() {
    }
}
