/*
 * Loads the conversation cursor and, in the same background pass, fills the fragment's
 * id-to-address and address-to-name maps from the canonical addresses table. The maps are filled
 * before the cursor is returned, so they are ready when onLoadFinished hands the cursor to the
 * adapter.
 */
package com.galnovik.dialer.sms;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;

import com.galnovik.dialer.util.IntentUtils;

final class RecipientCursorLoader extends CursorLoader {
    final SmsMultiChoiceFragment fragment;

    RecipientCursorLoader(SmsMultiChoiceFragment smsmultichoicefragment,
            Context context, Uri uri, String projection[], String where,
            String orderBy) {
        super(context, uri, projection, where, null, orderBy);

        fragment = smsmultichoicefragment;
    }

    @Override
    public final Cursor loadInBackground() {
        Cursor superCursor = super.loadInBackground();
        Context context = getContext();
        Uri uri = Uri
                .parse("content://mms-sms/canonical-addresses");
        Cursor cursor = context.getContentResolver().query(uri,
                null, null, null, null);
        // If the provider gives no cursor, the maps stay as they were and the conversation cursor
        // is still returned.
        if (cursor != null) {
            int id = cursor.getColumnIndex("_id");
            int addressCol = cursor.getColumnIndex("address");
            while (cursor.moveToNext()) {
                long rowId = cursor.getLong(id);
                String address = cursor.getString(addressCol);
                fragment.addressById.put(Long.valueOf(rowId), address);
                String contactName = IntentUtils.lookupDisplayName(
                        context, address);
                // Only resolved names are stored, so the adapter shows the bare address for the
                // rest.
                if (contactName != null)
                    fragment.contactNameByAddress.put(address, contactName);
            }
            cursor.close();
        }
        return superCursor;
    }

    /**
     * Left empty, so content changes do not trigger a reload.
     */
    @Override
    public final void onContentChanged() {
    }
}
