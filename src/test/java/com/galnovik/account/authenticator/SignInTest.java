/*
 * Drives sign-in through AuthenActivity and the account authenticator against the services started
 * by StandIns.start, and holds helpers the other account tests import. register creates and
 * activates an email user over HTTP, fetch reads a URL as UTF-8 text, and waitFor polls a
 * condition while draining the main looper. authenticator reaches the authenticator through the
 * binder from AuthenticationService.onBind, and Response captures the Bundle it answers with. The
 * tests check the stored account, password and token after sign-in, the messages for wrong input,
 * and getAuthToken with a valid and a replaced ticket.
 */
package com.galnovik.account.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.galnovik.account.AccountStrings;
import com.galnovik.account.net.ApiUrls;

import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    /** Registers an email user at the stand-in service, as the registration and its mail link do. */
    public static String register(String password) throws Exception {
        // nanoTime keeps every address new on the server, which is shared across tests.
        String email = "user" + System.nanoTime() + "@example.com";
        // The registration URL is built by ApiUrls, the same builder the app uses; the activation
        // link then carries the password.
        fetch(ApiUrls.buildEmailRegUrl(email, "en"));
        fetch("https://cloud.example/account/activate?user_email=" + email + "&user_password=" + password);
        return email;
    }

    public static String fetch(String url) throws Exception {
        // try-with-resources closes the stream even if reading fails; an HTTP error status makes
        // openStream throw an IOException, which fails the calling test.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The real clock: Robolectric's SystemClock stands still while the test waits.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Fails with "timed out" once 20 seconds of wall time pass without the condition
            // becoming true.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            // Idling runs the main-thread callbacks that background work has posted, which is
            // usually what makes the condition true.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The authenticator as the system reaches it: through the binder of the declared service. */
    static IAccountAuthenticator authenticator() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting ACCOUNT_MANAGER to the application lets calls that require that permission go
        // through.
        shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        AuthenticationService service = Robolectric.setupService(AuthenticationService.class);
        // The binder returned for the authenticator action is wrapped as the AIDL interface, so
        // calls enter through the same methods the system uses.
        return IAccountAuthenticator.Stub.asInterface(service.onBind(
                new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
    }

    /**
     * Each callback overwrites result. An error becomes a Bundle holding only KEY_ERROR_MESSAGE,
     * so a test that reads KEY_INTENT or KEY_AUTHTOKEN from it gets null.
     */
    static final class Response extends IAccountAuthenticatorResponse.Stub {
        Bundle result;

        @Override
        public void onResult(Bundle value) {
            result = value;
        }

        /**
         * Nothing is recorded here; the tests read only the final result.
         */
        @Override
        public void onRequestContinued() {
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            result = new Bundle();
            result.putString(AccountManager.KEY_ERROR_MESSAGE, errorMessage);
        }
    }

    static LogonFragment logon(Activity activity) {
        // Looked up by its class-name tag; returns null if AuthenActivity has not added it.
        return (LogonFragment) activity.getFragmentManager().findFragmentByTag(LogonFragment.class.getName());
    }

    static AuthenActivity signIn(String account, String password) throws Exception {
        AuthenActivity activity = Robolectric.buildActivity(AuthenActivity.class).setup().get();
        LogonFragment logon = logon(activity);
        logon.accountInput.setText(account);
        ((android.widget.EditText) logon.getView().findViewById(com.galnovik.account.R.id.password_input)).setText(password);
        // The click only starts sign-in, so callers then wait on isFinishing or on the message
        // text.
        logon.loginButton.performClick();
        return activity;
    }

    @Test
    public void addingAnAccountOpensTheLoginScreen() throws Exception {
        Response response = new Response();
        // result is read on the next line without waiting, so addAccount must answer at once with
        // an intent.
        authenticator().addAccount(response, "com.galnovik", "com.galnovik", null, new Bundle());
        Intent intent = response.result.getParcelable(AccountManager.KEY_INTENT);
        assertEquals(AuthenActivity.class.getName(), intent.getComponent().getClassName());

        // Launching that intent must show the logon fragment with its button visible.
        AuthenActivity activity = Robolectric.buildActivity(AuthenActivity.class, intent).setup().get();
        LogonFragment logon = logon(activity);
        assertTrue(logon.isVisible());
        assertTrue(logon.loginButton.isShown());
    }

    @Test
    public void registeredUserSignsInAndTheAccountHoldsItsTicket() throws Exception {
        String email = register("secret1");
        AuthenActivity activity = signIn(email, "secret1");
        // On success the activity finishes after the account has been stored.
        waitFor(activity::isFinishing);

        AccountManager manager = AccountManager.get(activity);
        Account[] accounts = manager.getAccountsByType("com.galnovik");
        assertEquals(1, accounts.length);
        assertEquals(email, accounts[0].name);
        // Only presence is checked, since the password and the token both come from the server's
        // reply.
        assertNotNull(manager.getPassword(accounts[0]));
        assertNotNull(manager.peekAuthToken(accounts[0], "com.galnovik"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndAddsNoAccount() throws Exception {
        String email = register("secret1");
        AuthenActivity activity = signIn(email, "secret2");
        LogonFragment logon = logon(activity);
        String error = activity.getString(AccountStrings.login_credentials_error);
        // The error appears only after the server replies, so the test waits for the message
        // rather than checking at once.
        waitFor(() -> logon.messageText.getText().toString().equals(error));

        assertEquals(0, AccountManager.get(activity).getAccountsByType("com.galnovik").length);
        // After the failure the button is enabled again, so the user can retry.
        assertTrue(logon.loginButton.isEnabled());
    }

    @Test
    public void emptyMailboxShowsTheInvalidEmailMessage() throws Exception {
        AuthenActivity activity = signIn("@example.com", "secret1");
        // An address with nothing before the @ is rejected at once, before any request, so no wait
        // is needed.
        assertEquals(activity.getString(AccountStrings.invalidEmail), logon(activity).errorText.getText().toString());
        assertTrue(logon(activity).loginButton.isEnabled());
    }

    @Test
    public void aPasswordWithASymbolSignsIn() throws Exception {
        // The password is URL-encoded for the activation query because a bare # would start a URL
        // fragment; sign-in then uses the plain text.
        String email = register(java.net.URLEncoder.encode("pass#word1", "UTF-8"));
        AuthenActivity activity = signIn(email, "pass#word1");
        waitFor(activity::isFinishing);
        assertEquals(1, AccountManager.get(activity).getAccountsByType("com.galnovik").length);
    }

    @Test
    public void leavingTheAccountFieldChecksWhatWasTyped() {
        LogonFragment logon = logon(Robolectric.buildActivity(AuthenActivity.class).setup().get());
        android.view.View password = logon.getView().findViewById(com.galnovik.account.R.id.password_input);
        logon.accountInput.requestFocus();
        logon.accountInput.setText("13800000000");
        password.requestFocus();
        // An eleven-digit number beginning 138 passes the check that runs when focus leaves the
        // field, so no error is shown.
        assertEquals("", logon.errorText.getText().toString());

        logon.accountInput.requestFocus();
        logon.accountInput.setText("12");
        password.requestFocus();
        // A two-digit entry gets the INVALID_PHONE message as soon as focus leaves the field, with
        // no button pressed.
        assertEquals(logon.getString(AccountStrings.INVALID_PHONE), logon.errorText.getText().toString());
    }

    @Test
    public void getAuthTokenReturnsATokenForTheSignedInAccount() throws Exception {
        String email = register("secret1");
        AuthenActivity activity = signIn(email, "secret1");
        waitFor(activity::isFinishing);
        AccountManager manager = AccountManager.get(activity);
        Account account = manager.getAccountsByType("com.galnovik")[0];
        String token = manager.peekAuthToken(account, "com.galnovik");

        Response response = new Response();
        authenticator().getAuthToken(response, account, "com.galnovik", new Bundle());
        assertEquals(email, response.result.getString(AccountManager.KEY_ACCOUNT_NAME));
        assertNotNull(response.result.getString(AccountManager.KEY_AUTHTOKEN));
        // The returned token must differ from the one stored at sign-in, so getAuthToken cannot
        // just hand back the cached value.
        assertNotEquals(token, response.result.getString(AccountManager.KEY_AUTHTOKEN));

        // A ticket the service did not hand out is refused: the login screen comes instead.
        manager.setPassword(account, "made-up");
        Response refused = new Response();
        authenticator().getAuthToken(refused, account, "com.galnovik", new Bundle());
        Intent intent = refused.result.getParcelable(AccountManager.KEY_INTENT);
        // Instead of a token the result carries an intent to AuthenActivity, so the user is asked
        // to sign in again.
        assertEquals(AuthenActivity.class.getName(), intent.getComponent().getClassName());
    }
}
