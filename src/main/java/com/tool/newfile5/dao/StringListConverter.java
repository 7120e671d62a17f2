/*
 * Room calls fromList when it writes an entity and toList when it reads one, so a List<String>
 * field can live in a single text column.
 */
package com.tool.newfile5.dao;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Stores a List&lt;String&gt; column as a JSON array; null stays null.
 */
public class StringListConverter {

    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String fromList(List<String> list) {
        return list == null ? null : GSON.toJson(list);
    }

    @TypeConverter
    public static List<String> toList(String json) {
        // The anonymous TypeToken subclass keeps the full generic type List<String>, which a plain
        // List.class would lose at runtime.
        return json == null ? null : GSON.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }
}
