/*
 * Converts between lists of BriefNews and a JSON object that holds them in an array under a key
 * chosen by the caller. toJsonString writes each item with the same field names that parseNewsList
 * reads, with category going to docid, so a list written under a key can be read back by passing
 * that key as tid. The NewsRepository methods only delegate loading; saving and cache loading do
 * nothing here.
 */
package com.galnovik.news.entity;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewsJsonParser implements NewsRepository {
    @Override
    public final void saveNews(ArrayList<BriefNews> newsList) {
    }

    @Override
    public final ArrayList<BriefNews> loadCachedNews(Context ctx) {
        // Always returns null, so callers get no cached list from this implementation.
        return null;
    }

    @Override
    public final ArrayList<BriefNews> loadNewsList(String jsRet, String tid) {
        return parseNewsList(jsRet, tid);
    }

    public static String toJsonString(ArrayList<BriefNews> briefNewses, String key) {
        // A null list and an empty list both yield null rather than an empty array.
        if (briefNewses == null) return null;

        if (briefNewses.size() == 0) return null;

        JSONArray jsonNewsArray = new JSONArray();
        for (int i = 0; i < briefNewses.size(); i++) {
            BriefNews newsItem = briefNewses.get(i);
            JSONObject newsObj = new JSONObject();
            try {
                newsObj.put("docid", newsItem.getCategory());
                newsObj.put("digest", newsItem.getDigest());
                newsObj.put("title", newsItem.getTitle());
                newsObj.put("imgsrc", newsItem.getImageUrl());
                newsObj.put("url", newsItem.getUrl());
                newsObj.put("ptime", newsItem.getPubDate());

                // An item whose put throws is left out, and the loop goes on with the next one.
                jsonNewsArray.put(newsObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject jsonMainObj = new JSONObject();
        try {
            jsonMainObj.put(key, jsonNewsArray);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return jsonMainObj.toString();
    }

    private static void parseNewsArray(JSONArray jsonArray, ArrayList<BriefNews> briefNewsList) {
        for (int i = 0; i < jsonArray.length(); i++) {
            BriefNews briefNews = new BriefNews();
            try {
                JSONObject bn = jsonArray.getJSONObject(i);
                // Entries carrying skipType are dropped. docid is required: if it is missing,
                // getString throws and the catch skips just that entry.
                if (!bn.has("skipType")) {
                    briefNews.setCategory(bn.getString("docid"));
                    if (bn.has("imgsrc"))
                        briefNews.setImageUrl(bn.getString("imgsrc"));
                    else
                        briefNews.setImageUrl("null");

                    if (bn.has("url"))
                        briefNews.setUrl(bn.getString("url"));
                    else
                        briefNews.setUrl("");

                    if (bn.has("digest"))
                        briefNews.setDigest(bn.getString("digest"));
                    else
                        briefNews.setDigest("");

                    if (bn.has("title"))
                        briefNews.setTitle(bn.getString("title"));
                    else
                        briefNews.setTitle("");

                    if (bn.has("ptime"))
                        briefNews.setPubDate(bn.getString("ptime"));
                    else
                        briefNews.setPubDate("");

                    briefNewsList.add(briefNews);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
        }
    }

    /**
     * Returns null for null input or an empty array. Returns an empty list when the JSON does not
     * parse or has no array under tid. Otherwise returns the parsed entries, which may still be
     * empty if every one was skipped.
     */
    public static ArrayList<BriefNews> parseNewsList(String js, String tid) {
        ArrayList<BriefNews> briefNewsList = new ArrayList<BriefNews>();
        if (js != null) {
            try {
                JSONObject jsonMainObj = new JSONObject(js);
                JSONArray jsonNewsArray = jsonMainObj.getJSONArray(tid);
                if (jsonNewsArray.length() == 0)
                    return null;
                parseNewsArray(jsonNewsArray, briefNewsList);
            } catch (JSONException e) {
                e.printStackTrace();
                return briefNewsList;
            }
        } else {
            return null;
        }
        return briefNewsList;
    }
}
