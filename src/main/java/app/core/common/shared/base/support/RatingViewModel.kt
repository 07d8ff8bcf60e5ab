/*
 * Records whether an order was rated or given feedback in a local SQLite table, and sends ratings
 * and feedback to the feedback API. Table reads and writes run one at a time on a single
 * background thread, so a lookup queued after a save sees it. Each local read and each API request
 * returns its own new LiveData, filled once through postValue with an Event. Rating and feedback
 * analytics go straight to App.analytics.
 */
package app.core.common.shared.base.support

import android.content.ContentValues
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.core.common.shared.support.misc.AppHolder
import com.plateform.api.db.DBManager
import com.plateform.api.db.entity.rating.RatingFeedback
import com.plateform.api.model.base.Event
import com.plateform.api.model.base.Result
import com.plateform.api.model.checkoutapi.OrderInfo
import com.plateform.api.model.feedback.FeedbackRequest
import com.plateform.api.repo.FeedBackADPRepo
import com.sydevan.me.App
import java.util.concurrent.Executors

/**
 * Rating and feedback of one order: the local RatingFeedback table (whether the order was rated /
 * given feedback) and the rating / feedback API.
 */
class RatingViewModel(private val appHolder: AppHolder) : ViewModel() {

    /** The order's stored rating flags, as the shared observer delivers them. */
    @JvmField
    val feedbackEvent = MutableLiveData<Event<RatingFeedback?>>()

    /** The stored flags of the order, one event (null content when the order has no row yet). */
    fun getRatingFeedback(orderId: String?): LiveData<Event<RatingFeedback?>> {
        // Each call gets its own LiveData, which stays empty until the background read posts.
        val data = MutableLiveData<Event<RatingFeedback?>>()
        // A null id also posts an Event with null content, without touching the database.
        IO.execute { data.postValue(Event(RatingFeedbackTable.find(orderId))) }
        return data
    }

    fun saveFeedback(feedback: RatingFeedback?) {
        // A null feedback, or one without an id, is dropped because the id is the row key.
        if (feedback?.id == null) return
        IO.execute { RatingFeedbackTable.save(feedback) }
    }

    /**
     * Sends only the rating, leaving issue and reason null.
     */
    fun submitRating(rating: Int, order: OrderInfo?): LiveData<Event<Result<RatingFeedback>>> =
        send(FeedbackRequest(order?.id, rating, null, null).apply { orderRef = order?.getuOrderRef() })

    /** Sends the reason and text the user chose; the rating sent is the one already stored. */
    fun sendFeedback(rating: Int?, issue: String?, reason: String?, comment: String?, order: OrderInfo?,
                     fromOrderStatus: Boolean): LiveData<Event<Result<RatingFeedback>>> =
        send(FeedbackRequest(order?.id, rating ?: 0, issue ?: comment, reason).apply { orderRef = order?.getuOrderRef() })

    /**
     * Each request gets its own LiveData, set once by the API callback with the Result wrapped in
     * an Event.
     */
    private fun send(request: FeedbackRequest): LiveData<Event<Result<RatingFeedback>>> {
        val data = MutableLiveData<Event<Result<RatingFeedback>>>()
        // postValue is used because the callback thread is not known.
        FeedBackADPRepo(appHolder.apiClient).submitFeedback(request) { data.postValue(Event(it)) }
        return data
    }

    fun logRatingEvent(rating: Int, action: String, screen: String) {
        val bundle = Bundle()
        bundle.putInt("Rating", rating)
        bundle.putString("EventAction", action)
        // The event name is the screen plus "_rating", so "ThankYou" gives "ThankYou_rating".
        App.analytics.logEventFromCustomKey(bundle, screen + "_rating")
    }

    companion object {
        /**
         * One thread for all table work keeps reads and writes in submission order and off the
         * main thread.
         */
        private val IO = Executors.newSingleThreadExecutor()

        @JvmStatic
        fun logFeedbackEvent(rating: Int, issue: String?, reason: String?, orderRef: String, fromOrderStatus: Boolean) {
            val bundle = Bundle()
            bundle.putInt("Rating", rating)
            bundle.putString("Issue", issue)
            bundle.putString("Reason", reason)
            bundle.putString("OrderRef", orderRef)
            // The flag picks the event name: "ThankYou_feedback" from order status, otherwise
            // "Feedback_submit".
            App.analytics.logEventFromCustomKey(bundle, if (fromOrderStatus) "ThankYou_feedback" else "Feedback_submit")
        }
    }
}

class RatingViewModelFactory(private val appHolder: AppHolder) : ViewModelProvider.Factory {
    /**
     * Ignores the requested class and always builds a RatingViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = RatingViewModel(appHolder) as T
}

/** The RatingFeedback table: one row per order id with its rated / feedback flags. */
object RatingFeedbackTable {
    /**
     * Every access first runs CREATE TABLE IF NOT EXISTS, so the table exists on first use and the
     * statement does nothing afterwards.
     */
    private fun db() = DBManager.getInstance(App.getAppContext()).writableDatabase.also {
        it.execSQL("CREATE TABLE IF NOT EXISTS rating_feedback (id TEXT PRIMARY KEY, rating INTEGER, feedback INTEGER)")
    }

    @JvmStatic
    fun find(orderId: String?): RatingFeedback? {
        // Without an id there is nothing to look up.
        if (orderId == null) return null
        db().rawQuery("SELECT rating, feedback FROM rating_feedback WHERE id = ?", arrayOf(orderId)).use { c ->
            if (!c.moveToFirst()) return null
            // Column indexes follow the SELECT order: 0 is rating and 1 is feedback.
            return RatingFeedback().apply { id = orderId; rating = c.getInt(0); feedback = c.getInt(1) }
        }
    }

    @JvmStatic
    fun save(feedback: RatingFeedback) {
        val values = ContentValues()
        values.put("id", feedback.id)
        values.put("rating", feedback.rating)
        values.put("feedback", feedback.feedback)
        // CONFLICT_REPLACE makes this an upsert. Saving the same id twice leaves one row holding
        // the later flags.
        db().insertWithOnConflict("rating_feedback", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)
    }
}
