/*
 * Holds one test entry as six strings: name, id, test reference, test link, test solution and
 * status.
 */
package com.welbera.time.pojo;

public class Samcattests {
    private String name;
    private String id;
    private String testref;
    private String testlink;
    private String testsolution;
    private String status;

    public String getName() {

        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }


    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTestlink() {
        return testlink;
    }

    public void setTestlink(String testlink) {
        this.testlink = testlink;
    }

    public String getTestsolution() {
        return testsolution;
    }

    public void setTestsolution(String testsolution) {
        this.testsolution = testsolution;
    }

    public String getTestref() {
        return testref;
    }

    public void setTestref(String testref) {
        this.testref = testref;
    }

    /**
     * The no-arg form leaves all six fields null, and the setters fill them one at a time.
     */
    public Samcattests() {
    }

    /**
     * The argument order is name, id, testref, testlink, testsolution, status, which differs from
     * the order of the getters; all six are strings, so a swap compiles without error.
     */
    public Samcattests(String name, String id, String testref, String testlink, String testsolution,String status) {
        this.name = name;
        this.id = id;
        this.testref = testref;
        this.testlink = testlink;
        this.testsolution = testsolution;
        this.status = status;
    }
}
