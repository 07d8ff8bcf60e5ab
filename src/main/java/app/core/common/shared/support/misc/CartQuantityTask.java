/*
 * Runs one of two cart quantity jobs, chosen by kind, reading the local product and cart tables
 * through the target's data provider. Kind 0 works out the next quantity for a product and posts
 * it to a live event. Any other kind matches the cart rows of a product to a requested total
 * quantity: it updates a row with the same customization or inserts a new cart item. Target, model
 * and extra are cast to different types for each kind, so callers must pass the combination that
 * kind expects or run throws ClassCastException.
 */
package app.core.common.shared.support.misc;

import com.sydevan.me.data.model.QuantityChange;
import com.plateform.api.db.entity.cart.CartTable;
import com.plateform.api.db.entity.menu.CustomizationTable;
import com.plateform.api.db.entity.menu.ProductDbDto;
import com.plateform.api.db.entity.menu.ProductTable;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.menu.CategoryModel;
import com.plateform.api.model.menu.utils.configure.ConfigureCustomizationHelperUtil;
import com.plateform.api.network.ADPDataManager;

import java.util.List;

public final class CartQuantityTask implements ConfigTask {
   /**
    * Picks the branch in run: 0 for the next-quantity preview, any other value for the cart
    * update.
    */
   public final int kind;
   public final TaskTarget target;
   public final ProductDbDto product;
   public final Object model;
   public final Object extra;

   public CartQuantityTask(TaskTarget target, ProductDbDto product, Object model, Object extra, int kind) {
      this.kind = kind;
      this.target = target;
      this.product = product;
      this.model = model;
      this.extra = extra;
   }

   @Override
   public void run() {
      switch(this.kind) {
         case 0: {
            HomeAddressHelper helper = (HomeAddressHelper) this.target;
            CategoryModel categoryModel = (CategoryModel) this.model;
            LiveEvent quantityEvent = (LiveEvent) this.extra;
            DataProvider provider = new DataProvider(helper.provider.getApiClient());
            ProductTable productTable;
            // The product id is used when a product was given; otherwise the category model's id
            // identifies the row.
            if (this.product != null) {
               productTable = provider.dataManager.getDBManager().getProductTableDao()
                     .getProductByPrimaryId(TaskTarget.toPrimaryId(this.product.getId()));
            } else {
               productTable = provider.dataManager.getDBManager().getProductTableDao()
                     .getProductByPrimaryId(TaskTarget.toPrimaryId(categoryModel.getId()));
            }
            // Next quantity is one more than what is stored, or 1 for a product not stored yet
            if (productTable != null) {
               quantityEvent.setValue(new Event<>(new QuantityChange(productTable.getQuantity() + 1, true)));
            } else {
               quantityEvent.setValue(new Event<>(new QuantityChange(1, true)));
            }
            return;
         }
         default: {
            CartRepository repository = (CartRepository) this.target;
            CustomizationTable customization = (CustomizationTable) this.model;
            QuantityChange change = (QuantityChange) this.extra;
            DataProvider provider = repository.dataProvider;
            // This is the sum of quantities over every cart row of this product, across all
            // customizations.
            int totalQuantity = provider.dataManager.getDBManager().getCartTableDao()
                  .getTotalQuantityProduct(TaskTarget.toPrimaryId(this.product.getId()));
            ADPDataManager dataManager = provider.dataManager;
            List<CartTable> carts = dataManager.getDBManager().getCartTableDao()
                  .getCartsByPrimaryId(TaskTarget.toPrimaryId(this.product.getId()));
            if (carts != null && carts.size() > 0) {
               boolean updated = false;
               for (int index = 0; index < carts.size(); index++) {
                  CartTable cart = carts.get(index);
                  // Rows whose stored customization does not match the requested one are skipped.
                  // Only the first match is changed, because the loop breaks after it.
                  if (!ConfigureCustomizationHelperUtil.checkConfigureProductCustomization(cart.getCustomization(),
                        customization.getCustomization())) {
                     continue;
                  }
                  // Apply the quantity difference to the cart row with the same customization
                  int difference = change.getQuantity() - totalQuantity;
                  cart.setQuantity(cart.getQuantity() + difference);
                  // The changed row is written back through insert before cart listeners are
                  // notified.
                  dataManager.getDBManager().getCartTableDao().insert(cart);
                  repository.notifyCartChanged(this.product, Boolean.TRUE);
                  updated = true;
                  break;
               }
               if (!updated) {
                  // When no row matched, the difference becomes the quantity of a new cart item
                  // with the requested customization.
                  repository.insertCartItem(customization, this.product, change.getQuantity() - totalQuantity);
               }
               return;
            }
            // A null or empty row list means nothing is stored for this product, so the whole
            // difference goes into a new item.
            repository.insertCartItem(customization, this.product, change.getQuantity() - totalQuantity);
            return;
         }
      }
   }
}
