package com.galnovik.appstore.ui;

import com.galnovik.appstore.task.AppListResult;

final class DataCallback implements com.belvodor.a.k {
    final HtmlAppFragment fragment;

    DataCallback(HtmlAppFragment htmlAppFragment) {
        super();
        fragment = htmlAppFragment;
    }

    @Override
    public final void a(int result, String errmsg, Object obj) {
        // On result 1 the list is stored even when empty; onAppListLoaded runs only when it has
        // items.
        if (result == 1) {
            AppListResult res = (AppListResult)obj;
            fragment.appList=res.appList;
            if (res.appList.size() > 0) {
                fragment.onAppListLoaded(res);
            }
        }
    }

}
