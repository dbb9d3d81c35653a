/*
 * Holds one stored alarm as strings plus its numeric row id. Time_Date_Activity builds and
 * schedules it, and the history screen deletes it by id and by uid.
 */
package com.velvetix.floatingclock.ts.Alarm;

/**
 * One row of the Alarm table. DBHelper fills the fields directly; the rest of the app uses the
 * getters and setters.
 */
public class Alarm_Model {
    /**
     * Row key used to update or delete the stored alarm.
     */
    public int id;
    /**
     * type is "date", "week" or "nothing"; week holds sorted day numbers joined by ", "; switchh
     * "1" counts as on; uid is every other field joined and doubles as the WorkManager tag.
     */
    public String event_name, time, date, type, week, switchh, ringtone, uid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getSwitchh() {
        return switchh;
    }

    public void setSwitchh(String switchh) {
        this.switchh = switchh;
    }

    public String getRingtone() {
        return ringtone;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
