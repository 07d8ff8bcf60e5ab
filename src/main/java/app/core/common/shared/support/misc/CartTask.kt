package app.core.common.shared.support.misc

import android.util.Log
import android.widget.AdapterView
import com.sydevan.me.data.model.QuantityChange
import com.sydevan.me.data.preference.PrefManager
import com.sydevan.me.ui.custonviews.AddToCartView
import com.sydevan.me.ui.home.menu.menu.MenuPresenter
import com.sydevan.me.ui.home.menu.menu.MenuViewHolder
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.ReferrerDetails
import com.plateform.api.db.entity.menu.CustomizationTable
import com.plateform.api.db.entity.menu.ProductUiDto
import java.util.Locale

// Shared implementation of several callbacks; what receiver and argument hold depends on the callback invoked.
class CartTask(
    @JvmField val receiver: Any?,
    @JvmField val argument: Any?
) : Action, MenuPresenter.ProductListener, SuccessListener, TaskRunner.Task {
    /**
     * The receiver must be a MenuViewHolder and the argument a MenuPresenter, or the casts throw.
     */
    override fun onQuantityChanged(quantityChange: QuantityChange?, quantityCallback: AddToCartView.QuantityCallback?) {
        val viewHolder = receiver as MenuViewHolder
        val holderListener = argument as MenuViewHolder.Listener
        // A holder that is no longer bound reports -1, and the change is then dropped without
        // confirming.
        if (viewHolder.adapterPosition != AdapterView.INVALID_POSITION) {
            val bindingAdapterPosition = viewHolder.bindingAdapterPosition
            val presenter = holderListener as MenuPresenter
            // Only a positive increase of a product with limitedOffer == 1 is routed through
            // showLimitedOffer, which gets the callback to confirm. A decrease to zero or more
            // confirms at once. Anything else, such as an increase to 0, is never confirmed.
            if (quantityChange!!.quantity > 0 && quantityChange.isIncreased) {
                // This indexes by bindingAdapterPosition, while the bound check above uses
                // adapterPosition.
                val productUiDto = presenter.currentList[bindingAdapterPosition] as ProductUiDto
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

    override fun perform() {
        // The receiver is the fetched settings (may be null) and the argument is the app id.
        val settings = receiver as AppSettings?
        val appId = argument as String
        if (!CrashShield.isObjectCrashing(AppEventTracker::class.java)) {
            try {
                var autoLogEnabled = false
                // Auto logging starts only when both the server setting and the user's auto-log
                // setting are on. If UserSettings fails, it stays off.
                val settingsEnabled = settings != null && settings.enabled
                if (!CrashShield.isObjectCrashing(UserSettings::class.java)) {
                    try {
                        UserSettings.initialize()
                        autoLogEnabled = UserSettings.autoLogSetting.isEnabled()
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(e, UserSettings::class.java)
                    }
                }
                if (settingsEnabled && autoLogEnabled) {
                    if (!CrashShield.isObjectCrashing(AppEventTracker)) {
                        try {
                            // The flag is set before scheduling, so later calls skip starting
                            // another AppIdTask.
                            if (!AppEventTracker.started) {
                                AppEventTracker.started = true
                                FacebookSdk.getExecutor().execute(AppIdTask(appId, 3))
                            }
                        } catch (e: Throwable) {
                            CrashShield.handleThrowable(e, AppEventTracker)
                        }
                    }
                }
            } catch (e: Throwable) {
                CrashShield.handleThrowable(e, AppEventTracker::class.java)
            }
        }
    }

    /**
     * The receiver is the handler, the argument is the referrer client and the result is the
     * referrer details.
     */
    override fun onSuccess(result: Any?) {
        val handler = receiver as InstallReferrerHandler
        val client = argument as InstallReferrerClient
        val details = result as ReferrerDetails
        val coreState = handler.coreState
        try {
            val referrerUrl = details.a.getString("install_referrer")
            val bundle = details.a
            val metaData = coreState.metaData
            val config = coreState.config
            // Both timestamps are read as seconds under the keys the referrer bundle uses.
            metaData.referrerClickTime = bundle.getLong("referrer_click_timestamp_seconds")
            metaData.appInstallTime = bundle.getLong("install_begin_timestamp_seconds")
            coreState.analytics.pushInstallReferrer(referrerUrl)
            // The flag is set only after the referrer URL has been pushed to analytics.
            metaData.installReferrerDataSent = true
            config.b()
            com.clevertap.android.sdk.a.e(config.a_4, "Install Referrer data set [Referrer URL-" + referrerUrl + "]")
        } catch (e: NullPointerException) {
            coreState.config.b()
            com.clevertap.android.sdk.a.e(
                coreState.config.a_4,
                "Install referrer client null pointer exception caused by Google Play Install Referrer library - "
                        + e.message)
            // On a null pointer from the referrer library, a is called on the client and the data
            // is marked as not sent.
            client.a()
            coreState.metaData.installReferrerDataSent = false
        }
    }

    /**
     * A customization is stored only when one is present and saving is enabled. Otherwise any
     * stored customization for this product is deleted.
     */
    override fun run() {
        val repo = receiver as CustomizationRepo
        val request = argument as CustomizationRequest
        val customization = request.customizationItem
        val product = request.product
        val dataSource = repo.dataSource
        if (customization != null && request.saveEnabled) {
            val table = CustomizationTable()
            // For bundle groups the row is keyed by the parent id of the config item's item,
            // falling back to the product's parent id.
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
            // The country code is upper-cased with the default locale before storing.
            table.setCountry(PrefManager.getCountryCode().uppercase(Locale.getDefault()))
            table.setLanguage(PrefManager.getLanguage())
            table.setCustomizationData(request.customizationData)
            table.setUpdatedAt(product.updatedAt)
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
