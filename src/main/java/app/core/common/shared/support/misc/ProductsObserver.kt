/*
 * One LiveData observer shared by two screens. The code chosen at construction decides how the
 * target is cast and what it receives.
 */
package app.core.common.shared.support.misc

import com.plateform.api.model.base.Event
import com.sydevan.me.ui.home.menu.track_order.TrackOrderFragment
import com.sydevan.me.ui.home.profile.favorite.MyFavoriteProductFragment

/**
 * Code 7 shows or hides the track-order screen's loader (an Event<Boolean>); code 9 gives the
 * favourites screen the cart's products (their quantities on the rows).
 */
class ProductsObserver(private val target: Any, private val code: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (code) {
            7 -> {
                val event = value as Event<*>?
                if (event == null || event.isAlreadyHandled) return
                // A true payload shows the loader and anything else hides it; a null event or one
                // already handled changes nothing.
                if (event.data == true) (target as TrackOrderFragment).showLoader()
                else (target as TrackOrderFragment).hideLoader()
            }
            9 -> (target as MyFavoriteProductFragment).populateProducts(value as List<*>?, false)
        }
    }
}
