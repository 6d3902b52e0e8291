/*
 * Holds one email entry (numeric type, address, label) and converts it to and from JSON under the
 * keys type, address and label. The type -1 means unset: fromJson defaults to it and toJson omits
 * it, matching the -1 check in ContactWriter.addEmail.
 */
package com.galnovik.cloud.contacts;

import android.text.TextUtils;

import org.json.JSONObject;

final class EmailData {
    private String label;

    private String address;

    private int type;

    /**
     * Leaves type at 0, not -1, so toJson on such an object writes "type":0.
     */
    public EmailData() {
    }

    /**
     * Parameter order is type, address, label, which differs from ContactWriter.addEmail's
     * address, type, label.
     */
    public EmailData(int type, String address, String label) {
        this.label = label;
        this.address = address;
        this.type = type;
    }

    public static EmailData fromJson(JSONObject json) {
        int type = -1;
        String address = null;
        String label = null;
        try {
            if (json.has("type")) {
                type = json.getInt("type");
            }
            if (json.has("address")) {
                address = json.getString("address");
            }
            if (json.has("label")) {
                label = json.getString("label");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new EmailData(type, address, label);
    }

    public int getType() {
        return this.type;
    }

    public String getAddress() {
        return this.address;
    }

    public String getLabel() {
        return this.label;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(this.label)) {
                json.put("label", this.label);
            }
            if (!TextUtils.isEmpty(this.address)) {
                json.put("address", this.address);
            }
            if (this.type != -1) {
                json.put("type", this.type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.length() == 0 ? null : json;
    }
}
