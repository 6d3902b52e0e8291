/*
 * Switches to a topic tapped in the popup. It shows the refresh spinner, stores the topic as the
 * sort id and starts a network fetch for it, through NewsListLoadTask for "cn" and through a
 * Google News URL otherwise. ServiceCallback later fills the list and clears the spinner.
 */
package com.galnovik.news.appwidget;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.belvodor.log.Logger;
import com.galnovik.news.cache.AssetNewsReader;
import com.galnovik.news.network.GoogleNewsUrl;
import com.galnovik.news.task.NewsListLoadTask;
import com.galnovik.news.task.NewsRefreshTask;

final class TopicItemClickListener implements OnItemClickListener{
    final ContentLauncherWidget widget;
    TopicItemClickListener(ContentLauncherWidget launchWidget) {
        this.widget = launchWidget;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	NewsRefreshTask newTask;
        String topic = widget.topicAdapter.getTopic(position);
        // The spinner is turned on by hand because this path skips the pull gesture;
        // DelayedRefreshRunnable turns it off.
        widget.refreshLayout.setRefreshing(true);
        // Set before the task starts because ServiceCallback reads newsSortId to save the category
        // and look up the heading.
        widget.newsSortId = topic;
        if (widget.systemRegion.equals("cn")) {
        	Logger.debug("to fetch new news");
            NewsListLoadTask task = new NewsListLoadTask(widget.serviceCallback, widget.context);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, widget.newsCount, widget.newsSortId);
        } else {
        	// google news
        	Logger.debug("to fetch new news");
            String language = AssetNewsReader.loadCountryLanguage(widget.context, widget.systemRegion);
            String url = GoogleNewsUrl.buildUrl(widget.newsCount, language, widget.systemRegion, widget.newsSortId);
            newTask = new NewsRefreshTask(widget.serviceCallback, widget.context);
            newTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        }
        // The popup closes right away, without waiting for the fetch to finish.
        widget.dismissPopup();
    }

}
