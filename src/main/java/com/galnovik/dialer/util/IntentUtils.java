/*
 * Static helpers that open contact screens and change contacts through the contacts provider.
 * Detail screens all go through one host activity, named as a string, which gets the fragment
 * class name and an args bundle as extras. The other actions use ContactsContract URIs and
 * standard actions. The intents carry FLAG_ACTIVITY_NEW_TASK, so any Context, not only an
 * activity, can start them.
 */
package com.galnovik.dialer.util;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.text.TextUtils;

import java.util.ArrayList;

/** The contact actions of the dialer's screens: look up, open, edit, star, share, delete. */
public final class IntentUtils {
    /** The fragment that shows a contact or a number, and the activity that hosts it. */
    private static final String DETAIL_FRAGMENT = "com.galnovik.dialer.contact.ContactDetailMainFragment";
    /**
     * Both names are plain strings, so renaming either class is not caught at compile time.
     * setClassName with a Context looks the class up in this app's package.
     */
    private static final String HOST_ACTIVITY = "belvodor.app.FragmentActivity";

    /** The name of the contact that has this number, or null. */
    public static String lookupDisplayName(Context context, String number) {
        // A null or empty number returns null without a query.
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        String name = null;
        // A row matches when its NUMBER equals the number as given, or its NORMALIZED_NUMBER
        // equals the normalized form. With several matches, the first row's name wins; sortOrder
        // is null, so the order is the provider's.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                ContactsContract.CommonDataKinds.Phone.NUMBER + "=? OR "
                        + ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER + "=?",
                new String[] {number, DialerPreferences.normalizeNumber(number)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        return name;
    }

    /** The detail screen of a contact's lookup URI. */
    public static void openContactDetail(Context context, Uri lookupUri) {
        Bundle args = new Bundle();
        // A contact's args carry its URI under "uri" and an empty "bundle". openNumberDetail sends
        // no "uri" and puts the number inside "bundle", so the two cases differ by whether "uri"
        // is present.
        args.putParcelable("uri", lookupUri);
        args.putBundle("bundle", new Bundle());
        startDetail(context, args);
    }

    /** The detail screen of a number without a contact: its calls. */
    public static void openNumberDetail(Context context, String number) {
        Bundle extras = new Bundle();
        extras.putString("call_log_number", number);
        Bundle args = new Bundle();
        args.putBundle("bundle", extras);
        startDetail(context, args);
    }

    private static void startDetail(Context context, Bundle args) {
        Intent intent = new Intent().setClassName(context, HOST_ACTIVITY);
        intent.putExtra("fragment", DETAIL_FRAGMENT);
        intent.putExtra("args", args);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openContactEditor(Context context, Uri lookupUri) {
        Intent intent = new Intent(Intent.ACTION_EDIT, lookupUri);
        // setPackage keeps editing in this app rather than offering other contact editors.
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A new contact with this number. */
    public static void addToContacts(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Stars or unstars the contact of a lookup URI (as text); true when a contact changed. */
    public static boolean setContactStarred(Context context, String lookupUri, boolean starred) {
        // Null or empty text returns false without a lookup, because && skips setStarred.
        return !TextUtils.isEmpty(lookupUri) && setStarred(context, Uri.parse(lookupUri), starred);
    }

    public static boolean setStarred(Context context, Uri lookupUri, boolean starred) {
        // lookupContact resolves the lookup URI to the contact's current URI, and gives null when
        // no contact matches.
        Uri contactUri = ContactsContract.Contacts.lookupContact(context.getContentResolver(), lookupUri);
        if (contactUri == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.STARRED, starred ? 1 : 0);
        // A result above 0 means at least one row was updated.
        return context.getContentResolver().update(contactUri, values, null, null) > 0;
    }

    /** Shares the contact as a vCard. */
    public static void shareContact(Context context, String displayName, Uri lookupUri) {
        // For a path of contacts/lookup/KEY/ID the segments are contacts, lookup, KEY, ID, so
        // index 2 is KEY. A shorter path falls back to its last segment.
        String lookupKey = lookupUri.getPathSegments().size() > 2 ? lookupUri.getPathSegments().get(2)
                : lookupUri.getLastPathSegment();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(ContactsContract.Contacts.CONTENT_VCARD_TYPE);
        intent.putExtra(Intent.EXTRA_STREAM,
                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey));
        intent.putExtra(Intent.EXTRA_SUBJECT, displayName);
        context.startActivity(Intent.createChooser(intent, displayName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void shareContact(Context context, String displayName, String lookupUri) {
        shareContact(context, displayName, Uri.parse(lookupUri));
    }

    /** Shares a name and number as text. */
    public static void shareNumber(Context context, String name, String number) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text is the number alone when name is empty; otherwise it is "name number".
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(name) ? number : name + " " + number);
        context.startActivity(Intent.createChooser(intent, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static boolean deleteContact(Context context, Uri contactUri) {
        // A null URI gives false without calling the provider.
        return contactUri != null && context.getContentResolver().delete(contactUri, null, null) > 0;
    }

    public static boolean deleteContact(Context context, long contactId) {
        return deleteContact(context, android.content.ContentUris.withAppendedId(
                ContactsContract.Contacts.CONTENT_URI, contactId));
    }

    /** Deletes the contacts in one batch; false when it fails. */
    public static boolean deleteContacts(Context context, long[] contactIds) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (long id : contactIds) {
            // One delete operation per id, all sent together in a single applyBatch call.
            ops.add(ContentProviderOperation.newDelete(android.content.ContentUris.withAppendedId(
                    ContactsContract.Contacts.CONTENT_URI, id)).build());
        }
        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The name of a predefined IM protocol (Im.PROTOCOL_*). */
    public static String getProtocolName(int protocol) {
        // Custom and unlisted protocols give null, so callers need their own fallback.
        switch (protocol) {
            case Im.PROTOCOL_AIM: return "AIM";
            case Im.PROTOCOL_MSN: return "Windows Live";
            case Im.PROTOCOL_YAHOO: return "Yahoo";
            case Im.PROTOCOL_SKYPE: return "Skype";
            case Im.PROTOCOL_QQ: return "QQ";
            case Im.PROTOCOL_GOOGLE_TALK: return "Hangouts";
            case Im.PROTOCOL_ICQ: return "ICQ";
            case Im.PROTOCOL_JABBER: return "Jabber";
            case Im.PROTOCOL_NETMEETING: return "NetMeeting";
            default: return null;
        }
    }

    public static void setContactRingtone(Context context, Uri lookupUri, Uri ringtone) {
        Uri contactUri = ContactsContract.Contacts.lookupContact(context.getContentResolver(), lookupUri);
        if (contactUri == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // A null ringtone is stored as null in CUSTOM_RINGTONE.
        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtone == null ? null : ringtone.toString());
        context.getContentResolver().update(contactUri, values, null, null);
    }

    /** The size the contacts provider keeps photos at. */
    public static int getMaxPhotoDimension(Context context) {
        // 720 is returned when the query gives no cursor or no row.
        int size = 720;
        Cursor cursor = context.getContentResolver().query(ContactsContract.DisplayPhoto.CONTENT_MAX_DIMENSIONS_URI,
                new String[] {ContactsContract.DisplayPhoto.DISPLAY_MAX_DIM}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                size = cursor.getInt(0);
            }
            cursor.close();
        }
        return size;
    }
}
