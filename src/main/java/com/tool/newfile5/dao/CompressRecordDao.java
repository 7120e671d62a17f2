/*
 * Room data access for compress and unzip records, where Room supplies the implementation and each
 * method takes any number of entities in one call.
 */
package com.tool.newfile5.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.tool.newfile5.entitys.CompressRecordEntity;

import java.util.List;

@Dao
public interface CompressRecordDao {

    /**
     * A row whose primary key already exists is replaced instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CompressRecordEntity... compressRecordEntities);

    @Update
    void update(CompressRecordEntity... compressRecordEntities);

    @Delete
    void delete(CompressRecordEntity... compressRecordEntities);

    /**
     * Records of one kind (0 compress, 1 unzip), newest first.
     */
    @Query("SELECT * FROM CompressRecordEntity WHERE type = :type ORDER BY id DESC")
    List<CompressRecordEntity> queryByType(int type);
}
