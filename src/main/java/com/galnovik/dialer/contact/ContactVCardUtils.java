/*
 * Moves contacts between the Android contacts provider and outside storage. insertContacts turns
 * parallel name and number lists into one batch of provider inserts. exportVCard streams the
 * selected contacts through a VCardComposer into a file and reports progress and errors to a
 * VCardProgressListener. exportToSim copies the selected contacts' phone rows into the SIM's ADN
 * table. The methods are static, share no state, and each returns a count of what it wrote.
 */
package com.galnovik.dialer.contact;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.RawContactsEntity;
import android.util.Log;

import com.belvodor.log.Logger;
import com.belvodor.util.StreamUtils;
import com.galnovik.dialer.StringRes;
import com.galnovik.dialer.telephony.DialerSettings;
import com.galnovik.dialer.util.ContactNameQuery;
import com.galnovik.dialer.util.SqlUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A VCard helper class mainly responsible to import or export VCard
 */

public final class ContactVCardUtils {
	/**
	 * Import contacts to target account in batch mode
	 */
	public static int insertContacts(Context context, Account account, List<String> contactNames,
			List<String> contactNumbers) {
		// Each contact adds exactly three operations (raw contact, name, phone), and all of them
		// go to the provider in one applyBatch call.
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		ContentProviderOperation.Builder builder;

		// contactNumbers is read with the same index, so it must have at least as many entries as
		// contactNames; an empty name list builds no operations and returns 0.
		int contactSize = contactNames.size();
		for (int i = 0; i < contactSize; i++) {
			// add a new contact
			int rawContactInsertIndex = operations.size();
			builder = ContentProviderOperation.newInsert(RawContacts.CONTENT_URI);
			// A null account leaves account name and type null, so the contact is stored without
			// an account.
			builder.withValue(RawContacts.ACCOUNT_NAME, account != null ? account.name : null);
			builder.withValue(RawContacts.ACCOUNT_TYPE, account != null ? account.type : null);
			// Aggregation is disabled so the imported raw contacts are not merged with existing
			// contacts.
			builder.withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DISABLED);
			// withYieldAllowed lets the provider yield between operations of this possibly long
			// batch.
			builder.withYieldAllowed(true);
			operations.add(builder.build());

			// update contact name
			String displayName = contactNames.get(i);
			builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
			builder.withValueBackReference(Phone.RAW_CONTACT_ID, rawContactInsertIndex);
			builder.withValue(ContactsContract.Data.MIMETYPE,
					ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
			builder.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
					displayName);

			// Extra column values for the name row come from ContactNameQuery, one value per
			// returned key.
			Map<String, String> nameDetails = ContactNameQuery.queryNameParts(context, displayName);
			Set<String> keys = nameDetails.keySet();
			for (String key : keys) {
				builder.withValue(key, nameDetails.get(key));
			}
			builder.withYieldAllowed(true);
			operations.add(builder.build());

			// update number, now we assume all the number belongs to mobile
			builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
			builder.withValueBackReference(Phone.RAW_CONTACT_ID, rawContactInsertIndex);
			builder.withValue(ContactsContract.Data.MIMETYPE,
					ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
			builder.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
					contactNumbers.get(i));
			// Every imported number is stored with the mobile type.
			builder.withValue(Phone.TYPE, Phone.TYPE_MOBILE);
			builder.withYieldAllowed(true);
			operations.add(builder.build());
		}

		// Use contact provider to submit all the ContentProviderOperations
		// at once
		if (!operations.isEmpty()) {
			try {
				ContentProviderResult[] results = context.getContentResolver().applyBatch(
						ContactsContract.AUTHORITY, operations);
				// There are three results per contact, so dividing by 3 gives the contact count:
				// two names give six operations, six results, and a return of 2.
				return results.length / 3;
			} catch (Exception ex) {
				// Any failure of the batch is logged, and the method falls through to return 0.
				Logger.error(ex);
			}
		}

