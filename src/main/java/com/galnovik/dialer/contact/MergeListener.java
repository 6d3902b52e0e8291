/*
 * ContactJoinFragment implements this to pause and resume photo loading.
 */
package com.galnovik.dialer.contact;

/** Told when a merge of duplicate contacts starts and how many groups it merged. */
interface MergeListener {
    void onMergeStarted();

    void onMergeFinished(Integer merged);
}
