package com.plateform.api.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.plateform.api.db.entity.cart.CartTable;
import com.plateform.api.db.entity.config.ConfigDbDto;
import com.plateform.api.db.entity.menu.CustomizationTable;
import com.plateform.api.db.entity.menu.ProductTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local database (SQLite): the cart rows, the saved product customizations and the
 * last configuration. One instance per process, on the application context.
 */
public class DBManager extends SQLiteOpenHelper {
    private static final String NAME = "platform.db";
    private static final int VERSION = 1;

    @SuppressLint("StaticFieldLeak")
    private static DBManager instance;

    private final CartTableDao cartTableDao = new CartTableDao();
    private final ProductTableDao productTableDao = new ProductTableDao();
    private final CustomizationTableDao customizationTableDao = new CustomizationTableDao();
    private final ConfigDao configDao = new ConfigDao();

    /** The process-wide instance, for callers without a context at hand. */
    public enum DBInstance {
        INSTANCE;

        public DBManager getInstance() {
            if (instance == null) {
                throw new IllegalStateException("DBManager.getInstance(Context) was not called yet");
            }
            return instance;
        }
    }

    private DBManager(Context context) {
        super(context, NAME, null, VERSION);
    }

    public static synchronized DBManager getInstance(Context context) {
        if (instance == null) {
            instance = new DBManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cart_table (id INTEGER PRIMARY KEY AUTOINCREMENT, primary_id TEXT, product_id INTEGER,"
                + " cat_id INTEGER, name TEXT, selling_price REAL, quantity INTEGER, customization TEXT, limited_offer INTEGER)");
        db.execSQL("CREATE TABLE customization_table (primary_id TEXT PRIMARY KEY, json TEXT)");
        db.execSQL("CREATE TABLE config_table (id INTEGER PRIMARY KEY AUTOINCREMENT, session_id TEXT, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS cart_table");
        db.execSQL("DROP TABLE IF EXISTS customization_table");
        db.execSQL("DROP TABLE IF EXISTS config_table");
        onCreate(db);
    }

    public CartTableDao getCartTableDao() {
        return cartTableDao;
    }

    public ProductTableDao getProductTableDao() {
        return productTableDao;
    }

    public CustomizationTableDao getCustomizationTableDao() {
        return customizationTableDao;
    }

    public ConfigDao getConfigDao() {
        return configDao;
    }

    /** The cart rows. A row whose quantity drops to 0 or below leaves the cart. */
    public class CartTableDao {
        public void insert(CartTable cart) {
            SQLiteDatabase db = getWritableDatabase();
            if (cart.getQuantity() <= 0) {
                if (cart.getId() > 0) {
                    db.delete("cart_table", "id = ?", new String[]{String.valueOf(cart.getId())});
                }
                return;
            }
            ContentValues values = new ContentValues();
            if (cart.getId() > 0) {
                values.put("id", cart.getId());
            }
            values.put("primary_id", cart.getPrimaryId());
            values.put("product_id", cart.getProductId());
            values.put("cat_id", cart.getCatId());
            values.put("name", cart.getName());
            values.put("selling_price", cart.getSellingPrice());
            values.put("quantity", cart.getQuantity());
            values.put("customization", cart.getCustomization());
            values.put("limited_offer", cart.getLimitedOffer());
            long id = db.insertWithOnConflict("cart_table", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            cart.setId((int) id);
        }

        public List<CartTable> getAll() {
            return query(null, null);
        }

        public List<CartTable> getCartsByPrimaryId(String primaryId) {
            return query("primary_id = ?", new String[]{primaryId});
        }

        /** The product's quantity over all its cart rows (all customizations). */
        public int getTotalQuantityProduct(String primaryId) {
            try (Cursor c = getReadableDatabase().rawQuery(
                    "SELECT COALESCE(SUM(quantity), 0) FROM cart_table WHERE primary_id = ?", new String[]{primaryId})) {
                return c.moveToFirst() ? c.getInt(0) : 0;
            }
        }

        /** Empties the cart. */
        public void dropTable() {
            getWritableDatabase().delete("cart_table", null, null);
        }

        private List<CartTable> query(String where, String[] args) {
            List<CartTable> rows = new ArrayList<>();
            try (Cursor c = getReadableDatabase().query("cart_table", null, where, args, null, null, "id")) {
                while (c.moveToNext()) {
                    CartTable cart = new CartTable();
                    cart.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                    cart.setPrimaryId(c.getString(c.getColumnIndexOrThrow("primary_id")));
                    cart.setProductId(c.getInt(c.getColumnIndexOrThrow("product_id")));
                    cart.setCatId(c.getInt(c.getColumnIndexOrThrow("cat_id")));
                    cart.setName(c.getString(c.getColumnIndexOrThrow("name")));
                    cart.setSellingPrice(c.getFloat(c.getColumnIndexOrThrow("selling_price")));
                    cart.setQuantity(c.getInt(c.getColumnIndexOrThrow("quantity")));
                    cart.setCustomization(c.getString(c.getColumnIndexOrThrow("customization")));
                    cart.setLimitedOffer(c.getInt(c.getColumnIndexOrThrow("limited_offer")));
                    rows.add(cart);
                }
            }
            return rows;
        }
    }

    /** A product's cart quantity, summed over its cart rows. */
    public class ProductTableDao {
        /** The product with its total cart quantity, or null when it is not in the cart. */
        public ProductTable getProductByPrimaryId(String primaryId) {
            try (Cursor c = getReadableDatabase().rawQuery(
                    "SELECT product_id, SUM(quantity) FROM cart_table WHERE primary_id = ? GROUP BY product_id",
                    new String[]{primaryId})) {
                if (!c.moveToFirst()) {
                    return null;
                }
                ProductTable product = new ProductTable();
                product.setProductId(c.getInt(0));
                product.setQuantity(c.getInt(1));
                return product;
            }
        }
    }

    /** The saved customization of each product, keyed by its primary id. */
    public class CustomizationTableDao {
        public void insert(CustomizationTable customization) {
            ContentValues values = new ContentValues();
            values.put("primary_id", customization.getPrimaryId());
            values.put("json", new Gson().toJson(customization));
            getWritableDatabase().insertWithOnConflict("customization_table", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        public CustomizationTable getCustomization(String primaryId) {
            try (Cursor c = getReadableDatabase().rawQuery(
                    "SELECT json FROM customization_table WHERE primary_id = ?", new String[]{primaryId})) {
                return c.moveToFirst() ? new Gson().fromJson(c.getString(0), CustomizationTable.class) : null;
            }
        }

        public void deleteCustomization(String primaryId) {
            getWritableDatabase().delete("customization_table", "primary_id = ?", new String[]{primaryId});
        }
    }

    /** The configurations received, the last one being the current one. */
    public class ConfigDao {
        public void insert(ConfigDbDto config) {
            ContentValues values = new ContentValues();
            values.put("session_id", config.getSessionId());
            values.put("json", new Gson().toJson(config.getConfigModel()));
            getWritableDatabase().insert("config_table", null, values);
        }

        public ConfigDbDto getLatest() {
            try (Cursor c = getReadableDatabase().rawQuery(
                    "SELECT json, session_id FROM config_table ORDER BY id DESC LIMIT 1", null)) {
                if (!c.moveToFirst()) {
                    return null;
                }
                return new ConfigDbDto(new Gson().fromJson(c.getString(0),
                        com.plateform.api.model.config.ConfigModel.class), c.getString(1));
            }
        }
    }
}