		return 0;
	}

	/**
	 * Writes one vCard entry per contact matched by ids into destination and returns how many
	 * entries were written. Errors reach listener.onError as string resource ids, and progress
	 * reaches listener.onProgress as current and total; listener may be null.
	 */
	public static int exportVCard(Context context, File destination, long[] ids,
			final VCardProgressListener listener) {
		int total = 0, current = 0;
		int resultCode = 0;

		// initial the vcard composer
		com.android.a.VCardComposer composer = null;

		// initial stream writer
		BufferedWriter writer = null;

		try {
			// Entities are read through RawContactsEntity with the for_export_only parameter set,
			// and the contacts are limited by a selection and arguments that SqlUtils builds from
			// ids.
			Uri contentUri = RawContactsEntity.CONTENT_URI.buildUpon()
					.appendQueryParameter("for_export_only", "1").build();
			String selection = SqlUtils.buildInClause(BaseColumns._ID, ids.length);
			String[] whereArgs = SqlUtils.longsToStrings(ids);

			composer = new com.android.a.VCardComposer(context, com.android.a.VCardConfig.VCARD_TYPE_DEFAULT);

			// If init fails, the composer's error text is mapped to a string resource, and any
			// unrecognized text becomes EXPORT_FAILED.
			if (!composer.init(Contacts.CONTENT_URI, new String[] { Contacts._ID }, selection,
					whereArgs, contentUri)) {
				if (listener != null) {
					String message = composer.getErrorReason();

					if ("Failed to get database information".equals(message)) {
						resultCode = StringRes.DATABASE_INFO_ERROR;
					} else if ("There's no exportable in the database".equals(message)) {
						resultCode = StringRes.NO_EXPORTABLE_CONTACTS;
					} else if ("The vCard composer object is not correctly initialized"
							.equals(message)) {
						resultCode = StringRes.COMPOSER_NOT_INITIALIZED;
					} else {
						resultCode = StringRes.EXPORT_FAILED;
					}
					listener.onError(resultCode);
				}
				return 0;
			}

			// The value from getCount() becomes the progress total; zero ends the export with
			// NO_EXPORTABLE_CONTACTS.
			if ((total = composer.getCount()) == 0) {
				if (listener != null) {
					listener.onError(StringRes.NO_EXPORTABLE_CONTACTS);
				}
				return 0;
			}

			if (listener != null) {
				// An initial 0-of-total report lets the listener set up its progress range before
				// any entry is written.
				listener.onProgress(current, total);
			}

			// initial stream writer and write the vcard data in file
			writer = new BufferedWriter(new FileWriter(destination));

			while (!composer.isAfterLast()) {
				// Each entry is flushed right after it is written, and current counts the entries
				// written so far; with a total of 5 the listener sees 1/5 through 5/5.
				String vcard = composer.createOneEntry();
				writer.write(vcard);
				writer.flush();
				current++;
				if (listener != null) {
					listener.onProgress(current, total);
				}
			}

		} catch (Exception e) {
			Log.e("ContactImportExport", e.toString());
			if (listener != null) {
				listener.onError(StringRes.EXPORT_FAILED);
			}
		} finally {
			// The composer is terminated and the writer closed on every path, including the early
			// returns.
			if (composer != null) {
				composer.terminate();
			}

			StreamUtils.closeQuietly(writer);
		}

		return current;
	}

	public static int exportToSim(Context context, long[] ids, int subId) {
		int exportCount = 0;
		ContentResolver resolver = context.getContentResolver();
		Uri uri ;
		
		if(DialerSettings.multiSim){
			uri = DialerSettings.getInstance().getAdnUri(subId);
		}else{
			uri = Uri.parse("content://icc/adn");
		}
		
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

		String selection = SqlUtils.buildInClause(Phone.CONTACT_ID, ids.length);
		String[] args = SqlUtils.longsToStrings(ids);
		
		// The query returns one row per phone number, so a contact with two numbers becomes two
		// SIM entries, each tagged with the display name.
		Cursor cursor = resolver.query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME, Phone.NORMALIZED_NUMBER },
				selection, args, null);
		
		// A null cursor means the query could not run, so nothing is exported and 0 is returned.
		if (cursor == null) return exportCount;
		
		String name;
		String number;
		ContentProviderOperation.Builder builder;
		
		while (cursor.moveToNext()) {
			name = cursor.getString(0);
			number = cursor.getString(1);
			
			builder = ContentProviderOperation.newInsert(uri);
			builder.withValue("tag", name);
			builder.withValue("number", number);
			operations.add(builder.build());
		}
		
		cursor.close();
		
		if (!operations.isEmpty()) {
			try {
				// The batch goes to the icc authority. On success the count is the number of
				// results, one per phone row; on failure the error is logged and the count stays
				// 0.
				ContentProviderResult[] results = resolver.applyBatch("icc", operations);
				exportCount = results.length;
				
			} catch (Exception e) {
				Log.e("ContactImportExport", e.toString());
			}
		}

		return exportCount;
	}
}
