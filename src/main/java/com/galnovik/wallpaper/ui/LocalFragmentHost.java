/*
 * Holds a LocalFragment reference behind the empty FragmentHost marker interface.
 */
package com.galnovik.wallpaper.ui;

final class LocalFragmentHost implements FragmentHost {

    final LocalFragment fragment;

    LocalFragmentHost(LocalFragment fragment) {
        this.fragment = fragment;
    }

}
