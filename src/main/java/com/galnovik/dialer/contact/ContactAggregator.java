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

/**
 * Merges raw contacts into one. It keeps them aggregated together, copies the distinct data rows
 * into one kept raw contact, and deletes the others, all in one batch.
 */
public final class ContactAggregator {
  /**
   * Returns every data row of the raw contact except structured-name rows, keyed by the
   * DataProjection column names. The list is empty when the query returns null or no rows.
   */
  private static final List queryRawContactData(ContentResolver contentresolver, long l)
  {
    ArrayList localArrayList = new ArrayList();
    Cursor localCursor = contentresolver.query(ContactsContract.Data.CONTENT_URI, DataProjection.PROJECTION, "raw_contact_id=? AND mimetype!=?", new String[] { String.valueOf(l), "vnd.android.cursor.item/name" }, null);
    if (localCursor != null)
    {
      while (localCursor.moveToNext())
      {
        ContentValues localContentValues = new ContentValues();
        // Copy each column according to its storage type
        for (int j = 0; j < DataProjection.PROJECTION.length; j++) {
                  String[] arrayOfString = DataProjection.PROJECTION;
                  // These are Cursor.getType codes: 0 is null, so the column is left out, 1 is
                  // integer, 3 is string and 4 is blob. Float (2) throws.
                  switch (localCursor.getType(j)) {
             case 0:
                     break;
             case 1:
                      localContentValues.put(arrayOfString[j], Long.valueOf(localCursor.getLong(j)));
                      break;
             case 3:
                      localContentValues.put(arrayOfString[j], localCursor.getString(j));
                      break;
             case 4:
                      localContentValues.put(arrayOfString[j], localCursor.getBlob(j));
                      break;
             default:
                      throw new IllegalStateException("Invalid or unhandled data type");
                    }
           }
        localArrayList.add(localContentValues);
      }
      localCursor.close();
    }
    return localArrayList;
  }

