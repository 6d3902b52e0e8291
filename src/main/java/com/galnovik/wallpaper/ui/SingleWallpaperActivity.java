/*
 * Hosts the wallpaper detail fragment and copies the item, the list flag and the list data from
 * the intent into the fragment's arguments under the same keys. The item and the list data are
 * copied only when present. The list flag is always written and defaults to false. The detail
 * fragment reads only the item.
 */
package com.galnovik.wallpaper.ui;

import android.content.Intent;
import android.os.Bundle;

import belvodor.app.FragmentActivity;

import com.galnovik.wallpaper.model.WallpaperItem;

import java.util.ArrayList;

public class SingleWallpaperActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        WallpaperItem item = (WallpaperItem) intent.getParcelableExtra("item");
        boolean listView = intent.getBooleanExtra("list", false);
        ArrayList<WallpaperItem> items = intent.getParcelableArrayListExtra("listdata");
        Bundle bundle = new Bundle();
        if (item != null) {
            bundle.putParcelable("item", item);
        }
        bundle.putBoolean("list", listView);
        if (items != null) {
            bundle.putParcelableArrayList("listdata", items);
        }
        showFragment(WallpaperDetailFragment.class.getName(), bundle, false);
    }
}
