/*
 * Binds rows of a search or call-log cursor into ListItemView rows, choosing one of four layouts
 * per row from the group flag and the id columns. bindView reads columns by fixed index. It falls
 * back on ContactCache and ContactPhotoLoader where the row lacks a name or photo, and it wires
 * each detail button to a contact URI or a number. When the cursor is empty, getCount and getView
 * show three fixed action rows instead. setGroupMode and setSubtitleEnabled only change how later
 * bindView calls render, so the list must be redrawn for them to show.
 */
package com.galnovik.dialer.dialer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnovik.dialer.ColorRes;
import com.galnovik.dialer.IconRes;
import com.galnovik.dialer.IntResIdsTwo;
import com.galnovik.dialer.config.DialerSettings;
import com.galnovik.dialer.contact.ContactInfo;
import com.galnovik.dialer.contact.ContactPhotoLoader;
import com.galnovik.dialer.data.ContactCache;
import com.galnovik.dialer.data.HighlightCursor;
import com.galnovik.dialer.data.MatchRange;
import com.galnovik.dialer.photo.BaseCursorAdapter;
import com.galnovik.dialer.photo.CursorAdapterListener;
import com.galnovik.dialer.util.CallLogTimeFormatter;
import com.galnovik.dialer.util.CallTypeIconHelper;
import com.galnovik.dialer.util.DialerPreferences;
import com.galnovik.dialer.widget.ListItemView;

import java.util.ArrayList;
import java.util.Iterator;

final class DialerCursorAdapter extends BaseCursorAdapter {
    /**
     * Action row labels, indexed by row position 0 to 2 in getView, so the string array needs at
     * least three entries.
     */
    private final String labels[];
    /**
     * Colour for matched search text, and for the name of type 3 calls in plain call-log rows.
     */
    private final int highlightColor;
    private final int textColor;
    /**
     * When true, call-log rows show the number, highlighted where it matched, in place of the
     * type-based name colour and the special-number names.
     */
    private boolean subtitleEnabled;
    /**
     * Icons for the three action rows shown when the cursor is empty; each index pairs with the
     * same index in labels.
     */
    private final int iconIds[];
    /**
     * When true, every row is bound as a group row, whatever its id columns hold.
     */
    private boolean groupMode;

    public DialerCursorAdapter(Context context, CursorAdapterListener cursoradapterlistener) {
        super(context, cursoradapterlistener);
        groupMode = false;
        subtitleEnabled = false;
        iconIds = new int[3];
        iconIds[0] = IconRes.actionIconFirst;
        iconIds[1] = IconRes.actionIconSecond;
        iconIds[2] = IconRes.actionIconThird;
        textColor = context.getResources().getColor(ColorRes.primaryText);
        highlightColor = context.getResources().getColor(ColorRes.highlightText);
        labels = context.getResources().getStringArray(IntResIdsTwo.actionLabels);
    }

    /**
     * Returns null for a null argument. Otherwise the argument is ignored and contact_id (1) and
     * lookup (7) are read from getCursor(), which must already sit on the wanted row. Contact id
     * 42 with key "abc" builds a lookup URI, while id 0 or an empty key gives null.
     */
    private Uri buildLookupUri(Cursor cursor) {
    	if (cursor == null)
    		return null;

        int contactId = getCursor().getInt(1);
        String lookupKey = getCursor().getString(7);
        if (contactId == 0 || TextUtils.isEmpty(lookupKey))
            return null;

        return ContactsContract.Contacts.getLookupUri(contactId, lookupKey);
    }

