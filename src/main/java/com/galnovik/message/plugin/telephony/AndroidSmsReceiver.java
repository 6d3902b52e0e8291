package com.galnovik.message.plugin.telephony;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;

import com.belvodor.core.Logger;
import com.galnovik.message.MessageApp;

/**
 * 系统自带的Sms相关广播
 */
public class AndroidSmsReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The extras of every broadcast are logged before the action is matched; intents without
		// extras skip this step.
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			Logger.log(bundle.toString());
		}
		
		// getAction is compared without a null check, so an intent with no action throws here.
		if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) { // SMS received
			Logger.log("SMS received");
			
			String mode = intent.getStringExtra("from");
			Logger.log("mode:" + mode);
			// 需要考虑CDMA设备
			if (mode != null) {
				if (mode.equals("GSM")) {
				} else if (mode.equals("CDMA")) {
				
				}
			}
			
			Object pdus = intent.getSerializableExtra("pdus");



		} else if (intent.getAction().equals("android.provider.Telephony.WAP_PUSH_RECEIVED")) {  // WAP PUSH received
			Logger.log("WAP PUSH received");
			
			String mimeType = intent.getType();
			
			String mode = intent.getStringExtra("from");
			Logger.log("mode:" + mode);
			// 需要考虑CDMA设备
			if (mode != null) {
				if (mode.equals("GSM")) {
				} else if (mode.equals("CDMA")) {
				
				}
			}
			
			byte[] pushData = intent.getByteArrayExtra("data");
		} else if (intent.getAction().equals("android.intent.action.DATA_SMS_RECEIVED")) {
			 Logger.log("TODO: DATA SMS received");
		} else if (intent.getAction().equals("com.belvodor.freemessage.MESSAGE_DELIVERY")) {

			Logger.log("MESSAGE_DELIVERY_ACTION");

			final Uri uri = intent.getData();

			final int id = Integer.parseInt(uri.getLastPathSegment());
			Logger.log("id:%d", id);
			// A delivery confirmation sets status 8 for that message.
			MessageApp.getMediaCache().updateStatus(id, 8);
			
		} else if (intent.getAction().equals("com.belvodor.freemessage.MESSAGE_SENT")) {

			Logger.log("MESSAGE_SENT_ACTION");

			final Uri uri = intent.getData();
			
			// The SMS stack sets this result code when it fires the sent PendingIntent, and one
			// such broadcast arrives for each message part.
			final int resultCode = getResultCode();
			final int id = Integer.parseInt(uri.getLastPathSegment());

			Logger.log("id:%d,res:%d", id, resultCode);

			// The four errors below all set status 5, and RESULT_OK sets 2; any other code leaves
			// the status unchanged.
			if (resultCode == SmsManager.RESULT_ERROR_GENERIC_FAILURE) {

				Logger.log("SMS Send:RESULT_ERROR_GENERIC_FAILURE!");

				MessageApp.getMediaCache().updateStatus(id, 5);
			} else if (resultCode == SmsManager.RESULT_ERROR_NO_SERVICE) { // failure

				Logger.log("SMS Send:RESULT_ERROR_GENERIC_FAILURE!");

				MessageApp.getMediaCache().updateStatus(id, 5);
			} else if (resultCode == SmsManager.RESULT_ERROR_NULL_PDU) {

				Logger.log("SMS Send:RESULT_ERROR_NULL_PDU");

				MessageApp.getMediaCache().updateStatus(id, 5);
			} else if (resultCode == SmsManager.RESULT_ERROR_RADIO_OFF) {

				Logger.log("SMS Send:RESULT_ERROR_RADIO_OFF");

				MessageApp.getMediaCache().updateStatus(id, 5);
			} else if (resultCode == Activity.RESULT_OK) {

				Logger.log("SMS Send:Successed!");

				MessageApp.getMediaCache().updateStatus(id, 2);
			}
		}
	}
}
