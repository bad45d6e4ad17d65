/*
 * Holds one online class as stored by the online-classes table: a row id, a class id, and text
 * fields for title, video id, type, webinar link, a PDF reference, date and time. The database
 * handler fills it through the setters when reading rows and reads it through the getters when
 * inserting.
 */
package com.welbera.time.onlineclasses;

public class OnlineClassesContact {
    int _id;
    /**
     * _cid is the class id that the handler groups rows by and deletes by, and several rows may
     * share the same value.
     */
    int _cid;
    String _title;
    String _videoid;
    String _type;
    String _webinar_link;
    String _std_pdf;
    String _date;
    String _time;


    // Empty constructor
    public OnlineClassesContact(){

    }

    public String get_webinar_link() {
        return _webinar_link;
    }

    public void set_webinar_link(String _webinar_link) {
        this._webinar_link = _webinar_link;
    }

    public String get_std_pdf() {
        return _std_pdf;
    }

    public void set_std_pdf(String _std_pdf) {
        this._std_pdf = _std_pdf;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int get_cid() {
        return _cid;
    }

    public void set_cid(int _cid) {
        this._cid = _cid;
    }

    public String get_title() {
        return _title;
    }

    public void set_title(String _title) {
        this._title = _title;
    }

    public String get_videoid() {
        return _videoid;
    }

    public void set_videoid(String _videoid) {
        this._videoid = _videoid;
    }

    public String get_type() {
        return _type;
    }

    public void set_type(String _type) {
        this._type = _type;
    }

    public String get_date() {
        return _date;
    }

    public void set_date(String _date) {
        this._date = _date;
    }

    public String get_time() {
        return _time;
    }

    public void set_time(String _time) {
        this._time = _time;
    }

    // constructor
    public OnlineClassesContact(int id,int cid,String title,String videoid,String type,String webinar_link,String std_pdf,String date,String time){
        // Every argument after cid is a String, so swapping two of them still compiles; callers
        // must follow this signature's order exactly.
        this._id = id;
        this._cid = cid;
        this._title = title;
        this._videoid = videoid;
        this._type = type;
        this._webinar_link = webinar_link;
        this._std_pdf = std_pdf;
        this._date = date;
        this._time = time;
    }

    // constructor
    public OnlineClassesContact(int cid,String title,String videoid,String type,String webinar_link,String std_pdf,String date,String time){
        // This form leaves _id at 0, which suits inserts, because addContact skips the id and the
        // table assigns one.
        this._cid = cid;
        this._title = title;
        this._videoid = videoid;
        this._type = type;
        this._webinar_link = webinar_link;
        this._std_pdf = std_pdf;
        this._date = date;
        this._time = time;
    }

}
