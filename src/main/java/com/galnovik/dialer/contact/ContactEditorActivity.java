/*
 * Hosts ContactEditorFragment and saves its edits to the contacts provider as one batch. onCreate
 * passes the intent's action, its data URI (for edits only) and its extras to the fragment as
 * arguments, and keeps a reference to it. The save item asks the fragment for operations, applies
 * them, and returns the resulting contact URI as the activity result, or reports cancel.
 */
package com.galnovik.dialer.contact;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;
import android.view.MenuItem;
import android.widget.Toast;

import belvodor.app.FragmentActivity;

import com.belvodor.core.Logger;
import com.galnovik.dialer.StringRes;

import java.util.ArrayList;

public class ContactEditorActivity extends FragmentActivity {
	String action = null;
	Uri data = null;
	Bundle extras = null;
	private ContactEditorFragment editorFragment;

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        Intent _intent = getIntent();
        String intentAction = _intent.getAction();
        Uri intentData = null;
        // The data URI is forwarded only for ACTION_EDIT; any other action gives the fragment null
        // data.
        if(Intent.ACTION_EDIT.equals(intentAction)){
        	 intentData = _intent.getData();
        }
		Bundle intentExtras = _intent.getExtras();

	     Logger.debug("action:"+intentAction);

		Bundle args = new Bundle();
		args.putString("action", intentAction);
		args.putParcelable("data", intentData);
		args.putBundle("bundle", intentExtras);
		addFragment(ContactEditorFragment.class.getName(), args,false);	
		// Runs the add at once, so that findFragmentByTag can find the fragment on the next line.
		getFragmentManager().executePendingTransactions();
		editorFragment = (ContactEditorFragment) getFragmentManager().findFragmentByTag(ContactEditorFragment.class.getName());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = true;
		switch (item.getItemId()) {
			// Item 1 saves. An empty operation list touches nothing and ends as cancelled. Any
			// exception is swallowed, and the activity then finishes with RESULT_CANCELED.
			case 1:
				// 保存联系人信息
				Intent resInt = null;
				try {
					ArrayList<ContentProviderOperation> operation_list = editorFragment.buildSaveOperations();
					if (!operation_list.isEmpty()) {
						ContentProviderResult[] resList = getContentResolver().applyBatch(
								ContactsContract.AUTHORITY, operation_list);
						// A result is built only when every operation returned a result, for
						// example 3 results for 3 operations. An insert returns the first result
						// URI whose type is a raw contact, and an edit returns the original data
						// URI.
						if (resList.length == operation_list.size()) {
							if (Intent.ACTION_INSERT.equals(getIntent().getAction())) {
								for (ContentProviderResult result : resList) {
									if (RawContacts.CONTENT_ITEM_TYPE.equals(getContentResolver()
											.getType(result.uri))) {
										resInt = new Intent().setData(result.uri);
										break;
									}
								}
							} else if (Intent.ACTION_EDIT.equals(getIntent().getAction())) {
								resInt = new Intent().setData(getIntent().getData());
							}
						}
					}
				} catch (Exception e) {
				}
				if (resInt != null) {
					setResult(RESULT_OK, resInt);
					Toast.makeText(this, StringRes.contact_saved, Toast.LENGTH_LONG).show();
				} else {
					setResult(RESULT_CANCELED);
				}
				finish();
				break;
			// Going up through the home button discards the edits.
			case android.R.id.home:
				setResult(RESULT_CANCELED);
				finish();
				break;
			default:
				res = super.onOptionsItemSelected(item);
				break;
		}

		return res;
	}
}
