/*
 * Exposes the message screens' drawable ids as static constants copied from R when the class first
 * loads, some under R's own names and some under upper-case or camel-case aliases.
 */
package com.galnovik.message;

/** The message screens' drawable resources under the names the code uses. */
public final class DrawableRes {
    /**
     * The four attachment drawables take upper-case names, unlike the other constants here.
     */
    public static final int ATTACH_CONTACT = R.drawable.attach_contact;
    public static final int ATTACH_INFO = R.drawable.attach_info;
    public static final int ATTACH_PICTURE = R.drawable.attach_picture;
    public static final int ATTACH_RECORDER = R.drawable.attach_recorder;
    public static final int bg_message_primary = R.drawable.bg_message_primary;
    public static final int bg_message_secondary = R.drawable.bg_message_secondary;
    public static final int divider = R.drawable.divider;
    public static final int icAdd = R.drawable.ic_add;
    /**
     * Holds the same id as ic_delete below, so both names show one drawable; changing one of the
     * two R references would make them show different drawables.
     */
    public static final int icDelete = R.drawable.ic_delete;
    public static final int icEdit = R.drawable.ic_edit;
    public static final int ic_attach = R.drawable.ic_attach;
    public static final int ic_attachment_audio = R.drawable.ic_attachment_audio;
    public static final int ic_attachment_default = R.drawable.ic_attachment_default;
    public static final int ic_attachment_video = R.drawable.ic_attachment_video;
    public static final int ic_contact = R.drawable.ic_contact;
    public static final int ic_contacts = R.drawable.ic_contacts;
    public static final int ic_delete = R.drawable.ic_delete;
    public static final int ic_draft = R.drawable.ic_draft;
    public static final int ic_smiley = R.drawable.ic_smiley;
    public static final int ic_status_failure = R.drawable.ic_status_failure;
    public static final int ic_status_success = R.drawable.ic_status_success;
    public static final int round_mask = R.drawable.round_mask;
    public static final int send_normal = R.drawable.send_normal;
    public static final int send_service = R.drawable.send_service;
    public static final int square_mask = R.drawable.square_mask;
}
