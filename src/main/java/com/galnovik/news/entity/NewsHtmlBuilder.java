/*
 * Turns one news-detail JSON object into a complete HTML page for display in a web view. buildHtml
 * takes the body text and replaces each placeholder named by a ref field in the img, video and
 * link arrays with the matching markup. It then puts a title and source header above the body and
 * wraps everything in a page shell with a script. Images point at their file in a fresh PageCache
 * directory, and the script's imgLoad lets native code swap an image later, using the cache file
 * name as the element id.
 */
package com.galnovik.news.entity;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.belvodor.log.Logger;
import com.galnovik.news.cache.ScreenInfo;
import com.galnovik.news.image.PageCache;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewsHtmlBuilder {

    /**
     * Replaced with a new PageCache on every buildHtml call; its cache directory decides the local
     * file paths written into the img tags.
     */
    private static PageCache imageCache = null;

    /**
     * String.valueOf turns null into the text null before encoding, so a missing source or ptime
     * appears as that word in the header.
     */
    private static String escape(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Always returns the page shell. If the JSON does not parse or has no body, ret stays null and
     * is concatenated into the page as is. If a key read with getString is missing, it throws, and
     * the remaining substitutions and the header are skipped, leaving a partly replaced body.
     */
    public static String buildHtml(final String jsonstr, Context context) {
        imageCache = new PageCache();
        JSONObject jsonBody = null;
        String ret = null;
        try {
            jsonBody = new JSONObject(jsonstr);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            if (jsonBody != null && jsonBody.has("body")) {
                ret = jsonBody.getString("body");
                String title = jsonBody.getString("title");
                // Width attribute for every image and video: 335 by default, lowered to 290 only
                // when the display is exactly 480 pixels wide.
                int max = 335;
                ScreenInfo curScreenInfo = new ScreenInfo();
                DisplayMetrics scrmetrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(scrmetrics);
                curScreenInfo.width = scrmetrics.widthPixels;
                curScreenInfo.height = scrmetrics.heightPixels;
                curScreenInfo.densityDpi = scrmetrics.densityDpi;
                curScreenInfo.density = scrmetrics.density;

                if (curScreenInfo.width == 480) {
                    max = 290;
                }
                if (jsonBody.has("img")) {
                    // getString returns the array's text whether the value is stored as an array
                    // or as a string, and that text is then parsed again.
                    JSONArray img = new JSONArray(jsonBody.getString("img"));
                    for (int i = 0; i < img.length(); i++) {
                        JSONObject img_item = img.getJSONObject(i);
                        String ref = img_item.getString("ref");
                        String src = img_item.getString("src");
                        String alt = img_item.getString("alt");
                        // The image points at its local cache file; the remote address is kept in data-src
                        String id = PageCache.toSafeFileName(src);
                        String locaPath = "file://"+new File(imageCache.getCacheDir(), id).getAbsolutePath();
                        Logger.logFormat("id:%s, localPath:%s", id, locaPath);
                        ret = ret.replace(ref, "<div ><img  id='" + escape(id)
                                + "' src='" + escape(locaPath) + "' width='" + max
                                + "' data-src='" + escape(src) + "'></div>");
                    }
                }
                if (jsonBody.has("video")) {
                    JSONArray video = new JSONArray(jsonBody.getString("video"));
                    for (int i = 0; i < video.length(); i++) {
                        JSONObject video_item = video.getJSONObject(i);
                        String ref = video_item.getString("ref");
                        String src = video_item.getString("url_mp4");
                        String alt = video_item.getString("alt");
                        String poster = video_item.getString("cover");
                        String url_m3u8 = video_item.getString("url_m3u8");
                        // Only the mp4 address becomes a source element and cover becomes the
                        // poster; every video tag gets the same id and the same width as the
                        // images.
                        ret = ret.replace(ref, "<video id='video'" + " width='" + max
                                + "' controls='controls' preload=''  poster='" + escape(poster)
                                + "'  name='media'>" + "<source src='" + escape(src)
                                + "'  type='video/mp4'>" + "</video>");
                    }
                }
                if (jsonBody.has("link")) {
                    JSONArray link = new JSONArray(jsonBody.getString("link"));
                    for (int i = 0; i < link.length(); i++) {
                        JSONObject link_item = link.getJSONObject(i);
                        String ref = link_item.getString("ref");
                        String href = link_item.getString("href");
                        String linktitle = link_item.getString("title");
                        // Links open with target _blank, and the title is escaped, so any markup
                        // in it shows as literal text.
                        ret = ret.replace(ref, "<a href='" + escape(href)
                                + "' target='_blank'>" + escape(linktitle) + "</a>");
                    }
                }
                String source = null;
                String ptime = null;
                if (jsonBody.has("source"))
                    source = jsonBody.getString("source");
                if (jsonBody.has("ptime"))
                    ptime = jsonBody.getString("ptime");
                // The header is built after all substitutions and placed before the body div, so
                // the page reads title, then source line, then body.
                String titleDiv = "<div style=\"margin-top: 65px; margin-left:12px; margin-right:12px;\"> <p style=\"font-size: 20px;font-weight: bold;color: #000000;\">"
                        + escape(title)
                        + "</p><p style=\"font-size: 12px;color: #999999;margin-top: 3px;\">来源 "
                        + escape(source)
                        + " "
                        + escape(ptime)
                        + "</p></div>";
                String sourceDiv = "<div style=\"font-size: 16px; line-height:24px; margin-left:12px; margin-right:12px; color: #333333; margin-top:20px\">"
                        + ret + "</div>";
                ret = titleDiv + sourceDiv;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The script hands image clicks to the page's Java bridge and shows a bundled picture for images that fail to load
        return "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1,user-scalable=no\" /><style type=\"text/css\">*{padding: 0; margin: 0;}img{width:100%}</style></head> <body>"
                + ret +
                "<script type=\"text/javascript\">"
                + "var oImgLists = document.getElementsByTagName('img');"
                + "for (var i = 0; i < oImgLists.length; i++) {var oImg = oImgLists[i];"
                + "oImg.onclick = function(e){ "
                + "window.imagelistner.openImage( this.getAttribute('id'),this.getAttribute('data-src'));"
                + "};var img = new Image();img.src = oImg.src;img.num = i;img.onerror = function(){oImgLists[this.num].src = '"
                + "file:///android_asset/news_loadpic_big.png" + "';}};function imgLoad(id,imgSrc){var oDmo = document.getElementById(\"\"+id); oDmo.src = imgSrc;}</script>"
                +
                "</body></html>";
    }


}