    /**
     * Colours only the first occurrence of highlightMatch. For "5551234" and "123", indexOf gives
     * 3 and the span covers 3 to 6. When the match is absent, indexOf returns -1, setSpan throws
     * IndexOutOfBoundsException, and the text comes back uncoloured.
     */
    private SpannableStringBuilder highlightMatch(String targetString, String highlightMatch) {
        SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(targetString);
        int subStrIndex = targetString.indexOf(highlightMatch);
        int subStrLength = subStrIndex + highlightMatch.length();
        try {
            spannablestringbuilder.setSpan(
                    new ForegroundColorSpan(highlightColor), subStrIndex, subStrLength,
                    33);
        } catch (IndexOutOfBoundsException indexoutofboundsexception) {
            indexoutofboundsexception.printStackTrace();
        }

        return spannablestringbuilder;
    }

    /**
     * Colours the name from start to end of each MatchRange. A range that falls outside the string
     * is logged and skipped, and the remaining ranges still apply.
     */
    private SpannableStringBuilder highlightRanges(String uncolouredString,
                                                   ArrayList matchRangeList) {
        SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(
                uncolouredString);
        for (Iterator iterator = matchRangeList.iterator(); iterator.hasNext(); ) {
            MatchRange matchrange = (MatchRange) iterator.next();
            try {
                spannablestringbuilder.setSpan(new ForegroundColorSpan(highlightColor),
                        matchrange.start, matchrange.end, 33);
            } catch (IndexOutOfBoundsException indexoutofboundsexception) {
                indexoutofboundsexception.printStackTrace();
            }
        }

        return spannablestringbuilder;
    }

    /**
     * Returns display_name (column 5) for position i, or null when getItem yields null. The value
     * is read from getCursor(), so getItem must have placed that cursor on row i.
     */
    public String getDisplayName(int i) {
    	String displayName = null;
        if ((Cursor) getItem(i) != null) {
            displayName = getCursor().getString(5);
        }

        return displayName;
    }

    public void setSubtitleEnabled(boolean enabled) {
        subtitleEnabled = enabled;
    }

    /**
     * Same as getDisplayName but reads data1 (column 6), the number.
     */
    public String getNumber(int i) {
    	String number = null;
        if ((Cursor) getItem(i) != null) {
            number = getCursor().getString(6);
        }

        return number;
    }

    public void setGroupMode(boolean groupModeTrue) {
        groupMode = groupModeTrue;
    }

