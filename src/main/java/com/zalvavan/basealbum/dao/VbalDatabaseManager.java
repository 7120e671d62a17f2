/*
 * Keeps a single Room database for the process, built lazily from the application context, and
 * exposes the note DAO. List columns of NoteEntity pass through StringListConverter as JSON text.
 */
package com.zalvavan.basealbum.dao;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvavan.basealbum.entitys.NoteEntity;

import java.util.List;

/**
 * The module's Room database, one per process. A note's photo list is stored as a JSON array.
 */
@Database(entities = {NoteEntity.class}, version = 1, exportSchema = false)
@TypeConverters(VbalDatabaseManager.StringListConverter.class)
public abstract class VbalDatabaseManager extends RoomDatabase {
    // volatile, so a thread that sees a non-null value in the unlocked check also sees the fully
    // built database.
    private static volatile VbalDatabaseManager instance;

    public abstract NoteEntityDao getNoteEntityDao();

    public static VbalDatabaseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VbalDatabaseManager.class) {
                if (instance == null) {
                    // Using the application context keeps the database from holding on to an
                    // activity that passed itself in.
                    instance = Room.databaseBuilder(context.getApplicationContext(), VbalDatabaseManager.class, "vbal_database.db").build();
                }
            }
        }
        return instance;
    }

    public static class StringListConverter {
        @TypeConverter
        public static String fromList(List<String> list) {
            return list == null ? null : new Gson().toJson(list);
        }

        @TypeConverter
        public static List<String> toList(String json) {
            // The TypeToken keeps the List<String> element type that erasure would drop, and a
            // null column stays null rather than becoming an empty list.
            return json == null ? null : new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        }
    }
}
