/*
 * Checks the message app's push path. signIn puts an account with a token in AccountManager.
 * bind() calls the receiver's onBind to save the push user and channel ids, runs BindDeviceTask on
 * the thread pool, and waits until PushManager reports bound. Tests then read the saved ids from
 * default shared preferences, send a service message through the message manager, or unbind.
 */
package com.galnovik.message.plugin.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.galnovik.message.MessageApp;
import com.galnovik.message.cache.PushManager;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.plugin.MessageSendCallback;
import com.galnovik.os.account.AccountHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.StandIns;

/** The push path: binding, a message through the message server, unbinding. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs the device's account in with the message server token of stubs/data/message_accounts.txt. */
    private static void signIn(String token) {
        // The token is stored as the account's auth token, with the account type itself as the
        // token type.
        AccountManager am = AccountManager.get(app());
        Account account = new Account("user", AccountHelper.ACCOUNT_TYPE);
        am.addAccountExplicitly(account, "pw", null);
        am.setAuthToken(account, AccountHelper.ACCOUNT_TYPE, token);
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 200 checks 25 ms apart, idling the main looper each time so posted work runs,
        // about five seconds in all; the final assertion fails when the condition never held.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** Bound the way the push service reports it: onBind saves the binding, the server binds the device. */
    private static void bind(String token, String userId) throws Exception {
        signIn(token);
        // onBind saves the user id and "channel-" plus that id in default preferences.
        new MessageReceiver().onBind(app(), 0, "appid", userId, "channel-" + userId, "req");
        BindDeviceTask task = new BindDeviceTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { userId, "channel-" + userId });
        // get() blocks until the task's background work ends; await then covers what it posts back
        // to the main thread.
        task.get();
        await(PushManager::isBound);
    }

    @Test
    public void bindingSavesTheBinding() throws Exception {
        bind("msgtoken-alice", "u-alice");
        assertEquals("u-alice", PreferenceManager.getDefaultSharedPreferences(app()).getString("baidu_userId", null));
        assertEquals("channel-u-alice", PreferenceManager.getDefaultSharedPreferences(app()).getString("baidu_channelId", null));
        // The message settings hold the token signIn stored.
        assertEquals("msgtoken-alice", MessageApp.getSettings().getToken());
        assertTrue(PushManager.isBound());
    }

    @Test
    public void bindWithoutAccountSavesNothing() {
        // No account is added in this test, so onBind saves no user id.
        new MessageReceiver().onBind(app(), 0, "appid", "u-x", "c-x", "req");
        assertEquals(null, PreferenceManager.getDefaultSharedPreferences(app()).getString("baidu_userId", null));
    }

    @Test
    public void aServiceMessageWithAnAmpersandPlusAndPercentIsSent() throws Exception {
        bind("msgtoken-alice", "u-alice");
        // The text holds &, + and %, each of which has a special meaning in URL-encoded form data.
        String text = "Tea & cake + 50% off";
        // A one-element array lets the anonymous callback hand its status to the test thread.
        Object[] sent = new Object[1];
        MessageApp.getMessageManager().sendServiceMessage("+8613800000002", text, new MessageSendCallback() {
            public void onSend(MessageItem item) {
            }

            public void onResult(int status, String msg, Object data) {
                sent[0] = status;
            }
        });
        // Only onResult ends the wait; onSend alone does not.
        await(() -> sent[0] != null);
        assertEquals(1, sent[0]);
    }

    @Test
    public void unbindingClearsTheBinding() throws Exception {
        bind("msgtoken-alice", "u-alice");
        // Unbinding clears both the bound flag and the saved user id at once, without a wait.
        new MessageReceiver().onUnbind(app(), 0, "req");
        assertFalse(PushManager.isBound());
        assertEquals(null, PreferenceManager.getDefaultSharedPreferences(app()).getString("baidu_userId", null));
    }
}
