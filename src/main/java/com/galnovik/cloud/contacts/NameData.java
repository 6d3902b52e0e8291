/*
 * Holds the nine parts of a structured name and converts them to and from JSON under snake_case
 * keys such as given_name and phonetic_family_name. Unlike the sibling data classes, fromJson
 * defaults missing keys to the empty string rather than null, so getters return "" for them.
 * toJson and ContactWriter.addName test with TextUtils.isEmpty, which treats "" and null alike, so
 * the difference only shows to direct getter callers. The constructor order matches
 * ContactWriter.addName.
 */
package com.galnovik.cloud.contacts;

import android.text.TextUtils;

import com.belvodor.core.Logger;

import org.json.JSONObject;

final class NameData {
    private String familyName;

    private String middleName;

    private String givenName;

    private String prefix;

    private String displayName;

    private String suffix;

    private String phoneticGivenName;

    private String phoneticFamilyName;

    private String phoneticMiddleName;

    /**
     * Leaves every field null, unlike fromJson, which fills missing ones with "".
     */
    public NameData() {
    }

    /**
     * Stores the arguments as given; null and "" are both kept, and only toJson and the
     * ContactWriter checks treat them alike.
     */
    public NameData(String displayName, String givenName, String familyName,
                    String prefix, String middleName, String suffix, String phoneticGivenName,
                    String phoneticMiddleName, String phoneticFamilyName) {
        this.displayName = displayName;
        this.givenName = givenName;
        this.familyName = familyName;
        this.prefix = prefix;
        this.middleName = middleName;
        this.suffix = suffix;
        this.phoneticGivenName = phoneticGivenName;
        this.phoneticMiddleName = phoneticMiddleName;
        this.phoneticFamilyName = phoneticFamilyName;
    }

    /**
     * A json containing only {"given_name":"G"} produces givenName G and the other eight parts as
     * "". A null json or read failure is caught, and the values read so far are returned, so the
     * result is never null.
     */
    public static NameData fromJson(JSONObject json) {
        String displayName = "";
        String givenName = "";
        String familyName = "";
        String prefix = "";
        String middleName = "";
        String suffix = "";
        String phoneticGivenName = "";
        String phoneticMiddleName = "";
        String phoneticFamilyName = "";
        try {
            if (json.has("display_name")) {
                displayName = json.getString("display_name");
            }
            if (json.has("given_name")) {
                givenName = json.getString("given_name");
            }
            if (json.has("family_name")) {
                familyName = json.getString("family_name");
            }
            if (json.has("prefix")) {
                prefix = json.getString("prefix");
            }
            if (json.has("middle_name")) {
                middleName = json.getString("middle_name");
            }
            if (json.has("suffix")) {
                suffix = json.getString("suffix");
            }
            if (json.has("phonetic_given_name")) {
                phoneticGivenName = json.getString("phonetic_given_name");
            }
            if (json.has("phonetic_middle_name")) {
                phoneticMiddleName = json.getString("phonetic_middle_name");
            }
            if (json.has("phonetic_family_name")) {
                phoneticFamilyName = json.getString("phonetic_family_name");
            }
            return new NameData(displayName, givenName, familyName, prefix,
                    middleName, suffix, phoneticGivenName, phoneticMiddleName, phoneticFamilyName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new NameData(displayName, givenName, familyName, prefix,
                middleName, suffix, phoneticGivenName, phoneticMiddleName, phoneticFamilyName);
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getGivenName() {
        return this.givenName;
    }

    public String getFamilyName() {
        return this.familyName;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public String getMiddleName() {
        return this.middleName;
    }

    public String getSuffix() {
        return this.suffix;
    }

    public String getPhoneticGivenName() {
        return this.phoneticGivenName;
    }

    public String getPhoneticMiddleName() {
        return this.phoneticMiddleName;
    }

    public String getPhoneticFamilyName() {
        return this.phoneticFamilyName;
    }

    /**
     * Omits empty parts and returns null instead of {} when all nine are empty; the example above
     * round-trips to {"given_name":"G"}. Failures are logged through Logger rather than printed,
     * unlike the other data classes.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(this.displayName)) {
                json.put("display_name", this.displayName);
            }
            if (!TextUtils.isEmpty(this.givenName)) {
                json.put("given_name", this.givenName);
            }
            if (!TextUtils.isEmpty(this.familyName)) {
                json.put("family_name", this.familyName);
            }
            if (!TextUtils.isEmpty(this.prefix)) {
                json.put("prefix", this.prefix);
            }
            if (!TextUtils.isEmpty(this.middleName)) {
                json.put("middle_name", this.middleName);
            }
            if (!TextUtils.isEmpty(this.suffix)) {
                json.put("suffix", this.suffix);
            }
            if (!TextUtils.isEmpty(this.phoneticGivenName)) {
                json.put("phonetic_given_name", this.phoneticGivenName);
            }
            if (!TextUtils.isEmpty(this.phoneticFamilyName)) {
                json.put("phonetic_family_name", this.phoneticFamilyName);
            }
            if (!TextUtils.isEmpty(this.phoneticMiddleName)) {
                json.put("phonetic_middle_name", this.phoneticMiddleName);
            }
        } catch (Exception e) {
            Logger.log("Error converting RawContact to JSONObject" + e.toString());
        }
        return json.length() == 0 ? null : json;
    }
}
