package com.rennolix.tjp.yunzhong.model;

/**
 * One day cell of the date picker: weekday name, day of month, its time in milliseconds and its
 * yyyy-MM-dd string.
 */
public class WeekDay {
    private String week;
    private String day;
    private long time;
    private String timeString;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }
}
