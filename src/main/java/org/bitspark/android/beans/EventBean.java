/*
 * Plain Serializable holder for one banner, with public fields read and written directly.
 */
package org.bitspark.android.beans;

import java.io.Serializable;

/**
 * A home banner event: its image (url, or a resource for the placeholder), title and
 * the tag (group or channel id) it opens, 0 for none.
 */
public class EventBean implements Serializable {
    public String image;
    public Integer imageRes;
    public String title;
    public int tag;

    public EventBean() {
    }

    /**
     * Sets only the resource, title and tag and leaves image null, for banners built from a
     * bundled resource instead of a url.
     */
    public EventBean(Integer imageRes, String title, int tag) {
        this.imageRes = imageRes;
        this.title = title;
        this.tag = tag;
    }
}
