/*
 * Decides the next step after a menu config arrives for the chosen store. If either config id is
 * missing, or the ids match according to StringMatcher, it goes on to the price config fetch. When
 * the ids differ, a non-empty cart sends it to proceedWithStoreSelection with true, and an empty
 * cart goes on to the price fetch.
 */
package com.sydevan.me.mapstoreselection.ui

import app.core.common.shared.support.util.StringMatcher
import app.core.common.shared.support.misc.StringUtils
import com.plateform.api.db.entity.cart.CartTable
import com.plateform.api.model.address.Store
import com.plateform.api.model.base.Event
import com.plateform.api.model.dpod.MenuConfigModel

internal class MenuConfigCallback(
    private val menuConfigModelCurrent: MenuConfigModel?,
    private val fragment: MapStoreSelectionFragment,
    private val store: Store
) : (Event<MenuConfigModel>) -> Unit {

    override fun invoke(menuConfigModel: Event<MenuConfigModel>) {
        val model = menuConfigModel.data
        if (menuConfigModelCurrent == null || StringUtils.isEmpty(menuConfigModelCurrent.menuConfigId) || model == null || StringUtils.isEmpty(model.menuConfigId)) {
            // Any missing or empty config id on either side goes straight to the price fetch; a
            // null new model is skipped here.
            if (model != null) {
                MapStoreSelectionFragment.fetchMenuPriceConfig(model, fragment, store)
            }
        } else if (StringMatcher.matches(menuConfigModelCurrent.menuConfigId, model.menuConfigId, true)) {
            MapStoreSelectionFragment.fetchMenuPriceConfig(model, fragment, store)
        } else {
            // The cart matters only when the ids differ; for example, a current id "A", a new id
            // "B" and two cart items lead to proceedWithStoreSelection.
            val list: List<CartTable>? = fragment.cartItems
            if (!list.isNullOrEmpty()) {
                // true here marks the menu config path; the price config callback passes false.
                MapStoreSelectionFragment.proceedWithStoreSelection(fragment, true, model, store)
            } else {
                MapStoreSelectionFragment.fetchMenuPriceConfig(model, fragment, store)
            }
        }
    }
}
