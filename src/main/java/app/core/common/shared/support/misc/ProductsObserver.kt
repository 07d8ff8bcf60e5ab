package app.core.common.shared.support.misc

import com.plateform.api.model.base.Event
import com.sydevan.me.ui.home.menu.track_order.TrackOrderFragment

/** Loader switches: code 7 shows or hides the track-order screen's loader. */
class ProductsObserver(private val target: Any, private val code: Int) : Observer<Event<Boolean>?> {
    override fun onChanged(value: Event<Boolean>?) {
        if (value == null || value.isAlreadyHandled) return
        when (code) {
            7 -> if (value.data == true) (target as TrackOrderFragment).showLoader()
                 else (target as TrackOrderFragment).hideLoader()
        }
    }
}
