package com.galnovik.dialer.contact;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    final SimMultiChoiceFragment fragment;
    final AccountListAdapter2 adapter;

    ConfirmClickListener(SimMultiChoiceFragment fragment,
            AccountListAdapter2 adapter) {
        super();
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the chosen account row. The fragment's selected names and labels are moved
        // into that account in the background.
        dialog.dismiss();
        (new ContactMoveTask(fragment.context, adapter.getAccount(which), fragment
                .getDisplayNames(), fragment.getLabels(),
                fragment.selectionListener)).execute(new Void[0]);
    }
}
