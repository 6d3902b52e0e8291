/*
 * Content provider that serves a list of built-in wallpaper ids kept as JSON in the app's files
 * directory. onCreate seeds that file from the wallpaper_builtin.json asset on first run and loads
 * its ids into memory. delete removes ids and rewrites the file, and query exposes the list as a
 * cursor of id, name, resource URI and size. insert, update and getType change nothing. Queries
 * read only the in-memory list, and delete is the one path that writes both the list and the file.
 */
package com.galnovik.wallpaper.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.belvodor.core.Logger;
import com.belvodor.core.StreamUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 默认桌面多图数据源
 */

public class DefaultProvider extends ContentProvider {
    
    /**
     * These static values are filled once per process by the first onCreate and are reused by
     * later provider instances.
     */
    private static String authority = null;
    private static String resourceBaseUri = null;
    private static UriMatcher uriMatcher;    
    /**
     * The column order matches the row arrays built in query.
     */
    private final static String[] projectionColumns = new String[] {
        "w_id",
        "w_name",
        "w_uri",
        "w_size"
    };
    
    private ArrayList wallpaperIds;
    
    /**
     * Produces {"Data":[{"ImageId":...},...]}, the same shape loadIds reads. On a JSONException it
     * returns an empty string, which delete then writes to the file.
     */
    private static String encodeIds(ArrayList list) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            JSONArray array = new JSONArray();
            for (int i = 0, size = list.size(); i < size; ++i) {
                JSONObject obj = new JSONObject();
                obj.put("ImageId", list.get(i));
                array.put(obj);
            }
            json.put("Data", array);
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Appends to the list rather than replacing it. If parsing fails part way, the ids read before
     * the failure remain in the list.
     */
    private void loadIds(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.getJSONArray("Data");
            for (int i = 0, size = array.length(); i < size; ++i) {
                obj = array.getJSONObject(i);
                wallpaperIds.add(obj.getString("ImageId"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns true only when StreamUtils.copy reports success. Any open or copy failure is logged
     * and gives false.
     */
    private boolean copyBuiltinJson(File target) {
        try {
            InputStream source = getContext().getAssets().open("wallpaper_builtin.json");
            FileOutputStream dest = new FileOutputStream(target);
            return StreamUtils.copy(source, dest);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int delete(Uri arg0, String arg1, String[] arg2) {
        int match = uriMatcher.match(arg0);
        
        Logger.debug("delete uri=" + arg0 + ", match=" + match);
        
        // Match 1 is the authority plus one path segment, taken as a single id. It returns 1
        // whenever the rewrite succeeds, even if the id was not in the list, and ArrayList.remove
        // drops only the first equal entry.
        if (match == 1) {
            String s = arg0.getLastPathSegment();
            Logger.debug("delete single id:" + s);
            wallpaperIds.remove(s);
            String result = encodeIds(wallpaperIds);
            if (StreamUtils.writeFile(getContext().getFilesDir() + File.separator + "wallpaper_builtin.json", result.getBytes())) {
                return 1;
            }
        } else if (match == 0) {
            Logger.debug("delete id list id:" + arg2);
            if (arg2 != null) {
                String[] ids = (String[])arg2;
                for (String id : ids) {
                    wallpaperIds.remove(id);
                }
                String result = encodeIds(wallpaperIds);
                if (StreamUtils.writeFile(getContext().getFilesDir() + File.separator + "wallpaper_builtin.json", result.getBytes())) {
                    return ids.length;
                }
            }
        }
        return 0;
    }

    @Override
    public String getType(Uri arg0) {
        Logger.debug("getType uri:" + arg0);
        return null;
    }

    @Override
    public Uri insert(Uri arg0, ContentValues arg1) {
        Logger.debug("insert");
        return null;
    }

    @Override
    public boolean onCreate() {
        Logger.debug("onCreate");
        
        if (authority == null) {
            authority = getContext().getPackageName() + ".wallpaper";
        }
        Logger.debug("Authority:" + authority);
        
        if (resourceBaseUri == null) {
            resourceBaseUri = "android.resource://" + getContext().getPackageName();
        }
        
        if (uriMatcher == null) {
            uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            uriMatcher.addURI(authority, null, 0);
            uriMatcher.addURI(authority, "*", 1);
        }
        
        wallpaperIds = new ArrayList();
        
        File builtinFile = new File(getContext().getFilesDir(), "wallpaper_builtin.json");
        // The asset is copied only when the file is missing, so ids deleted earlier stay deleted
        // across restarts.
        if (builtinFile.exists() || copyBuiltinJson(builtinFile)) {
            byte[] jsonData = StreamUtils.readFile(getContext().getFilesDir() + File.separator + "wallpaper_builtin.json");
            if (jsonData != null) {
                String json = new String(jsonData);
                loadIds(json);
            }
        }
        
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri arg0, String arg1) throws FileNotFoundException {
        Logger.debug("openAssetFile uri:" + arg0);
        return super.openAssetFile(arg0, arg1);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri arg0, String arg1) throws FileNotFoundException {
        Logger.debug("openFile uri:" + arg0);
        return super.openFile(arg0, arg1);
    }

    @Override
    public Cursor query(Uri arg0, String[] arg1, String arg2, String[] arg3, String arg4) {
        Logger.debug("query uri:" + arg0 + " " + Thread.currentThread().getName());
        MatrixCursor c = new MatrixCursor(projectionColumns);
        
        int count = wallpaperIds.size();
        Logger.debug("count:" + count);

        // Only the first wallpaper id is exposed
        for (int n = 0, limit = count > 0 ? 1 : 0; n < limit; ++n) {
            String id = (String)wallpaperIds.get(0);
            Object[] rows = new Object[] {
                id,
                id,
                resourceBaseUri + "/raw/" + id,
                0L
            };
            c.addRow(rows);
        }

        return c;
    }

    @Override
    public int update(Uri arg0, ContentValues arg1, String arg2, String[] arg3) {
        int match = uriMatcher.match(arg0);
        Logger.debug("update uri=" + arg0 + ", match=" + match);
        return 0;
    }
    
}
