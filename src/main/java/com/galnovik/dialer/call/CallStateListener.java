/*
 * Reacts to each phone state callback; only a ringing state with a non-empty number that
 * CallBlockChecker reports as blocked goes further. For such a call it asks TelecomManager to end
 * the call, then inserts the number and the current time into incoming_call through the content
 * resolver, whether or not ending the call worked.
 */
package com.galnovik.dialer.call;

import android.content.ContentValues;
import android.content.Context;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.galnovik.dialer.blackintercept.IncomingCallDao;
import com.galnovik.os.intercept.CallBlockChecker;

/**
 * Blocks incoming calls from blacklisted numbers: while such a call rings it is ended and recorded
 * in the intercept provider's incoming_call table, which the blocked calls page lists.
 */
public class CallStateListener extends PhoneStateListener {
    private final Context context;

    public CallStateListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Idle, off-hook and calls with an empty number return here before any blacklist lookup.
        if (state != TelephonyManager.CALL_STATE_RINGING || TextUtils.isEmpty(incomingNumber)
                || !CallBlockChecker.isBlocked(context, incomingNumber)) {
            return;
        }
        TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        if (telecom != null) {
            try {
                telecom.endCall();
            } catch (SecurityException e) {
                // Without ANSWER_PHONE_CALLS the call keeps ringing; it is still recorded.
            }
        }
        ContentValues values = new ContentValues();
        values.put("number", incomingNumber);
        // Epoch milliseconds, which CallRecordAdapter formats for display.
        values.put("date", System.currentTimeMillis());
        context.getContentResolver().insert(IncomingCallDao.INCOMING_CALL_URI, values);
    }
}
