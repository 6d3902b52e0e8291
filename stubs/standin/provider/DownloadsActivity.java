/*
 * Stand-in for the OS download centre's downloads screen (package com.galnovik.dm, action
 * geak.intent.action.DOWNLOADS_MAIN), which is not part of this project: a plain list of the
 * DownloadProvider stand-in's downloads, each with its title and state, built in code.
 */
package standin.provider;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadsActivity extends Activity {
    public static final String ACTION = "geak.intent.action.DOWNLOADS_MAIN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Map<String, String>> rows = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(Uri.withAppendedPath(DownloadProvider.CONTENT_URI, "download"),
                null, null, null, null)) {
            while (cursor.moveToNext()) {
                int state = cursor.getInt(cursor.getColumnIndex("state"));
                Map<String, String> row = new HashMap<>();
                row.put("title", cursor.getString(cursor.getColumnIndex("title")));
                row.put("state", state == 4 ? "Finished" : state == 2 ? "Paused" : "Downloading");
                rows.add(row);
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[] { "title", "state" }, new int[] { android.R.id.text1, android.R.id.text2 }));
        setContentView(list);
    }
}
