/*
 * Exports contacts as vCard text, one contact at a time. init runs one query for the contact ids
 * and keeps the cursor; createOneEntry reads the current id, advances, and composes that contact
 * by querying its data rows from entityUri. Each data row becomes one property line through
 * appendLine, whose escaping and encoding follow the version chosen by the low two bits of
 * vcardType. The cursor is the shared state: null means not initialized or already terminated, and
 * the caller must call terminate to close it.
 */
package com.android.a;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

/**
 * The vCard composer: init(Uri, ...) selects the contacts, then each createOneEntry() returns the
 * vCard of the next one until isAfterLast() says all are done; terminate() releases the cursor;
 * getErrorReason() tells why a step failed.
 */
public class VCardComposer {
    private static final String CRLF = "\r\n";
    private final Context context;
    private final int vcardType;
    private Cursor cursor;
    private Uri entityUri;
    /**
     * Starts as "No error" and is only overwritten by a failing step; it is never cleared on
     * success.
     */
    private String errorReason = "No error";

    public VCardComposer(Context context, int vcardType) {
        this.context = context;
        this.vcardType = vcardType;
    }

    /**
     * Queries the contacts to export (their _id is the first column asked for) and keeps
     * entityUri, the raw contact entities every vCard is read from.
     */
    public boolean init(Uri contentUri, String[] projection, String selection, String[] selectionArgs,
            Uri entityUri) {
        this.entityUri = entityUri;
        ContentResolver resolver = context.getContentResolver();
        // The first projection column must be the contact id, since createOneEntry reads column 0
        // as a long.
        cursor = resolver.query(contentUri, projection, selection, selectionArgs, null);
        if (cursor == null) {
            errorReason = "Failed to get database information";
            return false;
        }
        // An empty result closes the cursor through terminate, so getCount then returns 0 and
        // isAfterLast returns true.
        if (cursor.getCount() == 0 || !cursor.moveToFirst()) {
            terminate();
            errorReason = "There's no exportable in the database";
            return false;
        }
        return true;
    }

    /** The number of contacts selected. */
    public int getCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    /** Whether every selected contact has been composed. */
    public boolean isAfterLast() {
        return cursor == null || cursor.isAfterLast();
    }

    /** The vCard of the next contact, or null (see getErrorReason()) when the composer is not initialized. */
    public String createOneEntry() {
        if (cursor == null || cursor.isAfterLast()) {
            errorReason = "The vCard composer object is not correctly initialized";
            return null;
        }
        // The id is read before moving, so after the last contact the cursor is past the end and
        // isAfterLast turns true. With two contacts, the first call composes row 0, the second
        // composes row 1, and then isAfterLast is true.
        long contactId = cursor.getLong(0);
        cursor.moveToNext();
        return compose(contactId);
    }

