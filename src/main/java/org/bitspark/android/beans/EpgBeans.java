/*
 * Holds the programme guide of one channel: its id, a playback flag and the list of EpgBean
 * programmes, each with a name, start and end time and a playback URL. Everything is Serializable,
 * so the whole guide can be passed or stored at once.
 */
package org.bitspark.android.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The programmes of one channel.
 */
public class EpgBeans implements Serializable {

    private int id;
    private boolean hasPlayBack;
    /**
     * Null until set, so iterate it only after a null check.
     */
    private List<EpgBean> epg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setHasPlayBack(boolean hasPlayBack) {
        this.hasPlayBack = hasPlayBack;
    }

    public List<EpgBean> getEpg() {
        return epg;
    }

    public void setEpg(List<EpgBean> epg) {
        this.epg = epg;
    }

    /** A programme; times in ms. */
    public static class EpgBean implements Serializable {
        private String id;
        private String name;
        /**
         * Boxed Long, so time and endTime can be null; unboxing a missing value into a long throws
         * NullPointerException, for example when computing endTime - time.
         */
        private Long time;
        private Long endTime;
        private String playbackUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Long getTime() {
            return time;
        }

        public void setTime(Long time) {
            this.time = time;
        }

        public Long getEndTime() {
            return endTime;
        }

        public void setEndTime(Long endTime) {
            this.endTime = endTime;
        }

        public String getPlaybackUrl() {
            return playbackUrl;
        }

        public void setPlaybackUrl(String playbackUrl) {
            this.playbackUrl = playbackUrl;
        }
    }
}
