package com.galnovik.launcher;

import android.os.Handler;

/**
 * Notifies a listener once a deadline has passed. Repeated schedule calls
 * are merged into a single posted message.
 */
public final class DelayTimer implements Runnable {
    
    /**
     * Set by schedule() and cleared by reset() or when the deadline is reached.
     */
    private boolean mActive = false;
    
    /**
     * Zero means there is no deadline, so a pending run() does nothing.
     */
    private long mDeadline;
    
    private Handler mHandler = new Handler();
    
    private DelayTimerListener mListener;
    
    /**
     * True while a run is posted, so repeated schedule() calls never post a second message.
     */
    private boolean mSchedueled;

    /**
     * Clears the deadline so that a pending run does nothing.
     */
    public final void reset() {
        mDeadline = 0;
        mActive = false;
    }

    /**
     * Sets the deadline to the given number of milliseconds from now.
     *
     * @param duration the delay in milliseconds
     */
    public final void schedule(long duration) {
        long current = System.currentTimeMillis();
        mActive = true;
        mDeadline = current + duration;
        // If a run is already posted, only the deadline moves and run() reposts for the rest.
        // Example: schedule(500) at 0 and schedule(800) at 100 fire once at 500, which reposts for
        // 400.
        if (!mSchedueled) {
            mHandler.postDelayed(this, mDeadline - current);
            mSchedueled = true;
        }
    }

    public final void setListener(DelayTimerListener listener) {
        mListener = listener;
    }

    public final boolean isActive() {
        return mActive;
    }

    @Override
    public final void run() {
        mSchedueled = false;
        if (mDeadline != 0) {
            long current = System.currentTimeMillis();
            if (mDeadline > current) {
                mHandler.postDelayed(this, Math.max(0, mDeadline - current));
                mSchedueled = true;
            } else {
                mActive = false;
                if (mListener != null) {
                    mListener.onTimeout();
                }
            }
        }
    }
}
