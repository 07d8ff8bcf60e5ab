/*
 * Plain holder pairing an image URL with its ETag; only the ETag has accessors, and the URL is
 * read as a public field.
 */
package com.sydevan.me.data.db.entity;

/** The ETag the server gave for an image URL; it signs the cached image. */
public class ImageEtag {
    public String url;
    public String etag;

    public ImageEtag() {
    }

    public ImageEtag(String url, String etag) {
        this.url = url;
        this.etag = etag;
    }

    public String getEtag() { return etag; }
    public void setEtag(String etag) { this.etag = etag; }
}
