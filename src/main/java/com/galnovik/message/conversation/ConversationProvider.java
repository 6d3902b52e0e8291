/*
 * Reads and writes SMS and MMS records through the platform telephony content providers, turning
 * cursor rows into MessageItem, MmsItem, PushMmsItem and ThreadItem objects and turning items back
 * into ContentValues. Conversation summaries come from the mms-sms conversations URI, and
 * getThread, listThreads and getRecipientIds read those rows by fixed column position from
 * THREAD_PROJECTION. An MMS takes two steps: first the message row, then its parts, which are
 * loaded or inserted under the message id. MMS dates are stored in seconds and scaled to
 * milliseconds on read. The async methods hand their arguments and this provider to task classes
 * on the shared AsyncTask thread pool.
 */
package com.galnovik.message.conversation;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import android.provider.BaseColumns;
import android.provider.Telephony;

import com.belvodor.app.AppContext;
import com.belvodor.io.ResultCallback;
import com.belvodor.log.Logger;
import com.belvodor.util.DateFormatter;
import com.belvodor.util.SizeFormatter;
import com.belvodor.util.StreamUtils;
import com.galnovik.message.StringRes;
import com.galnovik.message.MessageConfig;
import com.galnovik.message.pdu.EncodedStringValue;
import com.galnovik.message.store.MessageProvider;
import com.galnovik.message.store.ThreadComparator;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.model.MmsItem;
import com.galnovik.message.model.MmsPartItem;
import com.galnovik.message.model.PushMmsItem;
import com.galnovik.message.model.ThreadItem;
import com.galnovik.os.utils.SystemUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Implements MessageProvider over the system ContentResolver. The instance query methods use the
 * Context given at construction, while the insert, lookup and update paths and the static part
 * helpers fetch AppContext.getContext() instead.
 */
public final class ConversationProvider implements MessageProvider {

    private Context context;
    /**
     * Read once in the constructor. Only listThreads consults it: when true, thread snippets are
     * returned without charset decoding.
     */
    private boolean compatMode;

    /**
     * Base conversations URI. syncUpdateThread and deleteMessages append a thread id to it, and
     * deleteThreads uses it as it stands.
     */
    public static final Uri CONVERSATIONS_URI =
            Uri.parse("content://mms-sms/conversations");
    /**
     * Variant with the simple=true query parameter, used for every thread-summary query read
     * through THREAD_PROJECTION.
     */
    public static final Uri SIMPLE_CONVERSATIONS_URI =
            CONVERSATIONS_URI.buildUpon().appendQueryParameter("simple", "true").build();


    /**
     * Captures the compat flag here, so a later change in SystemUtils is not seen by this
     * instance.
     */
    public ConversationProvider(Context context) {
        this.context = context;
        this.compatMode = SystemUtils.isCompatMode();
    }

    /**
     * The column order is a contract: getThread, listThreads and getRecipientIds read these
     * columns by index (the trailing comments give each index), so inserting or reordering entries
     * shifts every read.
     */
    public static final String[] THREAD_PROJECTION = {
            BaseColumns._ID, /* 0 */
            "date", /* 1 */
            "message_count", /* 2 */
            "recipient_ids", /* 3 */
            "snippet", /* 4 */
            "snippet_cs", /* 5 */
            "read", /* 6 */
            "error", /* 7 */
            "has_attachment", /* 8 */
    };

    private static long threadIdFromUri(Uri uri) {
        long id = 0;
        try {
            if (uri != null) {
                id = Long.parseLong(uri.getLastPathSegment());
            }
        } catch (NumberFormatException e) {
            Logger.verbose(e.getMessage());
        }
        return id;
    }


    /**
     * Returns column 3 (recipient_ids) of the first row whose _id matches. Returns null when the
     * query returns no cursor or no row matches.
     */
    public static String getRecipientIds(Context context, long id) {
        Cursor cursor = context.getContentResolver().query(SIMPLE_CONVERSATIONS_URI,
                THREAD_PROJECTION, BaseColumns._ID + "=?", new String[]{String.valueOf(id)}, "date desc");
        if (cursor == null) {
            return null;
        }
        String ret = null;
        if (cursor.moveToFirst()) {
            ret = cursor.getString(3);
        }
        if (cursor != null) {
            cursor.close();
        }
        return ret;
    }

    /**
     * A null or empty snippet becomes "". For a nonzero charset, the string is turned back into
     * bytes one char per byte and decoded again by EncodedStringValue using that charset. Charset
     * 0 returns the string unchanged.
     */
    private static String decodeSnippet(String snippet, int charset) {
        if (TextUtils.isEmpty(snippet)) {
            return "";
        }

        // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so bytes that were stored
        // through bytesToString come back intact before the real charset is applied.
        if (charset != 0) {
            EncodedStringValue codeString = new EncodedStringValue(charset, toIso88591Bytes(snippet));
            snippet = codeString.getString();
        }
        return snippet;
    }

