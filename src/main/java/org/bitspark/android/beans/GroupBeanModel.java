/*
 * Public-field Serializable holder pairing a group id and name with its access flag and the
 * TagsBean entries it contains.
 */
package org.bitspark.android.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A group of the server's group list with its tags.
 */
public class GroupBeanModel implements Serializable {
    public int group_id;
    public String group_name;
    public boolean restrictedAccess;
    public List<ChannelBean.TagsBean> items;
}
