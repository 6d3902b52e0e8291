/*
 * Runs the head task of its IdleTaskQueue, either from a message or from an idle callback, and
 * then schedules the next task.
 */
package com.galnovik.launcher;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;
import android.util.Pair;

final class QueueHandler extends Handler implements MessageQueue.IdleHandler {
    final IdleTaskQueue owner;

    private QueueHandler(IdleTaskQueue taskqueue) {
        owner = taskqueue;
    }

    QueueHandler(IdleTaskQueue taskqueue, byte byte0) {
        this(taskqueue);
    }

    @Override
    public final void handleMessage(Message message) {
        Runnable task;

        // The task is removed under the lock but run outside it, so the task can post to the same
        // queue.
        synchronized (owner.tasks) {
            if (owner.tasks.size() == 0)
                return;
            task = ((Pair<Runnable, Integer>) owner.tasks.removeFirst()).first;
        }

        task.run();

        synchronized (owner.tasks) {
            owner.scheduleNext();
        }

    }

    @Override
    public final boolean queueIdle() {
        handleMessage(null);
        // Returning false unregisters the idle handler after one run. scheduleNext adds it again
        // when an IdleTask is next at the head.
        return false;
    }
}
