package com.welbera.time.pojo;

/**
 * A GK test: id is the test's link, review the link of its review.
 */
public class GkTests extends Gwpisixsub {
    private String review;

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }
}
