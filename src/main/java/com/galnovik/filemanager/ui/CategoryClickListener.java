/*
 * One instance can serve every category button, because the clicked view's id is looked up in
 * FileCategoryFragment.categoryByResId.
 */
package com.galnovik.filemanager.ui;

import android.view.View;

import com.galnovik.filemanager.FileCategory;

/** A category button opens that category's list. */
final class CategoryClickListener implements View.OnClickListener {
    final FileCategoryFragment fragment;

    CategoryClickListener(FileCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FileCategory category = (FileCategory) FileCategoryFragment.categoryByResId.get(v.getId());
        // Ids missing from the map are ignored, so a button with no category does nothing.
        if (category != null) {
            FileCategoryFragment.onCategorySelected(fragment, category);
        }
    }
}
