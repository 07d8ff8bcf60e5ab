/*
 * Finishes a store selection once the price config arrives. The finishing step updates the view
 * model's menu config, refreshes the price UI, then applies the address type and saves the store.
 * It runs when there is no current price config, when the two configs match, or when they differ
 * but the cart is empty. A differing config with items in the cart goes to
 * proceedWithStoreSelection with false instead.
 */
package com.sydevan.me.mapstoreselection.ui

import app.core.common.shared.support.util.StringMatcher
import app.core.common.shared.support.misc.StringUtils
import com.plateform.api.db.entity.cart.CartTable
import com.plateform.api.model.address.Store
import com.plateform.api.model.base.Event
import com.plateform.api.model.dpod.MenuConfigModel
import com.plateform.api.model.dpod.PriceConfigModel

internal class MenuPriceConfigCallback(
    private val priceConfigModelCurrent: PriceConfigModel?,
    private val fragment: MapStoreSelectionFragment,
    private val menuConfigModel: MenuConfigModel,
    private val store: Store
) : (Event<PriceConfigModel>) -> Unit {

    override fun invoke(priceConfigModel: Event<PriceConfigModel>) {
        val model = priceConfigModel.data
        // Without a current price config there is nothing to compare, so the menu is applied
        // and the store saved at once.
        if (priceConfigModelCurrent == null || StringUtils.isEmpty(priceConfigModelCurrent.priceConfig)) {
            // Every finishing branch runs these same three calls in this order.
            fragment.viewModel.updateMenuConfig(menuConfigModel)
            fragment.refreshPriceUi()
            fragment.applyAddressTypeAndSave(store)
            return
        }
        // Nothing more to do unless the new price config is known
        if (model == null || StringUtils.isEmpty(model.priceConfig)) {
            // A missing or empty new price config ends the call without touching the menu config
            // or the store.
            return
        }
        if (StringMatcher.matches(priceConfigModelCurrent.priceConfig, model.priceConfig, true)) {
            fragment.viewModel.updateMenuConfig(menuConfigModel)
            fragment.refreshPriceUi()
            fragment.applyAddressTypeAndSave(store)
        } else {
            // For example, with two items in the cart a changed price config goes to
            // proceedWithStoreSelection; with an empty or null cart the store is saved directly.
            val list: List<CartTable>? = fragment.cartItems
            if (!list.isNullOrEmpty()) {
                MapStoreSelectionFragment.proceedWithStoreSelection(fragment, false, menuConfigModel, store)
            } else {
                fragment.viewModel.updateMenuConfig(menuConfigModel)
                fragment.refreshPriceUi()
                fragment.applyAddressTypeAndSave(store)
            }
        }
    }
}
