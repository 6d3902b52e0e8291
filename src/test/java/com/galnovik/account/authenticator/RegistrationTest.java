/*
 * Drives the registration screens of AuthenActivity against the services started by
 * StandIns.start, reusing logon, register, fetch and waitFor from SignInTest. shown drains the
 * main looper, then looks a fragment up by its class name used as tag, returning null if that
 * fragment is not added. The tests cover email registration through to activation, the country
 * picker's order, filter and result, and the message for an address already registered. Every
 * address carries nanoTime, so it cannot clash with accounts made by earlier tests on the same
 * server.
 */
package com.galnovik.account.authenticator;

import static com.galnovik.account.authenticator.SignInTest.fetch;
import static com.galnovik.account.authenticator.SignInTest.logon;
import static com.galnovik.account.authenticator.SignInTest.register;
import static com.galnovik.account.authenticator.SignInTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;

import com.galnovik.account.AccountStrings;
import com.galnovik.account.R;
import com.galnovik.account.prefs.AccountPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    static <T> T shown(Activity activity, Class<T> type) {
        // Draining first lets pending fragment transactions commit; otherwise findFragmentByTag
        // would miss a fragment that was only just shown.
        shadowOf(Looper.getMainLooper()).idle();
        return type.cast(activity.getFragmentManager().findFragmentByTag(type.getName()));
    }

    static RegistrationFragment openRegistration(AuthenActivity activity) {
        // Starts from the logon fragment, whose register_text link leads to the registration
        // fragment.
        logon(activity).getView().findViewById(R.id.register_text).performClick();
        return shown(activity, RegistrationFragment.class);
    }

    @Test
    public void registeringByEmailAddsATempAccountAndVerifyingClearsIt() throws Exception {
        String email = "new" + System.nanoTime() + "@example.com";
        AuthenActivity activity = Robolectric.buildActivity(AuthenActivity.class).setup().get();
        RegistrationFragment registration = openRegistration(activity);
        registration.accountInput.setText(email);
        registration.nextButton.performClick();
        // The next step waits on a server reply, so the email fragment appears only after real
        // time has passed.
        waitFor(() -> shown(activity, EmailRegistrationFragment.class) != null);
        shown(activity, EmailRegistrationFragment.class).getView().findViewById(R.id.confirm_button).performClick();
        // Confirming finishes the activity at once, before the account has been activated.
        assertTrue(activity.isFinishing());

        AccountManager manager = AccountManager.get(activity);
        // Index 0 assumes the account just added is the only one of this type.
        Account account = manager.getAccountsByType("com.galnovik")[0];
        assertEquals(email, account.name);
        // temp_email set to "yes" marks an account that has been added but not yet activated.
        assertEquals("yes", manager.getUserData(account, "temp_email"));

        // Back on the sign-in screen the account waits for activation.
        AuthenActivity again = Robolectric.buildActivity(AuthenActivity.class).setup().get();
        // While such an account exists, a new AuthenActivity shows EmailNotActiveFragment instead
        // of the logon screen, titled with the address.
        EmailNotActiveFragment notActive = shown(again, EmailNotActiveFragment.class);
        assertEquals(email, ((android.widget.TextView) notActive.getView().findViewById(R.id.text_title)).getText().toString());
        waitFor(() -> notActive.verifyButton.isEnabled());
        // No auth token is stored before activation and verification.
        assertNull(manager.peekAuthToken(account, "com.galnovik"));

        // The user follows the link of the activation mail, then verifies.
        fetch("https://cloud.example/account/activate?user_email=" + email + "&user_password=secret1");
        // Verifying after the activation link must remove temp_email and store a token, as the two
        // assertions below check.
        notActive.verifyButton.performClick();
        waitFor(again::isFinishing);
        assertNull(manager.getUserData(account, "temp_email"));
        assertNotNull(manager.peekAuthToken(account, "com.galnovik"));
    }

    @Test
    public void countryPickerSortsFiltersAndReturnsTheChoice() throws Exception {
        AuthenActivity activity = Robolectric.buildActivity(AuthenActivity.class).setup().get();
        logon(activity).getView().findViewById(R.id.country_text).performClick();
        CountrySelectedFragment picker = shown(activity, CountrySelectedFragment.class);

        // The empty string compares below every key, so the first row always passes.
        String last = "";
        for (int i = 0; i < picker.adapter.getCount(); i++) {
            String key = ((CountryItem) picker.adapter.getItem(i)).getSortKey();
            // Keys may never go down, except that "#" may follow any key. "#" sorts before "A" in
            // compareTo, so without that exception the trailing "#" group would fail after a "Z"
            // key.
            assertTrue(key + " after " + last, last.compareTo(key) <= 0 || key.equals("#"));
            last = key;
        }
        // A name whose pinyin starts with no letter A-Z sorts under "#", at the end.
        assertEquals("Åland Islands", ((CountryItem) picker.adapter.getItem(picker.adapter.getCount() - 1)).getName());

        picker.searchInput.setText("jap");
        // The filter "jap" must leave exactly one country.
        assertEquals(1, picker.adapter.getCount());
        // The row view may be null because the click reaches the list's item listener by position
        // alone.
        picker.listView.performItemClick(null, 0, 0);

        // The choice is saved as the name followed by the dialling code in full-width brackets,
        // and the logon screen shows the same text.
        assertEquals("Japan（+81）", AccountPrefs.getCountryCode(activity));
        LogonFragment logon = shown(activity, LogonFragment.class);
        assertTrue(logon.isVisible());
        assertEquals("Japan（+81）", ((android.widget.TextView) logon.getView().findViewById(R.id.country_text)).getText().toString());
    }

    @Test
    public void anAddressAlreadyTakenShowsTheMessage() throws Exception {
        // register creates and activates the address beforehand, so the registration check must
        // report it as taken.
        String email = register("secret1");
        AuthenActivity activity = Robolectric.buildActivity(AuthenActivity.class).setup().get();
        RegistrationFragment registration = openRegistration(activity);
        registration.accountInput.setText(email);
        registration.nextButton.performClick();
        String taken = activity.getString(AccountStrings.registration_check_error);
        waitFor(() -> registration.errorText.getText().toString().equals(taken));
        // null here shows that the flow stopped at the error instead of moving on to the email
        // step.
        assertNull(shown(activity, EmailRegistrationFragment.class));
    }
}
