/*
 * Builds a two-page pager with the keypad first and the contacts second. When started to dial a
 * number, it hands that number to the keypad page as fragment arguments before the pages are
 * refreshed and shown.
 */
package com.galnovik.dialer.ui;

import android.content.Intent;
import android.os.Bundle;

import com.galnovik.dialer.R;
import com.galnovik.dialer.contact.ContactFragment;
import com.galnovik.dialer.dialer.DialerFragment;
import com.galnovik.os.app.FragmentPagerActivity;

/**
 * The phone: the launcher's dock opens it, and ACTION_DIAL with a tel: number opens it with the
 * number typed in (com.galnovik.os.PhoneActivity is its alias for the other apps). Its pages are the
 * keypad and the contacts.
 */
public class MainActivity extends FragmentPagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPage(R.string.dialer_tab_keypad, DialerFragment.class);
        addPage(R.string.dialer_tab_contacts, ContactFragment.class);
        Intent intent = getIntent();
        // Only ACTION_DIAL with data carries a number. For tel:12345, getSchemeSpecificPart gives
        // the decoded 12345.
        if (Intent.ACTION_DIAL.equals(intent.getAction()) && intent.getData() != null) {
            Bundle args = new Bundle();
            // Index 0 is the keypad, because it was added first. The arguments are set before
            // refreshPages, so the fragment has them when it is shown.
            args.putString(DialerFragment.EXTRA_NUMBER, intent.getData().getSchemeSpecificPart());
            ((android.app.Fragment) fragments.get(0)).setArguments(args);
        }
        refreshPages();
        // Always opens on the keypad, whether or not a number was passed.
        setCurrentPage(0);
    }
}
