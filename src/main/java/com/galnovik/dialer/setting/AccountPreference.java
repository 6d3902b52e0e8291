package com.galnovik.dialer.setting;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import belvodor.preference.Preference;

import com.galnovik.dialer.DimenRes;
import com.galnovik.dialer.IdRes;
import com.galnovik.dialer.contact.model.AccountWithDataSet;

/**
 * Preference implementation for an account header, with account icon, name, contact count and a check
 * icon (that's visible when the account is the current default account)
 */
public final class AccountPreference extends Preference {

    /**
     * Null means the "all accounts" row.
     */
    private final AccountWithDataSet account;
    private CheckBox checkBox;

    /**
     * 账号类别
     * 
     * @param context The owning context.
     * @param account The account
     */
    public AccountPreference(Context context, AccountWithDataSet account) {
        super(context);

        this.account = account;
    }

    @Override
    protected final void onBindView(View view) {
        super.onBindView(view);

        // Set ImageView width/height to the icon size
        final int iconSize = getContext().getResources().getDimensionPixelSize(
                DimenRes.account_icon_size);
        final ImageView imageView = (ImageView) view.findViewById(android.R.id.icon);
        final ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = iconSize;
        params.height = iconSize;
        imageView.setLayoutParams(params);

        // Set contact count
        final TextView contactTextView = (TextView) view.findViewById(IdRes.contact_count);
        // With no account the query counts contacts across all accounts. Otherwise it filters by
        // account name and type. The query runs on every bind.
        Uri.Builder uri = ContactsContract.Contacts.CONTENT_URI.buildUpon();
        if (account != null) {
            uri.appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME, account.name);
            uri.appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE, account.type);
        }
        Cursor count = getContext().getContentResolver().query(uri.build(), new String[] {
            ContactsContract.Contacts._ID
        }, null, null, null);
        int countNumber = 0;
        // A null cursor shows a count of 0.
        if (count != null) {
            countNumber = count.getCount();
            count.close();
        }
        contactTextView.setText(String.valueOf(countNumber));

        checkBox = (CheckBox) view.findViewById(IdRes.account_check);
        // checkBox is first assigned here; a row not bound yet gets its state now.
        updateCheckedState();
    }

    /**
     * The "all accounts" row is checked when the stored type is empty. An account row is checked
     * when its type equals the stored type. Only the type is compared, not the name.
     */
    public final void updateCheckedState() {
        if (checkBox == null) {
            return;
        }
        DialerPrefs prefs = DialerPrefs.getInstance();
        final String currentAccount = prefs.getAccountType();

        if (account == null) {
            checkBox.setVisibility((TextUtils.isEmpty(currentAccount) ?
                    View.VISIBLE : View.INVISIBLE));
        } else if (account.type.equals(currentAccount)) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null account saves empty name and type, which later reads back as "all accounts".
     */
    @Override
    protected final void onClick() {
        // Save the selected account.
        DialerPrefs.getInstance().saveAccount(account);
    }
}
