/*
 * Keeps a FIFO list of (task, flag) pairs, guarded by the list's own lock, and runs them one per
 * turn of the creating thread's looper through QueueHandler. Only the head task is scheduled. An
 * IdleTask at the head waits for the message queue to go idle; any other head is sent as a
 * message. After each run the handler schedules the next one. runAll drains the whole list at
 * once, and flag 1 marks the tasks that removeFlaggedTasks drops.
 */
package com.galnovik.launcher;

import android.os.Looper;
import android.os.MessageQueue;
import android.util.Pair;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Runs queued tasks one at a time on the current looper. An IdleTask at the
 * head of the queue waits until the looper is idle.
 */
public final class IdleTaskQueue {

    private QueueHandler handler;

    private MessageQueue messageQueue;

    LinkedList tasks = new LinkedList();

    public IdleTaskQueue() {
        // Looper.myQueue needs the constructing thread to have a looper. The handler binds to that
        // same looper.
        messageQueue = Looper.myQueue();
        handler = new QueueHandler(this, (byte) 0);
    }

    /**
     * Remove flagged tasks.
     */
    public final void removeFlaggedTasks() {
        synchronized (tasks) {
            ListIterator<Pair<Runnable, Integer>> taskIter = tasks
                    .listIterator();
            while (taskIter.hasNext()) {
                Pair<Runnable, Integer> taskItem = taskIter.next();
                if (taskItem.second == 1) {
                    taskIter.remove();
                }
            }
        }
    }

    /**
     * Posts a task with the default flag.
     * 
     * @param task
     */
    public final void post(Runnable task) {
        postWithFlag(task, 0);
    }

    public final void postWithFlag(Runnable task, int flag) {
        synchronized (tasks) {
            tasks.add(new Pair(task, flag));
            // Only the first task added to an empty list schedules work. Later tasks wait until
            // the handler has finished the tasks ahead of them.
            if (tasks.size() == 1)
                scheduleNext();
        }
    }

    public final void runAll() {
        LinkedList linkedlist = new LinkedList();
        synchronized (tasks) {
            // Tasks are copied out and then run outside the lock, so a task can post more work
            // while runAll runs.
            linkedlist.addAll(tasks);
            tasks.clear();
        }
        Runnable task;
        for (Iterator<Pair<Runnable, Integer>> itr = linkedlist.iterator(); itr
                .hasNext(); task.run())
            task = itr.next().first;
    }

    final void scheduleNext() {
        if (tasks.size() <= 0)
            return;
        Runnable task = ((Pair<Runnable, Integer>) tasks.getFirst()).first;
        if (task instanceof IdleTask)
            messageQueue.addIdleHandler(handler);
        else
            handler.sendEmptyMessage(1);
    }
}
