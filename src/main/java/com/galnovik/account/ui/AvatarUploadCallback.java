/*
 * Reacts to a request made by PersonalInfoFragment whose result object is an AccountInfo. On
 * result code 1, the user id in that AccountInfo picks the outcome. "0" starts an UploadTask that
 * sends the small avatar file with the fragment's access token in the query and reports to the
 * fragment's cropCallback. "-2" and "-3" show their own messages. Any other id, or a result code
 * other than 1, shows the generic upload-failed message.
 */
package com.galnovik.account.ui;

import com.belvodor.core.Logger;
import com.belvodor.io.ActivityUtils;
import com.belvodor.io.ResultCallback;
import com.galnovik.account.AccountStrings;
import com.galnovik.account.model.AccountInfo;
import com.galnovik.account.task.UploadTask;

final class AvatarUploadCallback
        implements ResultCallback {
    final PersonalInfoFragment fragment;

    AvatarUploadCallback(PersonalInfoFragment personalInfoFragment) {
        this.fragment = personalInfoFragment;
    }

    @Override
    public final void onResult(int resultCode, String message, Object result) {
        if (resultCode == 1) {
            AccountInfo accountInfo = (AccountInfo) result;
            // Here the user id is compared with fixed status strings rather than used as an
            // identifier.
            if (accountInfo.getUserId().equals("0")) {
                String str = "https://cloud.example/Cloud/PhoneUserAction?method=upload_small_img_db&access_token=" + this.fragment.accessToken;
                // The task receives two strings: the request URL built above first, then the local
                // path of the small avatar file.
                new UploadTask(this.fragment.cropCallback).execute(new String[]{str, this.fragment.accountHelper.getSmallAvatarPath()});
                Logger.debug("smallurl:" + this.fragment.accountHelper.getSmallAvatarPath());


            } else if (accountInfo.getUserId().equals("-2")) {
                // Each message below is shown only while the fragment is still attached to its
                // activity.
                if (this.fragment.isAdded()) {
                    ActivityUtils.showMessage(AccountStrings.uploadErrorMinus2);
                }
            } else {
                if (accountInfo.getUserId().equals("-3")) {
                    if (this.fragment.isAdded()) {
                        ActivityUtils.showMessage(AccountStrings.uploadErrorMinus3);
                    }
                } else {
                    if (this.fragment.isAdded()) {
                        ActivityUtils.showMessage(AccountStrings.uploadFailed);
                    }
                    return;
                }
            }
        } else {
            if (this.fragment.isAdded())
                ActivityUtils.showMessage(AccountStrings.uploadFailed);
        }
    }


}
