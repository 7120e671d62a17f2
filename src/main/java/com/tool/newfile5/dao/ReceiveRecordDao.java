/*
 * Room data-access interface for ReceiveRecordEntity rows: write operations in varargs and list
 * form, and a read filtered by an integer file type.
 */
package com.tool.newfile5.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.tool.newfile5.entitys.ReceiveRecordEntity;

import java.util.List;

@Dao
public interface ReceiveRecordDao {

    /**
     * Conflicting primary keys are resolved by replacing the stored row with the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ReceiveRecordEntity... receiveRecordEntities);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<ReceiveRecordEntity> receiveRecordEntities);

    @Update
    void update(ReceiveRecordEntity... receiveRecordEntities);

    @Update
    void update(List<ReceiveRecordEntity> receiveRecordEntities);

    @Delete
    void delete(ReceiveRecordEntity... receiveRecordEntities);

    @Delete
    void delete(List<ReceiveRecordEntity> receiveRecordEntities);

    /**
     * Matches fileType exactly and returns the highest id first. A type with no rows gives an
     * empty list.
     */
    @Query("SELECT * FROM ReceiveRecordEntity WHERE fileType = :fileType ORDER BY id DESC")
    List<ReceiveRecordEntity> queryByFileType(int fileType);
}
