/*
 * Reconciles a list of contacts and groups against Android's contacts provider, reading local raw
 * contacts and writing incoming ones back. readDirtyContacts walks every non-deleted raw contact
 * and rebuilds it through readRawContact from its Data rows. mergeRawContact compares one incoming
 * contact with that local list by display name and phone numbers, then sets its id and its new or
 * update flag. pushContacts relies on those flags: it first maps incoming groups to local group
 * ids, creating missing groups, then routes each contact to insertContactData or
 * updateContactData. Those methods queue rows through a ContactWriter bound to one shared
 * BatchWriter, which pushContacts flushes every 200 entries and at the end.
 */
package com.galnovik.cloud.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.util.Base64;

import com.belvodor.log.Logger;
import com.galnovik.cloud.util.StorageHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All members are static and no instance state exists; only pushContacts is synchronized, so calls
 * into the private writers that go through it run one at a time.
 */
public final class ContactSync {

    /**
     * Steps run in a fixed order: group mapping first, because both the insert path and the
     * membership step look up group ids in the map. The caller's groups list is modified: matched
     * entries are removed, so afterwards it holds only the groups this call created. Example:
     * local groups "Family"(7) and incoming "Family"(3) plus "Work"(4) give map 3→7, then "Work"
     * is inserted and 4 maps to the new row id. The method returns 0 in every case.
     */
    public static synchronized long pushContacts(Context context, List contacts, List groups) {
        List groups2 = readGroups(context);
        List list;
        // cloud group id -> local group id
        HashMap hashMap = new HashMap();
        ContentValues contentValues = new ContentValues();
        // With no local groups the match list stays empty, so every incoming group falls through
        // to the insert loop below.
        if (groups2.size() == 0) {
            list = new ArrayList();
        } else {
            list = new ArrayList();
            for (int i = 0; i < groups.size(); i++) {
                for (int i2 = 0; i2 < groups2.size(); i2++) {
                    // Titles are compared with equals, so matching is exact and case-sensitive.
                    // The break means the first local group with that title wins if several share
                    // it.
                    if (((ContactGroup) groups2.get(i2)).getTitle().equals(((ContactGroup) groups.get(i)).getTitle())) {
                        list.add(groups.get(i));
                        hashMap.put(((ContactGroup) groups.get(i)).getId(), ((ContactGroup) groups2.get(i2)).getId());
                        break;
                    }
                }
            }
        }
        // Removing the matched entries leaves only the incoming groups with no local title match,
        // which the next loop creates.
        groups.removeAll(list);
        for (int i3 = 0; i3 < groups.size(); i3++) {
            contentValues.clear();
            // Every created group gets this fixed account type and account name, whatever account
            // the contacts belong to.
            contentValues.put("account_type", "Local Phone Account");
            contentValues.put("account_name", "Phone");
            contentValues.put("title", ((ContactGroup) groups.get(i3)).getTitle());
            Uri insert = context.getContentResolver().insert(Groups.CONTENT_URI, contentValues);
            // parseId reads the numeric last path segment of the Uri returned by the insert, which
            // becomes the local id stored in the map.
            long parseId = ContentUris.parseId(insert);
            hashMap.put(((ContactGroup) groups.get(i3)).getId(), Long.valueOf(parseId));
            Logger.debug("group add :" + parseId);
        }
        BatchWriter batchWriter = new BatchWriter(context.getContentResolver());
        for (int i4 = 0; i4 < contacts.size(); i4++) {
            // The flag tests are independent, so a contact flagged both new and for update would
            // pass through both writers in one pass.
            if (((RawContact) contacts.get(i4)).isNew()) {
                insertContactData(context, (RawContact) contacts.get(i4), batchWriter, hashMap);
            }
            if (((RawContact) contacts.get(i4)).needsUpdate()) {
                updateContactData(context, (RawContact) contacts.get(i4), ((RawContact) contacts.get(i4)).getId(), batchWriter);
            }
            // New contacts already get their memberships inside insertContactData. For existing
            // contacts, each group id that has a mapping is checked against the provider and
            // inserted directly rather than through the batch. Unmapped group ids are skipped.
            if (!((RawContact) contacts.get(i4)).isNew() && ((RawContact) contacts.get(i4)).getGroupIds().size() != 0) {
                for (int i5 = 0; i5 < ((RawContact) contacts.get(i4)).getGroupIds().size(); i5++) {
                    if (hashMap.containsKey(((RawContact) contacts.get(i4)).getGroupIds().get(i5))) {
                        long rawContactId = ((RawContact) contacts.get(i4)).getId();
                        long longValue = ((Long) hashMap.get(((RawContact) contacts.get(i4)).getGroupIds().get(i5))).longValue();
                        StringBuilder stringBuilder = new StringBuilder();
                        // The selection is built by concatenating the numeric group id and raw
                        // contact id into quoted literals, so no selection arguments are passed.
                        stringBuilder.append("mimetype = 'vnd.android.cursor.item/group_membership'");
                        stringBuilder.append(" AND ");
                        stringBuilder.append("data1");
                        stringBuilder.append(" = '").append(longValue).append("'");
                        stringBuilder.append(" AND ");
                        stringBuilder.append("raw_contact_id");
                        stringBuilder.append(" = '").append(rawContactId).append("'");
                        String selection = stringBuilder.toString();
                        boolean exists = false;
                        // The projected column is irrelevant; the query only tests whether a
                        // membership row for this contact and group already exists.
                        Cursor query = context.getContentResolver().query(Data.CONTENT_URI, new String[]{"display_name"}, selection, null, null);
                        if (query.moveToFirst()) {
                            exists = true;
                        }
                        if (query != null) {
                            query.close();
                        }
                        // The membership row is inserted only when none exists, so repeated pushes
                        // do not duplicate memberships.
                        if (!exists) {
                            ContentValues contentValues2 = new ContentValues();
                            contentValues2.put("raw_contact_id", Long.valueOf(rawContactId));
                            contentValues2.put("data1", Long.valueOf(longValue));
                            contentValues2.put("mimetype", "vnd.android.cursor.item/group_membership");
                            context.getContentResolver().insert(Data.CONTENT_URI, contentValues2);
                            Logger.debug("add contact to group:" + longValue);
                        }
                    }
                }
            }
            // Flushing once the writer holds 200 entries keeps each batch bounded for long contact
            // lists, instead of sending everything at the end.
            if (batchWriter.size() >= 200) {
                batchWriter.flush();
            }
        }
        // The final flush sends whatever remains below the 200 threshold, including the whole
        // batch when fewer than 200 entries were queued.
        batchWriter.flush();
        return 0;
    }

