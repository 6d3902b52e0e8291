/*
 * Ignores code and msg and casts obj to the two-list array AppLoader delivers, system apps first.
 * Any other obj would fail the cast.
 */
package com.android.settings.applications;

import com.belvodor.io.ResultCallback;

import java.util.List;

/** Hands the lists AppLoader made (system apps, downloaded apps) to the apps screen. */
final class ListUpdateCallback implements ResultCallback {
    final ApplicationsFragment fragment;

    ListUpdateCallback(ApplicationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, String msg, Object obj) {
        List[] lists = (List[]) obj;
        fragment.updateAppLists(lists[0], lists[1]);
    }
}
