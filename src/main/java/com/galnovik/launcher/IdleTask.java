package com.galnovik.launcher;

/**
 * Marks a task that must wait for an idle looper.
 */
final class IdleTask implements Runnable {

    IdleTask(IdleTaskQueue idle, Runnable task) {
        owner = idle;
        this.task = task;
    }

    public final void run() {
        task.run();
    }

    final IdleTaskQueue owner; // the custom idle message queue
    Runnable task; // real task
}
