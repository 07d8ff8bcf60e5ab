/*
 * Implements two unrelated callbacks, and what receiver and argument must hold depends on which
 * one is called. As a product listener it treats them as a menu view holder and its presenter. It
 * then confirms a quantity change directly or routes it through the limited-offer prompt. As a
 * Runnable it treats them as a customization repository and request. It then either inserts a
 * customization row built from the product and request or deletes the stored customization for
 * that product. Calling a method with the other pair of objects fails with a ClassCastException.
 */
package app.core.common.shared.support.misc

import android.util.Log
import android.widget.AdapterView
import com.sydevan.me.data.model.QuantityChange
import com.sydevan.me.data.preference.PrefManager
import com.sydevan.me.ui.custonviews.AddToCartView
import com.sydevan.me.ui.home.menu.menu.MenuPresenter
import com.sydevan.me.ui.home.menu.menu.MenuViewHolder
import com.plateform.api.db.entity.menu.CustomizationTable
import com.plateform.api.db.entity.menu.ProductUiDto
import java.util.Locale

// Shared implementation of several callbacks; what receiver and argument hold depends on the callback invoked.
class CartTask(
    @JvmField val receiver: Any?,
    @JvmField val argument: Any?
) : MenuPresenter.ProductListener, Runnable {
    override fun onQuantityChanged(quantityChange: QuantityChange?, quantityCallback: AddToCartView.QuantityCallback?) {
        val viewHolder = receiver as MenuViewHolder
        val holderListener = argument as MenuViewHolder.Listener
        // A holder no longer bound reports INVALID_POSITION (-1), and then the callback is never
        // invoked.
        if (viewHolder.adapterPosition != AdapterView.INVALID_POSITION) {
            val bindingAdapterPosition = viewHolder.bindingAdapterPosition
            val presenter = holderListener as MenuPresenter
            // Example: quantity 2 with isIncreased true enters here. Quantity 0 with isIncreased
            // true fails this test and also the else-if, so nothing is confirmed.
            if (quantityChange!!.quantity > 0 && quantityChange.isIncreased) {
                val productUiDto = presenter.currentList[bindingAdapterPosition] as ProductUiDto
                // When limitedOffer is 1, the callback goes to the listener instead of being
                // confirmed here.
                if (productUiDto.productDbDto.limitedOffer == 1) {
                    presenter.listener.showLimitedOffer(
                        quantityChange.quantity,
                        productUiDto.productDbDto,
                        quantityCallback)
                } else {
                    quantityCallback!!.onConfirmed()
                }
            } else if (quantityChange.quantity >= 0 && !quantityChange.isIncreased) {
                quantityCallback!!.onConfirmed()
            }
        }
    }

    override fun run() {
        val repo = receiver as CustomizationRepo
        val request = argument as CustomizationRequest
        val customization = request.customizationItem
        val product = request.product
        val dataSource = repo.dataSource
        // Saving needs both a customization item and saveEnabled. Otherwise the product's stored
        // customization is deleted.
        if (customization != null && request.saveEnabled) {
            val table = CustomizationTable()
            // Bundle groups are stored under a parent id: the config item's parent when both
            // config item and item exist, otherwise the product's parent.
            if (product.typeId.equals("bundle_group", ignoreCase = true)) {
                val configItem = request.configItem
                table.setProductId(
                    if (configItem != null && configItem.item != null) request.configItem.item.parentId
                    else request.product.parentId)
            } else {
                table.setProductId(product.id)
            }
            table.setCatId(product.catId)
            table.setProductTypeId(product.typeId)
            table.setSellingPrice(request.sellingPrice)
            table.setCustomization(request.customization)
            // A missing country code becomes an empty string before upper-casing with the default
            // locale.
            table.setCountry((PrefManager.getCountryCode() ?: "").uppercase(Locale.getDefault()))
            table.setLanguage(PrefManager.getLanguage())
            table.setCustomizationData(request.customizationData)
            table.setUpdatedAt(product.updatedAt)
            // Runs after product, price, country, language and data are set, so anything it
            // derives from them sees final values.
            table.setPrimaryId()
            table.setIsAddOnAdded(request.customizationItem.getIsAddOnAdded())
            dataSource.dbProvider.getDBManager().getCustomizationTableDao().insert(table)
        } else {
            dataSource.dbProvider.getDBManager().getCustomizationTableDao()
                .deleteCustomization(CustomizationKeys.forProduct(product))
        }
        Log.d("yf", "saveCustomization: ")
    }
}
