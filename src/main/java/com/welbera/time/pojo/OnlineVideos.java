/*
 * Plain holder of nine string fields with getters and setters; OnlineVideosAdapter shows each one
 * as its title, then on a new line its date and time joined by a space.
 */
package com.welbera.time.pojo;

/**
 * One video or class of an online class.
 */
public class OnlineVideos {
    private String id;
    private String title;
    /**
     * The adapter reads only title, date and time; the other fields serve whatever handles the row
     * clicks.
     */
    private String videoid;
    private String type;
    private String webinar_link;
    private String std_pdf;
    /**
     * Date and time are concatenated as given, so a null value prints as the text null in the row.
     */
    private String date;
    private String time;
    private String count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWebinar_link() {
        return webinar_link;
    }

    public void setWebinar_link(String webinar_link) {
        this.webinar_link = webinar_link;
    }

    public String getStd_pdf() {
        return std_pdf;
    }

    public void setStd_pdf(String std_pdf) {
        this.std_pdf = std_pdf;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
