/*
 * Holds one notice as eleven string fields: position, title, application start and end dates,
 * cost, exam date, a PDF link, a website link, an id, an image and a description. Each field has a
 * plain getter and setter. Every value stays text, so no date, number or link is parsed or checked
 * here.
 */
package com.welbera.time.pojo;

public class notifications {
    private String position;
    private String title;
    /**
     * The application dates are kept as text in whatever form the caller supplies. Nothing checks
     * that the start comes before the end.
     */
    private String app_startdate;
    private String app_enddate;
    /**
     * Cost is a string, so any arithmetic or sorting on it has to convert it first.
     */
    private String cost;
    private String examdate;
    /**
     * Both links are stored unchecked. An empty or malformed value comes back from its getter
     * unchanged.
     */
    private String pdf_url;
    private String website_url;
    private String id;
    private String image;
    private String description;
    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getApp_startdate() {
        return app_startdate;
    }

    public void setApp_startdate(String app_startdate) {
        this.app_startdate = app_startdate;
    }

    public String getApp_enddate() {
        return app_enddate;
    }

    public void setApp_enddate(String app_enddate) {
        this.app_enddate = app_enddate;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getExamdate() {
        return examdate;
    }

    public void setExamdate(String examdate) {
        this.examdate = examdate;
    }

    public String getPdf_url() {
        return pdf_url;
    }

    public void setPdf_url(String pdf_url) {
        this.pdf_url = pdf_url;
    }

    public String getWebsite_url() {
        return website_url;
    }

    public void setWebsite_url(String website_url) {
        this.website_url = website_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Every field stays null until its setter is called.
     */
    public notifications() {

    }

    /**
     * The arguments are positional and all are String, so swapping two of them still compiles and
     * silently stores values in the wrong fields. Note that id is ninth, image tenth and
     * description last, which is not the order of the getters.
     */
    public notifications(String position, String title, String app_startdate, String app_enddate, String cost, String examdate, String pdf_url, String website_url, String id, String image,String description) {

        this.position = position;
        this.title = title;
        this.app_startdate = app_startdate;
        this.app_enddate = app_enddate;
        this.cost = cost;
        this.examdate = examdate;
        this.pdf_url = pdf_url;
        this.website_url = website_url;
        this.id = id;
        this.image = image;
        this.description=description;
    }
}
