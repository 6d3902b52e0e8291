/*
 * Singleton that tracks which thread ids have drafts. init creates the instance and starts a
 * low-priority background thread running DraftRefreshTask, which replaces the draft set; hasDraft
 * reads that set under stateLock. getInstance returns null until init has run.
 */
package com.galnovik.message.cache;

import android.content.Context;

import java.util.HashSet;

public final class DraftCache {
    private static DraftCache instance;

    static final String[] THREAD_PROJECTION = { "thread_id" };

    private final Object refreshLock = new Object();

    /**
     * The refresh task swaps in a whole new set under stateLock rather than changing this one in
     * place.
     */
    HashSet draftThreadIds = new HashSet(4);

    final Object stateLock = new Object();

    final HashSet pendingListeners = new HashSet(1);

    final Object listenerLock = new Object();

    final Context context;

    private DraftCache(Context context) {
        this.context = context;
        Object refreshTask = new DraftRefreshTask(this);
        Thread refreshThread = new Thread((Runnable) refreshTask, "DraftCache.refresh");
        refreshThread.setPriority(Thread.MIN_PRIORITY);
        refreshThread.start();
    }

    public static DraftCache getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = new DraftCache(context);
    }

    public final boolean hasDraft(long threadId) {
        synchronized (stateLock) {
            return draftThreadIds.contains(threadId);
        }
    }

}
