package com.plateform.api.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.plateform.api.db.dao.CartTableDao;
import com.plateform.api.db.dao.ConfigDao;
import com.plateform.api.db.dao.CustomizationTableDao;
import com.plateform.api.db.dao.ImageEtagDao;
import com.plateform.api.db.dao.MenuDao;
import com.plateform.api.db.dao.ProductTableDao;

/**
 * The app's local database (plain SQLite): menu categories and products, the cart, saved
 * customizations, image ETags and the saved config. Rows keep their entity as JSON next to the
 * columns the DAOs select on.
 */
public class DBManager extends SQLiteOpenHelper {
    private static final String NAME = "app_local.db";
    private static final int VERSION = 1;
    private static DBManager instance;

    private final MenuDao menuDao = new MenuDao(this);
    private final CartTableDao cartTableDao = new CartTableDao(this);
    private final CustomizationTableDao customizationTableDao = new CustomizationTableDao(this);
    private final ProductTableDao productTableDao = new ProductTableDao(this);
    private final ImageEtagDao imageEtagDao = new ImageEtagDao(this);
    public final ConfigDao configDao = new ConfigDao(this);

    private final Context appContext;

    private DBManager(Context context) {
        super(context, NAME, null, VERSION);
        this.appContext = context;
    }

    /** The database of the running application (a new application, as in each test, opens its own). */
    public static synchronized DBManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            instance = new DBManager(app);
        }
        return instance;
    }

    /** Forgets the open database (a fresh app start in tests opens it again). */
    public static synchronized void reset() {
        if (instance != null) {
            instance.close();
        }
        instance = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category (id INTEGER PRIMARY KEY, position INTEGER, json TEXT)");
        db.execSQL("CREATE TABLE product (id INTEGER, cat_id INTEGER, position INTEGER, json TEXT, PRIMARY KEY (id, cat_id))");
        db.execSQL("CREATE TABLE cart (id INTEGER PRIMARY KEY AUTOINCREMENT, primary_id TEXT, product_id INTEGER, json TEXT)");
        db.execSQL("CREATE TABLE customization (primary_id TEXT PRIMARY KEY, product_id INTEGER, json TEXT)");
        db.execSQL("CREATE TABLE image_etag (url TEXT PRIMARY KEY, etag TEXT)");
        db.execSQL("CREATE TABLE config (session_id TEXT PRIMARY KEY, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : new String[]{"category", "product", "cart", "customization", "image_etag", "config"}) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    public MenuDao getMenuDao() { return menuDao; }
    public MenuDao menuDao() { return menuDao; }
    public CartTableDao getCartTableDao() { return cartTableDao; }
    public CartTableDao cartDao() { return cartTableDao; }
    public CustomizationTableDao getCustomizationTableDao() { return customizationTableDao; }
    public ProductTableDao getProductTableDao() { return productTableDao; }
    public ImageEtagDao imageEtagDao() { return imageEtagDao; }
    public ConfigDao getConfigDao() { return configDao; }

    /** The app-wide database, as Kotlin's `DBManager.DBInstance.INSTANCE.getInstance()` reads it. */
    public static final class DBInstance {
        public static final DBInstance INSTANCE = new DBInstance();

        private DBInstance() {
        }

        /** The database the application opened (AppHolder opens it when the app starts). */
        public DBManager getInstance() {
            if (instance == null) {
                throw new IllegalStateException("DBManager.getInstance(Context) was not called yet");
            }
            return instance;
        }
    }
}
