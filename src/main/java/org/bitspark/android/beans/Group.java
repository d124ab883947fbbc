/*
 * Public-field Serializable holder joining a group's id, name, type, access flag and url with the
 * ChannelBean list it contains.
 */
package org.bitspark.android.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A group of channels as shown in the lists.
 */
public class Group implements Serializable {
    public int id;
    public String name;
    public int type;
    public boolean restrictedAccess;
    public String url;
    public List<ChannelBean> channnels;
}
