/*
 * Main screen pager with three tabs in order: single, category and local. refreshPages runs after
 * all three addTab calls, and tab 0 is selected first. CrashReporter is told about every pause and
 * resume of this activity.
 */
package com.galnovik.wallpaper.ui;

import android.os.Bundle;

import com.belvodor.crash.CrashReporter;
import com.galnovik.os.app.FragmentPagerActivity;
import com.galnovik.wallpaper.Strings;

public class MainActivity extends FragmentPagerActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addTab(Strings.tab_single, SingleFragment.class);
        addTab(Strings.tab_category, CategoryFragment.class);
        addTab(Strings.tab_local, LocalFragment.class);
        refreshPages();
        setCurrentTab(0);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        CrashReporter.onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CrashReporter.onActivityResume(this);
    }
    
}