    /**
     * Loads all Data rows for one raw contact and sorts them by mimetype into the fields of a
     * RawContact, following the data1..data10 column layout of each contacts data kind. List kinds
     * collect every row. For name and photo, a later row overwrites an earlier one. Rows with
     * other mimetypes are ignored.
     */
    private static RawContact readRawContact(Context context, long rawContactId) {
        ArrayList ims = new ArrayList();
        ArrayList emails = new ArrayList();
        ArrayList phones = new ArrayList();
        ArrayList addresses = new ArrayList();
        ArrayList groupIds = new ArrayList();
        NameData nameData = null;
        PhotoData photoData = null;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor query = contentResolver.query(Data.CONTENT_URI, null, "raw_contact_id=?", new String[]{String.valueOf(rawContactId)}, null);
        try {
            while (query.moveToNext()) {
                String mimetype = query.getString(query.getColumnIndex("mimetype"));
                // Name columns: data1 display name, data2 given, data3 family, data4 prefix, data5
                // middle, data6 suffix, data7 to data9 phonetic given, middle and family.
                if (mimetype.equals("vnd.android.cursor.item/name")) {
                    new NameData();
                    String displayName = query.getString(query.getColumnIndex("data1"));
                    String givenName = query.getString(query.getColumnIndex("data2"));
                    String familyName = query.getString(query.getColumnIndex("data3"));
                    String prefix = query.getString(query.getColumnIndex("data4"));
                    String middleName = query.getString(query.getColumnIndex("data5"));
                    String suffix = query.getString(query.getColumnIndex("data6"));
                    String phoneticGivenName = query.getString(query.getColumnIndex("data7"));
                    String phoneticMiddleName = query.getString(query.getColumnIndex("data8"));
                    String phoneticFamilyName = query.getString(query.getColumnIndex("data9"));
                    nameData = new NameData(displayName, givenName, familyName, prefix, middleName, suffix, phoneticGivenName, phoneticMiddleName, phoneticFamilyName);
                } else if (mimetype.equals("vnd.android.cursor.item/phone_v2")) {
                    new PhoneData();
                    String label = query.getString(query.getColumnIndex("data3"));
                    String number = query.getString(query.getColumnIndex("data1"));
                    // For phones the type in data2 is read as a string, while the email branch
                    // below reads its type as an int; updateContactData compares them in the same
                    // two forms.
                    phones.add(new PhoneData(query.getString(query.getColumnIndex("data2")), number, label));
                } else if (mimetype.equals("vnd.android.cursor.item/email_v2")) {
                    new EmailData();
                    String label = query.getString(query.getColumnIndex("data3"));
                    String address = query.getString(query.getColumnIndex("data1"));
                    emails.add(new EmailData(query.getInt(query.getColumnIndex("data2")), address, label));
                } else if (mimetype.equals("vnd.android.cursor.item/im")) {
                    new ImData();
                    String label = query.getString(query.getColumnIndex("data3"));
                    String handle = query.getString(query.getColumnIndex("data1"));
                    String type = query.getString(query.getColumnIndex("data2"));
                    String customProtocol = query.getString(query.getColumnIndex("data6"));
                    String protocol = query.getString(query.getColumnIndex("data5"));
                    ImData imData = new ImData(type, handle, label, protocol, customProtocol);
                    ims.add(imData);
                } else if (mimetype.equals("vnd.android.cursor.item/postal-address_v2")) {
                    new AddressData();
                    String label = query.getString(query.getColumnIndex("data3"));
                    String formattedAddress = query.getString(query.getColumnIndex("data1"));
                    String type = query.getString(query.getColumnIndex("data2"));
                    String city = query.getString(query.getColumnIndex("data7"));
                    String street = query.getString(query.getColumnIndex("data4"));
                    String country = query.getString(query.getColumnIndex("data10"));
                    String neighborhood = query.getString(query.getColumnIndex("data6"));
                    String region = query.getString(query.getColumnIndex("data8"));
                    String pobox = query.getString(query.getColumnIndex("data5"));
                    // The postcode passed in this position is read from data9; street, pobox,
                    // neighborhood, city, region and country come from data4, data5, data6, data7,
                    // data8 and data10.
                    AddressData addressData = new AddressData(type, formattedAddress, label, street, pobox, neighborhood, city, region, query.getString(query.getColumnIndex("data9")), country);
                    addresses.add(addressData);
                } else if (mimetype.equals("vnd.android.cursor.item/group_membership")) {
                    // A group membership row stores the local group row id in data1; these are the
                    // ids readGroups returns as ContactGroup ids.
                    groupIds.add(Long.valueOf(query.getLong(query.getColumnIndex("data1"))));
                } else if (mimetype.equals("vnd.android.cursor.item/photo")) {
                    new PhotoData();
                    // PhotoData.fromCursor builds the photo from the current row and may use the
                    // resolver.
                    photoData = PhotoData.fromCursor(query, contentResolver);
                }
            }
        } finally {
            query.close();
        }
        // A raw contact with no recognized data rows yields null, which readDirtyContacts drops
        // from its result.
        if (emails.size() != 0 || ims.size() != 0 || phones.size() != 0 || addresses.size() != 0 || nameData != null
                || groupIds.size() != 0 || photoData != null) {
            return new RawContact(rawContactId, emails, ims, phones, addresses, nameData, groupIds, photoData);
        }
        return null;
    }

