/*
 * An immutable pair of a menu configuration Result and a search products Result, built in one step
 * through the constructor and having no setters. It accepts and returns nulls as given.
 */
package com.plateform.api.model.dpod;

import com.plateform.api.model.base.Result;

/** The menu configuration result zipped with the search result it priced. */
public class MenuPriceModelListWithSearchProducts {
    private final Result menuConfig;
    private final Result products;

    public MenuPriceModelListWithSearchProducts(Result menuConfig, Result products) {
        this.menuConfig = menuConfig;
        this.products = products;
    }

    public Result getMenuConfig() {
        return menuConfig;
    }

    public Result getProducts() {
        return products;
    }
}
