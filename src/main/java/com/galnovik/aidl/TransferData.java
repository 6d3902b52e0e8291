/*
 * Carries one download's progress across a Binder call as a Parcelable: writeToParcel flattens the
 * four ints, and CREATOR rebuilds an equal object on the other side. The object cannot change once
 * built, and the two pairs of size getters return the same two fields.
 */
package com.galnovik.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One transfer of the download service as IQueryProgress lists it: its task and download ids and
 * how many of its bytes have come (getCurrentSize/getTotalSize are the same counts under the
 * names the app store's detail page reads).
 */
public final class TransferData implements Parcelable {
    private final int taskId;
    private final int downloadId;
    private final int currentBytes;
    private final int totalBytes;

    public TransferData(int taskId, int downloadId, int currentBytes, int totalBytes) {
        this.taskId = taskId;
        this.downloadId = downloadId;
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public int getCurrentBytes() {
        return currentBytes;
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    public int getCurrentSize() {
        return currentBytes;
    }

    public int getTotalSize() {
        return totalBytes;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(taskId);
        out.writeInt(downloadId);
        out.writeInt(currentBytes);
        out.writeInt(totalBytes);
    }

    public static final Parcelable.Creator<TransferData> CREATOR = new Parcelable.Creator<TransferData>() {
        @Override
        public TransferData createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the four reads land in taskId,
            // downloadId, currentBytes and totalBytes, the order writeToParcel wrote them;
            // reordering either side swaps fields.
            return new TransferData(in.readInt(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public TransferData[] newArray(int size) {
            return new TransferData[size];
        }
    };
}