    public void terminate() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }

    public String getErrorReason() {
        return errorReason;
    }

    private boolean v21() {
        // Only the low two bits select the version: a type of 4 gives 4 & 3 = 0, so it counts as
        // 2.1.
        return (vcardType & 3) == VCardConfig.VERSION_21;
    }

    private String compose(long contactId) {
        StringBuilder name = new StringBuilder();
        StringBuilder rest = new StringBuilder();
        // A null cursor leaves both builders empty, giving a vCard with only the fallback name
        // lines.
        Cursor c = context.getContentResolver().query(entityUri, null, Data.CONTACT_ID + "=?",
                new String[] {String.valueOf(contactId)}, null);
        String displayName = null;
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    String mimeType = string(c, Data.MIMETYPE);
                    if (mimeType == null) {
                        continue;
                    }
                    if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        // Only the first name row is written; later ones are skipped so the card
                        // has a single N and FN.
                        if (name.length() > 0) {
                            continue;
                        }
                        displayName = string(c, StructuredName.DISPLAY_NAME);
                        // N parts go family;given;middle;prefix;suffix, with null parts written
                        // empty.
                        appendLine(name, "N", null, string(c, StructuredName.FAMILY_NAME),
                                string(c, StructuredName.GIVEN_NAME), string(c, StructuredName.MIDDLE_NAME),
                                string(c, StructuredName.PREFIX), string(c, StructuredName.SUFFIX));
                        appendLine(name, "FN", null, displayName);
                    } else if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        String number = string(c, Phone.NUMBER);
                        if (!TextUtils.isEmpty(number)) {
                            appendLine(rest, "TEL", phoneType(c), number);
                        }
                    } else if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        String address = string(c, Email.ADDRESS);
                        if (!TextUtils.isEmpty(address)) {
                            appendLine(rest, "EMAIL", emailType(c), address);
                        }
                    } else if (Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        String company = string(c, Organization.COMPANY);
                        String department = string(c, Organization.DEPARTMENT);
                        // ORG is written when either part is present, and TITLE is a line of its
                        // own from the same row.
                        if (!TextUtils.isEmpty(company) || !TextUtils.isEmpty(department)) {
                            appendLine(rest, "ORG", null, company, department);
                        }
                        String title = string(c, Organization.TITLE);
                        if (!TextUtils.isEmpty(title)) {
                            appendLine(rest, "TITLE", null, title);
                        }
                    } else if (Nickname.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        String nickname = string(c, Nickname.NAME);
                        if (!TextUtils.isEmpty(nickname)) {
                            appendLine(rest, "NICKNAME", null, nickname);
                        }
                    } else if (Note.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        String note = string(c, Note.NOTE);
                        if (!TextUtils.isEmpty(note)) {
                            appendLine(rest, "NOTE", null, note);
                        }
                    }
                }
            } finally {
                c.close();
            }
        }
        // The name lines come right after VERSION and before every other property, whatever order
        // the rows came in.
        StringBuilder sb = new StringBuilder();
        sb.append("BEGIN:VCARD").append(CRLF);
        sb.append("VERSION:").append(VCardConfig.getVersionText(vcardType)).append(CRLF);
        if (name.length() == 0) {
            // vCard 3.0 and 4.0 need N and FN; 2.1 needs N
            appendLine(name, "N", null, "");
            if (!v21()) {
                appendLine(name, "FN", null, "");
            }
        }
        sb.append(name).append(rest);
        sb.append("END:VCARD").append(CRLF);
        return sb.toString();
    }

    private static String string(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        // A column the cursor lacks reads as null, which the callers treat as an empty value.
        return index < 0 ? null : c.getString(index);
    }

    private static int integer(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        // Missing or NULL columns read as -1, which no type constant matches. The switches then
        // fall to their defaults, and IS_PRIMARY counts as not primary.
        return index < 0 || c.isNull(index) ? -1 : c.getInt(index);
    }

    private static String phoneType(Cursor c) {
        String type;
        switch (integer(c, Phone.TYPE)) {
            case Phone.TYPE_HOME:
                type = "HOME";
                break;
            case Phone.TYPE_MOBILE:
                type = "CELL";
                break;
            case Phone.TYPE_WORK:
                type = "WORK";
                break;
            case Phone.TYPE_FAX_WORK:
                type = "WORK,FAX";
                break;
            case Phone.TYPE_FAX_HOME:
                type = "HOME,FAX";
                break;
            case Phone.TYPE_PAGER:
                type = "PAGER";
                break;
            case Phone.TYPE_CUSTOM:
                // A custom phone with no label is written as VOICE.
                type = customType(string(c, Phone.LABEL), "VOICE");
                break;
            default:
                type = "VOICE";
        }
        // A primary number gets PREF added, so a primary mobile gives CELL,PREF.
        return integer(c, Data.IS_PRIMARY) > 0 ? type + ",PREF" : type;
    }

    private static String emailType(Cursor c) {
        String type;
        switch (integer(c, Email.TYPE)) {
            case Email.TYPE_HOME:
                type = "HOME";
                break;
            case Email.TYPE_WORK:
                type = "WORK";
                break;
            case Email.TYPE_MOBILE:
                type = "CELL";
                break;
            case Email.TYPE_CUSTOM:
                type = customType(string(c, Email.LABEL), null);
                break;
            default:
                // An email with no known type carries no type at all, unless it is primary, in
                // which case it gets just PREF.
                type = null;
        }
        if (integer(c, Data.IS_PRIMARY) > 0) {
            type = type == null ? "PREF" : type + ",PREF";
        }
        return type;
    }

    private static String customType(String label, String fallback) {
        if (TextUtils.isEmpty(label)) {
            return fallback;
        }
        // Letters, digits and '-' are kept and every other char becomes '-', so a label My Car
        // gives X-My-Car.
        StringBuilder sb = new StringBuilder("X-");
        for (char ch : label.toCharArray()) {
            sb.append(Character.isLetterOrDigit(ch) || ch == '-' ? ch : '-');
        }
        return sb.toString();
    }

    /**
     * Appends one property line; types are comma separated ("HOME,FAX"). vCard 2.1 writes bare
     * types and non-ASCII text as UTF-8 quoted-printable; 3.0 and 4.0 write TYPE= and plain text.
     */
    private void appendLine(StringBuilder sb, String name, String types, String... parts) {
        // Parts are joined with ';' and each part is escaped on its own, so a ';' inside a part
        // cannot be read as a separator.
        StringBuilder value = new StringBuilder();
        boolean ascii = true;
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                value.append(';');
            }
            String part = parts[i] == null ? "" : parts[i];
            for (char ch : part.toCharArray()) {
                // Any char above 0x7e marks the value non-ASCII, which for 2.1 switches the whole
                // value to quoted-printable.
                if (ch > 0x7e) {
                    ascii = false;
                }
                // ';' and '\' are always escaped with a backslash; ',' is escaped only outside
                // 2.1.
                if (ch == ';' || ch == '\\' || (!v21() && ch == ',')) {
                    value.append('\\').append(ch);
                } else if (ch == '\n') {
                    // In 2.1 a newline stays raw and forces quoted-printable, so it is written as
                    // =0A; 3.0 and 4.0 write the two chars \n. A '\r' is dropped in both cases.
                    if (v21()) {
                        value.append('\n');
                        ascii = false;
                    } else {
                        value.append("\\n");
                    }
                } else if (ch != '\r') {
                    value.append(ch);
                }
            }
        }
        sb.append(name);
        if (types != null) {
            if (v21()) {
                // For example, types HOME,FAX give TEL;HOME;FAX: in 2.1 and TEL;TYPE=HOME,FAX:
                // otherwise.
                sb.append(';').append(types.replace(',', ';'));
            } else {
                sb.append(";TYPE=").append(types);
            }
        }
        // Non-ASCII text in 3.0 and 4.0 is written as is, with no charset parameter.
        if (v21() && !ascii) {
            sb.append(";CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:");
            sb.append(quotedPrintable(value.toString()));
        } else {
            sb.append(':').append(value);
        }
        sb.append(CRLF);
    }

    private static String quotedPrintable(String s) {
        StringBuilder sb = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            int v = b & 0xff;
            // Printable ASCII except '=' passes through. Every other byte, space included, becomes
            // = and two uppercase hex digits, so é (UTF-8 C3 A9) gives =C3=A9 and a space gives
            // =20.
            if (v >= 0x21 && v <= 0x7e && v != '=') {
                sb.append((char) v);
            } else {
                sb.append('=').append(Character.toUpperCase(Character.forDigit(v >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(v & 0xf, 16)));
            }
        }
        return sb.toString();
    }
}
