/*
 * Dialog click listener for PersonalHomeFragment. On whichever button it is attached to, it shows
 * a progress dialog and sends a request that carries the fragment's access token, with the JSON
 * reply going to the fragment's avatarCallback.
 */
package com.galnovik.account.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.galnovik.account.AccountStrings;
import com.galnovik.account.task.JsonRequestTask;

final class UnbindConfirmListener
        implements DialogInterface.OnClickListener {
    final PersonalHomeFragment fragment;

    UnbindConfirmListener(PersonalHomeFragment personalHomeFragment) {
        this.fragment = personalHomeFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.showProgressDialog(fragment.getResources().getString(AccountStrings.unbindProgress));
        String str = "https://account.example/Cloud_BaiduPush/MsgServerAction?method=del_user_id_db&access_token=" + fragment.accessToken;

        // Running on THREAD_POOL_EXECUTOR lets this request proceed alongside other AsyncTasks
        // instead of queuing behind them on the default serial executor.
        new JsonRequestTask(fragment.avatarCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{str});
    }


}
