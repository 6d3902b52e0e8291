/*
 * Collects under short names the drawable resource ids that the dialer and contacts screens use,
 * each pointing at a dialer_-prefixed drawable. The constants are plain ints; a drawable is loaded
 * only where a caller resolves its id through Resources.
 */
package com.galnovik.dialer;

/** Drawables of the dialer and contacts. */
public final class IconRes {
    /**
     * Three action icons in a fixed order, first to third, each a drawable of its own.
     */
    public static final int actionIconFirst = R.drawable.dialer_actioniconfirst;
    public static final int actionIconSecond = R.drawable.dialer_actioniconsecond;
    public static final int actionIconThird = R.drawable.dialer_actioniconthird;
    public static final int avatarDefault = R.drawable.dialer_avatardefault;
    public static final int avatarGroup = R.drawable.dialer_avatargroup;
    public static final int avatarWork = R.drawable.dialer_avatarwork;
    /**
     * contactPhotoDefault and contactPhotoDefaultBitmap name separate drawables, so changing one
     * leaves the other as it was.
     */
    public static final int contactPhotoDefault = R.drawable.dialer_contactphotodefault;
    public static final int contactPhotoDefaultBitmap = R.drawable.dialer_contactphotodefaultbitmap;
    public static final int contacts_image = R.drawable.dialer_contacts_image;
    public static final int ic_add_contact = R.drawable.dialer_ic_add_contact;
    public static final int ic_address = R.drawable.dialer_ic_address;
    /**
     * Blocking and unblocking, like favoriting and unfavoriting, each use a pair of separate
     * icons.
     */
    public static final int ic_block = R.drawable.dialer_ic_block;
    public static final int ic_delete = R.drawable.dialer_ic_delete;
    public static final int ic_done = R.drawable.dialer_ic_done;
    public static final int ic_email = R.drawable.dialer_ic_email;
    public static final int ic_favorite = R.drawable.dialer_ic_favorite;
    public static final int ic_im = R.drawable.dialer_ic_im;
    /**
     * The menu icons are distinct from the like-named action icons, such as ic_delete.
     */
    public static final int ic_menu_delete = R.drawable.dialer_ic_menu_delete;
    public static final int ic_menu_import = R.drawable.dialer_ic_menu_import;
    public static final int ic_menu_list = R.drawable.dialer_ic_menu_list;
    public static final int ic_names = R.drawable.dialer_ic_names;
    public static final int ic_note = R.drawable.dialer_ic_note;
    public static final int ic_organization = R.drawable.dialer_ic_organization;
    public static final int ic_phone = R.drawable.dialer_ic_phone;
    public static final int ic_ringtone = R.drawable.dialer_ic_ringtone;
    public static final int ic_share = R.drawable.dialer_ic_share;
    public static final int ic_unblock = R.drawable.dialer_ic_unblock;
    public static final int ic_unfavorite = R.drawable.dialer_ic_unfavorite;
    public static final int menuConfirmIcon = R.drawable.dialer_menuconfirmicon;
    /**
     * sim1, sim2, simOne and simTwo point at four distinct drawables, so changing one pair leaves
     * the other pair as it was.
     */
    public static final int sim1 = R.drawable.dialer_sim1;
    public static final int sim2 = R.drawable.dialer_sim2;
    public static final int simOne = R.drawable.dialer_simone;
    public static final int simTwo = R.drawable.dialer_simtwo;
}
