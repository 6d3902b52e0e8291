/*
 * Opens the category fragment with the CategoryItem from the intent's "topic" extra. Without a
 * topic the bundle is empty, and the fragment falls back to the general list with the
 * recommendation header.
 */
package com.galnovik.wallpaper.ui;

import android.content.Intent;
import android.os.Bundle;

import belvodor.app.FragmentActivity;

import com.galnovik.wallpaper.model.CategoryItem;

public class SingleCategoryActivity extends FragmentActivity {    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        CategoryItem topic = (CategoryItem) intent.getParcelableExtra("topic");

        Bundle bundle = new Bundle();
        
        if (topic != null) {
            bundle.putParcelable("topic", topic);
        }
        showFragment(SingleFragment.class.getName(), bundle, false);
    }
}
