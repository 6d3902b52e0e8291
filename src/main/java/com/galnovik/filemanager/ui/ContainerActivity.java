/*
 * Creates the two pages once, in onCreate, and sends each back press to whichever page is shown.
 */
package com.galnovik.filemanager.ui;

import android.app.Fragment;
import android.os.Bundle;

import com.galnovik.filemanager.R;
import com.galnovik.os.app.FragmentPagerActivity;

/**
 * The file manager: tab 0 is the category page (FileCategoryFragment), tab 1 the file view
 * (FileViewFragment). Back goes first to the shown tab's page.
 */
public class ContainerActivity extends FragmentPagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order of the addTab calls fixes the indices: 0 is categories and 1 is files,
        // matching FileUtils.FILE_VIEW_TAB.
        addTab(R.string.filemanager_tab_category, FileCategoryFragment.class);
        addTab(R.string.filemanager_tab_files, FileViewFragment.class);
        refreshPages();
        setCurrentTab(0);
    }

    public Fragment getFragment(int index) {
        return (Fragment) fragments.get(index);
    }

    public void switchToTab(int index) {
        setCurrentTab(index);
    }

    @Override
    public void onBackPressed() {
        // The fragment under the pager's current item gets the back press first. The activity's
        // own back handling runs only when that fragment returns false or has no handler.
        Fragment shown = getFragment(pager.getCurrentItem());
        if (shown instanceof FileCategoryFragment && ((FileCategoryFragment) shown).handleBack()) {
            return;
        }
        if (shown instanceof FileViewFragment && ((FileViewFragment) shown).onBack()) {
            return;
        }
        super.onBackPressed();
    }
}
