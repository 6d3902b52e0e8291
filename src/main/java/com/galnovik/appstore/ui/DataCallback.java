/*
 * Receives the app list load result for an HtmlAppFragment. On success it stores the list on the
 * fragment and calls onAppListLoaded only if the list is not empty.
 */
package com.galnovik.appstore.ui;

import com.belvodor.io.ResultCallback;
import com.galnovik.appstore.task.AppListResult;

final class DataCallback implements ResultCallback {
    final HtmlAppFragment fragment;

    DataCallback(HtmlAppFragment htmlAppFragment) {
        super();
        fragment = htmlAppFragment;
    }

    @Override
    public final void onResult(int result, String errmsg, Object obj) {
        // Only a result of 1 is handled; other codes and errmsg are ignored.
        if (result == 1) {
            AppListResult res = (AppListResult)obj;
            // The list is stored even when empty.
            fragment.appList=res.appList;
            if (res.appList.size() > 0) {
                fragment.onAppListLoaded(res);
            }
        }
    }

}
