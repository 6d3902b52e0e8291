/*
 * Drives the message settings screen under Robolectric: each test signs in with an auth token,
 * opens the settings fragment, and taps its enable box. That tap goes through an asynchronous bind
 * or unbind, so the test polls the box, the PushManager bound flag and the latest dialog while it
 * runs the main looper. Each call to open adds the account and calls the receiver's onBind before
 * the activity is built, so the fragment sees both when it starts. The tests depend on StandIns
 * having been started once for the class.
 */
package com.galnovik.message.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galnovik.message.cache.PushManager;
import com.galnovik.message.plugin.baidu.MessageReceiver;
import com.galnovik.os.account.AccountHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import standin.StandIns;

/** The message service settings: SettingsFragment binds and unbinds through the message server. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsTest {

    @BeforeClass
    public static void startStandIns() {
        // Runs once before any test in the class, so every open call and bind finds it already
        // started.
        StandIns.start();
    }

    /** Signed in with the token, the push service having given this device its ids. */
    private static SettingsFragment open(String token) {
        Application app = RuntimeEnvironment.getApplication();
        Account account = new Account("user", AccountHelper.ACCOUNT_TYPE);
        // The password is never read by these tests; only the account and its token matter.
        AccountManager.get(app).addAccountExplicitly(account, "pw", null);
        // The token is stored under the account type as its token type, and it decides the result:
        // "msgtoken-alice" binds, while "unknown-token" ends in an error dialog.
        AccountManager.get(app).setAuthToken(account, AccountHelper.ACCOUNT_TYPE, token);
        new MessageReceiver().onBind(app, 0, "appid", "u-1", "c-1", "req");
        Intent intent = new Intent(app, MessageViewerActivity.class)
                .putExtra("fragment", SettingsFragment.class.getName());
        MessageViewerActivity activity = Robolectric.buildActivity(MessageViewerActivity.class, intent).setup().get();
        // Runs the posted main-thread work so the fragment is attached and has its views before
        // the lookup below.
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsFragment) activity.getFragmentManager()
                .findFragmentById(com.os10.os10ilaucnher.R.id.belvodor_content);
    }

    /**
     * Polls up to 200 times, 25 ms apart, which is about five seconds plus the looper runs,
     * running queued main-thread work each time so that async results get delivered. It then
     * asserts the condition once more, so a timeout fails the test instead of returning quietly.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void turningFreeMessagesOnBindsAndOffUnbinds() throws Exception {
        final SettingsFragment fragment = open("msgtoken-alice");
        // The box starts unchecked, so the first click below turns it on.
        assertFalse(fragment.enableBox.isChecked());

        fragment.enableBox.performClick();
        // The box is checked only after the bind round trip completes, so the test waits for it
        // before reading the bound flag.
        await(() -> fragment.enableBox.isChecked());
        assertTrue(PushManager.isBound());

        fragment.enableBox.performClick();
        // Unbinding is also asynchronous, so the test waits again before checking that the flag is
        // cleared.
        await(() -> !fragment.enableBox.isChecked());
        assertFalse(PushManager.isBound());
    }

    @Test
    public void aTokenTheServerRefusesShowsItsError() throws Exception {
        final SettingsFragment fragment = open("unknown-token");
        fragment.enableBox.performClick();
        // ProgressDialog extends AlertDialog, so the second check skips the progress dialog shown
        // while the request runs and waits for the error dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        assertNotNull(message);
        // The error text must carry -999, which ties the dialog to what the server replied and not
        // to some generic failure message.
        assertTrue(message.getText().toString().contains("-999"));
        // A refused bind must leave the box unchecked and the flag cleared.
        assertFalse(fragment.enableBox.isChecked());
        assertFalse(PushManager.isBound());
    }
}