  /**
   * paramMap maps each raw contact id to its rows and must hold at least one entry. Inserts and
   * deletes are appended to paramList.
   */
  private static final void buildMergeOperations(List paramList, Map paramMap)
  {
    // Keep the first raw contact that has a photo, otherwise the one with the most data rows
    Map.Entry localObject = null;
    findPrimary:
    for (Map.Entry localEntry : (Set<Map.Entry>) paramMap.entrySet())
    {
      List localList1 = (List) localEntry.getValue();
      Iterator localIterator1 = localList1.iterator();
      while (localIterator1.hasNext())
      {
        ContentValues localContentValues = (ContentValues) localIterator1.next();
        // A photo row counts only when its data15 blob is non-empty.
        if ("vnd.android.cursor.item/photo".equals(localContentValues.getAsString("mimetype")))
        {
          byte[] arrayOfByte = localContentValues.getAsByteArray("data15");
          if ((arrayOfByte != null) && (arrayOfByte.length > 0))
          {
            localObject = localEntry;
            break findPrimary;
          }
        }
      }
      // On equal row counts the earlier entry in HashMap order wins. For example, with id 5
      // holding 3 rows and id 9 holding 7 rows and no photo, 9 is kept.
      if ((localObject == null) || (localList1.size() > ((List) localObject.getValue()).size()))
        localObject = localEntry;
    }

    long l = ((Long) localObject.getKey()).longValue();
    List localList = (List) localObject.getValue();
    for (Map.Entry localObject1 : (Set<Map.Entry>) paramMap.entrySet())
    {
      long l1 = ((Long) localObject1.getKey()).longValue();
      List localList2 = (List) localObject1.getValue();
      // Skips the kept raw contact itself. Every other raw contact gives up its rows and is
      // deleted.
      if (localObject1 == localObject)
        continue;
      // Move every row the kept raw contact does not have yet, then delete this raw contact
      for (ContentValues localContentValues1 : (List<ContentValues>) localList2)
      {
        String str16 = localContentValues1.getAsString("mimetype");
        boolean bool;
        // Each known type is copied only when its key fields hold some content and the kept list
        // has no row of the same type with equal key fields. TextUtils.equals treats two nulls as
        // equal.
        if ("vnd.android.cursor.item/nickname".equals(str16))
        {
          String str1 = localContentValues1.getAsString("data1");
          bool = !TextUtils.isEmpty(str1);
          for (ContentValues localContentValues2 : (List<ContentValues>) localList)
          {
            if (("vnd.android.cursor.item/nickname".equals(localContentValues2.getAsString("mimetype"))) && (TextUtils.equals(localContentValues2.getAsString("data1"), str1)))
            {
              bool = false;
              break;
            }
          }
        }
        else if ("vnd.android.cursor.item/phone_v2".equals(str16))
        {
          String str1 = localContentValues1.getAsString("data1");
          bool = !TextUtils.isEmpty(str1);
          for (ContentValues localContentValues2 : (List<ContentValues>) localList)
          {
            if (("vnd.android.cursor.item/phone_v2".equals(localContentValues2.getAsString("mimetype"))) && (TextUtils.equals(localContentValues2.getAsString("data1"), str1)))
            {
              bool = false;
              break;
            }
          }
        }
        else if ("vnd.android.cursor.item/email_v2".equals(str16))
        {
          String str1 = localContentValues1.getAsString("data1");
          bool = !TextUtils.isEmpty(str1);
          for (ContentValues localContentValues2 : (List<ContentValues>) localList)
          {
            if (("vnd.android.cursor.item/email_v2".equals(localContentValues2.getAsString("mimetype"))) && (TextUtils.equals(localContentValues2.getAsString("data1"), str1)))
            {
              bool = false;
              break;
            }
          }
        }
        else if ("vnd.android.cursor.item/postal-address_v2".equals(str16))
        {
          // Postal addresses match on all of data4 to data10. One non-empty field is enough to
          // copy the row.
          String str1 = localContentValues1.getAsString("data4");
          String str2 = localContentValues1.getAsString("data5");
          String str3 = localContentValues1.getAsString("data6");
          String str4 = localContentValues1.getAsString("data7");
          String str5 = localContentValues1.getAsString("data8");
          String str6 = localContentValues1.getAsString("data9");
          String str7 = localContentValues1.getAsString("data10");
          bool = (!TextUtils.isEmpty(str1)) || (!TextUtils.isEmpty(str2)) || (!TextUtils.isEmpty(str3)) || (!TextUtils.isEmpty(str4)) || (!TextUtils.isEmpty(str5)) || (!TextUtils.isEmpty(str6)) || (!TextUtils.isEmpty(str7));
          for (ContentValues localContentValues2 : (List<ContentValues>) localList)
          {
            if (!"vnd.android.cursor.item/postal-address_v2".equals(localContentValues2.getAsString("mimetype")))
              continue;
            if ((TextUtils.equals(str1, localContentValues2.getAsString("data4"))) && (TextUtils.equals(str2, localContentValues2.getAsString("data5"))) && (TextUtils.equals(str3, localContentValues2.getAsString("data6"))) && (TextUtils.equals(str4, localContentValues2.getAsString("data7"))) && (TextUtils.equals(str5, localContentValues2.getAsString("data8"))) && (TextUtils.equals(str6, localContentValues2.getAsString("data9"))) && (TextUtils.equals(str7, localContentValues2.getAsString("data10"))))
            {
              bool = false;
              break;
            }
          }
        }
        else if ("vnd.android.cursor.item/im".equals(str16))
        {
          // IM rows match on data5 and data6 together.
          String str1 = localContentValues1.getAsString("data5");
          String str2 = localContentValues1.getAsString("data6");
          bool = (!TextUtils.isEmpty(str1)) || (!TextUtils.isEmpty(str2));
          for (ContentValues localContentValues2 : (List<ContentValues>) localList)
          {
            if (!"vnd.android.cursor.item/im".equals(localContentValues2.getAsString("mimetype")))
              continue;
            if ((TextUtils.equals(str1, localContentValues2.getAsString("data5"))) && (TextUtils.equals(str2, localContentValues2.getAsString("data6"))))
            {
              bool = false;
              break;
            }
          }
        }
        else if ("vnd.android.cursor.item/organization".equals(str16))
        {
          String str1 = localContentValues1.getAsString("data1");
          String str2 = localContentValues1.getAsString("data4");
          String str3 = localContentValues1.getAsString("data5");
          String str4 = localContentValues1.getAsString("data6");
          String str5 = localContentValues1.getAsString("data7");
          String str6 = localContentValues1.getAsString("data8");
          String str7 = localContentValues1.getAsString("data9");
          bool = (!TextUtils.isEmpty(str1)) || (!TextUtils.isEmpty(str2)) || (!TextUtils.isEmpty(str3)) || (!TextUtils.isEmpty(str4)) || (!TextUtils.isEmpty(str5)) || (!TextUtils.isEmpty(str6)) || (!TextUtils.isEmpty(str7));
          for (ContentValues localContentValues2 : (List<ContentValues>) localList)
          {
            if (!"vnd.android.cursor.item/organization".equals(localContentValues2.getAsString("mimetype")))
              continue;
            if ((TextUtils.equals(str1, localContentValues2.getAsString("data1"))) && (TextUtils.equals(str2, localContentValues2.getAsString("data4"))) && (TextUtils.equals(str3, localContentValues2.getAsString("data5"))) && (TextUtils.equals(str4, localContentValues2.getAsString("data6"))) && (TextUtils.equals(str5, localContentValues2.getAsString("data7"))) && (TextUtils.equals(str6, localContentValues2.getAsString("data8"))) && (TextUtils.equals(str7, localContentValues2.getAsString("data9"))))
            {
              bool = false;
              break;
            }
          }
        }
        else if ("vnd.android.cursor.item/relation".equals(str16))
        {
          // A relation needs a non-empty data1, and its data2 is also part of the match.
          String str1 = localContentValues1.getAsString("data2");
          String str2 = localContentValues1.getAsString("data1");
          bool = !TextUtils.isEmpty(str2);
          for (ContentValues localContentValues2 : (List<ContentValues>) localList)
          {
            if (!"vnd.android.cursor.item/relation".equals(localContentValues2.getAsString("mimetype")))
              continue;
            if ((TextUtils.equals(str2, localContentValues2.getAsString("data1"))) && (TextUtils.equals(str1, localContentValues2.getAsString("data2"))))
            {
              bool = false;
              break;
            }
          }
        }
        else if ("vnd.android.cursor.item/contact_event".equals(str16))
        {
          String str1 = localContentValues1.getAsString("data2");
          String str2 = localContentValues1.getAsString("data1");
          bool = !TextUtils.isEmpty(str2);
          for (ContentValues localContentValues2 : (List<ContentValues>) localList)
          {
            if (!"vnd.android.cursor.item/contact_event".equals(localContentValues2.getAsString("mimetype")))
              continue;
            if ((TextUtils.equals(str1, localContentValues2.getAsString("data2"))) && (TextUtils.equals(str2, localContentValues2.getAsString("data1"))))
            {
              bool = false;
              break;
            }
          }
        }
        else if ("vnd.android.cursor.item/photo".equals(str16))
        {
          // Photo rows are never copied. The kept raw contact keeps its own photo, and the photos
          // of the deleted raw contacts are lost.
          bool = false;
        }
        else if ("vnd.android.cursor.item/note".equals(str16))
        {
          String str1 = localContentValues1.getAsString("data1");
          bool = !TextUtils.isEmpty(str1);
          for (ContentValues localContentValues2 : (List<ContentValues>) localList)
          {
            if (("vnd.android.cursor.item/note".equals(localContentValues2.getAsString("mimetype"))) && (TextUtils.equals(str1, localContentValues2.getAsString("data1"))))
            {
              bool = false;
              break;
            }
          }
        }
        else if ("vnd.android.cursor.item/website".equals(str16))
        {
          String str1 = localContentValues1.getAsString("data1");
          bool = !TextUtils.isEmpty(str1);
          for (ContentValues localContentValues2 : (List<ContentValues>) localList)
          {
            if (("vnd.android.cursor.item/website".equals(localContentValues2.getAsString("mimetype"))) && (TextUtils.equals(str1, localContentValues2.getAsString("data1"))))
            {
              bool = false;
              break;
            }
          }
        }
        else if ("vnd.android.cursor.item/sip_address".equals(str16))
        {
          String str1 = localContentValues1.getAsString("data1");
          bool = !TextUtils.isEmpty(str1);
          for (ContentValues localContentValues2 : (List<ContentValues>) localList)
          {
            if (("vnd.android.cursor.item/sip_address".equals(localContentValues2.getAsString("mimetype"))) && (TextUtils.equals(str1, localContentValues2.getAsString("data1"))))
            {
              bool = false;
              break;
            }
          }
        }
        else if ("vnd.android.cursor.item/group_membership".equals(str16))
        {
          // A group membership is copied if either data1 or group_sourceid is set.
          String str1 = localContentValues1.getAsString("data1");
          String str2 = localContentValues1.getAsString("group_sourceid");
          bool = (!TextUtils.isEmpty(str1)) || (!TextUtils.isEmpty(str2));
          for (ContentValues localContentValues2 : (List<ContentValues>) localList)
          {
            if (!"vnd.android.cursor.item/group_membership".equals(localContentValues2.getAsString("mimetype")))
              continue;
            if ((TextUtils.equals(str1, localContentValues2.getAsString("data1"))) && (TextUtils.equals(str2, localContentValues2.getAsString("group_sourceid"))))
            {
              bool = false;
              break;
            }
          }
        }
        else if ("vnd.android.cursor.item/identity".equals(str16))
        {
          String str1 = localContentValues1.getAsString("data1");
          String str2 = localContentValues1.getAsString("data2");
          bool = !TextUtils.isEmpty(str1);
          for (ContentValues localContentValues2 : (List<ContentValues>) localList)
          {
            if (!"vnd.android.cursor.item/identity".equals(localContentValues2.getAsString("mimetype")))
              continue;
            if ((TextUtils.equals(str1, localContentValues2.getAsString("data1"))) && (TextUtils.equals(str2, localContentValues2.getAsString("data2"))))
            {
              bool = false;
              break;
            }
          }
        }
        else
        {
          // Any other mimetype is always copied, with no duplicate check.
          bool = true;
        }

        if (bool)
        {
          ContentProviderOperation.Builder localBuilder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
          localBuilder.withValue("raw_contact_id", Long.valueOf(l));
          localBuilder.withValues(localContentValues1);
          paramList.add(localBuilder.build());
          // Adding the copy to the kept list means a value shared by three raw contacts is
          // inserted only once.
          localList.add(localContentValues1);
        }
      }
      // The delete comes after this raw contact's inserts in the same batch.
      ContentProviderOperation.Builder localBuilder = ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI);
      localBuilder.withSelection("_id=" + l1, null);
      paramList.add(localBuilder.build());
    }
  }

  /**
   * Fewer than two ids is a success with no work done. Otherwise the result is true only if every
   * operation in the batch returns a result. Any exception gives false.
   */
  public static boolean aggregate(ContentResolver paramContentResolver, List paramList)
  {
    int i = paramList.size();
    boolean bool;
    if (i < 2)
    {
      bool = true;
    }
    else
    {
      ArrayList<ContentProviderOperation> localArrayList = new ArrayList<ContentProviderOperation>();
      // Join every pair of the given raw contacts
      for (int k = 0; k < i; k++)
      {
        for (int i1 = 0; i1 < i; i1++)
        {
          if (k != i1)
          {
            long l1 = ((Long) paramList.get(k)).longValue();
            long l = ((Long) paramList.get(i1)).longValue();
            ContentProviderOperation.Builder localBuilder = ContentProviderOperation.newUpdate(ContactsContract.AggregationExceptions.CONTENT_URI);
            localBuilder.withValue("type", Integer.valueOf(1));
            localBuilder.withValue("raw_contact_id1", Long.valueOf(l1));
            localBuilder.withValue("raw_contact_id2", Long.valueOf(l));
            localArrayList.add(localBuilder.build());
          }
        }
      }
      // All rows are read before the batch runs, so the merge is decided from the data as it
      // stands at the time of the call.
      HashMap localHashMap = new HashMap(i);
      for (Long localLong : (List<Long>) paramList)
      {
        long l2 = localLong.longValue();
        List localList = queryRawContactData(paramContentResolver, l2);
        localHashMap.put(Long.valueOf(l2), localList);
      }
      buildMergeOperations(localArrayList, localHashMap);
      bool = false;
      try
      {
        // "com.android.contacts" is ContactsContract.AUTHORITY. The operations run in list order:
        // the pair updates first, then the inserts and deletes.
        bool = paramContentResolver.applyBatch("com.android.contacts", localArrayList).length == localArrayList.size();
      }
      catch (Exception localException)
      {
      }
    }
    return bool;
  }
}
