/*
 * Opens the article detail screen for a tapped list row. It passes the row position, the current
 * sort id and region, and the adapter's whole news list.
 */
package com.galnovik.news.appwidget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.galnovik.news.ui.SingleNewsActivity;

final class NewsItemClickListener implements OnItemClickListener{
    final ContentLauncherWidget widget;
    NewsItemClickListener(ContentLauncherWidget launchWidget) {
        this.widget = launchWidget;
    }

    @Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The widget's context need not be an Activity, and starting an activity from a
        // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(widget.context, SingleNewsActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("newsSortId", widget.newsSortId);
        intent.putExtra("region", widget.systemRegion);
        intent.putParcelableArrayListExtra("list", widget.newsAdapter.getNewsList());
        // FLAG_ACTIVITY_NEW_TASK
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        widget.context.startActivity(intent);
    }
}
