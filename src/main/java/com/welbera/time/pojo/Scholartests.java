/*
 * Holds a main test and a sample test as nine strings. The main test has a number, date, time,
 * name, link and type, and the sample test has its own name, link and type.
 */
package com.welbera.time.pojo;

public class Scholartests {

    /**
     * The samp-prefixed fields describe the sample test and the others the main one, and the
     * getters for both share suffixes, so take care to pick the right prefix.
     */
    private String testno;
    private String samptestname;
    private String samptestlink;
    private String samptesttype;


    private String testdate;
    private String testtime;
    private String testname;
    private String testlink;
    private String testtype;

    public String getTestname() {
        return testname;
    }

    public void setTestname(String testname) {
        this.testname = testname;
    }
    public String getTestno() {
        return testno;
    }

    public void setTestno(String testno) {
        this.testno = testno;
    }

    public String getSamptestname() {
        return samptestname;
    }

    public void setSamptestname(String samptestname) {
        this.samptestname = samptestname;
    }

    public String getSamptestlink() {
        return samptestlink;
    }

    public void setSamptestlink(String samptestlink) {
        this.samptestlink = samptestlink;
    }




    public String getTestdate() {
        return testdate;
    }

    public void setTestdate(String testdate) {
        this.testdate = testdate;
    }

    public String getTesttime() {
        return testtime;
    }

    public void setTesttime(String testtime) {
        this.testtime = testtime;
    }

    public String getTestlink() {
        return testlink;
    }

    public void setTestlink(String testlink) {
        this.testlink = testlink;
    }

    /**
     * The no-arg form leaves every field null until the matching setter runs.
     */
    public Scholartests() {
    }

    public String getSamptesttype() {
        return samptesttype;
    }

    public void setSamptesttype(String samptesttype) {
        this.samptesttype = samptesttype;
    }

    public String getTesttype() {
        return testtype;
    }

    public void setTesttype(String testtype) {
        this.testtype = testtype;
    }

    /**
     * The arguments run testno, then the three sample fields, then the date, time, name, link and
     * type of the main test. All nine are strings, so a misordered call compiles and silently
     * fills the wrong fields.
     */
    public Scholartests(String testno, String samptestname, String samptestlink, String samptesttype,String testdate, String testtime, String testname,String testlink, String testtype) {
        this.testno = testno;
        this.samptestname = samptestname;
        this.samptestlink = samptestlink;
        this.samptesttype = samptesttype;
        this.testdate = testdate;
        this.testtime = testtime;
        this.testname = testname;
        this.testlink = testlink;
        this.testtype = testtype;

    }



}
