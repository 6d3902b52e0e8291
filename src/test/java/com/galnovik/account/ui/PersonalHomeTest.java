/*
 * Checks the account screens a signed-in user can reach: the home page, nickname editing, binding
 * a mobile number and binding an email. signedIn prepares each test without the UI. It registers a
 * user, signs in over HTTP, and stores the account with its refresh ticket as password and its
 * temp ticket as auth token. Screens are hosted in FragmentActivity by class name. Results are
 * checked on screen through showsText and rowOf, and at the server through profile, which reads
 * the user record with the temp ticket.
 */
package com.galnovik.account.ui;

import static com.galnovik.account.authenticator.SignInTest.fetch;
import static com.galnovik.account.authenticator.SignInTest.register;
import static com.galnovik.account.authenticator.SignInTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import belvodor.app.FragmentActivity;

import com.galnovik.account.AccountStrings;
import com.galnovik.account.R;
import com.galnovik.account.net.ApiUrls;
import com.galnovik.account.prefs.AccountPrefs;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class PersonalHomeTest {
    private String email;
    private String token;

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    /** A user who registered and signed in: the account holds its tickets. */
    @Before
    public void signedIn() throws Exception {
        email = register("secret1");
        // The login reply's data object carries both tickets.
        JSONObject data = new JSONObject(fetch(ApiUrls.buildEmailLoginUrl(email, "secret1"))).getJSONObject("data");
        token = data.getString("temp_ticket");
        AccountManager manager = AccountManager.get(RuntimeEnvironment.getApplication());
        Account account = new Account(email, "com.galnovik");
        // The refresh ticket is stored as the account password, and setAuthToken caches the temp
        // ticket under auth type "com.galnovik".
        manager.addAccountExplicitly(account, data.getString("refresh_ticket"), null);
        manager.setAuthToken(account, "com.galnovik", token);
    }

    private JSONObject profile() throws Exception {
        // Reads the user record with the same token the screens use, so the assertions see what
        // the server really saved.
        return new JSONObject(fetch("https://users.example/app/PhoneUserAction?method=get_user_short_db&access_token=" + token));
    }

    private static <T> T open(Class<T> fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class);
        intent.putExtra("fragment", fragment.getName());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is expected under its class name as tag; the idle above lets its
        // transaction run first, or this would return null.
        return fragment.cast(activity.getFragmentManager().findFragmentByTag(fragment.getName()));
    }

    private static boolean showsText(View view, String text) {
        // The whole text must match exactly; containing the text is not enough.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Recurses depth-first through the child views, so a match anywhere below view counts.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The position of the list row that shows text, or -1. */
    private static int rowOf(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built fresh from the adapter with no recycled view, so rows that are off
            // screen are checked too.
            if (showsText(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
        return -1;
    }

    /** The account home page that the screen shows once its first work is done. */
    private static PersonalHomeFragment homePage(PersonalHomeNew home) {
        // Idles so the home fragment has been added before the lookup; the cast fails if that tag
        // holds another type.
        shadowOf(Looper.getMainLooper()).idle();
        return (PersonalHomeFragment) home.getFragmentManager()
                .findFragmentByTag(PersonalHomeFragment.class.getName());
    }

    @Test
    public void accountHomeShowsTheSignedInName() {
        PersonalHomeNew home = Robolectric.buildActivity(PersonalHomeNew.class).setup().get();
        PersonalHomeFragment fragment = homePage(home);
        // The fragment must pick up the auth token that signedIn stored.
        assertEquals(token, fragment.accessToken);
        assertTrue(showsText(fragment.getView(), email));
    }

    @Test
    public void editingTheNicknameSavesItAndAnInvalidOneShowsTheMessage() throws Exception {
        PersonalInfoFragment info = open(PersonalInfoFragment.class);
        // The nickname preference becomes selectable only once the profile has loaded, so the test
        // waits for that.
        waitFor(() -> info.nicknamePreference.isSelectable());

        // onPreferenceChange is called directly to test validation: "a!b" fails the character rule
        // and "ab" the length rule, each returning false and showing its own toast.
        assertFalse(info.onPreferenceChange(info.nicknamePreference, "a!b"));
        assertEquals(info.getString(R.string.nickname_invalid_chars), ShadowToast.getTextOfLatestToast());
        assertFalse(info.onPreferenceChange(info.nicknamePreference, "ab"));
        assertEquals(info.getString(R.string.nickname_length_invalid), ShadowToast.getTextOfLatestToast());

        ListView list = (ListView) info.getView();
        int row = rowOf(list, info.getString(R.string.account_nickname_title));
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Tapping the row opens an edit dialog, which the shadow returns as the latest one shown.
        AlertDialog edit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText field = (EditText) shadowOf(edit).getView();
        // getSelectionStart is -1 when the field has no cursor, so Math.max clamps it to 0; the
        // saved name being exactly Robin shows the field starts empty.
        field.getText().insert(Math.max(0, field.getSelectionStart()), "Robin");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String saved = info.getString(AccountStrings.nicknameSavedMessage);
        waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Robin", profile().getString("nick_name"));
        // The same row now shows the new name, so the list was refreshed in place.
        assertEquals(row, rowOf(list, "Robin"));
    }

    @Test
    public void bindingAMobileNeedsTheRightCode() throws Exception {
        BindingMobileFragment bind = open(BindingMobileFragment.class);
        assertTrue(bind.sendCodeButton.isEnabled());
        // 139 followed by the first 8 digits of nanoTime gives an 11-digit number; for example,
        // 139 and 12345678 give 13912345678.
        String phone = "139" + String.valueOf(System.nanoTime()).substring(0, 8);
        ((TextView) bind.getView().findViewById(R.id.mobile_input)).setText(phone);
        bind.sendCodeButton.performClick();
        // mobileLayout becomes visible only after the server accepts the request to send a code.
        waitFor(() -> bind.mobileLayout.getVisibility() == View.VISIBLE);

        String country = AccountPrefs.getCountryCode(bind.getActivity());
        // The country text has the form name（+code）, for example Japan（+81）; indexOf("（") + 2
        // skips the bracket and the plus, so reg is "81".
        String reg = country.substring(country.indexOf("（") + 2, country.lastIndexOf("）"));
        // The server returns the code it issued for this number and region.
        String code = fetch("https://cloud.example/account/sms?user_phone=" + phone + "&user_phone_reg=" + reg);
        TextView codeInput = (TextView) bind.getView().findViewById(R.id.code_input);
        View submit = bind.getView().findViewById(R.id.submit_button);

        // Choosing between 1000 and 1001 guarantees a code different from the real one.
        codeInput.setText(code.equals("1000") ? "1001" : "1000");
        submit.performClick();
        String wrong = bind.getString(AccountStrings.verifyError10201);
        waitFor(() -> wrong.equals(bind.messageText.getText().toString()));
        // A wrong code must leave no phone number on the profile.
        assertFalse(profile().has("user_phone"));

        codeInput.setText(code);
        submit.performClick();
        String bound = bind.getString(AccountStrings.bindSucceeded);
        waitFor(() -> bound.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(phone, profile().getString("user_phone"));
        // The screen closes after binding; getActivity may already be null once the fragment has
        // been detached.
        assertTrue(bind.getActivity() == null || bind.getActivity().isFinishing());
    }

    @Test
    public void bindingAnEmailTakesAValidAddressAndItsMailLink() throws Exception {
        BindingEmailFragment bind = open(BindingEmailFragment.class);
        TextView input = (TextView) bind.getView().findViewById(R.id.email_input);
        input.setText("not-an-address");
        bind.confirmButton.performClick();
        // A malformed address is rejected locally with the email_invalid text.
        assertEquals(bind.getString(R.string.email_invalid), bind.statusText.getText().toString());

        String address = "bound" + System.nanoTime() + "@example.com";
        input.setText(address);
        bind.confirmButton.performClick();
        // buttonLayout appears once the server has accepted the address.
        waitFor(() -> bind.buttonLayout.getVisibility() == View.VISIBLE);
        assertEquals(address, bind.hintText.getText().toString());
        bind.getView().findViewById(R.id.bind_button).performClick();
        // bind_button stores the pending address in the account prefs under "email".
        assertEquals(address, AccountPrefs.getPrefs(RuntimeEnvironment.getApplication()).getString("email", ""));
        // The profile keeps the old address until the mail link is followed.
        assertEquals(email, profile().getString("user_email"));

        // Following the activation link with only the address makes it the profile's email.
        fetch("https://cloud.example/account/activate?user_email=" + address);
        assertEquals(address, profile().getString("user_email"));
    }

    @Test
    public void aSignInScreenLeftWithoutResultKeepsTheHomePage() {
        PersonalHomeNew home = Robolectric.buildActivity(PersonalHomeNew.class).setup().get();
        PersonalHomeFragment fragment = homePage(home);
        // A cancelled result with no data must neither finish the home page nor drop the signed-in
        // name.
        fragment.onActivityResult(100, android.app.Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        assertTrue(showsText(fragment.getView(), email));
    }

    @Test
    public void logoutRemovesTheAccount() throws Exception {
        PersonalHomeNew home = Robolectric.buildActivity(PersonalHomeNew.class).setup().get();
        PersonalHomeFragment fragment = homePage(home);
        // The logout preference is clicked through onPreferenceTreeClick directly, with a null
        // screen argument, and must open a confirmation dialog.
        fragment.onPreferenceTreeClick(null, fragment.findPreference("pref_logout"));
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AccountManager manager = AccountManager.get(home);
        // The account is removed asynchronously, so the test waits for that before it expects the
        // activity to finish.
        waitFor(() -> manager.getAccountsByType("com.galnovik").length == 0);
        waitFor(home::isFinishing);
    }
}
