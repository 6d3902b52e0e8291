/*
 * Starts the download of a theme archive with Android's DownloadManager and reports back through
 * the fragment's uiHandler. It makes sure the three nested download folders exist and skips the
 * download when the target .gkt file is already present. Otherwise it queues a request whose URL
 * comes from decoding the fragment's themeKey. Message 521 is sent once the request is queued and
 * 522 if queuing throws, and ThemeDetailHandler turns these into toasts.
 */
package com.galnovik.themestore.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;

import com.belvodor.log.Logger;

import java.io.File;

final class ThemeOriginalDownloadTask implements Runnable {
    final ThemeDetailFragment fragment;
    
    ThemeOriginalDownloadTask(final ThemeDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // These three levels make the folder of the download's destination
        // below.
        File rootFile = new File(Environment.getExternalStorageDirectory(), "geak");
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        File launchFile = new File(rootFile, "launcher");
        if (!launchFile.exists()) {
            launchFile.mkdirs();
        }
        File downloadDir = new File(launchFile, "themes");
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        String downloadFilenName = ThemeDetailFragment.themesDir + fragment.themeHid + ".gkt";
        File downloadFile = new File(downloadFilenName);
        // An existing file means no request and no message to the handler at all.
        if (downloadFile.exists()) {
            Logger.log("Download orignal pic from cache");
        } else {
            Logger.log("Download orignal pic from http");
            // themeKey holds the locUrl value bound by OnlineThemeInfoTask, so that task must have
            // finished binding before this runs.
            String downloadUrl = ThemeDetailFragment.decodeRedirectUrl(fragment.themeKey);
            DownloadManager fileDownloadManager = (DownloadManager) fragment.activity.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
            try {
            	// the same file; SDK 29+ refuses setDestinationInExternalPublicDir without MediaStore
            	request.setDestinationUri(Uri.fromFile(downloadFile));
                // A fresh Message is built for each send because a message that has been sent
                // belongs to the handler's queue and must not be reused.
                fileDownloadManager.enqueue(request);
                Message msg2;
                msg2 = new Message();						            	
            	msg2.what = 521;
            	fragment.uiHandler.sendMessage(msg2);
            }catch(Exception e) {
            	Message msg2;
    			msg2 = new Message();						            	
            	msg2.what = 522;
            	fragment.uiHandler.sendMessage(msg2);
            }  
        }
    }
}
