/*
 * Runs the product search against the menu kept in the local database. searchProducts stores the
 * config it is given, loads the menu from the backend when the database holds no products, and
 * posts the matches to the caller's LiveData. find does the matching on product names.
 */
package com.sydevan.me.common;

import androidx.lifecycle.ViewModel;

import com.plateform.api.db.dao.MenuDao;
import com.plateform.api.db.entity.menu.ProductDbDto;
import com.plateform.api.db.entity.menu.ProductTableDbDto;
import com.plateform.api.model.dpod.MenuConfigModel;

import java.util.ArrayList;
import java.util.List;

import app.core.common.shared.support.misc.AppHolder;
import app.core.common.shared.support.misc.CartRepository;

/** Searches the menu kept in the local database (loading it from the backend when empty). */
public class SearchViewModel extends ViewModel {
    public final PriceConfigRepository priceConfigRepository;
    private final AppHolder appHolder;

    public SearchViewModel(AppHolder appHolder) {
        this.appHolder = appHolder;
        this.priceConfigRepository = new PriceConfigRepository(appHolder);
    }

    /** Posts up to limit products whose name holds the text, in menu order. */
    public void searchProducts(ObservableData<List<ProductTableDbDto>> results, MenuConfigModel model, String text, int limit) {
        // The config is stored first, whatever it is, even null.
        priceConfigRepository.setPriceConfig(model);
        // A new CartRepository is built on every search; its menu DAO holds the products.
        CartRepository repository = new CartRepository(appHolder);
        MenuDao menuDao = repository.menuRepository.menuDao;
        // Finding no products triggers a category fetch; the search then runs when the fetch
        // delivers its result.
        if (menuDao.getAllProducts().isEmpty()) {
            androidx.lifecycle.MutableLiveData<com.plateform.api.model.base.Result<List<com.plateform.api.model.menu.CategoryModel>>> loaded =
                    new androidx.lifecycle.MutableLiveData<com.plateform.api.model.base.Result<List<com.plateform.api.model.menu.CategoryModel>>>() {
                        @Override
                        public void setValue(com.plateform.api.model.base.Result<List<com.plateform.api.model.menu.CategoryModel>> value) {
                            super.setValue(value);
                            results.setValue(find(menuDao, text, limit));
                        }
                    };
            repository.fetchCategories(loaded);
        } else {
            results.setValue(find(menuDao, text, limit));
        }
    }

    private static List<ProductTableDbDto> find(MenuDao menuDao, String text, int limit) {
        List<ProductTableDbDto> rows = new ArrayList<>();
        // Matching ignores case: the text and each name are lower-cased, so "chi" matches
        // "Chicken".
        String term = text.toLowerCase();
        for (ProductDbDto product : menuDao.getAllProducts()) {
            // Products without a name are skipped, and rows stop being added at limit while the
            // loop still walks every product; an empty text matches every name, giving the first
            // limit products in menu order.
            if (rows.size() < limit && product.getName() != null && product.getName().toLowerCase().contains(term)) {
                ProductTableDbDto row = new ProductTableDbDto();
                row.setProductDbDto(product);
                rows.add(row);
            }
        }
        return rows;
    }
}
