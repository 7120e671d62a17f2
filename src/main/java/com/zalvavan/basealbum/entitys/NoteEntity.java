/*
 * Holds one note as a Room table row, with plain getters and setters for every column; being
 * Serializable lets a whole note travel in an Intent or Bundle.
 */
package com.zalvavan.basealbum.entitys;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.List;

/**
 * A private note: title, content, the paths of its photos, and when it was created and last
 * saved. year/month/day/weekday/hhmm hold the save time split up for display.
 */
@Entity
public class NoteEntity implements Serializable {
    /**
     * With autoGenerate, Room assigns the key on insert when this is left at 0, and fills it back
     * through setId when rows are read.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String title;
    private String content;
    private List<String> images;
    private long createTime;
    private long updateTime;
    /**
     * The date parts are stored beside updateTime rather than computed from it, so they must be
     * set again whenever updateTime changes.
     */
    private int year;
    private int month;
    private int day;
    /**
     * weekday and hhmm are text, ready to show as stored.
     */
    private String weekday;
    private String hhmm;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public String getHhmm() {
        return hhmm;
    }

    public void setHhmm(String hhmm) {
        this.hhmm = hhmm;
    }
}
