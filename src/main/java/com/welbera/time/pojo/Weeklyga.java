package com.welbera.time.pojo;

/**
 * A weekly GA test: id is the test link's start, solution the link of its solution.
 */
public class Weeklyga extends Gwpisixsub {
    private String status;
    private String solution;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }
}
