/*
 * Builds the lookup key of a product's saved customization. It fills a throwaway
 * CustomizationTable with the product id, country and language, then reads back the primary id.
 */
package app.core.common.shared.support.misc;

import com.plateform.api.db.entity.menu.CustomizationTable;
import com.plateform.api.db.entity.menu.ProductDbDto;
import com.sydevan.me.data.preference.PrefManager;

import java.util.Locale;

public final class CustomizationKeys {
    private CustomizationKeys() {
    }

    /** The key of the product's saved customization (product, country and language). */
    public static String forProduct(ProductDbDto product) {
        CustomizationTable table = new CustomizationTable();
        table.setProductId(product.getId());
        String country = PrefManager.getCountryCode();
        // A missing country code becomes an empty string. Otherwise the code is upper-cased, so
        // "us" and "US" give the same key.
        table.setCountry(country == null ? "" : country.toUpperCase(Locale.getDefault()));
        table.setLanguage(PrefManager.getLanguage());
        table.setPrimaryId();
        return table.getPrimaryId();
    }
}
