/*
 * Room data-access interface for PdfConvertEntity rows, with varargs and list overloads for writes
 * and one query that reads the whole table.
 */
package com.tool.newfile5.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.tool.newfile5.entitys.PdfConvertEntity;

import java.util.List;

@Dao
public interface PdfConvertDao {

    /**
     * A row whose primary key is already stored is replaced rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PdfConvertEntity... pdfConvertEntities);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<PdfConvertEntity> pdfConvertEntities);

    @Update
    void update(PdfConvertEntity... pdfConvertEntities);

    @Update
    void update(List<PdfConvertEntity> pdfConvertEntities);

    @Delete
    void delete(PdfConvertEntity... pdfConvertEntities);

    @Delete
    void delete(List<PdfConvertEntity> pdfConvertEntities);

    /**
     * Descending id puts the highest id first. An empty table yields an empty list, not null.
     */
    @Query("SELECT * FROM PdfConvertEntity ORDER BY id DESC")
    List<PdfConvertEntity> getAll();

}
