/*
 * Builds a ProductTable from the cart table rather than from a table of its own. A count first
 * tells whether the product has any line at all. The product id then comes from one of those
 * lines, and the quantity is the sum over all of them.
 */
package com.plateform.api.db.dao;

import android.database.sqlite.SQLiteOpenHelper;

import com.plateform.api.db.entity.menu.ProductTable;

/** A product's cart quantity, summed over its cart lines. */
public class ProductTableDao extends JsonDao {
    public ProductTableDao(SQLiteOpenHelper helper) {
        super(helper);
    }

    /** The product's row, or null when the product is not in the cart. */
    public ProductTable getProductByPrimaryId(String primaryId) {
        int lines = queryInt("SELECT COUNT(*) FROM cart WHERE primary_id = ?", primaryId);
        if (lines == 0) {
            return null;
        }
        ProductTable table = new ProductTable();
        // LIMIT 1 with no ORDER BY takes whichever line SQLite returns first.
        table.setProductId(queryInt("SELECT product_id FROM cart WHERE primary_id = ? LIMIT 1", primaryId));
        int quantity = 0;
        for (com.plateform.api.db.entity.cart.CartTable cart : query(com.plateform.api.db.entity.cart.CartTable.class,
                "SELECT json FROM cart WHERE primary_id = ?", primaryId)) {
            // Lines with quantities 1 and 4 give 5.
            quantity += cart.getQuantity();
        }
        table.setQuantity(quantity);
        return table;
    }
}
