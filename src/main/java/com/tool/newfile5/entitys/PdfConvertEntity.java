package com.tool.newfile5.entitys;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.tool.newfile5.dao.StringListConverter;

import java.util.List;

/**
 * One result of a PDF tool: a page image of PDF2ImageActivity or a merged PDF of PDF2MergeActivity.
 * images holds the source pictures when the record was made from several.
 */
@Entity
@TypeConverters(StringListConverter.class)
public class PdfConvertEntity {

    @PrimaryKey(autoGenerate = true)
    private long id;
    private String name;
    private String path;
    private long size;
    private long date;
    private List<String> images;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
