/*
 * Builds the request URLs for category lists, category wallpaper pages and keyword search, each
 * carrying a signature from ActivityUtils.hash. The constructor fixes the search host, taking the
 * server entry of server.json when that file exists and parses, and a built-in default otherwise.
 * It also reads the device id and the saved last token. Density and locale stay at 160 and en-US
 * until WallpaperApp sets them.
 */
package com.galnovik.wallpaper.data;

import android.content.Context;
import android.net.Uri;

import com.belvodor.core.AppContext;
import com.belvodor.io.ActivityUtils;
import com.belvodor.util.Logger;
import com.belvodor.util.StreamUtils;
import com.galnovik.wallpaper.WallpaperPaths;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class UrlBuilder {

    private int dpi;
    private String locale;
    private String lastToken;
    private String deviceId;
    private String apiHost;
    private String fallbackHost;

    private static final String wallPrefix = "wall", paperPrefix = "paper";

    public UrlBuilder(Context context) {
        lastToken = "";
        dpi = 160;
        locale = "en-US";
        deviceId = ActivityUtils.getDeviceId(context);
        if (StreamUtils
                .exists(WallpaperPaths.getServerJsonPath())) {
            try {
                String serverData = new String(
                        StreamUtils
                                .readFile(WallpaperPaths
                                        .getServerJsonPath()),
                        "UTF-8");
                try {
                    JSONObject json = new JSONObject(serverData);
                    apiHost = json.getString("server");
                } catch (JSONException e) {
                    Logger.error(e.getMessage());
                }
            } catch (UnsupportedEncodingException e) {
                Logger.error(e.getMessage());
            }
        }
        // Reached with apiHost still null when the file is missing, is not valid JSON or lacks a
        // server string.
        if (apiHost == null) {
            apiHost = "http://search.wallpaper-api.example";
        }
        fallbackHost = "http://203.0.113.1:8081";

        // Replaces the empty initial token with the stored preference, which itself falls back to
        // an empty string.
        lastToken = ActivityUtils.getPrefString(AppContext.getContext(),
                "last_token", "");
    }

    public final int getDpi() {
        return dpi;
    }

    public final void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public final void setLocale(String t) {
        locale = t;
    }

    /**
     * Static, so dpi and locale play no part, and the tag type id is fixed at 1. The signed text
     * joins prefix, type, page and size with no separators: page 1 and size 4 give wall114, which
     * is hashed, prefixed with paper and hashed again.
     */
    public static String getCategoryListUrl(int pageNum, int pageSize) {
        String baseUrl = "http://app.wallpaper-api.example";
        String action = "/interface/WallpaperAction"
                + "?method=get_wallpaper_tag_db";
        String param = "&tag_type_id=%s&page_num=%s&every_page_num=%s&sign=%s";
        String sign = ActivityUtils
                .hash(paperPrefix + ActivityUtils.hash(wallPrefix
                        + 1 + pageNum + pageSize));
        return String.format(baseUrl + action + param, 1, pageNum,
                pageSize, sign);
    }

    public final String getCategoryUrl(String tagId, int pageNum) {
        String baseUrl = "http://app.wallpaper-api.example";
        String action = "/interface/WallpaperAction"
                + "?method=get_wallpaper_list_db";
        String paramWithTag = "&wallpaper_tag_id=%s&wallpaper_type=%s&"
                + "page_num=%s&every_page_num=%s&dpi=%s&locale=%s&sign=%s";
        String param = "&wallpaper_type=%s&"
                + "page_num=%s&every_page_num=%s&dpi=%s&locale=%s&sign=%s";
        int wallpaperType = 0;
        int pageSize = 8;

        // The signed text is wall, then the tag id if present, a literal 0 matching wallpaperType,
        // the page and the fixed page size 8. Tag 7 on page 2 gives wall7028, and no tag gives
        // wall028. Both URL forms carry this same sign.
        StringBuffer ta = new StringBuffer();
        ta.append(wallPrefix);
        if (tagId != null) {
            ta.append(tagId);
        }
        ta.append(0);
        ta.append(pageNum);
        ta.append(pageSize);
        String sign = ActivityUtils.hash(paperPrefix
                + ActivityUtils.hash(ta.toString()));
        if (tagId != null) {
            return String.format(baseUrl + action + paramWithTag, tagId,
                    wallpaperType, pageNum, pageSize, dpi, locale, sign);
        } else {
            return String.format(baseUrl + action + param, wallpaperType,
                    pageNum, pageSize, dpi, locale, sign);
        }
    }

    /**
     * Signs the parameter pairs joined without separators plus a fixed trailing string, using the
     * raw keyword. The URL carries the keyword percent-encoded, so a keyword containing a space is
     * signed with the space but sent encoded.
     */
    public final String getSearchUrl(String keyword, int page) {
        int pageSize = 24;
        String sign;
        sign = ActivityUtils.hash(String.format("format=%s"
                + "keyword=%s" + "osap_user=%s" + "pageIndex=%d"
                + "pageSize=%d" + "sn=%s" + "%s", "json", keyword,
                "OSAP_USER_ID", page, pageSize, deviceId,
                "OSAP_SECRET"));

        String url = apiHost + "/Rest/WallPaperFacade/WallpaperSearch";
        String params = String.format("format=%s&"
                + "keyword=%s&" + "osap_user=%s&" + "pageIndex=%d&"
                + "pageSize=%d&" + "sn=%s", "json", Uri.encode(keyword),
                "OSAP_USER_ID", page, pageSize, deviceId);

        String finalUrl = String.format("%s?%s&osap_signature=%s", url,
                params, sign);
        return finalUrl;
    }
}
