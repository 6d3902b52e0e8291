/*
 * Supplies the rows of the account chooser dialog. The account list is fetched once from
 * ContactAccountsModel at construction, and each row shows the account's provider icon and its
 * name. Positions index that list directly, so a click position from the dialog can be passed back
 * to getAccount.
 */
package com.galnovik.dialer.contact;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

final class AccountListAdapter extends BaseAdapter {

	private final Context context;
	private final ContactAccountsModel accountModel;
	private final List accounts;

	public AccountListAdapter(Context context) {
		this.context = context;
		this.accountModel = ContactAccountsModel.getInstance(context);
		// Fetched only here, so accounts added or removed later do not show until a new adapter is
		// built.
		this.accounts = accountModel.getAccounts(true);
	}

	public AccountWithDataSet getAccount(int which) {
		// The list is untyped, so each element is cast; which must be between 0 and getCount() -
		// 1.
		return (AccountWithDataSet) accounts.get(which);
	}

	@Override
	public int getCount() {
		return accounts.size();
	}

	@Override
	public Object getItem(int position) {
		return getAccount(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccountViewHolder holder;
		// Rows are recycled. A new row is inflated and its icon and title views are cached in an
		// AccountViewHolder tag, while a reused row takes them from its tag, so findViewById runs
		// only once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(LayoutRes.ACCOUNT_PICKER_ITEM,
					parent, false);
			ImageView icon = (ImageView) convertView.findViewById(android.R.id.icon);
			TextView text = (TextView) convertView.findViewById(android.R.id.text1);

			holder = new AccountViewHolder();
			holder.icon = icon;
			holder.title = text;

			convertView.setTag(holder);
		} else {
			holder = (AccountViewHolder) convertView.getTag();
		}

		AccountWithDataSet account = getAccount(position);
		AccountDisplay provider = accountModel.getProvider(account);
		Drawable drawable = provider.getIcon(context);
		holder.icon.setImageDrawable(drawable);
		holder.title.setText(account.name);

		return convertView;
	}
}