    @Override
	public void bindView(View view, Context context, Cursor cursor) {
        long callId = cursor.getLong(2);
        long contactId = cursor.getLong(1);
        // Column 13 is "id" in DialerColumns.projectionColumns; a positive value selects the
        // layout of case 3 below.
        long l2 = cursor.getLong(13);

        // Row kinds are 2 for a group row, 1 for a call-log entry, 0 for a contact, 3 for an entry
        // with an id in column 13, and -1 for none. The checks run in this order, so a row with
        // call_id 7 and contact_id 5 binds as a call-log entry. Only a row with call_id 0 and
        // contact_id 5 binds as a contact.
        byte ANALYSIS_POINT_POS;

        if (groupMode) {
            ANALYSIS_POINT_POS = 2;
        } else if (callId > 0L) {
            ANALYSIS_POINT_POS = 1;
        } else if (contactId > 0L) {
            ANALYSIS_POINT_POS = 0;
        } else if (l2 > 0L) {
            ANALYSIS_POINT_POS = 3;
        } else {
            ANALYSIS_POINT_POS = -1;
        }

        switch (ANALYSIS_POINT_POS) {
            case 0:
                // Contact row: the number is shown, while call time, type icon and location are
                // hidden.
                String displayName = cursor.getString(5);
                String number = cursor.getString(6);
                int photoId = cursor.getInt(4);

                ListItemView listitemview = (ListItemView) view;
                listitemview.detailDivider.setVisibility(View.VISIBLE);
                listitemview.detailButton.setVisibility(View.VISIBLE);
                listitemview.numberView.setVisibility(View.VISIBLE);
                listitemview.timeView.setVisibility(View.GONE);
                listitemview.callTypeView.setVisibility(View.GONE);
                listitemview.locationView.setVisibility(View.GONE);

                // A null lookup URI leaves lookUriString null for bindPhoto and is handed to
                // bindContactUri as null.
                Uri lookupUri = buildLookupUri(cursor);
                String lookUriString = null;
                if (lookupUri != null) {
                    lookUriString = lookupUri.toString();
                }

                ContactCache.getInstance();
                ContactInfo contactinfo = ContactCache.findByNumber(number);
                // The cache photo is used only when the cache holds a named entry for the number
                // and the row has photo id 0. A row photo id other than 0 always goes through
                // bindPhoto.
                if (contactinfo == null || TextUtils.isEmpty(contactinfo.getName()) || photoId != 0) {
                    bindPhoto(listitemview.photoView, photoId, displayName, lookUriString);
                } else {
                    ContactPhotoLoader.loadPhoto(this.context, contactinfo.getPhoto(), contactinfo.getPhotoUrl(), listitemview.photoView);
                }

                // The cast requires the cursor to be a HighlightCursor. Name match ranges take
                // priority; without them the number is coloured by the matched digits in column
                // 12.
                ArrayList arraylist = (ArrayList) ((HighlightCursor) cursor).getMatchRanges();
                listitemview.nameView.setTextColor(textColor);
                if (arraylist != null && !arraylist.isEmpty()) {
                    listitemview.nameView.setText(highlightRanges(displayName, arraylist));
                    listitemview.numberView.setText(number);
                } else {
                    listitemview.nameView.setText(displayName);
                    String numberHighlight = cursor.getString(12);
                    if (!TextUtils.isEmpty(numberHighlight)) {
                        listitemview.numberView.setText(highlightMatch(number, numberHighlight));
                    } else {
                        listitemview.numberView.setText(number);
                    }
                }

                listitemview.simView.setVisibility(View.GONE);
                bindContactUri(listitemview.detailButton, lookupUri);
                break;

            case 1:
                // Call-log row: time and call-type icon are shown, and the contact cache is
                // searched by number for a name and photo the log entry may lack.
                long l = cursor.getLong(8);
                int calllogtype = cursor.getInt(9);
                photoId = cursor.getInt(4);
                displayName = cursor.getString(5);
                number = cursor.getString(6);
                String numberLabel = cursor.getString(10);

                String s1 = cursor.getString(7);
                cursor.getLong(1);
                ListItemView listitemview1 = (ListItemView) view;
                listitemview1.detailDivider.setVisibility(View.VISIBLE);
                listitemview1.detailButton.setVisibility(View.VISIBLE);
                listitemview1.timeView.setVisibility(View.VISIBLE);
                listitemview1.callTypeView.setVisibility(View.VISIBLE);
                ContactCache.getInstance();
                contactinfo = ContactCache.findByNumber(number);
                listitemview1.nameView.setTextColor(textColor);
                // Subtitle mode: the number goes under the name, or into the name slot with
                // numberView hidden when there is no name. Either way it is coloured where column
                // 12 matched.
                if (subtitleEnabled) {
                    String numberHighlight = cursor.getString(12);
                    listitemview1.nameView.setTextColor(textColor);
                    if (!TextUtils.isEmpty(displayName)) {
                        listitemview1.nameView.setText(displayName);
                        if (!TextUtils.isEmpty(numberHighlight)) {
                            listitemview1.numberView.setText(highlightMatch(number, numberHighlight));
                        } else {
                            listitemview1.numberView.setText(number);
                        }
                        listitemview1.numberView.setVisibility(View.VISIBLE);
                    } else {
                        if (!TextUtils.isEmpty(numberHighlight)) {
                            listitemview1.nameView.setText(highlightMatch(number, numberHighlight));
                        } else {
                            listitemview1.nameView.setText(number);
                        }
                        listitemview1.numberView.setVisibility(View.GONE);
                    }
                } else {
                    // Without subtitles, the name of a type 3 call gets the highlight colour.
                    // Special numbers show the name stored in DialerPreferences and hide the
                    // number line.
                    listitemview1.nameView.setTextColor(calllogtype != 3 ? textColor : highlightColor);
                    if (DialerPreferences.isSpecialNumber(number)) {
                        String anonymousDisplayName = DialerPreferences.getInstance().getDisplayName(number);
                        listitemview1.nameView.setText(anonymousDisplayName);
                        listitemview1.numberView.setVisibility(View.GONE);
                    } else {
                        // A null name shows the number alone, unless the cache has a name for it;
                        // in that case the cached name and the cache's subtitle are shown.
                        if (displayName != null) {
                            listitemview1.nameView.setText(displayName);
                            listitemview1.numberView.setText(number);
                            listitemview1.numberView.setVisibility(View.VISIBLE);
                        } else {
                            listitemview1.nameView.setText(number);
                            listitemview1.numberView.setVisibility(View.GONE);
                            if (contactinfo != null && !TextUtils.isEmpty(contactinfo.getName())) {
                                listitemview1.nameView.setText(contactinfo.getName());
                                listitemview1.numberView.setVisibility(View.VISIBLE);
                                listitemview1.numberView.setText(contactinfo.getSubtitle());
                            }
                        }
                    }
                }

                // Location (column 10) shows only when non-empty; otherwise the view is hidden so
                // a recycled row keeps no earlier text.
                if (!TextUtils.isEmpty(numberLabel)) {
                    listitemview1.locationView.setVisibility(View.VISIBLE);
                    listitemview1.locationView.setText(numberLabel);
                } else {
                    listitemview1.locationView.setVisibility(View.GONE);
                }

                // Unlike the contact row, a named cache entry here overrides the row's own photo
                // id.
                if (contactinfo == null || TextUtils.isEmpty(contactinfo.getName())) {
                    bindPhoto(listitemview1.photoView, photoId, displayName, s1);
                } else {
                    ContactPhotoLoader.loadPhoto(this.context, contactinfo.getPhoto(), contactinfo.getPhotoUrl(), listitemview1.photoView);
                }

                // Column 8 is the call date, formatted for the time view.
                listitemview1.timeView.setText(CallLogTimeFormatter.formatCallTime(this.context, l));
                CallTypeIconHelper.setCallTypeIcon(listitemview1.callTypeView, calllogtype);
                listitemview1.simView.setVisibility(View.GONE);
                // photoId is reused to hold sim_id (column 3). Slots 0 and 1 get their icons, and
                // the SIM view stays hidden unless multiSim is set and isSimSlot accepts the
                // value.
                if (DialerSettings.multiSim) {
                    photoId = cursor.getInt(3);
                    if (DialerSettings.isSimSlot(photoId)) {
                        listitemview1.simView.setVisibility(View.VISIBLE);
                        ImageView imageview = listitemview1.simView;
                        switch (photoId) {
                            case 0:
                                imageview.setImageResource(IconRes.simOne);
                                break;

                            case 1:
                                imageview.setImageResource(IconRes.simTwo);
                                break;
                        }
                    }
                }

                // photoId now holds contact_id (column 1). A non-zero id with a lookup key lets
                // the detail button open the contact; otherwise the button is bound to the raw
                // number.
                photoId = cursor.getInt(1);
                if (photoId != 0 && !TextUtils.isEmpty(s1)) {
                    lookupUri = ContactsContract.Contacts.getLookupUri(photoId, s1);
                    bindContactUri(listitemview1.detailButton, lookupUri);
                } else {
                    bindContactNumber(listitemview1.detailButton, number);
                }
                break;

            case 2:
                // Group row: the detail button and divider are hidden, and column 4's integer goes
                // straight to setImageResource, so in group mode that column must hold a drawable
                // resource id.
                displayName = cursor.getString(5);
                photoId = cursor.getInt(4);
                ListItemView listitemview2 = (ListItemView) view;
                listitemview2.nameView.setTextColor(textColor);
                listitemview2.detailDivider.setVisibility(View.GONE);
                listitemview2.detailButton.setVisibility(View.GONE);
                listitemview2.nameView.setText(displayName);
                listitemview2.photoView.setImageResource(photoId);
                break;

            case 3:
                // Entry identified by column 13: the photo and photo URL come from columns 14 and
                // 15 and are loaded by ContactPhotoLoader. No contact URI is built, so the detail
                // button is bound to the number.
                String name = cursor.getString(5);
                String num = cursor.getString(6);
                String photo = cursor.getString(14);
                String photoUrl = cursor.getString(15);

                ListItemView listitemview3 = (ListItemView) view;
                listitemview3.detailDivider.setVisibility(View.VISIBLE);
                listitemview3.detailButton.setVisibility(View.VISIBLE);
                listitemview3.timeView.setVisibility(View.GONE);
                listitemview3.callTypeView.setVisibility(View.GONE);
                listitemview3.locationView.setVisibility(View.GONE);
                listitemview3.numberView.setVisibility(View.VISIBLE);
                ArrayList ranges = (ArrayList) ((HighlightCursor) cursor).getMatchRanges();
                listitemview3.nameView.setTextColor(textColor);
                // As in the contact row, name match ranges take priority, and column 12 colours
                // the number only when there are none.
                if (ranges == null || ranges.isEmpty()) {
                    listitemview3.nameView.setText(name);
                    String numberHighlight = cursor
                            .getString(12);
                    if (!TextUtils.isEmpty(numberHighlight)) {
                        listitemview3.numberView.setText(highlightMatch(num, numberHighlight));
                    } else {
                        listitemview3.numberView.setText(num);
                    }
                } else {
                    listitemview3.nameView.setText(highlightRanges(name, ranges));
                    listitemview3.numberView.setText(num);
                }
                ContactPhotoLoader.loadPhoto(this.context, photo, photoUrl, listitemview3.photoView);
                bindContactNumber(listitemview3.detailButton, num);
                break;

            // Kind -1 means no group mode and no positive id column; it binds nothing, leaving the
            // view as newView or an earlier bind left it.
            default:
                break;
        }
    }

