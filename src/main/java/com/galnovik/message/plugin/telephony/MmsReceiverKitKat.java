/*
 * Reuses the receive and block handling of SmsInterceptReceiver unchanged, under a separate class
 * name.
 */
package com.galnovik.message.plugin.telephony;

public class MmsReceiverKitKat  extends SmsInterceptReceiver {

}
