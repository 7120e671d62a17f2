// Stand-in for the file transmission (vbft) module, a private module no registry serves.
package com.vbft.filetransmission.entitys;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Stand-in for the file transmission module's record of one sent or received item: its type code
 * (the app's: 1 picture, 2 video, 3 audio, 5 contact, 6 app), its file, when, and for a contact
 * the name and number.
 */
@Entity(tableName = "transmission_record")
public class TransmissionRecordEntity {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private int fileType;
    private String filePath;
    private String timeStr;
    private String name;
    private String phoneNumber;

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

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
