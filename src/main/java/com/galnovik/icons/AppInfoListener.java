/*
 * Called with a status code and a list of AppInfo. Only code 1 does anything: it then starts an
 * icon download into IconLoader.iconDir for every entry in the list. Any other code is ignored.
 */
package com.galnovik.icons;

import com.belvodor.io.ResultCallback;

import java.util.Iterator;
import java.util.List;

final class AppInfoListener implements ResultCallback {
    final IconLoader owner;

    AppInfoListener(IconLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(int errorCode, String errorMsg, Object data) {
        if (errorCode == 1) {
            List list = (List) data;
            String iconDir = IconLoader.iconDir;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                owner.downloadIcon((AppInfo) it.next(), iconDir);
            }
        }
    }
}
