/*
 * Applies the result of a query that is logged as "Query enable". Result code 1 passes the Boolean
 * payload to the fragment's setButtonEnable.
 */
package com.galnovik.message.ui;

import com.belvodor.io.ResultCallback;
import com.belvodor.log.Logger;

final class ContactLookupCallback implements ResultCallback {

    final MessageListFragment fragment;

    ContactLookupCallback(MessageListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onResult(int i, String s, Object obj) {
        Logger.debug((new StringBuilder("Query enable retcode:"))
                .append(i).append(" data:").append(obj).toString());
        // isAdded guards against a fragment that was detached while the query ran. Any code other
        // than 1 leaves the button unchanged.
        if (this.fragment.isAdded() && i == 1) {
            Boolean enabled = (Boolean) obj;
            fragment.setButtonEnable(enabled);
        }
    }
}
