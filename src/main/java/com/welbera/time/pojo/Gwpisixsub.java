/*
 * Holds a named item as three strings: a name, an id and a titleid.
 */
package com.welbera.time.pojo;

public class Gwpisixsub {
    private String name;
    private String id;
    private String titleid;

    public String getName() {

        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public Gwpisixsub() {
    }

    public String getTitleid() {
        return titleid;
    }

    public void setTitleid(String titleid) {
        this.titleid = titleid;
    }

    /**
     * The arguments run name, id, titleid, and because all three are strings, a swapped call still
     * compiles.
     */
    public Gwpisixsub(String name, String id, String titleid) {
        this.name = name;
        this.id = id;
        this.titleid = titleid;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
