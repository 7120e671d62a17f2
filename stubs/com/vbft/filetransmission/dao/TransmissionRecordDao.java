// Stand-in for the file transmission (vbft) module, a private module no registry serves.
package com.vbft.filetransmission.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.vbft.filetransmission.entitys.TransmissionRecordEntity;

import java.util.List;

/**
 * Stand-in for the file transmission module's record table access.
 */
@Dao
public interface TransmissionRecordDao {

    @Insert
    long insert(TransmissionRecordEntity entity);

    /**
     * Newest first.
     */
    @Query("SELECT * FROM transmission_record ORDER BY id DESC")
    List<TransmissionRecordEntity> queryAll();

    @Delete
    void delete(TransmissionRecordEntity entity);

    @Delete
    void delete(List<TransmissionRecordEntity> entities);
}
