/*
 * Mutable data holder for one yellow-page entry, filled by setters and read by getters. It does no
 * validation or copying. Several getters are aliases that return the same field under the names
 * their callers use.
 */
package com.galnovik.dialer.yellowpage;

import java.util.ArrayList;

/**
 * A yellow page: a business number with its name, tag (its kind of business, shown after the name
 * and searched with it), logo and the search tokens of name and tag, as ContactCache keeps them in
 * yellowpage.db. info.ContactInfo, contact.ContactInfo and model.YellowPage are this class under
 * the names their callers use.
 */
public class ContactInfo {
    private int id;
    private String name;
    private String number;
    /**
     * Read back by getTag, getSubName and getSubtitle alike, so setTag changes all three.
     */
    private String tag;
    /**
     * Read back by getPhoto, getLogo and getPhotoId alike.
     */
    private String photo;
    private String photoThumb;
    /**
     * Returned by both getPhotoUrl and getPhotoUri.
     */
    private String photoUrl;
    private String pinyin;
    private int yid;
    /**
     * A raw list, so element types are not checked. getSearchKey returns this same list, so a
     * change made through either side shows in both.
     */
    private ArrayList searchKeys;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /** The tag, shown after the name. */
    public String getSubName() {
        return tag;
    }

    /** The tag, shown under the name. */
    public String getSubtitle() {
        return tag;
    }

    /** The logo's file: a path, or a name in the app's files. */
    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLogo() {
        return photo;
    }

    public String getPhotoId() {
        return photo;
    }

    public String getPhotoThumb() {
        return photoThumb;
    }

    public void setPhotoThumb(String photoThumb) {
        this.photoThumb = photoThumb;
    }

    /** Where the logo is fetched from; the dialer's rows keep it in their photo_url column. */
    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPhotoUri() {
        return photoUrl;
    }

    public String getLocation() {
        return photoUrl;
    }

    public String getPinyin() {
        return pinyin;
    }

    public int getYid() {
        return yid;
    }

    public ArrayList getSearchKey() {
        return searchKeys;
    }

    public void setSearchKeys(ArrayList searchKeys) {
        this.searchKeys = searchKeys;
    }
}
