/*
 * Handles the cached-news result started by loadNews. It picks which of the list, empty and error
 * views to show, and then decides whether a network fetch is also needed. When one is needed, a
 * "cn" region uses NewsListLoadTask with the count and sort id, and every other region builds a
 * Google News URL for NewsRefreshTask. Both network paths report to the widget's serviceCallback.
 */
package com.galnovik.news.appwidget;

import android.os.AsyncTask;
import android.view.View;

import com.belvodor.io.ResultCallback;
import com.belvodor.log.Logger;
import com.galnovik.news.cache.AssetNewsReader;
import com.galnovik.news.cache.NetworkUtils;
import com.galnovik.news.cache.NewsPrefs;
import com.galnovik.news.entity.NewsTopic;
import com.galnovik.news.network.GoogleNewsUrl;
import com.galnovik.news.task.NewsListLoadTask;
import com.galnovik.news.task.NewsRefreshTask;

import java.util.ArrayList;

final class NewsLoadCallback implements ResultCallback {

    final ContentLauncherWidget widget;
    NewsLoadCallback(ContentLauncherWidget launchWidget) {
        this.widget = launchWidget;
    }

    @Override
	public final void onResult(int succeed, String mess, Object data) {
        @SuppressWarnings("unchecked")
		ArrayList<NewsTopic> list = (ArrayList<NewsTopic>) data;
        boolean tofetch = false;
        // No cached news: when online, the list stays visible and a fetch is forced; when offline,
        // the empty view is shown and nothing is fetched.
        if (list == null || list.size() == 0) {
            widget.hasData = false;
            if (NetworkUtils.isNetworkConnected(widget.context)) {
                tofetch = true;
                widget.emptyView.setVisibility(View.GONE);
                widget.newsList.setVisibility(View.VISIBLE);
                widget.errorView.setVisibility(View.GONE);
            } else {
                widget.emptyView.setVisibility(View.VISIBLE);
                widget.newsList.setVisibility(View.GONE);
                widget.errorView.setVisibility(View.GONE);
            }
        } else {
            widget.hasData = true;
            widget.newsList.setVisibility(View.VISIBLE);
            widget.emptyView.setVisibility(View.GONE);
            widget.errorView.setVisibility(View.GONE);
            widget.newsAdapter.setNewsList(list);
            widget.newsAdapter.notifyDataSetChanged();
            if (NetworkUtils.isNetworkConnected(widget.context)) {
                // updateTime is in hours, and "0" turns off the age check. With "2", the limit is
                // 2 × 3600 × 1000 = 7,200,000 ms, so a cache older than two hours is fetched
                // again. A missing lastUpdateTime defaults to 0, which always counts as stale. The
                // product is int arithmetic and stays correct up to 596 hours.
                int netWorkUpdateTime = Integer.parseInt(widget.updateTime);
                if (netWorkUpdateTime != 0) {
                    long lastUpdateTime = NewsPrefs.getPrefs(widget.context).getLong("lastUpdateTime", 0);
                    if (System.currentTimeMillis() - lastUpdateTime > netWorkUpdateTime * 3600 * 1000) {
                        tofetch = true;
                    }
                    Logger.debug("needFetch:" + tofetch);
                }
            }
        }
        Logger.debug("tofetch:" + tofetch + ";needFetch:" + widget.needFetch);
        // A preference change that readPreferences flagged also forces a fetch. The flag is
        // cleared first so that a later cached load does not repeat the fetch.
        if (tofetch || widget.needFetch) {
            widget.needFetch = false;
            if (widget.systemRegion.equals("cn")) {  //国内新闻
	            Logger.debug("to fetch new news");
                NewsListLoadTask task = new NewsListLoadTask(widget.serviceCallback, widget.context);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, widget.newsCount, widget.newsSortId);
            } else {  //国外新闻
            	Logger.debug("to fetch new news");
                String language = AssetNewsReader.loadCountryLanguage(widget.context,
                        widget.systemRegion);
                String url = GoogleNewsUrl.buildUrl(widget.newsCount, language, widget.systemRegion,
                        widget.newsSortId);
                NewsRefreshTask newTask = new NewsRefreshTask(widget.serviceCallback, widget.context);	
                newTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            }
        }
    }

}
