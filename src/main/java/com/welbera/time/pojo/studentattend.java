/*
 * One schedule entry: an id, a time and a topic as text, plus an int attendance count, set through
 * accessors or the four-argument constructor.
 */
package com.welbera.time.pojo;

public class studentattend {
    private String ScheduleID;
    private String TimeofSchedule;
    private String topic;
    /**
     * Defaults to 0 when the no-argument constructor is used. No range is enforced, so negative
     * values are kept.
     */
    private int attcount;

    public int getAttcount() {
        return attcount;
    }

    public void setAttcount(int attcount) {
        this.attcount = attcount;
    }

    public String getScheduleID() {
        return ScheduleID;
    }

    /**
     * The parameter is lowercase and the field is capitalized, so the bare assignment reaches the
     * field without this.
     */
    public void setScheduleID(String scheduleID) {
        ScheduleID = scheduleID;
    }

    public String getTimeofSchedule() {
        return TimeofSchedule;
    }

    public void setTimeofSchedule(String timeofSchedule) {
        TimeofSchedule = timeofSchedule;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public studentattend() {

    }

    public studentattend(String ScheduleID, String TimeofSchedule, String topic, int attcount) {

        this.ScheduleID = ScheduleID;
        this.TimeofSchedule = TimeofSchedule;
        this.topic = topic;
        this.attcount = attcount;
    }
}
