package com.galnovik.weather.viewpager;

import android.widget.BaseAdapter;

/**
 * The adapter a PagedView takes: one view a page, and data-set observers that rebuild the pages
 * when the items change.
 */
public abstract class BaseItemAdapter extends BaseAdapter {
}
