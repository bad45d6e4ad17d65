/*
 * Plain holder for one row of the date-sync table: a row id, an ID-card number, and the date and
 * time, both stored as text.
 */
package com.welbera.time.onlineclasses;

public class DatesyncContact {
    /**
     * The fields are package-private, so code in this package could read them directly, although
     * the handler uses the getters.
     */
    int _id;
    String _idcardno;
    String _date;
    String _time;


    // Empty constructor
    public DatesyncContact(){

    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String get_idcardno() {
        return _idcardno;
    }

    public void set_idcardno(String _idcardno) {
        this._idcardno = _idcardno;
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
    public DatesyncContact(int id,String idcardno,String date,String time){
        this._id = id;
        this._idcardno = idcardno;
        this._date = date;
        this._time = time;
    }

    // constructor
    public DatesyncContact(String idcardno,String date,String time){
        // The id stays 0 here, because add_Idcard_Contact never reads it and the table assigns its
        // own row id on insert.
        this._idcardno = idcardno;
        this._date = date;
        this._time = time;
    }

    // constructor
    public DatesyncContact(String idcardno){
        // Only the card number is set, and date and time stay null; that is enough for
        // deleteContact, which matches on the card number alone.
        this._idcardno = idcardno;
    }


}
