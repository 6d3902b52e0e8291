/*
 * A plain set of constants; CategoryClickListener looks one up for each button id.
 */
package com.galnovik.filemanager;

/** The kinds of files the category home counts, and the views that list them. */
public enum FileCategory {
    Music, Video, Picture, Theme, Doc, Zip, Apk, Favorite, Other, All
}
