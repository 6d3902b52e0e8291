/*
 * Marker interface with no methods; LocalFragmentHost implements it to hold a fragment.
 */
package com.galnovik.wallpaper.ui;

public interface FragmentHost {

}
