/*
 * Backs the partitioned contact list: it binds header and row views, loads photos or generated
 * avatars, and answers per-position queries such as lookup URI, name, starred flag and pinyin
 * initial. Row reads use fixed column indices in the order of ContactColumns.PROJECTION: 0 id, 1
 * name, 2 photo id, 3 thumbnail URI, 4 starred, 5 lookup key, 6 sort key. Partition -1 is a top
 * section with its own header and label. Every data-set change or invalidation rebuilds the
 * side-bar letter map from the partition-1 cursor extras, and getSectionPosition reads that map.
 */
package com.galnovik.dialer.contact;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodor.log.Logger;
import com.galnovik.dialer.IdRes;
import com.galnovik.dialer.LayoutRes;
import com.galnovik.dialer.StringRes;
import com.galnovik.dialer.avatar.AvatarLoader;
import com.galnovik.dialer.avatar.AvatarRequest;
import com.galnovik.dialer.setting.DialerPrefs;
import com.galnovik.dialer.widget.LetterSideBar;
import com.galnovik.dialer.widget.PartitionedCursorAdapter;

import java.util.HashMap;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

final class ContactListAdapter extends PartitionedCursorAdapter {
    /**
     * Pinyin format without tone marks, so each reading is plain letters; it is set up once in the
     * static block and shared by every instance.
     */
    private static final HanyuPinyinOutputFormat PINYIN_FORMAT;
    /**
     * Maps an upper-case letter or '#', as a Character, to the start offset of its section. Keys
     * must be Character because getSectionPosition looks them up with Character.valueOf.
     */
    private final HashMap sectionIndex;
    private final AvatarLoader photoLoader;
    /**
     * Row count of partition 0, refreshed by updateSectionIndex.
     */
    private int contactCount;
    private boolean showSections;
    private String accountName;

