/*
 * Holds one video entry as a plain mutable bean: an integer id, three level strings, a status
 * string, and an online and an offline video identifier. Values go in through either constructor
 * or the setters and come back unchanged through the matching getters; nothing is validated,
 * copied or derived.
 */
package com.welbera.time.vdocipher;

public class OfflineVideoContact {

    int _id;
    /**
     * These fields are package-private, so other classes in this package can read and write them
     * directly without the setters.
     */
    String  _levelone, _leveltwo, _levelthree, _videostatus, _onlinevideoid, _offlinevideoid;

    /**
     * Leaves every string null and _id at 0 until setters are called.
     */
    public OfflineVideoContact() {
    }

    public String get_onlinevideoid() {
        return _onlinevideoid;
    }

    public void set_onlinevideoid(String _onlinevideoid) {
        this._onlinevideoid = _onlinevideoid;
    }

    public String get_offlinevideoid() {
        return _offlinevideoid;
    }

    public void set_offlinevideoid(String _offlinevideoid) {
        this._offlinevideoid = _offlinevideoid;
    }

    /**
     * Argument order maps onlineid to _onlinevideoid and offlineid to _offlinevideoid, after the
     * three levels and the status.
     */
    public OfflineVideoContact(int id, String levelone, String leveltwo, String levelthree,
                               String videostatus, String onlineid, String offlineid) {
        this._id=id;
        this._levelone=levelone;
        this._leveltwo=leveltwo;
        this._levelthree=levelthree;
        this._videostatus=videostatus;
        this._onlinevideoid=onlineid;
        this._offlinevideoid=offlineid;
    }


    /**
     * Same as the full constructor but leaves _id at 0; call set_id to give it one.
     */
    public OfflineVideoContact(String levelone, String leveltwo, String levelthree,
                               String videostatus, String onlineid, String offlineid) {
        this._levelone=levelone;
        this._leveltwo=leveltwo;
        this._levelthree=levelthree;
        this._videostatus=videostatus;
        this._onlinevideoid=onlineid;
        this._offlinevideoid=offlineid;
    }


    public int get_id() {
        return _id;
    }


    public void set_id(int _id) {
        this._id = _id;
    }


    public String get_levelone() {
        return _levelone;
    }


    public void set_levelone(String _levelone) {
        this._levelone = _levelone;
    }


    public String get_leveltwo() {
        return _leveltwo;
    }


    public void set_leveltwo(String _leveltwo) {
        this._leveltwo = _leveltwo;
    }


    public String get_levelthree() {
        return _levelthree;
    }

    public void set_levelthree(String _levelthree) {
        this._levelthree = _levelthree;
    }

    public String get_videostatus() {
        return _videostatus;
    }
    

    public void set_videostatus(String _videostatus) {
        this._videostatus = _videostatus;
    }

}
