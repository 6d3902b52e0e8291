/*
 * Holds one instant-messaging entry as five optional strings and converts it to and from JSON. The
 * handle is stored under the key data and the custom protocol under custom_protocol. The
 * constructor order type, data, label, protocol, customProtocol matches ContactWriter.addIm. Both
 * fromJson and toJson treat missing or empty values as absent.
 */
package com.galnovik.cloud.contacts;

import android.text.TextUtils;

import org.json.JSONObject;

final class ImData {
    private String customProtocol;

    private String data;

    private String label;

    private String protocol;

    private String type;

    public ImData() {
    }

    public ImData(String type, String data, String label,
                  String protocol, String customProtocol) {
        this.label = label;
        this.data = data;
        this.type = type;
        this.customProtocol = customProtocol;
        this.protocol = protocol;
    }

    /**
     * Fields start null and are replaced only for present keys. A null json or any read failure is
     * caught and the fields read so far are kept, so the result is never null.
     */
    public static ImData fromJson(JSONObject json) {
        String type = null;
        String data = null;
        String label = null;
        String protocol = null;
        String customProtocol = null;
        try {
            if (json.has("type")) {
                type = json.getString("type");
            }
            if (json.has("data")) {
                data = json.getString("data");
            }
            if (json.has("label")) {
                label = json.getString("label");
            }
            if (json.has("protocol")) {
                protocol = json.getString("protocol");
            }
            if (json.has("custom_protocol")) {
                customProtocol = json.getString("custom_protocol");
            }
            return new ImData(type, data, label, protocol, customProtocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ImData(type, data, label, protocol, customProtocol);
    }

    public String getType() {
        return this.type;
    }

    /**
     * Returns the value stored under the JSON key data.
     */
    public String getHandle() {
        return this.data;
    }

    public String getLabel() {
        return this.label;
    }

    public String getProtocol() {
        return this.protocol;
    }

    public String getCustomProtocol() {
        return this.customProtocol;
    }

    /**
     * Returns null rather than an empty object when all five fields are null or empty; an entry
     * with only data "handle1" yields {"data":"handle1"}.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(this.label)) {
                json.put("label", this.label);
            }
            if (!TextUtils.isEmpty(this.data)) {
                json.put("data", this.data);
            }
            if (!TextUtils.isEmpty(this.type)) {
                json.put("type", this.type);
            }
            if (!TextUtils.isEmpty(this.customProtocol)) {
                json.put("custom_protocol", this.customProtocol);
            }
            if (!TextUtils.isEmpty(this.protocol)) {
                json.put("protocol", this.protocol);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.length() == 0 ? null : json;
    }
}