    private static void loadMmsParts(Context context, MmsItem item) {
        long id = item.getId();
        String where = new String("mid='" + id + "'");
        Cursor cursor = context.getContentResolver().query(
                Uri.parse("content://mms/part"), null,
                where, null, null);
        if (cursor == null) {
            return;
        }
        if (cursor.moveToFirst()) {
            int index = cursor.getColumnIndex(Telephony.Mms.Part._ID);
            int ctIndex = cursor.getColumnIndex(Telephony.Mms.Part.CONTENT_TYPE);
            // partIndex points at the NAME column and nameIndex at _DATA; the assignments below
            // pair them that way.
            int partIndex = cursor.getColumnIndex(Telephony.Mms.Part.NAME);
            int nameIndex = cursor.getColumnIndex(Telephony.Mms.Part._DATA);
            int textIndex = cursor.getColumnIndex("text");
            do {
                MmsPartItem part = new MmsPartItem();
                part.partId = cursor.getLong(index);
                part.name = cursor.getString(partIndex);
                part.data = cursor.getString(nameIndex);
                part.contentType = cursor.getString(ctIndex);
                part.text = cursor.getString(textIndex);
                item.addPart(part);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

    }

    private static void insertMmsParts(MmsItem item) {
        Context context = AppContext.getContext();
        int partCount = item.getPartCount();
        for (int i = 0; i < partCount; i++) {
            MmsPartItem part = item.getPart(i);

            ContentValues values = new ContentValues();
            values.put(Telephony.Mms.Part.CONTENT_TYPE, part.contentType);
            values.put("text", part.text);
            values.put(Telephony.Mms.Part.NAME, part.name);
            values.put(Telephony.Mms.Part._DATA, part.data);
            Uri puri = Uri.parse("content://mms/" + item.getId() + "/part");
            Uri destUri = context.getContentResolver().insert(puri, values);
            // Skips the stream copy for text and SMIL parts, and also when the insert returned no
            // URI, since there is then nowhere to write.
            if (part.isText() || part.isSmil() || destUri == null) {
                continue;
            }
            try {
                InputStream in = context.getContentResolver().openInputStream(Uri.parse(part.data));
                OutputStream out = context.getContentResolver().openOutputStream(destUri);
                StreamUtils.copyAndClose(in, out);
                Logger.debug("Write attachment success:" + destUri);
            } catch (FileNotFoundException e) {
                Logger.verbose(e.getMessage());
            }

        }
    }

    /**
     * Decodes bytes as ISO-8859-1, so each byte becomes one char from 0 to 255; this is the
     * inverse of toIso88591Bytes. A null array hits the caught NullPointerException and yields "".
     */
    private static String bytesToString(byte[] b) {
        String ret = "";
        try {
            ret = new String(b, "iso-8859-1");
        } catch (UnsupportedEncodingException e) {
            Logger.debug("ISO_8859_1 must be supported!", e);
        } catch (NullPointerException e) {
        }
        return ret;
    }

    /**
     * Inverse of bytesToString. If the charset were rejected, the result would be an empty array.
     */
    private static byte[] toIso88591Bytes(String ret) {
        try {
            return ret.getBytes("iso-8859-1");
        } catch (UnsupportedEncodingException e) {
            Logger.debug("ISO_8859_1 must be supported!", e);
        }
        return new byte[0];
    }

    @Override
    public Uri insertMessage(MessageItem item) {
        Logger.debug("insert new message:" + item);
        if (item.isMms()) {
            final MmsItem mmsItem = (MmsItem) item;
            final Context context = AppContext.getContext();
            long id = ThreadIdResolver.getOrCreateThreadId(context, mmsItem.getAddress());
            if (id == -1) {
                Logger.debug("can't been insert thread id");
                return null;
            }
            Logger.debug("getOrCreateThreadId:" + id);

            ContentValues values = new ContentValues();

            values.put("thread_id", Long.valueOf(id));

            // Stored in seconds, e.g. 12345678 ms becomes 12345 s. The read paths multiply by 1000
            // to get milliseconds back.
            values.put("date", Long.valueOf(System.currentTimeMillis() / 1000));

            values.put("msg_box", Integer.valueOf(mmsItem.getFolder()));

            // Folder 1 is stored as unread and every other folder as read; the SMS branch uses the
            // same rule.
            if (mmsItem.getFolder() == 1) {
                values.put("read", Integer.valueOf(0));
            } else {
                values.put("read", Integer.valueOf(1));
            }
            // Writes 132 for received items and 128 otherwise. The read paths build MmsItem only
            // for these two values (and PushMmsItem for 130).
            if (mmsItem.isReceived()) {
                values.put("m_type", Integer.valueOf(132));
            } else {
                values.put("m_type", Integer.valueOf(128));
            }

            // Protocol 5 is recorded as status "5". The read paths turn status "5" back into
            // protocol 5 via sendFailed; any other protocol leaves status unset.
            if (mmsItem.getProtocol() == 5) {
                values.put(Telephony.Mms.STATUS, String.valueOf(5));
            }

            values.put(Telephony.Mms.CONTENT_TYPE, mmsItem.getHeaderValue());

            // The subject is stored as its raw text bytes carried in an ISO-8859-1 string, with
            // the charset in sub_cs. decodeSnippet reverses this on read.
            if (mmsItem.getSubject() != null) {
                EncodedStringValue codeString = new EncodedStringValue(mmsItem.getSubject());
                values.put("sub", bytesToString(codeString.getTextString()));
                values.put("sub_cs", Integer.valueOf(codeString.getCharacterSet()));
            }

            Uri uri = context.getContentResolver().insert(Uri.parse("content://mms"), values);

            // A null insert URI gives 0 here, which skips both the part inserts and the unread
            // update below.
            long msgId = threadIdFromUri(uri);

            if (msgId > 0) {
                // The id must be set before insertMmsParts, because the part URIs are built from
                // getId().
                mmsItem.setId(msgId);
                insertMmsParts(mmsItem);
            }

            // Repeats the unread write for folder 1 after the part inserts; the returned row count
            // is only logged.
            if (msgId > 0 && mmsItem.getFolder() == 1) {
                //update the read status to unread
                values.clear();
                values.put("read", Integer.valueOf(0));
                int row = context.getContentResolver().update(Uri.parse("content://mms/"
                        + msgId), values, null, null);
                Logger.debug("insert mms effect row:" + row);
            }
            return uri;
        }

        final Context context = AppContext.getContext();

        ContentValues values = new ContentValues();

        // thread_id is written only when positive; otherwise the column is omitted and left to the
        // provider.
        if (item.getThreadId() > 0) {
            values.put("thread_id", Long.valueOf(item.getThreadId()));
        }

        // The SMS date is stored as given, without the seconds conversion the MMS path applies;
        // getMessageByUri reads it back unscaled.
        values.put("date", Long.valueOf(item.getDate()));


        if (item.getFolder() == 1) {
            values.put("read", Integer.valueOf(0));
        } else {
            values.put("read", Integer.valueOf(1));
        }

        // The folder goes into the type column, which getMessageByUri and getMessagesInThread map
        // back through setFolder.
        values.put("protocol", Integer.valueOf(item.getProtocol()));
        values.put("type", Integer.valueOf(item.getFolder()));

        values.put("address", item.getAddress());
        values.put("body", item.getBody());

        Uri uri = context.getContentResolver().insert(Uri.parse("content://sms"), values);
        return uri;
    }

    @Override
    public MessageItem getMessageByUri(String uriStr) {
        MessageItem message = null;
        if (uriStr.startsWith("content://sms")) {
            final Context context = AppContext.getContext();
            if (uriStr == null || uriStr.length() == 0) {
                return null;
            }
            Uri uri = Uri.parse(uriStr);
            String[] projection = {BaseColumns._ID, "thread_id", "address", "body", "date", "type"};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, Telephony.Sms.DEFAULT_SORT_ORDER);
            if (cursor == null) {
                return null;
            }
            // Only the first row is read. SMS items always get protocol 0, and the URI string is
            // kept on the item.
            if (cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex(BaseColumns._ID);
                int threadIdIndex = cursor.getColumnIndex("thread_id");
                int addressIndex = cursor.getColumnIndex("address");
                int bodyIndex = cursor.getColumnIndex("body");
                int dateIndex = cursor.getColumnIndex("date");
                int typeIndex = cursor.getColumnIndex("type");

                message = new MessageItem();
                message.setId(cursor.getLong(idIndex));
                message.setThreadId(cursor.getLong(threadIdIndex));
                message.setProtocol(0);
                message.setAddress(cursor.getString(addressIndex));
                message.setBody(cursor.getString(bodyIndex));
                message.setDate(cursor.getLong(dateIndex));
                message.setFolder(cursor.getInt(typeIndex));
                message.setUri(uriStr);
            }
            if (cursor != null) {
                cursor.close();
            }
            return message;
        } else if (uriStr.startsWith("content://mms")) {
            final Context context = AppContext.getContext();
            if (uriStr == null || uriStr.length() == 0) {
                return null;
            }
            Uri uri = Uri.parse(uriStr);
            String[] projection = {BaseColumns._ID, "thread_id",
                    Telephony.Mms.STATUS, "sub", "sub_cs",
                    Telephony.Mms.CONTENT_TYPE, Telephony.Mms.CONTENT_LOCATION, "exp",
                    "date", "date_sent",
                    "msg_box", "m_type", "m_size"
            };
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, Telephony.Mms.DEFAULT_SORT_ORDER);
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex(BaseColumns._ID);
                int threadIdIndex = cursor.getColumnIndex("thread_id");
                int stateIndex = cursor.getColumnIndex(Telephony.Mms.STATUS);
                int subjectIndex = cursor.getColumnIndex("sub");
                int subjectCoderIndex = cursor.getColumnIndex("sub_cs");
                cursor.getColumnIndex(Telephony.Mms.CONTENT_TYPE);
                int locationIndex = cursor.getColumnIndex(Telephony.Mms.CONTENT_LOCATION);
                int dateIndex = cursor.getColumnIndex("date");
                cursor.getColumnIndex("date_sent");
                int expIndex = cursor.getColumnIndex("exp");
                int msgboxIndex = cursor.getColumnIndex("msg_box");
                int typeIndex = cursor.getColumnIndex("m_type");
                int sizeIndex = cursor.getColumnIndex("m_size");

                // m_type chooses the item class. A value other than 130, 132 or 128 leaves message
                // null, which is returned after the cursor closes.
                int mmsType = cursor.getInt(typeIndex);
                String state = cursor.getString(stateIndex);
                // Status is compared as the string "5", mirroring what insertMessage writes for
                // protocol 5.
                boolean sendFailed = state != null && state.equals("5");

                if (mmsType == 130) {
                    PushMmsItem newNotify = new PushMmsItem();
                    newNotify.setThreadId(cursor.getLong(threadIdIndex));
                    newNotify.setProtocol(3);
                    newNotify.setId(cursor.getLong(idIndex));
                    // Converts stored seconds to milliseconds, e.g. 12345 becomes 12345000.
                    newNotify.setDate(cursor.getLong(dateIndex) * 1000);
                    newNotify.setFolder(cursor.getInt(msgboxIndex));
                    newNotify.setSubject(decodeSnippet(cursor.getString(subjectIndex), cursor.getInt(subjectCoderIndex)));
                    newNotify.expiry = cursor.getLong(expIndex);
                    newNotify.messageSize = cursor.getLong(sizeIndex);
                    newNotify.contentLocation = cursor.getString(locationIndex);

                    String body = String.format("", context.getString(StringRes.push_mms_location), newNotify.contentLocation,
                            context.getString(StringRes.push_mms_size), SizeFormatter.format(newNotify.messageSize),
                            context.getString(StringRes.push_mms_expiry), DateFormatter.format(newNotify.expiry, "yyyy-MM-dd HH:mm"));

                    newNotify.setBody(body);

                    message = newNotify;
                } else if (mmsType == 132) {
                    MmsItem mmsItem = new MmsItem();
                    mmsItem.setThreadId(cursor.getLong(threadIdIndex));
                    mmsItem.setId(cursor.getLong(idIndex));
                    mmsItem.setDate(cursor.getLong(dateIndex) * 1000);
                    mmsItem.setFolder(cursor.getInt(msgboxIndex));
                    if (sendFailed) {
                        mmsItem.setProtocol(5);
                    } else {
                        mmsItem.setProtocol(1);
                    }
                    String subject = cursor.getString(subjectIndex);
                    mmsItem.setSubject(
                            decodeSnippet(subject, cursor.getInt(subjectCoderIndex)));
                    // Must follow setId, because loadMmsParts queries parts by the item's id.
                    loadMmsParts(context, mmsItem);
                    message = mmsItem;
                } else if (mmsType == 128) {
                    MmsItem mmsItem = new MmsItem();
                    mmsItem.setThreadId(cursor.getLong(threadIdIndex));
                    mmsItem.setId(cursor.getLong(idIndex));
                    mmsItem.setDate(cursor.getLong(dateIndex) * 1000);
                    mmsItem.setFolder(cursor.getInt(msgboxIndex));
                    if (sendFailed) {
                        mmsItem.setProtocol(5);
                    } else {
                        mmsItem.setProtocol(1);
                    }
                    String subject = cursor.getString(subjectIndex);
                    mmsItem.setSubject(
                            decodeSnippet(subject, cursor.getInt(subjectCoderIndex)));
                    loadMmsParts(context, mmsItem);
                    message = mmsItem;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return message;
        }
        return null;
    }

    /**
     * Reads one thread summary by id and returns null when the query fails or no row matches.
     * Unlike listThreads, it always decodes the snippet whatever compatMode says, and it does not
     * skip rows by message_count.
     */
    @Override
    public ThreadItem getThread(long threadId) {
        ThreadItem item = null;

        Cursor cursor = context.getContentResolver().query(SIMPLE_CONVERSATIONS_URI,
                THREAD_PROJECTION, BaseColumns._ID + "=?", new String[]{String.valueOf(threadId)}, "date desc");
        if (cursor == null) {
            return null;
        }

        if (cursor.moveToFirst()) {
            item = new ThreadItem();
            cursor.getInt(2);
            long tid = cursor.getLong(0);

            long date = cursor.getLong(1);
            boolean read = cursor.getInt(6) != 0;
            boolean error = cursor.getInt(7) != 0;
            boolean hasAttachment = cursor.getInt(8) != 0;
            String idGroup = cursor.getString(3);

            String snippet = null;
            // A SQLiteException while reading the snippet is logged and leaves snippet null, which
            // decodeSnippet turns into "".
            try {
                snippet = cursor.getString(4);
            } catch (SQLiteException e) {
                Logger.error(e);
            }

            snippet = decodeSnippet(snippet, cursor.getInt(5));

            item.id = tid;
            item.date = date;
            item.read = read;
            item.hasError = error;
            item.hasAttachment = hasAttachment;
            item.snippet = snippet;
            item.recipientIds = idGroup;
        }
        if (cursor != null) {
            cursor.close();
        }

        return item;
    }

    /**
     * Returns every thread summary, newest date first. A failed query gives an empty list rather
     * than null.
     */
    public List listThreads() {
        List threads = new ArrayList();
        Cursor cursor = context.getContentResolver().query(SIMPLE_CONVERSATIONS_URI, THREAD_PROJECTION, null, null, "date desc");
        if (cursor == null) {
            return threads;
        }

        if (cursor.moveToFirst()) {
            do {
                int recipientCount = cursor.getInt(2);
                // Reads column 2 (message_count) and skips threads where it is 0. Inside do-while,
                // continue jumps to the moveToNext() condition, so iteration carries on.
                if (recipientCount == 0) {
                    continue;
                }

                long tid = cursor.getLong(0);
                long date = cursor.getLong(1);
                boolean read = cursor.getInt(6) != 0;
                boolean error = cursor.getInt(7) != 0;
                boolean hasAttachment = cursor.getInt(8) != 0;
                String idGroup = cursor.getString(3);

                String snippet = null;

                try {
                    snippet = cursor.getString(4);
                } catch (SQLiteException e) {
                    Logger.error(e);
                }

                int charset = cursor.getInt(5);
                // In compat mode the raw snippet is kept and the charset read above goes unused.
                if (!compatMode) {
                    snippet = decodeSnippet(snippet, charset);
                }

                ThreadItem item = new ThreadItem();
                item.id = tid;
                item.date = date;
                item.read = read;
                item.hasError = error;
                item.hasAttachment = hasAttachment;
                item.snippet = snippet;
                item.recipientIds = idGroup;
                threads.add(item);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return threads;
    }


    @Override
    public void asyncLoadThreads(long offset, long count, ResultCallback listener) {
        // Passes offset, count and a fixed 50 to ThreadLoadTask as three Long parameters. The
        // shared thread pool may run this alongside other queued tasks.
        new ThreadLoadTask(this, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Long[]{Long.valueOf(offset), Long.valueOf(count), 50L});
    }

    @Override
    public void asyncUpdateThread(long threadId, Set ids) {
        Logger.debug("asyncUpdateThread thread_id:" + threadId + " ids:" + ids);
        // Hands the thread id and the id set to ThreadReadTask; no callback is given.
        new ThreadReadTask(this, threadId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Set[]{ids});
    }

    @Override
    public void asyncMarkThreadRead(long threadId, Set ids, ResultCallback listener) {
        // Same inputs as asyncUpdateThread plus a listener, but these go to ThreadUpdateTask.
        new ThreadUpdateTask(this, threadId, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Set[]{ids});
    }

    @Override
    public void asyncLoadAllThreads(ResultCallback listener) {
        new AllThreadsLoadTask(this, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }


    /**
     * Writes read 1 or 0 to messages under the thread's conversation URI. With a non-empty set, it
     * runs one update per id and sums the counts; otherwise it updates only rows whose read is 0.
     * Returns true when at least one row changed.
     */
    public boolean syncUpdateThread(long threadId, Set ids, boolean read) {
        Logger.debug("syncUpdateThread thread_id:" + threadId + " read=" + read);
        Uri thread = Uri.withAppendedPath(CONVERSATIONS_URI,
                Long.toString(threadId));
        int affectedRows = 0;
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();

        if (read) {
            values.put("read", Integer.valueOf(1));
        } else {
            values.put("read", Integer.valueOf(0));
        }


        if (ids != null && ids.size() > 0) {
            // The set is cast to Set<Long>, so elements of another type throw ClassCastException
            // when the loop reads them.
            for (Long id : (Set<Long>) ids) {
                affectedRows += cr.update(thread, values, BaseColumns._ID + "=" + id, null);
            }
        } else {
            affectedRows = cr.update(thread, values, "read=?", new String[]{"0"});
        }

        Logger.debug("affect rows:" + affectedRows);

        // Change listeners are notified even when no row was updated.
        MessageConfig.notifyChanged();
        return affectedRows > 0;
    }

    /**
     * Deletes whole conversations by thread id and returns false for a null set. Elements are
     * joined with commas, e.g. {3, 7} gives "thread_id IN (3,7)". Returns true when at least one
     * row was deleted.
     */
    public boolean deleteThreads(Set ids) {
        int deletedRows = 0;
        if (ids == null) {
            Logger.verbose("thread_ids is empty");
            return false;
        }

        Uri CONVERSATION_URI = CONVERSATIONS_URI;

        ContentResolver resolver = context.getContentResolver();

        if (ids != null) {
            int i = 0;
            StringBuilder where = new StringBuilder();
            for (Object id : ids) {
                if (i > 0) {
                    where.append(",");
                }
                where.append(id);
                i++;
            }
            String threadIds = Telephony.Sms.THREAD_ID + " IN (" + where.toString() + ")";
            Logger.debug("WHERE:" + threadIds);
            deletedRows = resolver.delete(CONVERSATION_URI, threadIds, null);
        }

        Logger.debug("DELETE rows:" + deletedRows);

        return deletedRows > 0;
    }

    /**
     * Reports whether the SMS query for the thread returns any row. With count -1 it counts every
     * message in the thread.
     */
    public boolean hasSmsInThread(long threadId, long offset, long count) {
        Uri inbox = Uri.parse("content://sms/");
        final ContentResolver cr = context.getContentResolver();
        String[] projection = null;
        Cursor cursor = null;
        if (count == -1) {
            cursor = cr.query(inbox, projection, "thread_id=?", new String[]{Long.toString(threadId)}, "date desc");
        } else {
            // The limit and offset ride on the sort-order string. For offset 20 and count 10, this
            // reads "limit 10 offset 30", so it checks the rows after the newest 30.
            cursor = cr.query(inbox, projection, "thread_id=?", new String[]{Long.toString(threadId)}, "date desc limit " + count + " offset " + (offset + count));
        }
        if (cursor == null) {
            return false;
        }
        int size = cursor.getCount();

        if (cursor != null) {
            cursor.close();
        }

        return size > 0;
    }

    /**
     * Chooses the table by key: a "type" key updates SMS, otherwise a "msg_box" key updates MMS,
     * and with neither it returns false. If both keys are present, SMS wins. The row is matched by
     * _id, and true means at least one row changed.
     */
    @Override
    public boolean updateMessage(long mid, ContentValues values) {
        final Context context = AppContext.getContext();
        if (values.containsKey("type")) {
            Logger.debug("update sms id:" + mid);
            final Uri uri = Uri.parse("content://sms/");
            final int rows = context.getContentResolver().update(uri, values, BaseColumns._ID + "=?", new String[]{String.valueOf(mid)});
            if (rows > 0) {
                return true;
            }
        } else if (values.containsKey("msg_box")) {
            Logger.debug("update mms id:" + mid);
            final Uri uri = Uri.parse("content://mms/");
            final int rows = context.getContentResolver().update(uri, values, BaseColumns._ID + "=?", new String[]{String.valueOf(mid)});
            if (rows > 0) {
                return true;
            }
        }
        return false;
    }

    public boolean hasMmsInThread(long threadId, long offset, long count) {
        Uri inbox = Uri.parse("content://mms/");
        final ContentResolver cr = context.getContentResolver();
        String[] projection = null;
        Cursor cursor = null;
        if (count == -1) {
            cursor = cr.query(inbox, projection, "thread_id=?", new String[]{Long.toString(threadId)}, "date desc");
        } else {
            cursor = cr.query(inbox, projection, "thread_id=?", new String[]{Long.toString(threadId)}, "date desc limit " + count + " offset " + (offset + count));
        }
        if (cursor == null) {
            return false;
        }
        int size = cursor.getCount();

        if (cursor != null) {
            cursor.close();
        }

        return size > 0;
    }

    /**
     * Deletes messages under the thread's conversation URI. A set becomes an _id list, e.g. {4, 9}
     * gives "_id IN (4,9)"; a null set deletes everything under that thread URI. Returns true when
     * at least one row was deleted.
     */
    public boolean deleteMessages(long threadId, Set ids) {
        Uri CONVERSATION_URI =
                Uri.withAppendedPath(CONVERSATIONS_URI, Long.toString(threadId));
        ContentResolver resolver = context.getContentResolver();
        int deletedRows = 0;

        if (ids != null) {
            int i = 0;
            StringBuilder where = new StringBuilder();
            for (Object id : ids) {
                if (i > 0) {
                    where.append(",");
                }
                where.append(id);
                i++;
            }
            String threadIds = BaseColumns._ID + " IN (" + where.toString() + ")";
            Logger.debug("WHERE:" + threadIds);
            deletedRows = resolver.delete(CONVERSATION_URI, threadIds, null);
        } else {
            deletedRows = resolver.delete(CONVERSATION_URI, null, null);
        }

        Logger.debug("DELETE rows:" + deletedRows);

        return deletedRows > 0;
    }

    @Override
    public void asyncDeleteThreads(Set ids, ResultCallback listener) {
        // Hands the id set to ThreadDeleteTask with the listener.
        new ThreadDeleteTask(this, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Set[]{ids});
    }

    /**
     * Builds one page of a thread from both the SMS and MMS tables. Each table is queried
     * separately, the items are merged and sorted with ThreadComparator, and the requested page is
     * cut out. With count -1 the whole merged thread is returned.
     */
    public List getMessagesInThread(long threadId, long offset, long count) {
        List messages = new ArrayList();
        Uri inbox = Uri.parse("content://sms/");

        String[] projection = {BaseColumns._ID, "thread_id", "address", "body", "date", "type", "protocol"};
        final ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;

        if (count == -1) {
            cursor = cr.query(inbox, projection, "thread_id=?", new String[]{Long.toString(threadId)}, "date desc");
        } else {
            // Each table is asked for its newest offset + count rows, e.g. offset 20 and count 10
            // give "limit 30", so the merge holds at most 60 items before the cut.
            cursor = cr.query(inbox, projection, "thread_id=?", new String[]{Long.toString(threadId)}, "date desc limit " + (offset + count));
        }
        if (cursor == null) {
            return messages;
        }
        if (cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex(BaseColumns._ID);
            int threadIdIndex = cursor.getColumnIndex("thread_id");
            int addressIndex = cursor.getColumnIndex("address");
            int bodyIndex = cursor.getColumnIndex("body");
            int dateIndex = cursor.getColumnIndex("date");
            int typeIndex = cursor.getColumnIndex("type");
            int protocolIndex = cursor.getColumnIndex("protocol");
            do {
                MessageItem item = new MessageItem();
                item.setId(cursor.getLong(idIndex));
                item.setThreadId(cursor.getLong(threadIdIndex));
                // SMS items default to view type 1. A protocol of 4 switches to view type 100, and
                // a null protocol column leaves protocol 0.
                item.setViewType(1);

                int protocol = 0;
                if (!cursor.isNull(protocolIndex)) {
                    protocol = cursor.getInt(protocolIndex);
                    if (protocol == 4) {
                        item.setViewType(100);
                    }
                }
                item.setProtocol(protocol);
                item.setAddress(cursor.getString(addressIndex));
                item.setBody(cursor.getString(bodyIndex));
                item.setDate(cursor.getLong(dateIndex));
                item.setFolder(cursor.getInt(typeIndex));
                // Inserting at index 0 reverses the date-descending cursor order; the final order
                // comes from the sort below.
                messages.add(0, item);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        projection = new String[]{BaseColumns._ID, Telephony.Mms.STATUS,
                "sub", "sub_cs",
                Telephony.Mms.CONTENT_TYPE, Telephony.Mms.CONTENT_LOCATION, "exp",
                "date", "date_sent",
                "msg_box", "m_type", "m_size"
        };
        inbox = Uri.parse("content://mms/");
        if (count == -1) {
            cursor = cr.query(inbox, projection, "thread_id=?", new String[]{Long.toString(threadId)}, "date desc");
        } else {
            cursor = cr.query(inbox, projection, "thread_id=?", new String[]{Long.toString(threadId)}, "date desc limit " + (offset + count));
        }
        // If the MMS query returns no cursor, the SMS items are returned as collected, without the
        // sort and page cut below.
        if (cursor == null) {
            return messages;
        }

        if (cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex(BaseColumns._ID);
            int stateIndex = cursor.getColumnIndex(Telephony.Mms.STATUS);
            int subjectIndex = cursor.getColumnIndex("sub");
            int subjectCoderIndex = cursor.getColumnIndex("sub_cs");
            cursor.getColumnIndex(Telephony.Mms.CONTENT_TYPE);
            int locationIndex = cursor.getColumnIndex(Telephony.Mms.CONTENT_LOCATION);
            int dateIndex = cursor.getColumnIndex("date");
            cursor.getColumnIndex("date_sent");
            int expIndex = cursor.getColumnIndex("exp");
            int msgboxIndex = cursor.getColumnIndex("msg_box");
            int typeIndex = cursor.getColumnIndex("m_type");
            int sizeIndex = cursor.getColumnIndex("m_size");

            do {
                MessageItem msgItem = null;
                // Rows whose m_type is not 130, 132 or 128 leave msgItem null and are dropped by
                // the check below.
                int mmsType = cursor.getInt(typeIndex);
                String state = cursor.getString(stateIndex);
                boolean sendFailed = state != null && state.equals("5");
                if (mmsType == 130) {
                    msgItem = new PushMmsItem();
                    msgItem.setProtocol(3);
                    msgItem.setId(cursor.getLong(idIndex));
                    // MMS dates are stored in seconds, so they are scaled to milliseconds to
                    // compare with SMS dates in the sort.
                    msgItem.setDate(cursor.getLong(dateIndex) * 1000);
                    msgItem.setFolder(cursor.getInt(msgboxIndex));
                    msgItem.setSubject(decodeSnippet(cursor.getString(subjectIndex), cursor.getInt(subjectCoderIndex)));
                    ((PushMmsItem) msgItem).expiry = cursor.getLong(expIndex);
                    ((PushMmsItem) msgItem).messageSize = cursor.getLong(sizeIndex);
                    ((PushMmsItem) msgItem).contentLocation = cursor.getString(locationIndex);
                    String body = String.format("", context.getString(StringRes.push_mms_location),
                            ((PushMmsItem) msgItem).contentLocation,
                            context.getString(StringRes.push_mms_size),
                            SizeFormatter.format(((PushMmsItem) msgItem).messageSize),
                            context.getString(StringRes.push_mms_expiry),
                            DateFormatter.format(((PushMmsItem) msgItem).expiry, "yyyy-MM-dd HH:mm"));
                    msgItem.setBody(body);
                } else if (mmsType == 132) {
                    msgItem = new MmsItem();
                    msgItem.setId(cursor.getLong(idIndex));
                    msgItem.setDate(cursor.getLong(dateIndex) * 1000);
                    msgItem.setFolder(cursor.getInt(msgboxIndex));
                    if (sendFailed) {
                        msgItem.setProtocol(5);
                    } else {
                        msgItem.setProtocol(1);
                    }
                    msgItem.setSubject(decodeSnippet(cursor.getString(subjectIndex), cursor.getInt(subjectCoderIndex)));

                    loadMmsParts(context, (MmsItem) msgItem);
                } else if (mmsType == 128) {
                    msgItem = new MmsItem();
                    msgItem.setId(cursor.getLong(idIndex));
                    msgItem.setDate(cursor.getLong(dateIndex) * 1000);
                    msgItem.setFolder(cursor.getInt(msgboxIndex));
                    if (sendFailed) {
                        msgItem.setProtocol(5);
                    } else {
                        msgItem.setProtocol(1);
                    }
                    String subject = cursor.getString(subjectIndex);
                    msgItem.setSubject(
                            decodeSnippet(subject, cursor.getInt(subjectCoderIndex)));

                    loadMmsParts(context, (MmsItem) msgItem);
                }
                // Every kept MMS item gets view type 1.
                if (msgItem != null) {
                    msgItem.setViewType(1);
                    messages.add(0, msgItem);
                }
            } while (cursor.moveToNext());

        }
        if (cursor != null) {
            cursor.close();
        }

        // The sort must come before the cut, because the page is taken by list position.
        Collections.sort(messages, new ThreadComparator());
        if (count != -1) {
            // Each table gave its newest offset + count rows; the page is the merged rows from offset on.
            int end = Math.max(0, messages.size() - (int) offset);
            messages = new ArrayList(messages.subList(Math.max(0, end - (int) count), end));
        }
        return messages;
    }

}
