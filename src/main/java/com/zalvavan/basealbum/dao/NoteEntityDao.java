package com.zalvavan.basealbum.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import com.zalvavan.basealbum.entitys.NoteEntity;

/**
 * Writes private notes. insert returns the new row id.
 */
@Dao
public interface NoteEntityDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(NoteEntity entity);

    @Update
    void update(NoteEntity entity);
}
