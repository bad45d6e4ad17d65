package com.welbera.time.pojo;

/**
 * A video area with its download status.
 */
public class VideoLectures extends Gwpisixsub {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
