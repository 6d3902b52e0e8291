/*
 * Shows the wallpaper detail fragment in a full-screen window and forwards the "item" and "list"
 * extras when they are present.
 */
package com.galnovik.wallpaper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import belvodor.app.FragmentActivity;

public class ViewImageActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before super.onCreate, so it is already on the window when
        // the activity builds its content.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);


        Bundle bundle = new Bundle();
        Intent intent = getIntent();
        if (intent.hasExtra("item")) {
            bundle.putParcelable("item", intent.getParcelableExtra("item"));
        }
        if (intent.hasExtra("list")) {
            bundle.putParcelableArrayList("list", intent.getParcelableArrayListExtra("list"));
        }
        showFragment(WallpaperDetailFragment.class.getName(), bundle, false);
    }
}
