/*
 * Exposes two layout resource ids under names of this class.
 */
package com.galnovik.account;

public final class AccountLayouts {
    public static final int country_list_item = R.layout.country_list_item;
    public static final int loadingDialog = R.layout.account_loading_dialog;
}
