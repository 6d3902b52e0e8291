/*
 * Static helpers whose badge state is guarded by the class lock. setActionBadge either sends a
 * badge at once or keeps the latest count per action until setLauncherReady(true) flushes the
 * queue in insertion order. Badges travel as a Message on AppContext's bus. Blocked numbers go
 * through CallBlockChecker, and blocked SMS go to the provider's sms path.
 */
package com.galnovik.os;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Message;

import com.belvodor.app.AppContext;
import com.galnovik.os.account.AccountHelper;
import com.galnovik.os.intercept.BlackListEntity;
import com.galnovik.os.intercept.CallBlockChecker;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The OS layer's calls between its apps: numbers and blocked SMS go to the dialer's intercept
 * provider, badges go to the launcher over the app bus, and the account token to the account.
 */
public class BlacklistUtils {
    /** The launcher's badge message: arg1 is the count, obj the component. */
    private static final int MSG_BADGE = 101001;

    /**
     * The sms table under the intercept provider's base URI.
     */
    private static final Uri SMS_URI = Uri.withAppendedPath(CallBlockChecker.BASE_URI, "sms");

    /**
     * Starts enabled. launcherReady starts false, so badges queue until the launcher reports
     * ready.
     */
    private static boolean enabled = true;
    private static boolean launcherReady;
    /** Badges set before the launcher is ready, by action, sent once it is. */
    private static final Map<String, Integer> pendingBadges = new LinkedHashMap<String, Integer>();

    public static synchronized void setLauncherReady(boolean ready) {
        launcherReady = ready;
        // Example: counts 3 then 5 set for one action before ready leave one entry, 5, sent here.
        // Setting ready false later makes badges queue again.
        if (ready) {
            for (Map.Entry<String, Integer> badge : pendingBadges.entrySet()) {
                sendBadge(badge.getKey(), badge.getValue());
            }
            // Cleared after the loop, not during it, since removing while iterating the entry set
            // would throw.
            pendingBadges.clear();
        }
    }

    /** While disabled, badges are dropped. */
    public static synchronized void setEnabled(boolean enable) {
        enabled = enable;
    }

    /** Puts count on the launcher icon of the app's activity that handles action. */
    public static synchronized void setActionBadge(String action, int count) {
        if (!enabled) {
            return;
        }
        if (launcherReady) {
            sendBadge(action, count);
        } else {
            // put replaces an earlier count for the same action but keeps that action's place in
            // the order.
            pendingBadges.put(action, count);
        }
    }

    private static void sendBadge(String action, int count) {
        Context context = AppContext.getContext();
        // Limited to this app's package, so only its own activities can carry a badge.
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        // When no activity of the app handles the action, the badge is dropped, even one that was
        // queued.
        if (info == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = MSG_BADGE;
        msg.arg1 = count;
        // The launcher identifies the icon by the resolved activity's component.
        msg.obj = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        AppContext.getInstance().sendMessage(msg);
    }

    /** Stores the token as the signed-in account's auth token. */
    public static void setToken(String token) {
        Context context = AppContext.getContext();
        Account account = new AccountHelper(context).getAccount();
        if (account != null) {
            // The token is stored under the account type as its token type; with no account it is
            // dropped.
            AccountManager.get(context).setAuthToken(account, AccountHelper.ACCOUNT_TYPE, token);
        }
    }

    public static void addToBlacklist(List<String> numbers) {
        Context context = AppContext.getContext();
        for (String number : numbers) {
            // Inserted one at a time; an empty list does nothing.
            CallBlockChecker.insertNumber(context, number);
        }
    }

    /** Records a blocked SMS: its number and text, received now, unread. */
    public static void addBlockRecord(BlackListEntity entity) {
        ContentValues values = new ContentValues();
        values.put("address", entity.number);
        // The time is taken when the record is written, in epoch milliseconds.
        values.put("date", System.currentTimeMillis());
        values.put("body", entity.content);
        values.put("read", 0);
        AppContext.getContext().getContentResolver().insert(SMS_URI, values);
    }
}
