/*
 * Turns the accounts from ContactAccountsModel.getAccounts(true) into picker rows, each pairing
 * the icon from the model's provider lookup with the account name. The account list is taken once
 * in the constructor and indexed by position for getCount, getItem, getView and the click
 * listener. Rows are recycled through a PickerViewHolder stored in the view's tag, and every
 * getView call writes a debug log line.
 */
package com.galnovik.dialer.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodor.log.Logger;
import com.galnovik.dialer.LayoutRes;
import com.galnovik.dialer.contact.model.AccountDisplay;
import com.galnovik.dialer.contact.model.AccountWithDataSet;
import com.galnovik.dialer.contact.model.ContactAccountsModel;

import java.util.List;

final class AccountPickerAdapter extends BaseAdapter {

    private final Context context;
    private final ContactAccountsModel model;
    /**
     * Raw list of AccountWithDataSet; getAccount casts each element, so any other type in it fails
     * on display or click.
     */
    private final List accounts;

    public AccountPickerAdapter(Context context) {
        this.context = context;
        this.model = ContactAccountsModel.getInstance(context);
        this.accounts = this.model.getAccounts(true);
    }

    public final AccountWithDataSet getAccount(int position) {
        return (AccountWithDataSet) this.accounts.get(position);
    }

    public final int getCount() {
        return this.accounts.size();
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

    public final View getView(int position, View convertView, ViewGroup parent) {
        PickerViewHolder holder;
        Logger.debug("getView");

        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(
                    LayoutRes.accountListItem, parent, false);
            ImageView icon = (ImageView) convertView
                    .findViewById(android.R.id.icon);
            TextView text = (TextView) convertView
                    .findViewById(android.R.id.text1);
            holder = new PickerViewHolder();
            holder.icon = icon;
            holder.title = text;

            // The else branch reads this holder back when a row is reused, skipping the
            // findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (PickerViewHolder) convertView.getTag();
        }
        AccountWithDataSet account = getAccount(position);
        AccountDisplay localAccountDisplay = this.model.getProvider(account);
        holder.icon
                .setImageDrawable(localAccountDisplay.getIcon(this.context));
        holder.title.setText(account.name);

        return convertView;
    }
}