    /**
     * Candidates are the local contacts whose display name equals the incoming one; a missing name
     * or a null display name counts as the empty string on both sides, so nameless contacts match
     * each other. No candidates marks the contact new. One candidate gives it that id and marks it
     * for update when the phone lists differ. With several candidates, the first one whose phones
     * all match supplies the id; otherwise the contact is marked new. The same object is returned.
     */
    public static RawContact mergeRawContact(List list, RawContact rawContact) {
        List matches = new ArrayList();
        String empty = "";
        for (int i2 = 0; i2 < list.size(); i2++) {
            String localName;
            if (((RawContact) list.get(i2)).getName() != null) {
                localName = ((RawContact) list.get(i2)).getName().getDisplayName();
                if (localName == null) {
                    localName = empty;
                }
            } else {
                localName = empty;
            }
            String cloudName = rawContact.getName() != null ? rawContact.getName().getDisplayName() : empty;
            if (cloudName == null) {
                cloudName = empty;
            }
            if (localName.equals(cloudName)) {
                matches.add(list.get(i2));
            }
        }
        if (matches.size() == 0) {
            rawContact.markNew();
        } else if (matches.size() == 1) {
            rawContact.setId(((RawContact) matches.get(0)).getId());
            // Equal phone counts with zero phones on both sides skip the comparison, so the
            // contact keeps the candidate id with no update flag.
            if (((RawContact) matches.get(0)).getPhones().size() == rawContact.getPhones().size()) {
                if (rawContact.getPhones().size() != 0) {
                    List matchedNumbers = new ArrayList();
                    for (int i3 = 0; i3 < rawContact.getPhones().size(); i3++) {
                        for (int i4 = 0; i4 < ((RawContact) matches.get(0)).getPhones().size(); i4++) {
                            String localNumber = ((PhoneData) ((RawContact) matches.get(0)).getPhones().get(i4)).getNumber();
                            String cloudNumber = ((PhoneData) rawContact.getPhones().get(i3)).getNumber();
                            // Each incoming number counts as matched if it equals any local
                            // number, so incoming [111,111] against local [111,222] gives 2
                            // matches and passes as equal.
                            if (cloudNumber.equals(localNumber)) {
                                matchedNumbers.add(cloudNumber);
                                break;
                            }
                        }
                    }
                    // A count below the incoming phone count means some number has no local
                    // counterpart. Example: incoming [111,333] against local [111,222] gives 1 of
                    // 2 and marks an update.
                    if (matchedNumbers.size() != rawContact.getPhones().size()) {
                        rawContact.markUpdate();
                        rawContact.setId(((RawContact) matches.get(0)).getId());
                        rawContact.needsUpdate();
                    }
                }
            } else {
                // Different phone counts always mark an update, with no number comparison.
                rawContact.markUpdate();
                rawContact.setId(((RawContact) matches.get(0)).getId());
                rawContact.needsUpdate();
            }
        } else {
            // Example: incoming "Ann" [111,222] against candidates "Ann" [111] and "Ann"
            // [222,111]. The first has a different count and is not last, so the loop moves on;
            // the second matches both numbers and supplies the id.
            for (int i = 0; i < matches.size(); i++) {
                RawContact candidate = (RawContact) matches.get(i);
                List matchedNumbers = new ArrayList();
                if (candidate.getPhones().size() == rawContact.getPhones().size()) {
                    for (int i5 = 0; i5 < rawContact.getPhones().size(); i5++) {
                        for (int i6 = 0; i6 < candidate.getPhones().size(); i6++) {
                            String localNumber = ((PhoneData) candidate.getPhones().get(i6)).getNumber();
                            String cloudNumber = ((PhoneData) rawContact.getPhones().get(i5)).getNumber();
                            // A null number on either side stops scanning the local phones for
                            // this incoming phone, so that phone stays unmatched.
                            if (localNumber == null || cloudNumber == null) {
                                break;
                            }
                            Logger.debug("localphone:" + localNumber + ";cloudphone:" + cloudNumber);
                            if (cloudNumber.equals(localNumber)) {
                                matchedNumbers.add(cloudNumber);
                                break;
                            }
                        }
                    }
                    if (matchedNumbers.size() == rawContact.getPhones().size()) {
                        rawContact.setId(candidate.getId());
                        return rawContact;
                    }
                    // Only the last candidate can end the search with a new contact; earlier
                    // failures fall through to the next candidate.
                    if (i == matches.size() - 1) {
                        rawContact.markNew();
                        rawContact.isNew();
                        return rawContact;
                    }
                } else if (i == matches.size() - 1) {
                    rawContact.markNew();
                    rawContact.isNew();
                    return rawContact;
                }
            }
        }
        return rawContact;
    }

