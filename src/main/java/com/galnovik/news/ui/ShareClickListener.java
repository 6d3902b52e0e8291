/*
 * Shares the news item currently shown in SingleNewsActivity. It picks a list depending on region
 * and takes the entry at the activity's position. If both title and URL are non-empty, it sends
 * them as one text to a share action inside the app's own package; otherwise it shows a short
 * toast.
 */
package com.galnovik.news.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.belvodor.io.ActivityUtils;
import com.belvodor.log.Logger;
import com.galnovik.news.ResourceIdsLayout;
import com.galnovik.news.cache.NewsFileUtils;
import com.galnovik.news.entity.BriefNews;
import com.galnovik.news.entity.NewsJsonParser;

import java.util.ArrayList;

final class ShareClickListener implements View.OnClickListener {
    final SingleNewsActivity activity;

    @Override
    public final void onClick(View v) {
        Logger.logFormat("news position:" + activity.position);
        ArrayList briefNewsList;
        ArrayList list;
        // For the cn region the list is read again from the cached list file
        if (activity.region.equals("cn")) {
            SingleNewsActivity singcmain2 = activity;
            NewsJsonParser cache = new NewsJsonParser();
            // For cn, the list passed in the intent is ignored: the saved list file is parsed with
            // the activity's newsSortId as key, and a null result falls through to the empty check
            // below.
            briefNewsList = NewsJsonParser.parseNewsList(NewsFileUtils.readFile(NewsFileUtils
                    .getListFilePath()), activity.newsSortId);
            list = briefNewsList;
        } else {
            list = activity.newsList;
        }
        if (list == null || list.size() == 0) {
            Logger.log("news list is null");
            Toast.makeText(
                    activity,
                    activity.getResources().getString(ResourceIdsLayout.firstId),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // position comes from PageChangeListener or the starting extra and is expected to be a
        // valid index in the chosen list.
        BriefNews briefNews = (BriefNews) list.get(activity.position);
        // Null and empty fields get the same toast; only the null case is logged.
        if (briefNews.getTitle() == null || briefNews.getUrl() == null) {
            Logger.log((new StringBuilder()).append("news title:")
                    .append(briefNews.getTitle()).append(";news url:")
                    .append(briefNews.getUrl()).toString());
            Toast.makeText(
                    activity,
                    activity.getResources().getString(ResourceIdsLayout.firstId),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (briefNews.getTitle().equals("") || briefNews.getUrl().equals("")) {
            Toast.makeText(
                    activity,
                    activity.getResources().getString(ResourceIdsLayout.firstId),
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            Logger.logFormat("start to share");
            Intent intent = new Intent("geak.intent.action.SHARE");
            // Setting the package limits the intent to activities in this app.
            intent.setPackage(activity.getPackageName());
            // The shared content is the title and URL joined by a space.
            intent.putExtra(
                    "content",
                    (new StringBuilder()).append(briefNews.getTitle()).append(" ")
                            .append(briefNews.getUrl()).toString());
            ActivityUtils.startActivity(activity, intent);
            return;
        }
    }

    ShareClickListener(SingleNewsActivity singcMain2) {
        this.activity = singcMain2;
    }
}
