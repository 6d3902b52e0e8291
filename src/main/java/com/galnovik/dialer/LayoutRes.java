/*
 * Names the layout resource ids of the dialer and contacts screens; unlike the other resource
 * holders, these point at layout names with no dialer_ prefix. Several constants are aliases of
 * one layout, so editing that layout changes every screen that uses any of them.
 */
package com.galnovik.dialer;

/** Layouts of the dialer and contacts. */
public final class LayoutRes {
    public static final int callLogCheckedItem = R.layout.call_log_checked_item;
    public static final int callDetailItem = R.layout.call_detail_item;
    public static final int contact_detail_item = R.layout.contact_detail_item;
    public static final int contact_detail_main = R.layout.contact_detail_main;
    /**
     * contactCheckedItem, contact_checked_item and CONTACT_EXPORT_ITEM all point at
     * R.layout.contact_checked_item.
     */
    public static final int contactCheckedItem = R.layout.contact_checked_item;
    public static final int contact_checked_item = R.layout.contact_checked_item;
    public static final int contact_editor = R.layout.contact_editor;
    public static final int contact_editor_item = R.layout.contact_editor_item;
    public static final int datePickerDialog = R.layout.date_picker_dialog;
    public static final int dialerFragment = R.layout.dialer_fragment;
    public static final int dialerListItem = R.layout.dialer_list_item;
    public static final int sms_checked_item = R.layout.sms_checked_item;
    public static final int accountListItem = R.layout.account_list_item;
    public static final int contact_account_item = R.layout.contact_account_item;
    public static final int contact_list_header = R.layout.contact_list_header;
    public static final int contact_list_item = R.layout.contact_list_item;
    public static final int link = R.layout.link;
    public static final int sim_multi_choice = R.layout.sim_multi_choice;
    public static final int join_contact_item = R.layout.join_contact_item;
    public static final int join_group_item = R.layout.join_group_item;
    /**
     * Both trailing constants are aliases: the export list reuses the checked contact row, and the
     * account picker reuses account_list_item.
     */
    public static final int CONTACT_EXPORT_ITEM = R.layout.contact_checked_item;
    public static final int ACCOUNT_PICKER_ITEM = R.layout.account_list_item;
}
