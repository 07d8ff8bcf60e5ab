/*
 * Keeps saved customizations in the "customization" table as Gson JSON beside primary_id and
 * product_id columns. insert writes with REPLACE on conflict, and the lookups decode the JSON
 * column through JsonDao.query.
 */
package com.plateform.api.db.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.plateform.api.db.entity.menu.CustomizationTable;

import java.util.List;

/** The saved customization of each product (keyed by product, country and language). */
public class CustomizationTableDao extends JsonDao {
    public CustomizationTableDao(SQLiteOpenHelper helper) {
        super(helper);
    }

    public void insert(CustomizationTable table) {
        ContentValues values = new ContentValues();
        values.put("primary_id", table.getPrimaryId());
        values.put("product_id", table.getProductId());
        values.put("json", GSON.toJson(table));
        helper.getWritableDatabase().insertWithOnConflict("customization", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Removes every row stored under the key, whatever its product_id.
     */
    public void deleteCustomization(String primaryId) {
        helper.getWritableDatabase().delete("customization", "primary_id = ?", new String[]{primaryId});
    }

    public CustomizationTable getCustomization(String primaryId) {
        List<CustomizationTable> rows = query(CustomizationTable.class,
                "SELECT json FROM customization WHERE primary_id = ?", primaryId);
        // Only the first matching row is returned; with no match the result is null.
        return rows.isEmpty() ? null : rows.get(0);
    }

    public List<CustomizationTable> getCustomizations() {
        return query(CustomizationTable.class, "SELECT json FROM customization");
    }
}
