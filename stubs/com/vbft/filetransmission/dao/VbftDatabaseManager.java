// Stand-in for the file transmission (vbft) module, a private module no registry serves.
package com.vbft.filetransmission.dao;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.vbft.filetransmission.entitys.TransmissionRecordEntity;

/**
 * Stand-in for the file transmission module's database: the transfer records, kept with Room.
 */
@Database(entities = {TransmissionRecordEntity.class}, version = 1, exportSchema = false)
public abstract class VbftDatabaseManager extends RoomDatabase {
    private static volatile VbftDatabaseManager instance;

    public abstract TransmissionRecordDao getTransmissionRecordDao();

    public static VbftDatabaseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VbftDatabaseManager.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), VbftDatabaseManager.class,
                            "vbft_transmission.db").build();
                }
            }
        }
        return instance;
    }
}
