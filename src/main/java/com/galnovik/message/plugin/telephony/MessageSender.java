/*
 * Sends a text message as a multipart SMS, through either the platform SmsManager or a secondary
 * manager reached by reflection, chosen by the item's user id. Each part gets a sent
 * PendingIntent, and optionally a delivery PendingIntent, both aimed at AndroidSmsReceiver. That
 * receiver maps the results back to the message by its id.
 */
package com.galnovik.message.plugin.telephony;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

import com.belvodor.core.Logger;
import com.belvodor.app.AppContext;
import com.galnovik.message.model.MessageItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class MessageSender {

	public MessageSender() {
		
	}

	/**
	 * Loads the secondary manager class by name and calls its static getDefault; any reflection
	 * failure is printed and the method returns null.
	 */
	private static Object getSecondaryManager()
	{
		Object secondaryManager = null;
		try {
			Class<?> secondaryManagerClass = Class.forName("com.motorola.telephony.SecondarySmsManager");
			Method method = secondaryManagerClass.getMethod("getDefault");
			secondaryManager = method.invoke(null);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return secondaryManager;
	}

	/**
	 * Parameter types are taken from the runtime classes of the arguments, so every argument must
	 * be non-null. getMethod then finds only a public method declared with exactly those types.
	 */
	private static Object invokeMethod(Object object, String methodName, Object[] args)
			throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		Class<?> smsManagerClass = object.getClass();
		Class<?>[] argClasses = new Class<?>[args.length];
		for (int i = 0; i < args.length; i++) {
			argClasses[i] = args[i].getClass();
		}
		Method method = smsManagerClass.getMethod(methodName, argClasses);
		return method.invoke(object, args);
	}

	/**
	 * 发送短信,发送使用PendingIntent，在广播接收器中处理，让处理逻辑和发送逻辑分离
	 */
	public static void sendMessage(MessageItem item) {

		int userId = item.getUserId();
		long id = item.getId();

		Logger.log("Send msg id:%d,user:%d", id, userId);

		String content = item.getBody();
		content.startsWith("http://");
		Object secondeManager = null;
		ArrayList<String> messageList = null;

		// User 1 splits the body with the default subscription's manager, and user 2 uses the
		// secondary manager. For any other user the list stays null and nothing is sent.
		if (userId == 1) {
			// The default SMS subscription named: on SDK 35 the default manager asks the SMS service for it.
			messageList = SmsManager.getSmsManagerForSubscriptionId(SmsManager.getDefaultSmsSubscriptionId()).divideMessage(content);
		} else if (userId == 2) {
			Object topSmsManager = getSecondaryManager();
			// The manager is kept so that the send step below uses the same manager that divided
			// the text.
			secondeManager = topSmsManager;
			if (topSmsManager != null) {
				Object[] args = new Object[]{content};
				try {
					messageList = (ArrayList<String>) invokeMethod(topSmsManager, "divideMessage", args);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		if (messageList == null || messageList.size() == 0) {
			Logger.log("divideMessage error");
		} else {
			int count = messageList.size();
			ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>(count);
			ArrayList<PendingIntent> deliveryIntents = new ArrayList<PendingIntent>(count);
			Uri uri = Uri.parse("content://sms/" + String.valueOf(id));
			for (int i = 0; i < count; i++) {
				// 广播接收器才能接收此Intent
				sentIntents.add(PendingIntent.getBroadcast(AppContext.getContext(), 0, new Intent("com.belvodor.freemessage.MESSAGE_SENT", uri, AppContext.getContext(), AndroidSmsReceiver.class), 0));
				Context context = AppContext.getContext();
				// The preference is read once for each part; when it is false, deliveryIntents
				// stays empty.
				if (context.getSharedPreferences(context.getPackageName(), Context.MODE_MULTI_PROCESS).getBoolean("sms_delivery_report", false)) {
					Logger.log("Require delivery report");
					deliveryIntents.add(PendingIntent.getBroadcast(AppContext.getContext(), 0, new Intent("com.belvodor.freemessage.MESSAGE_DELIVERY", uri, AppContext.getContext(), AndroidSmsReceiver.class), 0));
				}
			}

			// A null secondary manager is reached only on the user 1 path, because user 2 without
			// a secondary manager never produces parts.
			if (secondeManager == null) {
				try {
					SmsManager.getDefault().sendMultipartTextMessage(item.getAddress(), null, messageList, sentIntents, deliveryIntents);
				} catch (Exception e) {
					Logger.logException(e);
				}
			} else {
				try {
					// An empty string is passed as the service centre address, where the default
					// path passes null.
					Object[] args = new Object[]{item.getAddress(),"", messageList, sentIntents, deliveryIntents};
					invokeMethod(secondeManager, "sendMultipartTextMessage", args);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}
}
