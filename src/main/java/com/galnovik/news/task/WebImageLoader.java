/*
 * Downloads images for WebViews in the background and feeds each local path to the page's
 * JavaScript. queueImage records URLs with no cached file and posts flushTask. flushPending then
 * hands every pending URL to a five-thread pool as an ImageLoadCallable paired with a
 * JsImageHandler. The handler is created with the thread that builds the loader, so flushes run on
 * that thread's looper.
 */
package com.galnovik.news.task;

import android.os.Handler;
import android.webkit.WebView;

import com.galnovik.news.image.PageCache;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * WebView图片下载类
 */
public final class WebImageLoader {

    // 自定义图片信息数据库
    PageCache imageStore = new PageCache();

    // 线程池
    private ExecutorService executor = Executors.newFixedThreadPool(5);

    // 待下载列表
    private Map pendingViews = new HashMap();

    /**
     * Created with no arguments, so it is bound to the looper of the thread that constructs the
     * loader.
     */
    private Handler handler = new Handler();

    // 更新webview的任务
    private Runnable flushTask = new FlushRunnable(this);

    /**
     * 提交任务， 给定imageUrl的webview
     * 
     * @param imageUrl
     * @param webView
     */
    public final void queueImage(String imageUrl, WebView webView) {

        // 判断缓存
        String filename = PageCache.toSafeFileName(imageUrl);
        // An image already in the cache is skipped entirely, so no imgLoad call is made for it.
        File file = new File(imageStore.getCacheDir(), filename);
        if (!file.exists()) {
            // The lock keeps the map consistent between queueImage and flushPending. A repeated
            // URL keeps only the latest WebView. Several posts before a flush collapse into one
            // batch, and later flushes find the map empty.
            synchronized (pendingViews) {
                pendingViews.put(imageUrl, webView);
                handler.post(flushTask);
            }
        }

    }

    /**
     * handler回调，刷新webview
     */
    public final void flushPending() {
        synchronized (pendingViews) {
            Iterator i = pendingViews.keySet().iterator();
            // The submit sits in the loop's update clause, so it runs after next() has assigned
            // imageUrl in the body. Each URL gets one task whose handler targets the WebView
            // stored for it.
            for (String imageUrl; i.hasNext(); executor.submit(new ImageLoadCallable(this, new JsImageHandler(this, imageUrl, ((WebView) pendingViews.get(imageUrl))), imageUrl))) {
                imageUrl = (String) i.next();
            }
            // Clearing under the same lock means a URL queued after this flush waits for the next
            // posted flush.
            pendingViews.clear();
        }
    }

}
