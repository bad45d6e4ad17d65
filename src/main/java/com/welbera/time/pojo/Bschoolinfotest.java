package com.welbera.time.pojo;

/**
 * A B-school info row; type "url" marks a row that opens a page.
 */
public class Bschoolinfotest extends Gwpisixsub {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