    /**
     * Reads every raw contact that is not marked deleted, so every contact that has data is
     * returned, not only changed ones. Each _id is passed on as the raw contact id.
     */
    public static List readDirtyContacts(Context context) {
        // Each returned contact comes from readRawContact, one provider query per raw contact, so
        // the cost grows with the number of raw contacts.
        Logger.debug(" Looking for local dirty contacts");
        ArrayList arrayList = new ArrayList();
        Logger.debug("context :" + context.getPackageName());
        // Only _id is projected; all data is loaded per row by readRawContact.
        Cursor query = context.getContentResolver().query(RawContacts.CONTENT_URI, new String[]{"_id"}, "deleted=0", null, null);
        Logger.debug("sync cursor:" + query.getCount());
        RawContact readRawContact;
        try {
            while (query.moveToNext()) {
                readRawContact = readRawContact(context, query.getLong(query.getColumnIndex("_id")));
                // Raw contacts with no recognized data rows return null and are left out of the
                // list.
                if (readRawContact != null) {
                    arrayList.add(readRawContact);
                }
            }
            return arrayList;
        } finally {
            // The finally block closes the cursor on both the normal return and an exception from
            // readRawContact.
            if (query != null) {
                query.close();
            }
        }
    }

    // Decodes the photo into a temporary file in the app's cache directory, then copies it into the raw contact's display photo.
    private static void writePhoto(long rawContactId, Context context, String bitmap) {
        // The target is the display_photo path under the raw contact's Uri, which accepts a
        // full-size photo through a file descriptor.
        Uri uri = Uri.withAppendedPath(ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId), "display_photo");
        try {
            String cacheDir = context.getCacheDir() + "/";
            // The fixed file name is reused and overwritten on each call; concurrent calls through
            // pushContacts cannot collide because it is synchronized.
            String photoPath = cacheDir + "writePhoto.jpg";
            // Flag 0 is Base64.DEFAULT decoding. A malformed string throws
            // IllegalArgumentException, which none of the catch blocks here handle.
            byte[] decode = Base64.decode(bitmap, 0);
            try {
                new StorageHelper();
                File file = new File(cacheDir);
                // The cache directory is created when absent so the FileOutputStream below can
                // open its file.
                if (!file.exists()) {
                    file.mkdirs();
                }
                OutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(cacheDir + "writePhoto.jpg");
                    fileOutputStream.write(decode, 0, decode.length);
                    fileOutputStream.flush();
                } catch (Exception e) {
                    // A failed write is only printed; the copy step below still runs and reads
                    // whatever file exists at the path.
                    e.printStackTrace();
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            // The "rw" asset descriptor on display_photo yields a stream that writes the photo
            // bytes into the provider.
            OutputStream openOutputStream = context.getContentResolver().openAssetFileDescriptor(uri, "rw").createOutputStream();
            try {
                FileInputStream inputStream = new FileInputStream(photoPath);
                try {
                    // The buffer is sized from available(), and the loop copies until read returns
                    // 0 or -1. With an empty file the buffer has length 0, read returns 0, and
                    // nothing is written.
                    byte[] buffer = new byte[inputStream.available()];
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        openOutputStream.write(buffer, 0, read);
                    }
                } finally {
                    inputStream.close();
                }
            } finally {
                openOutputStream.close();
            }
        } catch (IOException e4) {
            e4.printStackTrace();
        }
    }

    /**
     * Walks the existing Data rows of the raw contact and queues updates through ContactWriter:
     * each row is rewritten with every incoming item of the same kind whose type equals the row's
     * data2 type. For name, email, phone, IM and address kinds with no existing row, all incoming
     * items are added afterwards. Example: a local phone row of type "2" with incoming phones of
     * types "2" and "1" updates the row with the type "2" number, and the type "1" phone is not
     * added, because a phone row existed.
     */
    private static void updateContactData(Context context, RawContact rawContact, long rawContactId, BatchWriter batchWriter) {
        boolean hasIm = false;
        Cursor query = context.getContentResolver().query(Data.CONTENT_URI, null, "raw_contact_id=?", new String[]{String.valueOf(rawContactId)}, null);
        if (query != null) {
            ContactWriter contactWriter = new ContactWriter(context, rawContactId, batchWriter);
            boolean hasName = false;
            boolean hasPhone = false;
            boolean hasEmail = false;
            boolean hasAddress = false;
            try {
                while (query.moveToNext()) {
                    String mimetype = query.getString(query.getColumnIndex("mimetype"));
                    // Each update targets the Data row by its own _id, so several rows of one kind
                    // are updated independently.
                    Uri withAppendedId = ContentUris.withAppendedId(Data.CONTENT_URI, query.getLong(query.getColumnIndex("_id")));
                    int i;
                    String type;
                    String dataType;
                    if (mimetype.equals("vnd.android.cursor.item/name")) {
                        if (rawContact.getName() != null) {
                            NameData name = rawContact.getName();
                            contactWriter.updateName(withAppendedId, name.getDisplayName(), name.getGivenName(), name.getFamilyName(), name.getPrefix(), name.getMiddleName(), name.getSuffix(), name.getPhoneticGivenName(), name.getPhoneticMiddleName(), name.getPhoneticFamilyName());
                        }
                        hasName = true;
                    } else if (mimetype.equals("vnd.android.cursor.item/phone_v2")) {
                        hasPhone = true;
                        for (i = 0; i < rawContact.getPhones().size(); i++) {
                            PhoneData phoneData = (PhoneData) rawContact.getPhones().get(i);
                            type = phoneData.getType();
                            dataType = query.getString(query.getColumnIndex("data2"));
                            // The row's data2 string is compared against the incoming type; no
                            // match leaves that row unchanged.
                            if (dataType.equals(type)) {
                                contactWriter.updatePhone(withAppendedId, type, phoneData.getNumber(), phoneData.getLabel());
                            }
                        }
                    } else {
                        if (mimetype.equals("vnd.android.cursor.item/email_v2")) {
                            hasEmail = true;
                            for (i = 0; i < rawContact.getEmails().size(); i++) {
                                EmailData emailData = (EmailData) rawContact.getEmails().get(i);
                                dataType = query.getString(query.getColumnIndex("data2"));
                                // Email types are compared as ints, unlike the string comparison
                                // used for phones, addresses and IMs.
                                if (query.getInt(query.getColumnIndex("data2")) == emailData.getType()) {
                                    contactWriter.updateEmail(emailData.getAddress(), emailData.getType(), emailData.getLabel(), withAppendedId);
                                }
                            }
                        } else {
                            // A photo is written only when a photo row already exists; unlike the
                            // other kinds, no photo is added later when the row is missing.
                            // writePhoto writes at once and does not go through the batch.
                            if (mimetype.equals("vnd.android.cursor.item/photo")) {
                                if (rawContact.getPhoto() != null) {
                                    Logger.debug("set photo");
                                    if (rawContact.getPhoto().getBase64() != null) {
                                        writePhoto(rawContactId, context, rawContact.getPhoto().getBase64());
                                    }
                                }
                            } else if (mimetype.equals("vnd.android.cursor.item/postal-address_v2")) {
                                boolean addressSeen = true;
                                for (i = 0; i < rawContact.getAddresses().size(); i++) {
                                    AddressData addressData = (AddressData) rawContact.getAddresses().get(i);
                                    String addressType = addressData.getType();
                                    String addressDataType = query.getString(query.getColumnIndex("data2"));
                                    if (addressDataType.equals(addressType)) {
                                        contactWriter.updateAddress(withAppendedId, addressType, addressData.getFormattedAddress(), addressData.getLabel(), addressData.getStreet(), addressData.getPobox(), addressData.getNeighborhood(), addressData.getCity(), addressData.getRegion(), addressData.getPostcode(), addressData.getCountry());
                                    }
                                }
                                // hasAddress becomes true once any address row is seen, which
                                // suppresses adding incoming addresses below.
                                hasAddress = addressSeen;
                            } else if (mimetype.equals("vnd.android.cursor.item/im")) {
                                hasIm = true;
                                for (i = 0; i < rawContact.getIms().size(); i++) {
                                    ImData imData = (ImData) rawContact.getIms().get(i);
                                    type = imData.getType();
                                    dataType = query.getString(query.getColumnIndex("data2"));
                                    if (dataType.equals(type)) {
                                        contactWriter.updateIm(withAppendedId, type, imData.getHandle(), imData.getLabel(), imData.getProtocol(), imData.getCustomProtocol());
                                    }
                                }
                            }
                        }
                    }
                }
            } finally {
                query.close();
            }
            Logger.debug("update name:" + rawContact.getId());
            // A name is added only when no name row existed and the incoming contact carries one.
            if (!(hasName || rawContact.getName() == null)) {
                NameData name2 = rawContact.getName();
                contactWriter.addName(name2.getDisplayName(), name2.getGivenName(), name2.getFamilyName(), name2.getPrefix(), name2.getMiddleName(), name2.getSuffix(), name2.getPhoneticGivenName(), name2.getPhoneticMiddleName(), name2.getPhoneticFamilyName());
            }
            // Each add block below adds every incoming item of that kind, and only when the
            // contact had no row of that kind.
            if (!(hasEmail || rawContact.getEmails().size() == 0)) {
                for (int i2 = 0; i2 < rawContact.getEmails().size(); i2++) {
                    EmailData emailData2 = (EmailData) rawContact.getEmails().get(i2);
                    contactWriter.addEmail(emailData2.getAddress(), emailData2.getType(), emailData2.getLabel());
                }
            }
            if (!(hasPhone || rawContact.getPhones().size() == 0)) {
                for (int i3 = 0; i3 < rawContact.getPhones().size(); i3++) {
                    PhoneData phoneData2 = (PhoneData) rawContact.getPhones().get(i3);
                    contactWriter.addPhone(phoneData2.getType(), phoneData2.getNumber(), phoneData2.getLabel());
                }
            }
            if (!(hasIm || rawContact.getIms().size() == 0)) {
                for (int i4 = 0; i4 < rawContact.getIms().size(); i4++) {
                    ImData imData2 = (ImData) rawContact.getIms().get(i4);
                    contactWriter.addIm(imData2.getType(), imData2.getHandle(), imData2.getLabel(), imData2.getProtocol(), imData2.getCustomProtocol());
                }
            }
            if (!(hasAddress || rawContact.getAddresses().size() == 0)) {
                for (int i5 = 0; i5 < rawContact.getAddresses().size(); i5++) {
                    AddressData addressData2 = (AddressData) rawContact.getAddresses().get(i5);
                    contactWriter.addAddress(addressData2.getType(), addressData2.getFormattedAddress(), addressData2.getLabel(), addressData2.getStreet(), addressData2.getPobox(), addressData2.getNeighborhood(), addressData2.getCity(), addressData2.getRegion(), addressData2.getPostcode(), addressData2.getCountry());
                }
            }
        }
    }

    private static void insertContactData(Context context, RawContact rawContact, BatchWriter batchWriter, HashMap hashMap) {
        ContentValues contentValues = new ContentValues();
        ContentResolver contentResolver = context.getContentResolver();
        // Inserting empty ContentValues creates a raw contact row with no account set; its new id
        // is the parent of every data row queued below.
        long parseId = ContentUris.parseId(contentResolver.insert(RawContacts.CONTENT_URI, contentValues));
        ContactWriter contactWriter = new ContactWriter(context, parseId, batchWriter);
        // A Base64 photo is written immediately through writePhoto. Raw bytes are queued with
        // addPhoto only when no Base64 form exists.
        if (rawContact.getPhoto() != null) {
            Logger.debug("set photo");
            if (rawContact.getPhoto().getBase64() != null) {
                writePhoto(parseId, context, rawContact.getPhoto().getBase64());
            } else if (rawContact.getPhoto().getData() != null) {
                contactWriter.addPhoto(rawContact.getPhoto().getData());
            }
        }
        if (rawContact.getName() != null) {
            NameData name = rawContact.getName();
            contactWriter.addName(name.getDisplayName(), name.getGivenName(), name.getFamilyName(), name.getPrefix(), name.getMiddleName(), name.getSuffix(), name.getPhoneticGivenName(), name.getPhoneticMiddleName(), name.getPhoneticFamilyName());
        }
        if (rawContact.getEmails().size() != 0) {
            for (int i = 0; i < rawContact.getEmails().size(); i++) {
                EmailData emailData = (EmailData) rawContact.getEmails().get(i);
                contactWriter.addEmail(emailData.getAddress(), emailData.getType(), emailData.getLabel());
            }
        }
        if (rawContact.getPhones().size() != 0) {
            for (int i2 = 0; i2 < rawContact.getPhones().size(); i2++) {
                PhoneData phoneData2 = (PhoneData) rawContact.getPhones().get(i2);
                contactWriter.addPhone(phoneData2.getType(), phoneData2.getNumber(), phoneData2.getLabel());
            }
        }
        if (rawContact.getIms().size() != 0) {
            for (int i3 = 0; i3 < rawContact.getIms().size(); i3++) {
                ImData imData = (ImData) rawContact.getIms().get(i3);
                contactWriter.addIm(imData.getType(), imData.getHandle(), imData.getLabel(), imData.getProtocol(), imData.getCustomProtocol());
            }
        }
        if (rawContact.getAddresses().size() != 0) {
            for (int i4 = 0; i4 < rawContact.getAddresses().size(); i4++) {
                AddressData addressData = (AddressData) rawContact.getAddresses().get(i4);
                contactWriter.addAddress(addressData.getType(), addressData.getFormattedAddress(), addressData.getLabel(), addressData.getStreet(), addressData.getPobox(), addressData.getNeighborhood(), addressData.getCity(), addressData.getRegion(), addressData.getPostcode(), addressData.getCountry());
            }
        }
        // Only group ids that have an entry in the map with a non-zero local id are turned into
        // membership rows.
        if (rawContact.getGroupIds().size() != 0) {
            for (int i5 = 0; i5 < rawContact.getGroupIds().size(); i5++) {
                if (hashMap.containsKey(rawContact.getGroupIds().get(i5)) && ((Long) hashMap.get(rawContact.getGroupIds().get(i5))).longValue() != 0) {
                    contactWriter.addGroupMembership(((Long) hashMap.get(rawContact.getGroupIds().get(i5))).longValue());
                }
            }
        }
    }

    /**
     * Returns the id and title of every non-deleted group in the provider, across all accounts.
     * The selection uses SQLite's == operator, which means the same as =.
     */
    public static List readGroups(Context context) {
        List arrayList = new ArrayList();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor query = contentResolver.query(Groups.CONTENT_URI, null, "deleted==0", null, null);
        // getCount runs before the null check in finally, so the code expects query to return a
        // cursor.
        Logger.debug("group size:" + query.getCount());
        try {
            while (query.moveToNext()) {
                long id = query.getLong(query.getColumnIndex("_id"));
                String string = query.getString(query.getColumnIndex("title"));
                arrayList.add(new ContactGroup(id, string));
            }
            return arrayList;
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }
}
