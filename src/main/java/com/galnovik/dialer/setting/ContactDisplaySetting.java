/*
 * Builds the account filter list on the contact display settings screen: an "all accounts" row
 * followed by one row per account from ContactAccountsModel. The fragment registers with the model
 * in onCreate and unregisters in onDestroy, and each onChanged from the model rebuilds the list. A
 * tap on a row is saved by AccountPreference.onClick through DialerPrefs.saveAccount. Because this
 * fragment listens to every row's clicks, it also asks each row to re-check its mark against the
 * stored account type.
 */
package com.galnovik.dialer.setting;

import android.app.Activity;
import android.os.Bundle;

import belvodor.preference.OnPreferenceClickListener;
import belvodor.preference.Preference;
import belvodor.preference.PreferenceCategory;

import com.belvodor.core.Logger;
import com.belvodor.preference.PSPreferenceFragment;
import com.galnovik.dialer.IconRes;
import com.galnovik.dialer.LayoutRes;
import com.galnovik.dialer.PreferenceXml;
import com.galnovik.dialer.StringRes;
import com.galnovik.dialer.contact.model.AccountDisplay;
import com.galnovik.dialer.contact.model.AccountWithDataSet;
import com.galnovik.dialer.contact.model.AccountsChangeListener;
import com.galnovik.dialer.contact.model.ContactAccountsModel;

import java.util.List;

/*
 * 联系人显示设置
 */
public class ContactDisplaySetting extends PSPreferenceFragment implements
        OnPreferenceClickListener, AccountsChangeListener {
    private ContactAccountsModel accountStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before inflating, so the inflated preferences use the same file DialerPrefs reads.
        getPreferenceManager().setSharedPreferencesName("com.galnovik.dialer_preference");

        accountStore = ContactAccountsModel.getInstance(getActivity());
        accountStore.addListener(this);

        addPreferencesFromResource(PreferenceXml.contact_display_setting);
        // Assigned here, before the first loadAccountPreferences call, which needs it.
        accountCategory = (PreferenceCategory) findPreference("key_account_filter");

        loadAccountPreferences();
    }

    private PreferenceCategory accountCategory;

    private void loadAccountPreferences() {
        // Covers onChanged calls that arrive while the fragment is detached, when there is no
        // activity to build rows with.
        if (!isAdded())
            return;

        // Clearing first keeps each rebuild from duplicating rows.
        accountCategory.removeAll();

        final Activity activity = getActivity();

        accountStore.ensureDefaultAccount();

        final List<AccountWithDataSet> accounts = accountStore.getAccounts(false);

        int size = accounts.size();

        Logger.debug("accounts size:" + size);

        // one extra entry for "all accounts" at the top
        size++;

        // Example: two accounts give size 3; i = 0 is the all accounts row, and i = 1 and 2 read
        // accounts.get(0) and accounts.get(1).
        for (int i = 0; i < size; i++) {
            Preference accountPref;
            if (i == 0) {
                // A null account shows its mark while the stored account type is empty, which is
                // what saveAccount(null) writes when this row is tapped.
                accountPref = new AccountPreference(activity, null);
                accountPref.setTitleRes(StringRes.title_contact_list_filter_all_accounts);
                accountPref.setIconRes(IconRes.ic_menu_list);

            } else {

                AccountWithDataSet account = accounts.get(i - 1);
                AccountDisplay provider = accountStore.getProvider(account);

                accountPref = new AccountPreference(activity, account);

                accountPref.setTitle(account.name);
                accountPref.setIcon(provider.getIcon(activity));

            }

            accountPref.setOnPreferenceClickListener(this);

            // Rows store nothing themselves; the selection lives under the account keys that
            // DialerPrefs writes.
            accountPref.disablePersistence();

            accountPref.setLayoutResource(LayoutRes.link);
            accountPref.setWidgetLayoutResource(LayoutRes.contact_account_item);

            accountCategory.addPreference(accountPref);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches addListener in onCreate, so the model no longer calls back into a destroyed
        // fragment.
        accountStore.removeListener(this);
    }

    @Override
    public final void onChanged() {
        loadAccountPreferences();
    }

    @Override
    public final boolean onPreferenceClick() {
        // Rows compare only the account type, so accounts that share a type show their marks
        // together.
        final int size = accountCategory.getPreferenceCount();

        for (int i = 0; i < size; i++) {
            final Preference pref = accountCategory.getPreference(i);

            if (pref instanceof AccountPreference) {
                final AccountPreference accountPref = (AccountPreference) pref;

                accountPref.updateCheckedState();
            }
        }

        return false;
    }

}
