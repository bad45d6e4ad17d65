/*
 * Bare public pair of an int id and a name.
 */
package com.welbera.time.pojo;

public class ObjectItem {
    public int itemId;
    public String itemName;
}
