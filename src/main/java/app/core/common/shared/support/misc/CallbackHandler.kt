/*
 * Lets one object serve as three different callbacks, for a file-ready hook, a mapping step and a
 * background task, with kind, first and second deciding what each role does. onFileReady stores
 * the model and file on first, then runs its pending callback. apply builds a selectable chip for
 * a product link and adds it to a flexbox. run either processes a list of clear-data commands
 * (kind 0) or adds a cart entry to the database (any other kind). Each method casts first and
 * second to the types its role needs, so a mismatched pair fails with a ClassCastException.
 */
package app.core.common.shared.support.misc

import android.view.LayoutInflater

import androidx.appcompat.widget.AppCompatTextView

import com.sydevan.me.App
import com.sydevan.me.MyFcmMessageListenerService
import com.sydevan.me.data.preference.PrefManager
import com.sydevan.me.ui.home.menu.cart.viewholders.CommonMenuCartViewHolder
import com.facebook.appevents.ml.ModelManager
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.kfc.ksa.R
import com.plateform.api.model.menu.ProductLinks

import java.io.File

class CallbackHandler
/**
 * first and second are untyped; the caller must pass the pair that matches the callback method
 * that will be invoked.
 */
constructor(@JvmField val kind: Int, @JvmField val first: Any, @JvmField val second: Any)
    : FileReadyCallback, ItemMapper, TaskExecutor.Task {

    override fun onFileReady(file: File) {
        (first as ModelManager.a).apply {
            g = (second as MlModel)
            f = file
            // The callback runs only after g and f are assigned, so it sees both values; a null h
            // skips the call.
            h?.run()
        }
    }

    override fun apply(t: Any?): Any {
        val holder = first as CommonMenuCartViewHolder
        val parent = second as FlexboxLayout
        // t must be a non-null ProductLinks, or the cast fails.
        val li: ProductLinks = (t as ProductLinks)
        val view = LayoutInflater
            .from(holder.itemView.context)
            .inflate(R.layout.layout_flex_spicy, null) as AppCompatTextView

        val tag = li.tag
        if (tag != null)
            // A null tag keeps whatever text the layout defines.
            view.text = tag

        view.stateListAnimator = null
        // The view carries the link id so it can be matched back to its ProductLinks.
        view.tag = li.id

        // Only a value of exactly 1 counts as selected; 0, 2 or any other value gets the
        // unselected look.
        if (li.selected == 1) {
            view.background = CompatResources.getDrawable(view.context, R.drawable.selected_beverages_background)
            TextStyler.applyTextColor(ColorTheme.current, App.instance, R.color.red, view)
        } else {
            view.background = CompatResources.getDrawable(view.context, R.drawable.unselected_beverages_background)
            TextStyler.applyTextColor(ColorTheme.current, App.instance, R.color.uns_flex_text, view)
        }

        val param = FlexboxLayout.LayoutParams()
        // Right and bottom margins of 5dp space chips apart as the flexbox wraps.
        param.setMargins(
            0,
            0,
            DisplayUtils.dpToPx(5, App.instance),
            DisplayUtils.dpToPx(5, App.instance)
        )

        view.layoutParams = param
        parent.addView(view)

        return view
    }

    override fun run() {
        when (kind) {
            0 -> {
                // Unrecognised strings match no branch and are skipped, yet still end up in the
                // saved list.
                val list = second as List<String>
                for (x in list) {
                    when (x) {
                        "Favourites" -> EventReporter.reportEvent(x, "background")
                        "Menu_DB" -> EventReporter.reportDbEvent(x, "background")
                        "Home_DB" -> EventReporter.reportDbEvent(x, "background")
                        "Addresses" -> {
                            MyFcmMessageListenerService.clearAddresses()
                            EventReporter.reportEvent(x, "background")
                        }
                        "clear_Image" -> {
                            MyFcmMessageListenerService.clearImages()
                            EventReporter.reportEvent(x, "background")
                        }
                        "clear_store" -> {
                            // This command and clear_customization and Clear_Cache only report an
                            // event here.
                            EventReporter.reportEvent(x, "background")
                        }
                        "clear_customization" -> {
                            EventReporter.reportEvent(x, "background")
                        }
                        "Cart_Purge" -> {
                            MyFcmMessageListenerService.purgeCart()
                            EventReporter.reportEvent(x, "background")
                        }
                        "Clear_Cache" -> {
                            EventReporter.reportEvent(x, "background")
                        }
                        "User_Preferences", "All_Preferences" -> {
                            MyFcmMessageListenerService.clearPreferences()
                            EventReporter.reportEvent(x, "background")
                        }
                        "Clear_Storage" -> {
                            // Clear_Storage runs the image, cart and preference clears together
                            // and reports through reportDbEvent.
                            MyFcmMessageListenerService.clearImages()
                            MyFcmMessageListenerService.purgeCart()
                            MyFcmMessageListenerService.clearPreferences()
                            EventReporter.reportDbEvent(x, "background")
                        }
                    }
                }
                // The whole list is saved as JSON after processing, e.g.
                // ["Favourites","Cart_Purge"] is stored as that same array.
                PrefManager.getInstance().saveClearDataType(Gson().toJson(list))
            }
            else -> {
                val repository = first as CartRepository
                val entry = second as CartProductEntry
                val productDbDto = entry.product
                val dataSource = repository.dataSource
                val cartsByPrimaryId = dataSource.dbProvider.getDBManager().getCartTableDao()
                    .getCartsByPrimaryId(CartKeys.primaryIdOf(productDbDto))
                // A null or empty result goes straight to inserting a new cart item.
                if (cartsByPrimaryId != null && cartsByPrimaryId.size != 0) {
                    var updatedExisting = false
                    for (i in 0 until cartsByPrimaryId.size) {
                        val table = cartsByPrimaryId[i]
                        // Only a non-negative limitedOffer overwrites the row's value.
                        if (productDbDto.limitedOffer > -1) {
                            table.limitedOffer = productDbDto.limitedOffer
                        }
                        // An existing cart row with the same customization only gets its quantity raised
                        if ((TextChecks.isEmpty(entry.customization) && TextChecks.isEmpty(table.customization))
                            || (!TextChecks.isEmpty(entry.customization) && !TextChecks.isEmpty(table.customization)
                            && CartRepository.isSameCustomization(entry.customization, table.customization))
                        ) {
                            table.quantity = table.quantity + 1
                            dataSource.dbProvider.getDBManager().getCartTableDao().insert(table)
                            updatedExisting = true
                            // Only the first matching row is bumped, e.g. quantity 2 becomes 3,
                            // and the loop stops.
                            break
                        }
                    }
                    // No row had matching customization, so the entry becomes a new cart item.
                    if (!updatedExisting) {
                        repository.insertCartItem(entry)
                    }
                } else {
                    repository.insertCartItem(entry)
                }
                // Listeners are notified whether a row was bumped or a new item inserted.
                repository.onCartUpdated(entry)
            }
        }
    }
}
