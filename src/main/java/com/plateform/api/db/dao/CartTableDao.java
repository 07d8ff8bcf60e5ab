/*
 * Stores cart lines in the "cart" table, one row per line with id, primary_id and product_id
 * columns beside the whole CartTable as Gson JSON, and reads them back through JsonDao.query.
 * insert both creates and updates lines, and it deletes a line whose quantity has dropped to zero
 * or below. The count methods add up the quantities of the decoded lines rather than counting
 * rows.
 */
package com.plateform.api.db.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.plateform.api.db.entity.cart.CartTable;

import java.util.List;

/** The cart lines. A line keeps its id, so inserting a read line again updates it. */
public class CartTableDao extends JsonDao {
    public CartTableDao(SQLiteOpenHelper helper) {
        super(helper);
    }

    /** Stores the line: a new line (id 0) gets an id, a line with an id replaces the stored one. */
    public long insert(CartTable cart) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // A quantity of 0 or less removes a stored line and writes nothing; a new line (id 0) is
        // just skipped. Either way the caller gets -1.
        if (cart.getQuantity() <= 0) {
            if (cart.getId() != 0) {
                delete(cart);
            }
            return -1;
        }
        ContentValues values = new ContentValues();
        // A new line first gets a placeholder row so SQLite hands out its id; the id must also be
        // inside the JSON, so the row is written again below.
        if (cart.getId() == 0) {
            values.put("primary_id", cart.getPrimaryId());
            values.put("product_id", cart.getProductId());
            values.put("json", "{}");
            cart.setId((int) db.insert("cart", null, values));
            values.clear();
        }
        values.put("id", cart.getId());
        values.put("primary_id", cart.getPrimaryId());
        values.put("product_id", cart.getProductId());
        values.put("json", GSON.toJson(cart));
        // REPLACE overwrites the row with the same id, so a line read from getCartItems and then
        // changed is updated rather than duplicated.
        db.insertWithOnConflict("cart", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return cart.getId();
    }

    public void delete(CartTable cart) {
        helper.getWritableDatabase().delete("cart", "id = ?", new String[]{String.valueOf(cart.getId())});
    }

    public List<CartTable> getCartItems() {
        return query(CartTable.class, "SELECT json FROM cart ORDER BY id");
    }

    public List<CartTable> getAll() {
        return getCartItems();
    }

    public List<CartTable> getCartsByPrimaryId(String primaryId) {
        return query(CartTable.class, "SELECT json FROM cart WHERE primary_id = ? ORDER BY id", primaryId);
    }

    /** The product's quantity over all its lines (whatever their customization). */
    public int getTotalQuantityProduct(String primaryId) {
        int total = 0;
        // Each line is decoded from its JSON; two lines with quantities 2 and 3 give 5.
        for (CartTable cart : getCartsByPrimaryId(primaryId)) {
            total += cart.getQuantity();
        }
        return total;
    }

    public int getItemCount() {
        int total = 0;
        for (CartTable cart : getCartItems()) {
            total += cart.getQuantity();
        }
        return total;
    }

    /** Empties the cart. */
    public void dropTable() {
        helper.getWritableDatabase().delete("cart", null, null);
    }
}
