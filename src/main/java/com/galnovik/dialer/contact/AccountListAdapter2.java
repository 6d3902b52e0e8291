/*
 * Turns the accounts from ContactAccountsModel.getAccounts(true) into list rows, each showing the
 * icon that the model's provider lookup gives for the account, next to the account name. The
 * account list is taken once in the constructor and indexed by position for getCount, getItem and
 * getView. Rows are recycled through an AccountViewHolder2 kept in the view's tag, so the icon and
 * title views are looked up only when a row is first inflated.
 */
package com.galnovik.dialer.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.dialer.LayoutRes;
import com.galnovik.dialer.contact.model.AccountDisplay;
import com.galnovik.dialer.contact.model.AccountWithDataSet;
import com.galnovik.dialer.contact.model.ContactAccountsModel;

import java.util.List;

final class AccountListAdapter2 extends BaseAdapter {

    private final Context context;
    private final ContactAccountsModel model;
    /**
     * Raw list of AccountWithDataSet; getAccount casts each element, so any other type in it fails
     * when its row is shown.
     */
    private final List accounts;

    public AccountListAdapter2(Context context) {
        this.context = context;
        this.model = ContactAccountsModel.getInstance(context);
        this.accounts = this.model.getAccounts(true);
    }

    public final AccountWithDataSet getAccount(int position) {
        return (AccountWithDataSet) accounts.get(position);
    }

    public final int getCount() {
        return accounts.size();
    }

    public final Object getItem(int position) {
        return getAccount(position);
    }

    /**
     * Ids are plain positions, running from 0 to getCount() - 1.
     */
    public final long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        AccountViewHolder2 accountviewholder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(
                    LayoutRes.accountListItem, parent, false);
            ImageView icon = (ImageView) convertView.findViewById(android.R.id.icon);
            TextView text = (TextView) convertView.findViewById(android.R.id.text1);
            accountviewholder = new AccountViewHolder2();
            accountviewholder.icon = icon;
            accountviewholder.title = text;

            // The else branch reads this holder back when the list hands the row over for reuse.
            convertView.setTag(accountviewholder);
        } else {
            accountviewholder = (AccountViewHolder2) convertView.getTag();
        }
        AccountWithDataSet account = getAccount(position);
        AccountDisplay accountdisplay = this.model.getProvider(account);
        accountviewholder.icon.setImageDrawable(accountdisplay
                .getIcon(this.context));
        accountviewholder.title.setText(account.name);

        return convertView;
    }
}
