/*
 * Holds one channel entry as a plain Serializable bean: scalar fields plus nested beans for its
 * name, logo images, tags and sources, each source with its own subtitles. Every type reached from
 * a ChannelBean implements Serializable, because default Java serialization fails with
 * NotSerializableException on any non-serializable object in the graph.
 */
package org.bitspark.android.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A channel (live or VOD) of the server's channel list.
 */
public class ChannelBean implements Serializable {

    /**
     * Primitive ints such as chid and sid default to 0, so an unset id cannot be told apart from a
     * real 0.
     */
    private int chid;
    private int sid;
    /**
     * Stays null until setName is called, so reading getName().getInit() needs a null check first.
     */
    private NameBean name;
    private String search;
    private int level;
    private int epgSameAs;
    private boolean hasPlayBack;
    private LogoBean logo;
    /**
     * The declared List type is not itself Serializable; serializing works only when the list
     * object held at runtime, such as an ArrayList, is.
     */
    private List<TagsBean> tags;
    /**
     * Object fields default to null, so code that iterates sources must check for null since
     * nothing here sets a default.
     */
    private List<SourcesBean> sources;

    public int getChid() {
        return chid;
    }

    public void setChid(int chid) {
        this.chid = chid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public NameBean getName() {
        return name;
    }

    public void setName(NameBean name) {
        this.name = name;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getEpgSameAs() {
        return epgSameAs;
    }

    public void setEpgSameAs(int epgSameAs) {
        this.epgSameAs = epgSameAs;
    }

    /**
     * Named with the JavaBeans is-prefix for booleans, which turns the field hasPlayBack into
     * isHasPlayBack.
     */
    public boolean isHasPlayBack() {
        return hasPlayBack;
    }

    public void setHasPlayBack(boolean hasPlayBack) {
        this.hasPlayBack = hasPlayBack;
    }

    public LogoBean getLogo() {
        return logo;
    }

    public void setLogo(LogoBean logo) {
        this.logo = logo;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries here edits the
     * channel.
     */
    public List<SourcesBean> getSources() {
        return sources;
    }

    public void setSources(List<SourcesBean> sources) {
        this.sources = sources;
    }

    /** A name; init is the one shown. */
    public static class NameBean implements Serializable {
        private String init;

        public String getInit() {
            return init;
        }

        public void setInit(String init) {
            this.init = init;
        }
    }

    /**
     * Wraps a single ImageBean, and either level can be null, so the big and small strings are
     * reached through getLogo().getImage() with a null check at each step.
     */
    public static class LogoBean implements Serializable {
        private ImageBean image;

        public ImageBean getImage() {
            return image;
        }

        public void setImage(ImageBean image) {
            this.image = image;
        }

        public static class ImageBean implements Serializable {
            private String big;
            private String small;

            public String getBig() {
                return big;
            }

            public void setBig(String big) {
                this.big = big;
            }

            public String getSmall() {
                return small;
            }

            public void setSmall(String small) {
                this.small = small;
            }
        }
    }

    /** A group tag of the channel. */
    public static class TagsBean implements Serializable {
        private int id;
        /**
         * Reuses the outer NameBean, so tag names and channel names share one shape.
         */
        private NameBean name;
        private int type;
        private boolean restrictedAccess;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public NameBean getName() {
            return name;
        }

        public void setName(NameBean name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isRestrictedAccess() {
            return restrictedAccess;
        }

        public void setRestrictedAccess(boolean restrictedAccess) {
            this.restrictedAccess = restrictedAccess;
        }
    }

    /** A source (address) of the channel, or an episode of a VOD item. */
    public static class SourcesBean implements Serializable {
        private int id;
        private String address;
        private String subTitle;
        /**
         * Primitive long, so it reads 0 when the source never set it.
         */
        private long duration;
        private List<SubtitlesBean> subtitles;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public List<SubtitlesBean> getSubtitles() {
            return subtitles;
        }

        /**
         * Stores the given list reference as is; later changes to the caller's list show up here.
         */
        public void setSubtitles(List<SubtitlesBean> subtitles) {
            this.subtitles = subtitles;
        }

        /**
         * Each subtitle entry is three strings; nothing here checks that url is set or well
         * formed.
         */
        public static class SubtitlesBean implements Serializable {
            private String code;
            private String type;
            private String url;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
