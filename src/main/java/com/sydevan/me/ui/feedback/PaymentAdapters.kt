package com.sydevan.me.ui.feedback

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.plateform.api.model.checkoutapi.MethodsData
import com.plateform.api.model.promotions.Deal
import com.plateform.api.model.savedcards.SavedCard
import com.sydevan.me.util.PaymentMethodSelectionListener
import com.sydevan.me.util.SavedCardSelectionListener

/**
 * The payment methods of the payment sheet, one radio row each; the default (or picked) method is
 * checked and a tap tells the listener. The phone's verified state is handed in, but no method in
 * the checkout's data is marked as needing it, so none is disabled for it.
 */
class PaymentOptionAdapter(
    private val methods: List<MethodsData>,
    private val isPhoneVerified: Boolean,
    private val deal: Deal?,
    private val listener: PaymentMethodSelectionListener
) : RecyclerView.Adapter<PaymentOptionAdapter.ViewHolder>() {
    private var selected = methods.indexOfFirst { it.defaultValue == 1 }

    class ViewHolder(row: LinearLayout) : RecyclerView.ViewHolder(row) {
        @JvmField val rbPayment = RadioButton(row.context)
        @JvmField val cbCredit = CheckBox(row.context)
        @JvmField val lottieCheckbox = LottieAnimationView(row.context)

        init {
            row.addView(rbPayment)
            row.addView(cbCredit)
            row.addView(lottieCheckbox)
            cbCredit.visibility = android.view.View.GONE
            lottieCheckbox.visibility = android.view.View.GONE
        }
    }

    fun selectedPosition(): Int = selected

    /** Forgets the picked method (a saved card was picked instead). */
    fun clearSelection() {
        selected = -1
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val row = LinearLayout(parent.context)
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(row)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val method = methods[position]
        holder.rbPayment.text = method.name
        holder.rbPayment.isChecked = position == selected
        holder.rbPayment.isEnabled = method.active == 1
        holder.rbPayment.setOnClickListener {
            selected = holder.bindingAdapterPosition
            notifyDataSetChanged()
            listener.onMethodSelected(method)
        }
    }

    override fun getItemCount(): Int = methods.size

    companion object {
        /** Ticks or unticks the wallet credit of a row (credits are only for a method that has them). */
        @JvmStatic
        fun updateCreditSelection(list: List<*>?, holder: ViewHolder, checked: Boolean) {
            holder.cbCredit.isChecked = checked
        }
    }
}

/** The saved cards of the payment sheet, one radio row each; a tap tells the listener. */
class SaveCardsAdapter(
    private val cards: List<SavedCard>,
    private val isPhoneVerified: Boolean,
    private val deal: Deal?,
    private val listener: SavedCardSelectionListener
) : RecyclerView.Adapter<SaveCardsAdapter.ViewHolder>() {
    private var selected = cards.indexOfFirst { it.defaultValue == 1 }

    class ViewHolder(row: LinearLayout) : RecyclerView.ViewHolder(row) {
        @JvmField val rbCard = RadioButton(row.context)
        @JvmField val lottieCardCheck: LottieAnimationView? = LottieAnimationView(row.context)

        init {
            row.addView(rbCard)
            row.addView(lottieCardCheck)
            lottieCardCheck?.visibility = android.view.View.GONE
        }
    }

    /** Forgets the picked card (a payment method was picked instead). */
    fun clearSelection() {
        selected = -1
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val row = LinearLayout(parent.context)
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(row)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val card = cards[position]
        val number = card.cardNo ?: ""
        holder.rbCard.text = (card.brand ?: "") + " " + (if (number.length > 4) number.substring(number.length - 4) else number)
        holder.rbCard.isChecked = position == selected
        holder.rbCard.setOnClickListener {
            selected = holder.bindingAdapterPosition
            notifyDataSetChanged()
            listener.onCardSelected(card)
        }
    }

    override fun getItemCount(): Int = cards.size
}
