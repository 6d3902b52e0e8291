/*
 * A plain holder of a topic's docid and title, both null until set; TopicAdapter shows one field
 * and fetches by the other.
 */
package com.galnovik.news.entity;

public final class NewsTopic {
    private String docid;

    public final String getDocid() {
        return this.docid;
    }

    public final void setDocid(String docid) {
        this.docid = docid;
    }

    private String title;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
