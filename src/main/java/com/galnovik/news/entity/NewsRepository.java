/*
 * Contract for storing and loading BriefNews lists, either from a raw JSON string and topic id or
 * from a cache.
 */
package com.galnovik.news.entity;

import android.content.Context;

import java.util.ArrayList;

public interface NewsRepository {

    public void saveNews(final ArrayList<BriefNews> newsList);

    public ArrayList<BriefNews> loadCachedNews(Context ctx);

    public ArrayList<BriefNews> loadNewsList(String jsRet, String tid);
}
