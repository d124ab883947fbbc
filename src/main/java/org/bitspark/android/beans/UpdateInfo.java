/*
 * Holds the update response: an incompatibility threshold and a nested Release with the newest
 * version's code, name, description and url.
 */
package org.bitspark.android.beans;

import java.io.Serializable;

/**
 * The server's newest release; versions up to incompatibleVersion must update.
 */
public class UpdateInfo implements Serializable {
    public int incompatibleVersion;
    public Release release;

    public static class Release implements Serializable {
        public int versionCode;
        public String versionName;
        public String description;
        public String url;
    }
}
