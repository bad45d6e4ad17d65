/*
 * Holds one test performance record as seven strings: test number, start and end date, mode,
 * eligibility, result and review. Every field starts null, so an object built with the no-arg
 * constructor returns null from each getter until its setter runs.
 */
package com.welbera.time.pojo;

public class AimcatPerformance {
    private String Testno = null;
    private String StartDate = null;
    private String EndDate = null;
    private String Mode = null;
    private String Eligible = null;
    /**
     * result is the only lower-case field name, and its accessors are getResult and setResult.
     */
    private String result = null;
    private String Review = null;

    public AimcatPerformance() {
    }

    /**
     * Every argument is a String, so the compiler cannot catch two swapped values; callers must
     * pass them in exactly the order of this signature.
     */
    public AimcatPerformance(String Testno, String StartDate,String EndDate,String Mode,String Eligible,
                             String result,String Review)
    {
        this.Testno = Testno;
        this.StartDate = StartDate;
        this.EndDate = EndDate;
        this.Mode = Mode;
        this.Eligible = Eligible;
        this.result = result;
        this.Review = Review;
    }

    public String getTestno() {
        return Testno;
    }

    public void setTestno(String Testno) {
        this.Testno = Testno;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public String getMode() {
        return Mode;
    }

    public void setMode(String Mode) {
        this.Mode = Mode;
    }

    public String getEligible() {
        return Eligible;
    }

    public void setEligible(String Eligible) {
        this.Eligible = Eligible;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getReview() {
        return Review;
    }

    public void setReview(String Review) {
        this.Review = Review;
    }
}
