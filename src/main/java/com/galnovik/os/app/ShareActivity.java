/*
 * Shows a bottom-anchored dialog with a three-column grid of share targets. The targets come from
 * the items extra or, when that is absent, from three string arrays paired with an icon table
 * picked by locale. loadItems then marks each target available if its activity is installed, and
 * loads its icon from the resources of packageName. The content text and the optional stream Uri
 * stay in fields that ShareItemClickListener reads when a target is tapped.
 */
package com.galnovik.os.app;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import belvodor.app.DialogActivity;
import belvodor.app.DialogParams;

import com.galnovik.os.ArrayResources;
import com.galnovik.os.DrawableResources;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShareActivity extends DialogActivity {
    private AdapterView.OnItemClickListener itemClickListener = new ShareItemClickListener(this);
    private List items;
    private String packageName;
    ShareItemAdapter adapter;
    String content;
    Uri streamUri;

    /**
     * Returns the same ShareItem objects, updated in place. Targets that are not installed stay in
     * the list and are only flagged unavailable, so the adapter greys them.
     */
    private List loadItems() {
        List result = new ArrayList();
        PackageManager pm = getPackageManager();
        Resources res = null;
        try {
            // Icon ids are resolved against this package, not against the share target's. If the
            // package cannot be found, res stays null and no icon is set.
            res = pm.getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int N = items.size();
        for (int i = 0; i < N; i++) {
            ShareItem item = (ShareItem) items.get(i);
            ActivityInfo target = null;
            try {
                // getActivityInfo throws when the component is not installed, which leaves target
                // null and sets available to false below.
                target = pm.getActivityInfo(new ComponentName(item.packageName, item.className), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (res != null) {
                item.icon = res.getDrawable(item.iconId);
            }
            item.available = null != target;
            result.add(item);
        }
        return result;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setup the title
        Intent in = this.getIntent();
        if (in.hasExtra("title")) {
            this.setTitle(in.getStringExtra("title"));
        }
        items = this.getIntent().getParcelableArrayListExtra("items");
        content = in.getStringExtra("content");
        packageName = in.getStringExtra("package");
        // A missing or empty package extra falls back to this app, so the built-in icon ids
        // resolve against its own resources.
        if (packageName == null || packageName.length() == 0) {
            packageName = this.getPackageName();
        }
        if (items == null) {
            items = new ArrayList();
            String[] labels = getResources().getStringArray(ArrayResources.shareLabels);
            String[] packages = getResources().getStringArray(ArrayResources.sharePackages);
            String[] activities = getResources().getStringArray(ArrayResources.shareActivities);
            int[] icons;
            // equalsIgnoreCase also matches a lowercase cn. That locale swaps in different fourth
            // and fifth icons.
            if ("CN".equalsIgnoreCase(Locale.getDefault().getCountry())) {
                icons = new int[] { DrawableResources.shareIconFirst, DrawableResources.shareIconSecond,
                        DrawableResources.shareIconThird, DrawableResources.shareIconFourthCn,
                        DrawableResources.shareIconFifthCn, DrawableResources.shareIconLast};
            } else {
                icons = new int[] { DrawableResources.shareIconFirst, DrawableResources.shareIconSecond,
                        DrawableResources.shareIconThird, DrawableResources.shareIconFourth,
                        DrawableResources.shareIconFifth, DrawableResources.shareIconLast};
            }
            // The loop runs over labels, so labels may hold at most six entries, the size of
            // icons. The package and activity arrays must hold at least as many entries as labels.
            int N = labels.length;
            for (int i = 0; i < N; i++) {
                ShareItem item = new ShareItem();
                item.label = labels[i];
                item.packageName = packages[i];
                item.className = activities[i];
                item.iconId = icons[i];
                items.add(item);
            }
        }
        // Without this extra streamUri stays null, and the click listener then sends plain text
        // instead of an image.
        if (in.hasExtra(Intent.EXTRA_STREAM)) {
            streamUri = (Uri) in.getParcelableExtra(Intent.EXTRA_STREAM);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        
        DialogParams dialogParams = this.dialogParams;
        // This is read after any setTitle above, so the title extra wins over the activity's own
        // title.
        dialogParams.title = this.getTitle();
        
        GridView view = new GridView(this);
        // The transparent selector and cache colour hint mean taps draw no visible highlight over
        // the grid.
        view.setSelector(new ColorDrawable(0));
        view.setCacheColorHint(0);
        view.setNumColumns(3);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        view.setOnItemClickListener(itemClickListener );
        adapter = new ShareItemAdapter(this);
        view.setAdapter(adapter);
        adapter.setItems(loadItems());
        dialogParams.view = view;
        showDialogContent();
    }
}
