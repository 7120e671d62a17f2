package com.tool.newfile5.dao;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.tool.newfile5.entitys.CompressRecordEntity;
import com.tool.newfile5.entitys.DeviceRecordEntity;
import com.tool.newfile5.entitys.PdfConvertEntity;
import com.tool.newfile5.entitys.ReceiveRecordEntity;

/**
 * The app's Room database: PDF tool results, compress/unzip records, and the transfer devices and
 * received files. One instance per process, built on the application context.
 */
@Database(entities = {PdfConvertEntity.class, CompressRecordEntity.class, DeviceRecordEntity.class,
        ReceiveRecordEntity.class}, version = 1, exportSchema = false)
public abstract class DatabaseManager extends RoomDatabase {

    private static volatile DatabaseManager instance;

    public static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            DatabaseManager.class, "newfile5.db")
                            // the record inserts of VTBStringUtils also run on the main thread
                            .allowMainThreadQueries().build();
                }
            }
        }
        return instance;
    }

    public abstract PdfConvertDao getPdfConvertDao();

    public abstract CompressRecordDao getCompressRecordDao();

    public abstract DeviceRecordDao getDeviceRecordDao();

    public abstract ReceiveRecordDao getReceiveRecordDao();
}
