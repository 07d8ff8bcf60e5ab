/*
 * A mutable bag of public fields describing one customization save: the product, its chosen bundle
 * item, the price, the customization strings and whether saving is enabled.
 */
package app.core.common.shared.support.misc;

import com.plateform.api.db.entity.menu.Customization;
import com.plateform.api.db.entity.menu.ProductDbDto;

/** A product's customization to save (or, with none or saving off, to delete). */
public class CustomizationRequest {
    public Customization customizationItem;
    public ProductDbDto product;
    public boolean saveEnabled;
    public ConfigItem configItem;
    public float sellingPrice;
    public String customization;
    public String customizationData;

    /** The chosen item of a bundle group. */
    public static class ConfigItem {
        public ProductDbDto item;
    }
}
