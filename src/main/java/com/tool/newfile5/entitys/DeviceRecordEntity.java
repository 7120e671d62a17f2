package com.tool.newfile5.entitys;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A phone this one has exchanged files with, known by its name.
 */
@Entity
public class DeviceRecordEntity {

    @PrimaryKey
    @NonNull
    private String deviceName = "";

    @NonNull
    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(@NonNull String deviceName) {
        this.deviceName = deviceName;
    }
}
