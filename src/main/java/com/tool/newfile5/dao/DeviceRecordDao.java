/*
 * Room data-access interface for DeviceRecordEntity rows: inserts, updates and deletes, each in
 * varargs and list form, plus a lookup by device name.
 */
package com.tool.newfile5.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.tool.newfile5.entitys.DeviceRecordEntity;

import java.util.List;

@Dao
public interface DeviceRecordDao {

    /**
     * REPLACE makes an insert whose primary key already exists overwrite that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DeviceRecordEntity... deviceRecordEntities);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<DeviceRecordEntity> deviceRecordEntities);

    @Update
    void update(DeviceRecordEntity... deviceRecordEntities);

    @Update
    void update(List<DeviceRecordEntity> deviceRecordEntities);

    @Delete
    void delete(DeviceRecordEntity... deviceRecordEntities);

    @Delete
    void delete(List<DeviceRecordEntity> deviceRecordEntities);

    /**
     * Returns null when no row matches. If several rows share the name, Room returns only the
     * first.
     */
    @Query("SELECT * FROM DeviceRecordEntity where deviceName =:deviceName")
    DeviceRecordEntity queryByDeviceName(String deviceName);

}