    public Uri getLookupUri(int i) {
        // getItem(i) places the cursor before buildLookupUri reads from getCursor(); hasLookupUri
        // only tests this result for null.
        return buildLookupUri((Cursor) getItem(i));
    }

    public boolean isGroupMode() {
        return groupMode;
    }

    public boolean isSubtitleEnabled() {
        return subtitleEnabled;
    }

    public boolean hasLookupUri(int i) {
        return getLookupUri(i) != null;
    }

    /**
     * With an empty cursor the three rows getCount reports are the actions for the typed digits:
     * each shows its label and icon.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every optional view is set to GONE because a recycled row may come from a bound contact
        // or call entry. The position must stay below 3 to index iconIds and labels.
        if (getCursor() != null && getCursor().getCount() == 0) {
            ListItemView row = (ListItemView) (convertView != null ? convertView
                    : newView(this.context, getCursor(), parent));
            row.photoView.setImageResource(iconIds[position]);
            row.nameView.setTextColor(textColor);
            row.nameView.setText(labels[position]);
            row.numberView.setVisibility(View.GONE);
            row.locationView.setVisibility(View.GONE);
            row.timeView.setVisibility(View.GONE);
            row.callTypeView.setVisibility(View.GONE);
            row.simView.setVisibility(View.GONE);
            row.detailDivider.setVisibility(View.GONE);
            row.detailButton.setVisibility(View.GONE);
            return row;
        }
        return super.getView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        // A null cursor gives 0 rows and an empty one gives the 3 action rows; otherwise the count
        // comes from super, so 12 results give 12 rows and 0 results give 3.
        return getCursor() != null ? getCursor().getCount() != 0 ? super.getCount() : 3 : 0;
    }

}
