/*
 * Runs the same inherited SmsInterceptReceiver handling under another receiver class name.
 */
package com.galnovik.message.plugin.telephony;

public class SmsReceiverKitKat  extends SmsInterceptReceiver {

}