    static {
        PINYIN_FORMAT = new HanyuPinyinOutputFormat();
        PINYIN_FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public ContactListAdapter(Context context) {
        super(context);
        sectionIndex = new HashMap(LetterSideBar.LETTERS.length);
        initPartitions();
        photoLoader = AvatarLoader.from(context);
    }

    public static void noop() {
    }

    /**
     * Rebuilds sectionIndex only when sections are off and there are exactly two partitions.
     * Offsets are running sums of the index counts. For example, titles A, B, # with counts 3, 2,
     * 4 give A to 0, B to 3 and # to 0, because empty titles, digits and '#' always map to 0.
     * Titles starting with any other character still add to the running offset but get no key.
     */
    private void updateSectionIndex() {
        if (showSections) {
            return;
        }
        if (getPartitionCount() != 2) {
            return;
        }
        // The count is taken from partition 0 and is 0 when that cursor is absent.
        Cursor cursor = getCursor(0);
        if (cursor == null) {
            contactCount = 0;
        } else {
            contactCount = cursor.getCount();
        }
        sectionIndex.clear();
        Cursor indexCursor = getCursor(1);
        if (indexCursor != null) {
            Bundle bundle = indexCursor.getExtras();
            if (bundle != null) {
                // Titles and counts are read as parallel arrays, where counts[j] is the number of
                // rows under titles[j].
                if (bundle.containsKey("address_book_index_titles")) {
                    String[] titles = bundle
                            .getStringArray("address_book_index_titles");
                    int[] counts = bundle.getIntArray("address_book_index_counts");
                    int i = 0;
                    for (int j = 0; j < titles.length; ) {
                        if (TextUtils.isEmpty(titles[j])) {
                            sectionIndex.put('#', Integer.valueOf(0));
                        } else {
                            char c = Character.toUpperCase(titles[j].charAt(0));
                            if (c >= '0' && c <= '9' || c == '#') {
                                sectionIndex.put('#', Integer.valueOf(0));
                            } else if (c >= 'A' && c <= 'Z') {
                                sectionIndex.put(c, Integer.valueOf(i));
                            }
                        }
                        i += counts[j];
                        j++;
                    }

                }
                sectionIndex.size();
            }
        }
    }

    /**
     * Returns -1 when the letter has no section, so callers must handle a missing letter.
     */
    public final int getSectionPosition(char c) {
        Integer integer = (Integer) sectionIndex.get(Character.valueOf(c));
        if (integer == null) {
            return -1;
        }
        return integer.intValue();
    }

    /**
     * Returns 0 when the position has no cursor row.
     */
    public final long getContactId(int i) {
        Cursor cursor = (Cursor) getItem(i);
        if (cursor != null) {
            return cursor.getLong(0);
        } else {
            return 0L;
        }
    }

    @Override
    protected final View newHeaderView(Context context, ViewGroup viewgroup) {
        return LayoutInflater.from(context).inflate(
                LayoutRes.contact_list_header, viewgroup, false);
    }

    /**
     * Appends two partitions; updateSectionIndex only works when the partition count is exactly
     * two.
     */
    public final void reloadCursors() {
        addPartition(false);
        addPartition(true);
    }

    @Override
    public final void changeCursor(int i, Cursor cursor) {
        // Photos are refreshed only for a non-empty cursor in a real partition, not in the -1 top
        // section, and before the swap happens.
        if (i != -1 && cursor != null && cursor.getCount() > 0) {
            photoLoader.refresh();
        }
        super.changeCursor(i, cursor);
    }

    @Override
    protected final void bindHeaderView(View view, int i, Cursor cursor) {
        Logger.debug("bindHeaderView");
        TextView textview;
        if (cursor != null) {
            textview = (TextView) view.findViewById(IdRes.header_title);
            switch (i) {
                case -1:
                    textview.setText(StringRes.top_section_header);
                    break;
                case 0:
                    textview.setText(getContext().getString(StringRes.contacts_count, new Object[]{
                            Integer.valueOf(cursor.getCount())
                    }));
                    break;
                case 1:
                    String s = DialerPrefs.getInstance().getAccountName();
                    Logger.debug((new StringBuilder()).append("acount name:")
                            .append(s).toString());
                    if (TextUtils.isEmpty(s)) {
                        textview.setText(getContext().getString(StringRes.local_contacts_count,
                                new Object[]{
                                        Integer.valueOf(cursor.getCount())
                                }));
                    } else {
                        textview.setText(getContext().getString(StringRes.account_contacts_count,
                                new Object[]{s, Integer.valueOf(cursor.getCount())}));
                    }
                    break;
            }
        }
    }

    public final void setAccountName(String s) {
        accountName = s;
    }

    public final void setShowSections(boolean flag) {
        showSections = flag;
    }

    /**
     * Returns null when the position is in no partition or has no row; otherwise builds the URI
     * from the column 0 id and the column 5 lookup key.
     */
    public final Uri getLookupUri(int i) {
        if (getPartitionForPosition(i) != -1) {
            Cursor cursor = (Cursor) getItem(i);
            if (cursor != null) {
                long l = cursor.getInt(0);
                String s = cursor.getString(5);
                return ContactsContract.Contacts.getLookupUri(l, s);
            }
        }
        return null;
    }

    @Override
    protected final View newView(Context context, ViewGroup viewgroup) {
        return LayoutInflater.from(context).inflate(
                LayoutRes.contact_list_item, viewgroup, false);
    }

    @Override
    protected final void bindView(View view, int i, Cursor cursor) {
        ContactListItemView contactlistitemview = (ContactListItemView) view;
        // The top section gets no photo. A non-zero photo id is loaded directly; otherwise the
        // thumbnail URI is used, and only when that is missing too is an avatar requested from the
        // name and lookup key.
        if (i != -1) {
            int j = cursor.getInt(2);
            if (j != 0) {
                photoLoader.loadPhoto(contactlistitemview.photoView,
                        j);
            } else {
                String photoUriText = cursor.getString(3);
                Uri photoUri = photoUriText == null ? null : Uri
                        .parse(photoUriText);
                AvatarRequest request = null;
                if (photoUri == null) {
                    String displayname = cursor.getString(1);
                    String lookupKey = cursor.getString(5);
                    request = new AvatarRequest(displayname, lookupKey);
                }
                photoLoader.loadPhoto(contactlistitemview.photoView,
                        photoUri, request);
            }
        }
        // With sections on, the account name is the highlight and the item binds its own name.
        // Otherwise the name is set directly, with a fixed label for the top section. The snippet
        // is cleared in every case.
        if (showSections) {
            contactlistitemview.setHighlight(accountName);
            contactlistitemview.bindName(cursor);
        } else {
            if (i == -1) {
                contactlistitemview.nameView.setText(StringRes.top_section_name);
            } else {
                contactlistitemview.nameView.setText(cursor.getString(1));
            }
        }
        contactlistitemview.setSnippet(null);
    }

    public final String getDisplayName(int i) {
        Cursor cursor = (Cursor) getItem(i);
        if (cursor != null) {
            return cursor.getString(1);
        } else {
            return null;
        }
    }

    public final void pauseImages() {
        photoLoader.pause();
    }

    /**
     * Reads the first character of the sort key and returns the first letter of its first pinyin
     * reading, in lower case. When pinyin4j gives no reading (it returns null, for example for
     * Latin letters) or throws, the character itself is returned unchanged. Returns null for an
     * empty sort key or a missing row.
     */
    public final Character getPinyinInitial(int position) {
        Cursor cursor = (Cursor) getItem(position);
        String name = null;
        if (cursor != null) {
            name = cursor.getString(6);
        }
        if (!TextUtils.isEmpty(name)) {
            char c = name.charAt(0);
            try {
                char initial = c;
                String[] initials = PinyinHelper.toHanyuPinyinStringArray(name.charAt(0), PINYIN_FORMAT);
                if (initials != null) {
                    initial = initials[0].charAt(0);
                }
                return Character.valueOf(initial);
            } catch (final Exception ex) {
            }
            return Character.valueOf(c);
        }
        return null;
    }

    public final void resumeImages() {
        photoLoader.resume();
    }

    public final int getContactCount() {
        return contactCount;
    }

    public final String getLookupKey(int i) {
        Cursor cursor = (Cursor) getItem(i);
        if (cursor != null) {
            return cursor.getString(5);
        } else {
            return null;
        }
    }

    public final boolean isStarred(int i) {
        Cursor cursor = (Cursor) getItem(i);
        if (cursor != null) {
            // Any non-zero value in column 4 counts as starred.
            return cursor.getInt(4) != 0;
        } else {
            return false;
        }
    }

    /**
     * Both notifications rebuild the section index after the base class has updated, so side-bar
     * lookups follow the new cursors.
     */
    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        updateSectionIndex();
    }

    @Override
    public final void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
        updateSectionIndex();
    }
}
