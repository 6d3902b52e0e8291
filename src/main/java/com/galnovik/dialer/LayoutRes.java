package com.galnovik.dialer;

/** Layouts of the dialer and contacts. */
public final class LayoutRes {
    public static final int callLogCheckedItem = R.layout.call_log_checked_item;
    public static final int contactCheckedItem = R.layout.contact_checked_item;
    public static final int contact_checked_item = R.layout.contact_checked_item;
    public static final int dialerFragment = R.layout.dialer_fragment;
    public static final int dialerListItem = R.layout.dialer_list_item;
    public static final int sms_checked_item = R.layout.sms_checked_item;
}
