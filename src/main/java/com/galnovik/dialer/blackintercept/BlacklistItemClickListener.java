/*
 * Handles the unblock dialog built in BlacklistFragment: item 0, its only item, deletes the
 * blacklist row whose id was captured when the row was tapped.
 */
package com.galnovik.dialer.blackintercept;

import android.content.DialogInterface;

import com.galnovik.os.intercept.CallBlockChecker;

final class BlacklistItemClickListener implements DialogInterface.OnClickListener {
    final BlacklistFragment fragment;
    final long rowId;

    BlacklistItemClickListener(BlacklistFragment fragment, long rowId) {
        this.fragment = fragment;
        this.rowId = rowId;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        if (which == 0) {
            CallBlockChecker.deleteById(fragment.mContext, rowId);
        }
    }
}
