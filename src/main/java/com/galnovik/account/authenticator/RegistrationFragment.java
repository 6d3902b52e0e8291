/*
 * Decides whether the typed account is an email or a mobile number, builds the matching check
 * request with its signature and sends it through JsonRequestTask to the callback for that kind.
 * The country code comes from AccountPrefs through LogonFragment.getCountryCode and is refreshed
 * on every resume. The next button follows the agreement check box.
 */
package com.galnovik.account.authenticator;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import belvodor.app.Fragment;

import com.galnovik.account.AccountStrings;
import com.galnovik.account.R;
import com.galnovik.account.prefs.AccountPrefs;
import com.galnovik.account.prefs.AccountUtils;
import com.galnovik.account.task.JsonRequestTask;

/**
 * First registration step: an email address or a mobile number of the picked country. The
 * server checks that it is free; then EmailRegistrationFragment or MobileRegistrationFragment
 * goes on (EmailRegistrationCallback, MobileRegistrationCallback).
 */
public class RegistrationFragment extends Fragment implements View.OnClickListener {
    /**
     * Package-private so the focus, check-box and registration callback classes can reach the
     * form.
     */
    EditText accountInput;
    TextView errorText;
    Button nextButton;
    private TextView countryText;

    static String getCode(RegistrationFragment fragment) {
        return LogonFragment.getCountryCode(AccountPrefs.getCountryCode(fragment.mContext));
    }

    /** Registration goes on only with the agreement accepted. */
    static void updateAgreement(RegistrationFragment fragment, boolean accepted) {
        fragment.nextButton.setEnabled(accepted);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.registration, container, false);
        countryText = (TextView) content.findViewById(R.id.country_text);
        countryText.setOnClickListener(this);
        accountInput = (EditText) content.findViewById(R.id.account_input);
        accountInput.setOnFocusChangeListener(new RegistrationFocusListener(this));
        errorText = (TextView) content.findViewById(R.id.error_text);
        nextButton = (Button) content.findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
        CheckBox agreeCheck = (CheckBox) content.findViewById(R.id.agree_check);
        agreeCheck.setOnCheckedChangeListener(new RegistrationCheckListener(this));
        // Applied once at creation, so the button matches the box's initial or restored state
        // before any change fires the listener.
        updateAgreement(this, agreeCheck.isChecked());
        setTitle(getResources().getString(R.string.account_registration_title));
        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on resume to show a country just picked in CountrySelectedFragment.
        countryText.setText(AccountPrefs.getCountryCode(mContext));
    }

    @Override
    public void onClick(View v) {
        if (v == countryText) {
            ((AuthenActivity) getActivity()).showFragment(CountrySelectedFragment.class.getName(), null);
        } else if (v == nextButton) {
            if (!AccountUtils.isNetworkAvailable(mContext)) {
                errorText.setText(getResources().getString(AccountStrings.networkUnavailable));
                return;
            }
            String account = accountInput.getText().toString().trim();
            String url;
            JsonRequestTask task;
            // Email is tried first; digits-only input falls to the mobile pattern, and anything
            // matching neither gets an error without a request.
            if (AccountUtils.isValidEmail(account)) {
                // Only the email is URL-encoded; the phone needs no encoding because the mobile
                // pattern admits digits only. The signature covers the bare address.
                url = "https://cloud.example/account/AddAuthAction?method=check_email_db&user_email="
                        + Uri.encode(account) + "&sign=" + AccountUtils.sign(account);
                task = new JsonRequestTask(new EmailRegistrationCallback(this));
            } else if (AccountUtils.isValidMobile(account)) {
                String code = getCode(this);
                // The phone and the code go as separate parameters, but the signature covers them
                // joined: account 12345678 with code 86 signs "1234567886".
                url = "https://cloud.example/account/AddAuthAction?method=check_phone_db&user_phone="
                        + account + "&user_phone_reg=" + code + "&sign=" + AccountUtils.sign(account + code);
                task = new JsonRequestTask(new MobileRegistrationCallback(this));
            } else {
                errorText.setText(getResources().getString(AccountStrings.invalid_account));
                return;
            }
            // errorText doubles as the progress line while the check runs.
            errorText.setText(getResources().getString(R.string.account_checking));
            // Disabled so a second tap cannot send the check again while it runs.
            nextButton.setEnabled(false);
            task.execute(url);
        }
    }
}
