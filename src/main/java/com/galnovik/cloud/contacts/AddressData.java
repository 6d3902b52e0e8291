/*
 * Holds one postal address as ten optional strings and converts it to and from a JSONObject with
 * snake_case keys such as formatted_address. fromJson and toJson use the same key set, so a value
 * written by toJson reads back into the same field. An empty or null field is dropped on write and
 * comes back as null. The constructor's parameter order matches ContactWriter.addAddress, so the
 * getters can be passed to it in the same sequence.
 */
package com.galnovik.cloud.contacts;

import android.text.TextUtils;

import org.json.JSONObject;

final class AddressData {
    private String neighborhood;

    private String country;

    private String city;

    private String formattedAddress;

    private String street;

    private String region;

    private String label;

    private String pobox;

    private String postcode;

    private String type;

    /**
     * Leaves every field null; toJson on such an object returns null.
     */
    public AddressData() {
    }

    public AddressData(String type, String formattedAddress,
                       String label, String street,
                       String pobox, String neighborhood, String city, String region,
                       String postcode, String country) {
        this.label = label;
        this.formattedAddress = formattedAddress;
        this.type = type;
        this.city = city;
        this.street = street;
        this.country = country;
        this.neighborhood = neighborhood;
        this.region = region;
        this.pobox = pobox;
        this.postcode = postcode;
    }

    /**
     * Starts every field at null and overwrites only those whose key is present, so
     * {"city":"Oslo"} yields an address with city Oslo and the other nine fields null. A null json
     * fails at the first has call inside the try, is caught, and yields an all-null address.
     */
    public static AddressData fromJson(JSONObject json) {
        String type = null;
        String formattedAddress = null;
        String label = null;
        String street = null;
        String pobox = null;
        String neighborhood = null;
        String city = null;
        String region = null;
        String postcode = null;
        String country = null;
        try {
            if (json.has("type")) {
                type = json.getString("type");
            }
            if (json.has("formatted_address")) {
                formattedAddress = json.getString("formatted_address");
            }
            if (json.has("label")) {
                label = json.getString("label");
            }
            if (json.has("street")) {
                street = json.getString("street");
            }
            if (json.has("pobox")) {
                pobox = json.getString("pobox");
            }
            if (json.has("neighborhood")) {
                neighborhood = json.getString("neighborhood");
            }
            if (json.has("city")) {
                city = json.getString("city");
            }
            if (json.has("region")) {
                region = json.getString("region");
            }
            if (json.has("postcode")) {
                postcode = json.getString("postcode");
            }
            if (json.has("country")) {
                country = json.getString("country");
            }
            return new AddressData(type, formattedAddress, label, street, pobox, neighborhood, city,
                    region, postcode, country);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception; builds from whatever fields were read before the
        // failure, so the result is never null.
        return new AddressData(type, formattedAddress, label, street, pobox, neighborhood, city,
                region, postcode, country);
    }

    public String getType() {
        return this.type;
    }

    public String getFormattedAddress() {
        return this.formattedAddress;
    }

    public String getLabel() {
        return this.label;
    }

    public String getStreet() {
        return this.street;
    }

    public String getPobox() {
        return this.pobox;
    }

    public String getNeighborhood() {
        return this.neighborhood;
    }

    public String getCity() {
        return this.city;
    }

    public String getRegion() {
        return this.region;
    }

    public String getPostcode() {
        return this.postcode;
    }

    public String getCountry() {
        return this.country;
    }

    /**
     * Writes only non-empty fields, so a field set to "" is lost just as a null one is. Returns
     * null instead of an empty object when every field is empty, so callers must check the result;
     * for the Oslo example it returns {"city":"Oslo"}.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(this.label)) {
                json.put("label", this.label);
            }
            if (!TextUtils.isEmpty(this.formattedAddress)) {
                json.put("formatted_address", this.formattedAddress);
            }
            if (!TextUtils.isEmpty(this.type)) {
                json.put("type", this.type);
            }
            if (!TextUtils.isEmpty(this.city)) {
                json.put("city", this.city);
            }
            if (!TextUtils.isEmpty(this.street)) {
                json.put("street", this.street);
            }
            if (!TextUtils.isEmpty(this.country)) {
                json.put("country", this.country);
            }
            if (!TextUtils.isEmpty(this.neighborhood)) {
                json.put("neighborhood", this.neighborhood);
            }
            if (!TextUtils.isEmpty(this.region)) {
                json.put("region", this.region);
            }
            if (!TextUtils.isEmpty(this.pobox)) {
                json.put("pobox", this.pobox);
            }
            if (!TextUtils.isEmpty(this.postcode)) {
                json.put("postcode", this.postcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.length() == 0 ? null : json;
    }
}
