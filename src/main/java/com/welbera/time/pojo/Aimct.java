/*
 * Plain holder of nine text fields, each with a getter and setter and no checks; a field stays
 * null until its setter is called.
 */
package com.welbera.time.pojo;

/**
 * One AIMCAT of the user, as the results server lists it.
 */
public class Aimct {
    private String testno;
    /**
     * The start and end dates are kept as the raw strings given to the setters, so ordering or
     * comparing tests by date needs parsing first.
     */
    private String startdate;
    private String enddate;
    private String mode;
    /**
     * eligible, result, review, visibility and status are free strings too; this class gives none
     * of their values a meaning.
     */
    private String eligible;
    private String result;
    private String review;
    private String visibility;
    private String status;

    public String getTestno() {
        return testno;
    }

    public void setTestno(String testno) {
        this.testno = testno;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getEligible() {
        return eligible;
    }

    public void setEligible(String eligible) {
        this.eligible = eligible;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
