/*
 * Merges several raw contacts into one. aggregate first queues an AggregationExceptions update for
 * each ordered pair of the given ids. It then reads every raw contact's data rows through
 * queryRawContactData and passes them to buildMergeOperations, which picks one raw contact to
 * keep, queues inserts copying the others' non-duplicate rows onto it, and queues a delete for
 * each other raw contact. All operations share one list that aggregate applies in a single
 * applyBatch call, so the join updates come before the inserts and deletes in the batch.
 */
package com.galnovik.dialer.contact;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ContactAggregator {
  /**
   * Returns one ContentValues per data row of the raw contact, leaving out structured-name rows
   * through the selection; a null cursor, or a raw contact with no other rows, gives an empty
   * list.
   */
  private static final List queryRawContactData(ContentResolver contentresolver, long rawContactId)
  {
    ArrayList rows = new ArrayList();
    Cursor cursor = contentresolver.query(ContactsContract.Data.CONTENT_URI, DataProjection.PROJECTION, "raw_contact_id=? AND mimetype!=?", new String[] { String.valueOf(rawContactId), "vnd.android.cursor.item/name" }, null);
    if (cursor != null)
    {
      while (cursor.moveToNext())
      {
        ContentValues values = new ContentValues();
        // Copy each column according to its storage type
        for (int j = 0; j < DataProjection.PROJECTION.length; j++) {
                  String[] projection = DataProjection.PROJECTION;
                  // getType returns the Cursor FIELD_TYPE codes: 0 is null and the column is left
                  // out of the values, 1 is integer, 3 is string and 4 is blob; any other code,
                  // including 2 for float, reaches the default and throws IllegalStateException.
                  switch (cursor.getType(j)) {
             case 0:
                     break;
             case 1:
                      values.put(projection[j], Long.valueOf(cursor.getLong(j)));
                      break;
             case 3:
                      values.put(projection[j], cursor.getString(j));
                      break;
             case 4:
                      values.put(projection[j], cursor.getBlob(j));
                      break;
             default:
                      throw new IllegalStateException("Invalid or unhandled data type");
                    }
           }
        rows.add(values);
      }
      // The cursor is closed only after every row has been copied into the list.
      cursor.close();
    }
    return rows;
  }

  /**
   * rowsByRawContactId maps each raw contact id to its rows and must hold at least one entry. Inserts and
   * deletes are appended to operations.
   */
  private static final void buildMergeOperations(List operations, Map rowsByRawContactId)
  {
    // Keep the first raw contact that has a photo, otherwise the one with the most data rows
    Map.Entry keptEntry = null;
    // The labeled break leaves both loops as soon as a non-empty photo is found, so a raw contact
    // with a photo wins even over a larger one chosen earlier; e.g. in iteration order A with 3
    // rows, B with 5, then C with 2 rows and a photo, A is taken, B replaces it, then C is kept.
    findPrimary:
    for (Map.Entry entry : (Set<Map.Entry>) rowsByRawContactId.entrySet())
    {
      List entryRows = (List) entry.getValue();
      Iterator rowIterator = entryRows.iterator();
      while (rowIterator.hasNext())
      {
        ContentValues row = (ContentValues) rowIterator.next();
        if ("vnd.android.cursor.item/photo".equals(row.getAsString("mimetype")))
        {
          byte[] photo = row.getAsByteArray("data15");
          // A photo row with null or zero-length data15 does not count, so that entry competes
          // only on its row count.
          if ((photo != null) && (photo.length > 0))
          {
            keptEntry = entry;
            break findPrimary;
          }
        }
      }
      // Strictly greater, so on equal counts the entry met first in HashMap iteration order stays;
      // the map's order, not the order of the ids given to aggregate, settles ties.
      if ((keptEntry == null) || (entryRows.size() > ((List) keptEntry.getValue()).size()))
        keptEntry = entry;
    }

    long keptId = ((Long) keptEntry.getKey()).longValue();
    List keptRows = (List) keptEntry.getValue();
    for (Map.Entry otherEntry : (Set<Map.Entry>) rowsByRawContactId.entrySet())
    {
      long otherId = ((Long) otherEntry.getKey()).longValue();
      List otherRows = (List) otherEntry.getValue();
      // Entries are compared by reference to skip the kept one; the map is not changed between the
      // two loops, so it yields the same entry objects.
      if (otherEntry == keptEntry)
        continue;
      // Move every row the kept raw contact does not have yet, then delete this raw contact
      for (ContentValues row : (List<ContentValues>) otherRows)
      {
        String mimeType = row.getAsString("mimetype");
        // Each branch sets shouldCopy only when the row's key columns are not all empty, then
        // clears it if any kept row of the same mimetype matches on those columns;
        // TextUtils.equals treats two nulls as equal, so a missing column matches a missing
        // column.
        boolean shouldCopy;
        if ("vnd.android.cursor.item/nickname".equals(mimeType))
        {
          String nickname = row.getAsString("data1");
          shouldCopy = !TextUtils.isEmpty(nickname);
          for (ContentValues keptRow : (List<ContentValues>) keptRows)
          {
            if (("vnd.android.cursor.item/nickname".equals(keptRow.getAsString("mimetype"))) && (TextUtils.equals(keptRow.getAsString("data1"), nickname)))
            {
              shouldCopy = false;
              break;
            }
          }
        }
        else if ("vnd.android.cursor.item/phone_v2".equals(mimeType))
        {
          String number = row.getAsString("data1");
          shouldCopy = !TextUtils.isEmpty(number);
          for (ContentValues keptRow : (List<ContentValues>) keptRows)
          {
            if (("vnd.android.cursor.item/phone_v2".equals(keptRow.getAsString("mimetype"))) && (TextUtils.equals(keptRow.getAsString("data1"), number)))
            {
              shouldCopy = false;
              break;
            }
          }
        }
        else if ("vnd.android.cursor.item/email_v2".equals(mimeType))
        {
          String address = row.getAsString("data1");
          shouldCopy = !TextUtils.isEmpty(address);
          for (ContentValues keptRow : (List<ContentValues>) keptRows)
          {
            if (("vnd.android.cursor.item/email_v2".equals(keptRow.getAsString("mimetype"))) && (TextUtils.equals(keptRow.getAsString("data1"), address)))
            {
              shouldCopy = false;
              break;
            }
          }
        }
        else if ("vnd.android.cursor.item/postal-address_v2".equals(mimeType))
        {
          String street = row.getAsString("data4");
          String pobox = row.getAsString("data5");
          String neighborhood = row.getAsString("data6");
          String city = row.getAsString("data7");
          String region = row.getAsString("data8");
          String postcode = row.getAsString("data9");
          String country = row.getAsString("data10");
          // Copied if any of data4 to data10 is non-empty; a kept address matches only when all
          // seven columns are equal, so the same street with a different data9 is copied as a
          // second address.
          shouldCopy = (!TextUtils.isEmpty(street)) || (!TextUtils.isEmpty(pobox)) || (!TextUtils.isEmpty(neighborhood)) || (!TextUtils.isEmpty(city)) || (!TextUtils.isEmpty(region)) || (!TextUtils.isEmpty(postcode)) || (!TextUtils.isEmpty(country));
          for (ContentValues keptRow : (List<ContentValues>) keptRows)
          {
            if (!"vnd.android.cursor.item/postal-address_v2".equals(keptRow.getAsString("mimetype")))
              continue;
            if ((TextUtils.equals(street, keptRow.getAsString("data4"))) && (TextUtils.equals(pobox, keptRow.getAsString("data5"))) && (TextUtils.equals(neighborhood, keptRow.getAsString("data6"))) && (TextUtils.equals(city, keptRow.getAsString("data7"))) && (TextUtils.equals(region, keptRow.getAsString("data8"))) && (TextUtils.equals(postcode, keptRow.getAsString("data9"))) && (TextUtils.equals(country, keptRow.getAsString("data10"))))
            {
              shouldCopy = false;
              break;
            }
          }
        }
        else if ("vnd.android.cursor.item/im".equals(mimeType))
        {
          String protocol = row.getAsString("data5");
          String customProtocol = row.getAsString("data6");
          // Only data5 and data6 decide both whether to copy and whether a kept row matches, so
          // two IM rows equal in these two columns count as duplicates whatever their other
          // columns hold.
          shouldCopy = (!TextUtils.isEmpty(protocol)) || (!TextUtils.isEmpty(customProtocol));
          for (ContentValues keptRow : (List<ContentValues>) keptRows)
          {
            if (!"vnd.android.cursor.item/im".equals(keptRow.getAsString("mimetype")))
              continue;
            if ((TextUtils.equals(protocol, keptRow.getAsString("data5"))) && (TextUtils.equals(customProtocol, keptRow.getAsString("data6"))))
            {
              shouldCopy = false;
              break;
            }
          }
        }
        else if ("vnd.android.cursor.item/organization".equals(mimeType))
        {
          String company = row.getAsString("data1");
          String title = row.getAsString("data4");
          String department = row.getAsString("data5");
          String jobDescription = row.getAsString("data6");
          String symbol = row.getAsString("data7");
          String phoneticName = row.getAsString("data8");
          String officeLocation = row.getAsString("data9");
          shouldCopy = (!TextUtils.isEmpty(company)) || (!TextUtils.isEmpty(title)) || (!TextUtils.isEmpty(department)) || (!TextUtils.isEmpty(jobDescription)) || (!TextUtils.isEmpty(symbol)) || (!TextUtils.isEmpty(phoneticName)) || (!TextUtils.isEmpty(officeLocation));
          for (ContentValues keptRow : (List<ContentValues>) keptRows)
          {
            if (!"vnd.android.cursor.item/organization".equals(keptRow.getAsString("mimetype")))
              continue;
            if ((TextUtils.equals(company, keptRow.getAsString("data1"))) && (TextUtils.equals(title, keptRow.getAsString("data4"))) && (TextUtils.equals(department, keptRow.getAsString("data5"))) && (TextUtils.equals(jobDescription, keptRow.getAsString("data6"))) && (TextUtils.equals(symbol, keptRow.getAsString("data7"))) && (TextUtils.equals(phoneticName, keptRow.getAsString("data8"))) && (TextUtils.equals(officeLocation, keptRow.getAsString("data9"))))
            {
              shouldCopy = false;
              break;
            }
          }
        }
        else if ("vnd.android.cursor.item/relation".equals(mimeType))
        {
          String type = row.getAsString("data2");
          String name = row.getAsString("data1");
          // Whether to copy depends on data1 alone, but a match needs data1 and data2 both equal,
          // so the same name with another data2 is copied.
          shouldCopy = !TextUtils.isEmpty(name);
          for (ContentValues keptRow : (List<ContentValues>) keptRows)
          {
            if (!"vnd.android.cursor.item/relation".equals(keptRow.getAsString("mimetype")))
              continue;
            if ((TextUtils.equals(name, keptRow.getAsString("data1"))) && (TextUtils.equals(type, keptRow.getAsString("data2"))))
            {
              shouldCopy = false;
              break;
            }
          }
        }
        else if ("vnd.android.cursor.item/contact_event".equals(mimeType))
        {
          String type = row.getAsString("data2");
          String startDate = row.getAsString("data1");
          // As with relations, data1 must be non-empty, and a match also needs an equal data2.
          shouldCopy = !TextUtils.isEmpty(startDate);
          for (ContentValues keptRow : (List<ContentValues>) keptRows)
          {
            if (!"vnd.android.cursor.item/contact_event".equals(keptRow.getAsString("mimetype")))
              continue;
            if ((TextUtils.equals(type, keptRow.getAsString("data2"))) && (TextUtils.equals(startDate, keptRow.getAsString("data1"))))
            {
              shouldCopy = false;
              break;
            }
          }
        }
        else if ("vnd.android.cursor.item/photo".equals(mimeType))
        {
          // Photo rows are never moved; the kept raw contact keeps only its own photo rows.
          shouldCopy = false;
        }
        else if ("vnd.android.cursor.item/note".equals(mimeType))
        {
          String note = row.getAsString("data1");
          shouldCopy = !TextUtils.isEmpty(note);
          for (ContentValues keptRow : (List<ContentValues>) keptRows)
          {
            if (("vnd.android.cursor.item/note".equals(keptRow.getAsString("mimetype"))) && (TextUtils.equals(note, keptRow.getAsString("data1"))))
            {
              shouldCopy = false;
              break;
            }
          }
        }
        else if ("vnd.android.cursor.item/website".equals(mimeType))
        {
          String url = row.getAsString("data1");
          shouldCopy = !TextUtils.isEmpty(url);
          for (ContentValues keptRow : (List<ContentValues>) keptRows)
          {
            if (("vnd.android.cursor.item/website".equals(keptRow.getAsString("mimetype"))) && (TextUtils.equals(url, keptRow.getAsString("data1"))))
            {
              shouldCopy = false;
              break;
            }
          }
        }
        else if ("vnd.android.cursor.item/sip_address".equals(mimeType))
        {
          String sipAddress = row.getAsString("data1");
          shouldCopy = !TextUtils.isEmpty(sipAddress);
          for (ContentValues keptRow : (List<ContentValues>) keptRows)
          {
            if (("vnd.android.cursor.item/sip_address".equals(keptRow.getAsString("mimetype"))) && (TextUtils.equals(sipAddress, keptRow.getAsString("data1"))))
            {
              shouldCopy = false;
              break;
            }
          }
        }
        else if ("vnd.android.cursor.item/group_membership".equals(mimeType))
        {
          String groupRowId = row.getAsString("data1");
          String groupSourceId = row.getAsString("group_sourceid");
          // Copied if either data1 or group_sourceid is set; both must be equal for a kept row to
          // count as the same membership.
          shouldCopy = (!TextUtils.isEmpty(groupRowId)) || (!TextUtils.isEmpty(groupSourceId));
          for (ContentValues keptRow : (List<ContentValues>) keptRows)
          {
            if (!"vnd.android.cursor.item/group_membership".equals(keptRow.getAsString("mimetype")))
              continue;
            if ((TextUtils.equals(groupRowId, keptRow.getAsString("data1"))) && (TextUtils.equals(groupSourceId, keptRow.getAsString("group_sourceid"))))
            {
              shouldCopy = false;
              break;
            }
          }
        }
        else if ("vnd.android.cursor.item/identity".equals(mimeType))
        {
          String identity = row.getAsString("data1");
          String namespace = row.getAsString("data2");
          // A non-empty data1 is required to copy; data2 takes part only in the match.
          shouldCopy = !TextUtils.isEmpty(identity);
          for (ContentValues keptRow : (List<ContentValues>) keptRows)
          {
            if (!"vnd.android.cursor.item/identity".equals(keptRow.getAsString("mimetype")))
              continue;
            if ((TextUtils.equals(identity, keptRow.getAsString("data1"))) && (TextUtils.equals(namespace, keptRow.getAsString("data2"))))
            {
              shouldCopy = false;
              break;
            }
          }
        }
        else
        {
          // Any mimetype not listed above is copied with no duplicate check.
          shouldCopy = true;
        }

        if (shouldCopy)
        {
          ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
          // The kept raw contact id is set first, then every column read from the source row is
          // added to the insert.
          builder.withValue("raw_contact_id", Long.valueOf(keptId));
          builder.withValues(row);
          operations.add(builder.build());
          // Adding the copied row to keptRows makes later checks see it, so the same phone number
          // on a third raw contact is not inserted a second time.
          keptRows.add(row);
        }
      }
      // Each non-kept raw contact is deleted by id, whether or not any of its rows were copied.
      ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI);
      builder.withSelection("_id=" + otherId, null);
      operations.add(builder.build());
    }
  }

  /**
   * Returns true without touching the provider for fewer than two ids; otherwise true only when
   * applyBatch returns one result per queued operation, and false if it throws.
   */
  public static boolean aggregate(ContentResolver resolver, List rawContactIds)
  {
    int i = rawContactIds.size();
    boolean success;
    if (i < 2)
    {
      success = true;
    }
    else
    {
      ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
      // Join every pair of the given raw contacts
      for (int k = 0; k < i; k++)
      {
        // Both orders of each pair are queued: 3 ids give 3 × 2 = 6 updates, and n ids give n × (n
        // − 1).
        for (int j = 0; j < i; j++)
        {
          if (k != j)
          {
            long rawContactId1 = ((Long) rawContactIds.get(k)).longValue();
            long rawContactId2 = ((Long) rawContactIds.get(j)).longValue();
            ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(ContactsContract.AggregationExceptions.CONTENT_URI);
            // Type 1 is AggregationExceptions.TYPE_KEEP_TOGETHER, which tells the provider to keep
            // the two raw contacts in one aggregate contact.
            builder.withValue("type", Integer.valueOf(1));
            builder.withValue("raw_contact_id1", Long.valueOf(rawContactId1));
            builder.withValue("raw_contact_id2", Long.valueOf(rawContactId2));
            operations.add(builder.build());
          }
        }
      }
      // Keyed by id, so an id repeated in the list gives a single entry.
      HashMap rowsByRawContactId = new HashMap(i);
      for (Long id : (List<Long>) rawContactIds)
      {
        long rawContactId = id.longValue();
        List rows = queryRawContactData(resolver, rawContactId);
        rowsByRawContactId.put(Long.valueOf(rawContactId), rows);
      }
      // The merge inserts and deletes go after the join updates in the same list, so one batch
      // carries both.
      buildMergeOperations(operations, rowsByRawContactId);
      success = false;
      try
      {
        // The authority is the contacts provider's; any exception leaves success false, and the
        // caught exception is dropped.
        success = resolver.applyBatch("com.android.contacts", operations).length == operations.size();
      }
      catch (Exception e)
      {
      }
    }
    return success;
  }
}
