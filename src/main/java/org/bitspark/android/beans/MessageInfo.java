/*
 * Holds one notice; reading content.init needs content to be non-null, as it stays null until
 * assigned.
 */
package org.bitspark.android.beans;

import java.io.Serializable;

/**
 * A notice of the server; content.init is the text shown.
 */
public class MessageInfo implements Serializable {
    public ContentBean content;

    public static class ContentBean implements Serializable {
        public String init;
    }
}
