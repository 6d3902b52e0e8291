/*
 * Runs when the user pulls to refresh. It re-reads preferences, resolves the current topic for the
 * region, updates the heading and sort id, and starts a network fetch whose result goes to
 * ServiceCallback.
 */
package com.galnovik.news.appwidget;

import android.os.AsyncTask;

import com.belvodor.log.Logger;
import com.belvodor.material.SwipeRefreshLayout;
import com.galnovik.news.cache.AssetNewsReader;
import com.galnovik.news.cache.NewsPrefs;
import com.galnovik.news.entity.NewsTopic;
import com.galnovik.news.network.GoogleNewsUrl;
import com.galnovik.news.task.NewsListLoadTask;
import com.galnovik.news.task.NewsRefreshTask;

final class RefreshCallback implements SwipeRefreshLayout.OnRefreshListener {

    final ContentLauncherWidget widget;
    RefreshCallback(ContentLauncherWidget launchWidget) {
        this.widget = launchWidget;
    }

	@Override
	public final void onRefresh() {
        // Read first so that a changed count or region from settings applies to this refresh.
        widget.readPreferences();
        String newsSource;
        NewsTopic brief;
        // "cn" picks its topic from the update-sort setting and loads through NewsListLoadTask;
        // other regions use the Google News category and a built URL.
        if (widget.systemRegion.equals("cn")) {
            Logger.debug("to fetch new news");
            newsSource = NewsPrefs.getUpdateSort(widget.context);
            brief = AssetNewsReader.findTopic(widget.context, widget.systemRegion, newsSource);
            // With no matching topic, no task is started, so ServiceCallback never runs for this
            // pull.
            if (brief == null){
                return;
            }
            widget.titleView.setText(brief.getDocid());
            widget.newsSortId = brief.getTitle();
            NewsListLoadTask task = new NewsListLoadTask(widget.serviceCallback, widget.context);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, widget.newsCount, widget.newsSortId);
        } else {
        	String google_source = NewsPrefs.getGoogleNewsCategory(widget.context);
            String language = AssetNewsReader.loadCountryLanguage(widget.context,
                    widget.systemRegion);
            brief = AssetNewsReader.findTopic(widget.context, widget.systemRegion, google_source);
            if (brief == null) {
                return;
            }
            widget.newsSortId = brief.getTitle();
            widget.titleView.setText(brief.getDocid());
            String url = GoogleNewsUrl.buildUrl(widget.newsCount, language,
                    widget.systemRegion, widget.newsSortId);
            NewsRefreshTask newTask = new NewsRefreshTask(widget.serviceCallback, widget.context);
            newTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        }			
	}
}
