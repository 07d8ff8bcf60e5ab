/*
 * Base of the DAOs that keep each entity as Gson JSON. It holds the shared Gson and helper, and
 * its query helpers read only the first column of each row.
 */
package com.plateform.api.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/** Shared reading of the JSON column of a table. */
abstract class JsonDao {
    static final Gson GSON = new Gson();
    final SQLiteOpenHelper helper;

    JsonDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    <T> List<T> query(Class<T> type, String sql, String... args) {
        // Rows are decoded in cursor order, so the SQL's ORDER BY sets the list order; no rows
        // give an empty list.
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                rows.add(GSON.fromJson(cursor.getString(0), type));
            }
        }
        return rows;
    }

    int queryInt(String sql, String... args) {
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(sql, args)) {
            // No row, or a NULL in the first column, counts as 0.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) : 0;
        }
    }
}
