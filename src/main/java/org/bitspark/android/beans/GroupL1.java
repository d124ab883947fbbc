/*
 * Serializable holder whose groups HashSet keeps each id once, in no fixed order.
 */
package org.bitspark.android.beans;

import java.io.Serializable;
import java.util.HashSet;

/**
 * A top group: the ids of the groups it holds.
 */
public class GroupL1 implements Serializable {
    public int id;
    public String name;
    public HashSet<Integer> groups;
}
