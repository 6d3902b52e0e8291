/*
 * Holds an upload's status and reply body, both fixed when the object is built.
 */
package com.galnovik.cloud.addressbook;

/** The outcome of an upload: status 1 with the server's reply as body, or 0 with none. */
public final class UploadResult {
    private final int status;
    private final String body;

    public UploadResult(int status, String body) {
        this.status = status;
        this.body = body;
    }

    public int getStatus() {
        return status;
    }

    public String getBody() {
        return body;
    }
}
