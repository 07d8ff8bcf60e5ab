/*
 * Saves each session's remote config as JSON beside its session_id, and reads back either the
 * config for a given session or the one written last.
 */
package com.plateform.api.db.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.plateform.api.db.entity.config.ConfigDbDto;

import java.util.List;

/** The remote config saved per session. */
public class ConfigDao extends JsonDao {
    public ConfigDao(SQLiteOpenHelper helper) {
        super(helper);
    }

    public void insert(ConfigDbDto config) {
        ContentValues values = new ContentValues();
        // String.valueOf turns a null session id into the text "null" rather than a NULL column.
        values.put("session_id", String.valueOf(config.getSessionId()));
        values.put("json", GSON.toJson(config));
        helper.getWritableDatabase().insertWithOnConflict("config", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The config saved last, or null. */
    public ConfigDbDto getLatest() {
        // The highest rowid is taken as the latest; with no rows the list is empty and null is
        // returned.
        List<ConfigDbDto> rows = query(ConfigDbDto.class, "SELECT json FROM config ORDER BY rowid DESC LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public ConfigDbDto getConfig(String sessionId) {
        List<ConfigDbDto> rows = query(ConfigDbDto.class, "SELECT json FROM config WHERE session_id = ?", sessionId);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
