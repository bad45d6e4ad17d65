/*
 * Holds one month name string, null until setMonthname is called.
 */
package com.welbera.time.pojo;

/**
 * A month of daily GA.
 */
public class Dailyga {
    private String monthname;

    public String getMonthname() {
        return monthname;
    }

    public void setMonthname(String monthname) {
        this.monthname = monthname;
    }
}
