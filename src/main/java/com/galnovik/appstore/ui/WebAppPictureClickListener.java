/*
 * Opens the full-screen picture viewer at the tapped screenshot, passing all screenshot URLs, the
 * index and the package; when offline it shows a toast instead.
 */
package com.galnovik.appstore.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.galnovik.appstore.StringRes;
import com.galnovik.appstore.image.AppUtils;

final class WebAppPictureClickListener implements OnClickListener {

    final WebAppDetailLoadTask task;

    WebAppPictureClickListener(WebAppDetailLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(View arg0) {
        if (!AppUtils.isNetworkAvailable(task.activity)) {
            Toast.makeText(task.activity,
                    task.activity.getResources().getString(StringRes.noNetwork),
                    Toast.LENGTH_SHORT).show();
        } else {
            // The tag is the Integer index set by WebAppDetailLoadTask, so a view without that tag
            // would fail this unboxing cast.
            task.activity.imageIndex = (Integer) arg0.getTag();
            Intent intent = new Intent(task.activity,
                    AppPictureFullScreanViewActivity.class);
            // Both the whole URL array and the start index are sent, so the viewer can page
            // through every screenshot.
            intent.putExtra("path", task.activity.imageUrls);
            intent.putExtra("index", task.activity.imageIndex);
            intent.putExtra("pkg", task.activity.appPackage);
            task.activity.startActivity(intent);
        }
    }
}
