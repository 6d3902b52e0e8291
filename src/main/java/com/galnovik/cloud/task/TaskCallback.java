/*
 * Receives a finished task's numeric status and its task-specific result object.
 */
package com.galnovik.cloud.task;

/**
 * 任务异步回调接口
 *
 */
public interface TaskCallback {
    void onResult(int status, Object result);
}
