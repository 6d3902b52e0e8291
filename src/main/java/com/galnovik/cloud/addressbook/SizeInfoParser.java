/*
 * Copies each top-level key of a JSON object reply into the given map, leaving the values as the
 * JSON library returns them.
 */
package com.galnovik.cloud.addressbook;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the upload reply, a JSON object of counts and sizes, into a map of its keys. */
public final class SizeInfoParser {

    public static void parseInfo(String body, Map results) throws JSONException {
        JSONObject json = new JSONObject(body);
        Iterator keys = json.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            // A key already in the map is overwritten; a body that is not a JSON object throws
            // JSONException before any put.
            results.put(key, json.get(key));
        }
    }
}
