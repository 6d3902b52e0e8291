/*
 * Pager activity with three pages added in order: intercepted calls, intercepted SMS and intercept
 * settings. refreshPages runs after all addPage calls, then page 0, the call list, is selected.
 */
package com.galnovik.dialer.blackintercept;

import android.os.Bundle;

import com.galnovik.dialer.R;
import com.galnovik.os.app.FragmentPagerActivity;

public class InterceptRecordActivity extends FragmentPagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPage(R.string.title_call, IncomingInterceptFragment.class);
        addPage(R.string.tab_sms, SmsInterceptFragment.class);
        addPage(R.string.setting, InterceptSettingFragment.class);
        refreshPages();
        setCurrentPage(0);
    }

}
