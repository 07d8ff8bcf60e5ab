/*
 * Process-wide cart state. getInstance builds one store per database instance and fills its
 * LiveData at once, and refresh re-reads every cart line, joins each to its menu product and
 * publishes count, total and saving. Writers such as CartRepository call refresh after each
 * change, while imageUrl and failureEvent are set by callers directly. LiveData.setValue must run
 * on the main thread, so refresh and getInstance must too.
 */
package app.core.common.shared.support.misc;

import androidx.lifecycle.MutableLiveData;

import com.plateform.api.db.DBManager;
import com.plateform.api.db.dao.CartTableDao;
import com.plateform.api.db.dao.MenuDao;
import com.plateform.api.db.entity.cart.CartTable;
import com.plateform.api.db.entity.menu.ProductDbDto;
import com.plateform.api.model.base.Event;

import java.util.List;

/**
 * The app's cart as the screens see it: the cart lines of the local database and the figures of
 * the cart bar (count, total, saving, last product image), recomputed on every change.
 */
public class CartStore {
    private static CartStore instance;

    public final CartTableDao cartDao;
    public final MenuDao menuDao;
    /**
     * A second name for this same store.
     */
    public final CartStore localSource = this;
    public final MutableLiveData<List<CartTable>> cartItems = new MutableLiveData<>();
    public final MutableLiveData<Event<Integer>> cartItemCount = new MutableLiveData<>();
    public final MutableLiveData<Event<Float>> totalPrice = new MutableLiveData<>();
    public final MutableLiveData<Event<Float>> totalSaved = new MutableLiveData<>();
    public final MutableLiveData<Event<String>> imageUrl = new MutableLiveData<>();
    /** A failed favourites call, for the favourites screen. */
    public final MutableLiveData<Event<com.plateform.api.model.base.FailureResponse>> failureEvent = new MutableLiveData<>();

    private final DBManager db;

    private CartStore(DBManager db) {
        this.db = db;
        this.cartDao = db.getCartTableDao();
        this.menuDao = db.getMenuDao();
    }

    public static synchronized CartStore getInstance() {
        DBManager db = DBManager.DBInstance.INSTANCE.getInstance();
        // A new database instance replaces the store, so its DAOs always belong to the current
        // database.
        if (instance == null || instance.db != db) {
            instance = new CartStore(db);
            // Fills the figures straight away, so observers of a new store see the cart already
            // stored.
            instance.refresh();
        }
        return instance;
    }

    /** Forgets the store (a fresh app start in tests). */
    public static synchronized void reset() {
        instance = null;
    }

    /** Re-reads the cart lines and recomputes the cart bar's figures. */
    public void refresh() {
        // Example: 2 units at 5.0 with no discount on a product originally 6.0, plus 1 unit at 8.0
        // with discount 1.5, give count 3, total 18.0 and saved 2 × 1.0 + 1.5 = 3.5.
        List<CartTable> lines = cartDao.getCartItems();
        int count = 0;
        float total = 0f;
        float saved = 0f;
        for (CartTable line : lines) {
            count += line.getQuantity();
            total += line.getSellingPrice() * line.getQuantity();
            ProductDbDto product = menuDao.getProduct(line.getProductId());
            // A customized line carries its discount; its price includes the add-ons
            float unitSaving = line.getDiscount() > 0 ? line.getDiscount()
                    : product != null ? product.getOriginalPrice() - line.getSellingPrice() : 0f;
            // A negative difference, a price above the original, adds nothing; a line whose
            // product is not in the menu saves 0.
            if (unitSaving > 0) {
                saved += unitSaving * line.getQuantity();
            }
        }
        // Lines are published before the figures, each figure wrapped in a new Event.
        cartItems.setValue(lines);
        cartItemCount.setValue(new Event<>(count));
        totalPrice.setValue(new Event<>(total));
        totalSaved.setValue(new Event<>(saved));
    }

    public int getItemCount() {
        Event<Integer> count = cartItemCount.getValue();
        // Gives 0 while no count has been published.
        return count == null ? 0 : count.peekContent();
    }
}
