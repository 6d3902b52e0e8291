/*
 * Fills the inherited tab pager with the recommended, web and my-apps pages, in that order.
 */
package com.galnovik.appstore.ui;

import android.os.Bundle;

/**
 * The app store (the launcher's app store shortcut): the recommended apps' tab, the web apps' tab,
 * then my apps with the way to the downloads.
 */
public class MainActivity extends MainTabActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        pages.add(new RecommandsAppFragment());
        pages.add(new HtmlAppFragment());
        pages.add(new MyAppFragment());
        // The pages are added after super.onCreate has built the pager, so its adapter is told to
        // reread them.
        viewPager.getAdapter().notifyDataSetChanged();
    }
}
