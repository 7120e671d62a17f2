/*
 * Room row for one received item: an auto-assigned id, a file type code, the name, a size, the
 * storage path, and contact columns embedded for contacts.
 */
package com.tool.newfile5.entitys;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.tool.newfile5.ui.transmissio.data.PhoneNameInfo;

/**
 * A file received from another phone; a received contact also keeps its name and number.
 */
@Entity
public class ReceiveRecordEntity {

    /**
     * With autoGenerate, Room assigns the id on insert when the field is 0.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private int fileType;
    private String fileName;
    private long originalSize;
    /**
     * Public and without accessors, so Room reads and writes the field directly.
     */
    public String filePath;
    /**
     * The prefix makes every PhoneNameInfo column name start with contact_, so none clashes with
     * this table's own columns. When all embedded columns are null, Room leaves phoneNameInfo null
     * on load.
     */
    @Embedded(prefix = "contact_")
    private PhoneNameInfo phoneNameInfo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getOriginalSize() {
        return originalSize;
    }

    public void setOriginalSize(long originalSize) {
        this.originalSize = originalSize;
    }

    public PhoneNameInfo getPhoneNameInfo() {
        return phoneNameInfo;
    }

    public void setPhoneNameInfo(PhoneNameInfo phoneNameInfo) {
        this.phoneNameInfo = phoneNameInfo;
    }
}
