/*
 * Handles results of the network fetch tasks. On code 1 it saves the fetched sort id as the chosen
 * category for the region, updates the heading, stamps the update time and shows the new list. On
 * 10 and 1002 it leaves a list that is already shown in place, and otherwise shows the empty or
 * the error view. Unless case 1 returns early, it then stops the refresh spinner after a 500 ms
 * delay.
 */
package com.galnovik.news.appwidget;

import android.os.Handler;
import android.view.View;

import com.belvodor.io.ResultCallback;
import com.belvodor.log.Logger;
import com.galnovik.news.cache.AssetNewsReader;
import com.galnovik.news.cache.NewsPrefs;
import com.galnovik.news.entity.NewsTopic;

import java.util.ArrayList;

final class ServiceCallback implements ResultCallback {

    final ContentLauncherWidget widget;
    ServiceCallback(ContentLauncherWidget launchWidget) {
        this.widget = launchWidget;
    }

    @Override
	public final void onResult(int succeed, String mess, Object data) {
        Logger.debug("get news from service");
        switch (succeed) {
            case 1: {
                // Saving newsSortId here makes a topic picked from the popup the default for later
                // loads, but only once its fetch has succeeded.
                if (widget.systemRegion.equals("cn")) {
                    NewsPrefs.setUpdateSort(widget.context, widget.newsSortId);
                } else {
                    NewsPrefs.setGoogleNewsCategory(widget.context, widget.newsSortId);
                }
                NewsTopic brief = AssetNewsReader.findTopic(widget.context,
                        widget.systemRegion, widget.newsSortId);
                if (brief != null){
                    widget.titleView.setText(brief.getDocid());
                }else {
                	return;
                }
                // Stamped only on success, so failed fetches do not reset the freshness window.
                long lastUpdateTime = System.currentTimeMillis();
                NewsPrefs.setLastUpdateTime(widget.context, lastUpdateTime);
                widget.newsAdapter.setNewsList((ArrayList<NewsTopic>) data);
                widget.newsAdapter.notifyDataSetChanged();
                break;
            }
            case 10:
                if (widget.hasData) {
                    Logger.verbose("get news time out");
                } else {
                    widget.newsList.setVisibility(View.GONE);
                    widget.emptyView.setVisibility(View.VISIBLE);
                    widget.errorView.setVisibility(View.GONE);
                }
                break;
            case 1002 : 
            	if (widget.hasData) {
            		Logger.verbose("get news time out");
            	} else {
            		widget.newsList.setVisibility(View.GONE);
                    widget.emptyView.setVisibility(View.GONE);
                    widget.errorView.setVisibility(View.VISIBLE);
                    Logger.verbose("get news time out");
            	}
            	break;
        }
        // new Handler() binds to the looper of the calling thread, so this callback must run on a
        // thread that has one.
        Handler handler = new Handler();
        handler.postDelayed(new DelayedRefreshRunnable(this), 500);
    }
}
