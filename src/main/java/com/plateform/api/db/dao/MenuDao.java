/*
 * Keeps the menu's categories and products as JSON rows, read back through JsonDao's query with
 * GSON. Each insert method empties its rows and rewrites them in one transaction. A product is
 * stored once per category, keyed by id and category, so whole-menu reads and search collapse the
 * copies to one per product id.
 */
package com.plateform.api.db.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.plateform.api.db.entity.menu.ProductDbDto;
import com.plateform.api.model.menu.CategoryModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The menu's categories and products. */
public class MenuDao extends JsonDao {
    /**
     * Keeps the lowest-rowid copy of each product id; for example, a product in categories 2 and 5
     * is returned once.
     */
    private static final String ONE_ROW_PER_PRODUCT = "SELECT json FROM product"
            + " WHERE rowid IN (SELECT MIN(rowid) FROM product GROUP BY id) ORDER BY cat_id, position";

    public MenuDao(SQLiteOpenHelper helper) {
        super(helper);
    }

    /** The categories in menu order, without their product lists. */
    public List<CategoryModel> getCategories() {
        return query(CategoryModel.class, "SELECT json FROM category ORDER BY position, id");
    }

    /** Replaces the categories with the given ones. */
    public void insertCategories(List<CategoryModel> categories) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("category", null, null);
            int index = 0;
            for (CategoryModel category : categories) {
                // Only id, name, image and position go into the stored JSON; any other field of
                // the model is dropped.
                CategoryModel row = new CategoryModel();
                row.setId(category.getId());
                row.setName(category.getName());
                row.setImage(category.getImage());
                row.setPosition(category.getPosition());
                ContentValues values = new ContentValues();
                values.put("id", category.getId());
                // A position of 0 counts as unset and takes the list index instead, so positions
                // 0, 0, 3 are stored as 0, 1, 3; getCategories breaks any ties by id.
                values.put("position", category.getPosition() != 0 ? category.getPosition() : index);
                values.put("json", GSON.toJson(row));
                // When an id appears twice in the list, the later category replaces the earlier
                // one.
                db.insertWithOnConflict("category", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                index++;
            }
            // Without this call, endTransaction rolls back, so a failure keeps the old categories.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Replaces the products of a category with the given ones, keeping their order. */
    public void insertProducts(int catId, List<ProductDbDto> products) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Only this category's rows go, so copies of the same products under other categories
            // stay.
            db.delete("product", "cat_id = ?", new String[]{String.valueOf(catId)});
            int index = 0;
            for (ProductDbDto product : products) {
                ContentValues values = new ContentValues();
                values.put("id", product.getId());
                values.put("cat_id", catId);
                // The stored position is the list index, which keeps the given order.
                values.put("position", index++);
                values.put("json", GSON.toJson(product));
                db.insertWithOnConflict("product", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<ProductDbDto> getProducts(int catId) {
        return query(ProductDbDto.class, "SELECT json FROM product WHERE cat_id = ? ORDER BY position",
                String.valueOf(catId));
    }

    /** Each product once (a product listed in several categories is stored once per category). */
    public List<ProductDbDto> getAllProducts() {
        return query(ProductDbDto.class, ONE_ROW_PER_PRODUCT);
    }

    public ProductDbDto getProduct(int id) {
        // A product in several categories has several rows, and the query does not fix which of
        // them comes first.
        List<ProductDbDto> rows = query(ProductDbDto.class, "SELECT json FROM product WHERE id = ?", String.valueOf(id));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Products whose name contains the term (case-insensitive), in menu order. */
    public List<ProductDbDto> searchProducts(String term) {
        // The filter runs in Java on the decoded names; a null term throws, and an empty term
        // matches every product that has a name.
        List<ProductDbDto> rows = query(ProductDbDto.class, ONE_ROW_PER_PRODUCT);
        String needle = term.toLowerCase(Locale.ROOT);
        List<ProductDbDto> result = new ArrayList<>();
        for (ProductDbDto product : rows) {
            String name = product.getName();
            if (name != null && name.toLowerCase(Locale.ROOT).contains(needle)) {
                result.add(product);
            }
        }
        return result;
    }
}
