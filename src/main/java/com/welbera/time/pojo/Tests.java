package com.welbera.time.pojo;

/**
 * A test of one section; status "Yes" means it can be reviewed.
 */
public class Tests {
    private String testname;
    private String status;

    public String getTestname() {
        return testname;
    }

    public void setTestname(String testname) {
        this.testname = testname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
