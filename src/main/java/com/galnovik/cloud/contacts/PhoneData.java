/*
 * Holds one phone entry as string type, number and label, and converts it to and from JSON under
 * the keys type, number and label. Unlike EmailData, the type is a string, passed as is to
 * ContactWriter.addPhone, whose parameter order type, number, label matches the constructor.
 */
package com.galnovik.cloud.contacts;

import android.text.TextUtils;

import org.json.JSONObject;

final class PhoneData {
    private String label;

    private String number;

    private String type;

    public PhoneData() {
    }

    public PhoneData(String type, String number, String label) {
        this.label = label;
        this.number = number;
        this.type = type;
    }

    /**
     * Missing keys leave fields null. A null json or read failure is caught, keeping the fields
     * read so far, so the result is never null.
     */
    public static PhoneData fromJson(JSONObject json) {
        String type = null;
        String number = null;
        String label = null;
        try {
            if (json.has("type")) {
                type = json.getString("type");
            }
            if (json.has("number")) {
                number = json.getString("number");
            }
            if (json.has("label")) {
                label = json.getString("label");
            }
            return new PhoneData(type, number, label);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new PhoneData(type, number, label);
    }

    public String getType() {
        return this.type;
    }

    public String getNumber() {
        return this.number;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Returns null rather than {} when all three fields are empty.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(this.label)) {
                json.put("label", this.label);
            }
            if (!TextUtils.isEmpty(this.number)) {
                json.put("number", this.number);
            }
            if (!TextUtils.isEmpty(this.type)) {
                json.put("type", this.type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.length() == 0 ? null : json;
    }
}
