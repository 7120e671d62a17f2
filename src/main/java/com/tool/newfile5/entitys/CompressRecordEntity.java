package com.tool.newfile5.entitys;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One compress or unzip result. type 0 is a zip made by compressing, type 1 the folder an archive
 * was unpacked into; the same numbers tell the tabs of TwoMainFragment and ThreeMainFragment apart.
 */
@Entity
public class CompressRecordEntity {

    @PrimaryKey(autoGenerate = true)
    private long id;
    private int type;
    private String name;
    private String path;
    private long size;
    private long date;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
