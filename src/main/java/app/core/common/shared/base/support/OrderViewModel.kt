/*
 * Loads one order from the order-status API for the screen and answers the screen's config
 * questions. getOrderStatus posts a success to cart and anything else to error, each wrapped in an
 * Event that the fragment's observers consume. The other methods read preferences through the
 * repository's PrefManager. They also hold the analytics specs the screen sets.
 */
package app.core.common.shared.base.support

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.plateform.api.model.base.Event
import com.plateform.api.model.base.FailureResponse
import com.plateform.api.model.checkoutapi.OrderInfo
import com.plateform.api.model.config.lightningpaypopup.LightningPopup
import com.plateform.api.repo.OrderAdpRepo
import com.sydevan.me.util.PopUpType

/**
 * The order-status screen's model: loads one order from the order-status API and publishes it
 * (cart), the screen title and failures.
 */
class OrderViewModel(@JvmField val repository: OrderRepository) : ViewModel() {
    /**
     * The same object as repository, under a second name.
     */
    @JvmField
    val baseRepository: OrderRepository = repository
    @JvmField
    val title = MutableLiveData<String>()
    @JvmField
    val error = MutableLiveData<Event<FailureResponse?>>()
    /** The loaded order, one event per answer. */
    @JvmField
    val cart = MutableLiveData<Event<OrderInfo>>()
    /**
     * Readable anywhere, but written only through the setters below.
     */
    var currentEventSpec: String? = null
        private set
    var clickEventSpec: String? = null
        private set

    fun setCurrentEventSpec(spec: String) { currentEventSpec = spec }

    fun setClickEventSpec(spec: String) { clickEventSpec = spec }

    fun getOrderStatus(orderId: String?) {
        OrderAdpRepo(repository.appHolder.apiClient).getOrderDetails(orderId) { result ->
            if (result.isSuccessful && result.data != null) {
                // postValue is used because the callback thread is not known. Two answers posted
                // before the main thread runs deliver only the later one.
                cart.postValue(Event(result.data))
            } else {
                // When the result has no failure response, one is built holding only the result
                // message, so observers always get a non-null failure.
                error.postValue(Event(result.failureResponse ?: FailureResponse().apply { message = result.msg }))
            }
        }
    }

    /** Advance (scheduled) orders are offered by the config. */
    fun isScheduleEnabled(): Boolean =
        repository.appHolder.prefManager.preferences.getBoolean("IS_ADVANCE_ORDER_ENABLED", false)

    fun isRtl(): Boolean = repository.appHolder.prefManager.isArabicLanguage()

    /**
     * The display message holds a title line and a description after the first line break:
     * false gives the title, true the description.
     */
    fun getDisplayMessage(message: String?, description: Boolean): String {
        if (message == null) return ""
        val cut = message.indexOf('\n')
        // Without a line break, the whole message is the title and the description is empty.
        // "Late\n Sorry " gives "Late" and "Sorry".
        if (cut < 0) return if (description) "" else message.trim()
        return if (description) message.substring(cut + 1).trim() else message.substring(0, cut).trim()
    }

    /** True once more than "orderPendingTime" minutes have passed since the order was created. */
    fun isPendingTimeExceeded(createdAt: Long): Boolean {
        val minutes = repository.appHolder.prefManager.preferences.getInt("orderPendingTime", 0)
        // Minutes become milliseconds as a Long, so 15 gives 900000. The default 0 makes any past
        // creation time count as exceeded.
        return System.currentTimeMillis() - createdAt > minutes * 60_000L
    }

    /**
     * The key is the enum constant's name. A missing popup yields an empty LightningPopup rather
     * than null.
     */
    fun getLightningPopup(type: PopUpType): LightningPopup =
        repository.appHolder.prefManager.getLightningPopup(type.name) ?: LightningPopup()
}

class OrderViewModelFactory(private val repository: OrderRepository) : ViewModelProvider.Factory {
    /**
     * Returns an OrderViewModel whatever class is asked for, so this factory serves only that
     * model.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = OrderViewModel(repository) as T
}
