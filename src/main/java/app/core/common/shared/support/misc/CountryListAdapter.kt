/*
 * Binds a list of countries to RecyclerView rows and tracks which one the user picks. Every bind
 * recomputes a row's checked state from three inputs: the tapped row in selectedPosition, the
 * saved country from CountryPrefManager, and preselectedCountry, found once from the stored
 * profile data. A tap in either view holder stores the row in selectedCountry and
 * selectedPosition, reports its code to selectionListener, then calls notifyDataSetChanged so
 * every row rebinds against the new position. When hasSelection is set, rows whose country already
 * has a stored profile are dimmed and made unclickable.
 */
package app.core.common.shared.support.misc

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.shared.common.base.support.core.CountryUtils
import com.bumptech.glide.Glide
import com.kfc.ksa.R
import com.kfc.ksa.databinding.AdpterChangeCountryItemBinding
import com.kfc.ksa.databinding.LayoutChangeCountryFlatViewBinding
import com.plateform.countrymanager.model.CountriesData
import com.plateform.countrymanager.model.ProfileData
import com.plateform.preference.CountryPrefManager

/**
 * countryCode is used only to build flag URLs, and language only to order the flat row's number
 * text; countries is indexed by adapter position in both bind and tap.
 */
class CountryListAdapter(
    var countries: List<CountriesData>,
    val showLocalNumber: Boolean,
    val hasSelection: Boolean,
    var searchQuery: String?,
    val styleMap: HashMap<String, Int>?,
    var countryCode: String?,
    var language: String?,
    selectionListener: CountrySelectionListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val hideElevation = false
    val showNumberHint = false
    /**
     * These are the only values getItemViewType returns; onCreateViewHolder switches on them.
     */
    val viewTypeFlat = 1
    val viewTypeItem = 2
    /**
     * Adapter position of the last tapped row. It stays NO_POSITION until a tap, and while it does
     * the saved and preselected countries decide which row is checked.
     */
    var selectedPosition: Int = RecyclerView.NO_POSITION
    val flatLayout = false
    val selectionListener: CountrySelectionListener? = selectionListener
    /**
     * Assigned once in init from CountryUtils.findCountry over countries and the stored profile
     * data, so a later change to countries does not recompute it.
     */
    val preselectedCountry: CountriesData?
    var selectedCountry: CountriesData? = null

    init {
        preselectedCountry = CountryUtils.findCountry(countries, CountryPrefManager.getInstance().getProfileData())
    }

    override fun getItemCount(): Int {
        return this.countries.size
    }

    /**
     * The same type is returned for every position: viewTypeFlat when flatLayout is set, otherwise
     * viewTypeItem.
     */
    override fun getItemViewType(position: Int): Int {
        if (this.flatLayout) {
            return this.viewTypeFlat
        }
        return this.viewTypeItem
    }

    /**
     * Each bind reads CountryPrefManager again for the saved country and profile data, so rows
     * reflect preference changes made since the previous bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var z: Boolean
        var isChecked: Boolean

        val adapterPosition: Int

        // An item row is checked if it is the saved country while nothing is tapped and
        // hasSelection is off, if it is the tapped row, or, with hasSelection on and nothing
        // tapped, if it matches preselectedCountry. Example: hasSelection off, saved country at
        // row 3, no tap, so row 3 is checked; after a tap on row 5, selectedPosition is 5 and only
        // row 5 is checked.
        if (holder.itemViewType == this.viewTypeItem) {
            if (holder is ItemViewHolder) {
                val countriesData = this.countries[position]
                var equals: Boolean = StringCompat.sameText(
                    countriesData.code,
                    CountryPrefManager.getInstance().getSelectedCountry(),
                    true
                )
                val binding = holder.binding
                val isEmpty =
                    this.selectedPosition == RecyclerView.NO_POSITION && !this.hasSelection
                val adapterPosition2 = holder.adapterPosition
                adapterPosition = this.selectedPosition
                // holder.adapterPosition, not the position argument, is compared with
                // selectedPosition, because that is the value onClick stores.
                if (!equals || !isEmpty) {
                    z = if (adapterPosition == adapterPosition2) true else false
                } else {
                    z = true
                }
                // The preselectedCountry fallback only applies with hasSelection on and no tap
                // yet; in every other case z ends up false.
                if (!z) {
                    if (this.preselectedCountry != null) {
                        if (StringCompat.sameText(
                                this.preselectedCountry.code,
                                countriesData.code,
                                false
                            )
                        ) {
                            equals = true
                        } else {
                            equals = false
                        }
                        if (this.hasSelection && equals && adapterPosition == RecyclerView.NO_POSITION) {
                            z = true
                        } else {
                            z = false
                        }
                    }
                }
                // Both branches set all four views, so a recycled holder never keeps the tick,
                // overlay or radio state of the row it showed before.
                if (z) {
                    binding.rbSelect.isChecked = true
                    binding.selectedOverlay.visibility = View.VISIBLE
                    // Binding a selected row records it as the selection; only a tap tells the
                    // listener.
                    this.selectedCountry = countriesData
                    binding.lottieTick.visibility = View.VISIBLE
                    binding.rbSelect.visibility = View.GONE
                } else {
                    binding.rbSelect.isChecked = false
                    binding.selectedOverlay.visibility = View.INVISIBLE
                    binding.rbSelect.visibility = View.VISIBLE
                    binding.lottieTick.visibility = View.GONE
                }
                val tv = binding.tvCountryName

                tv.text = countriesData.name
                // A COUNTRY_TEXT_STYLE entry in styleMap replaces the default text appearance; a
                // missing map or key keeps the default.
                var number = R.style.ChangeCountryCountryTextStyle
                styleMap?.get("COUNTRY_TEXT_STYLE")?.let {
                    number = it
                }
                tv.setTextAppearance(number)
                if (this.showLocalNumber) {
                    binding.tvCountryCode.visibility = View.VISIBLE
                    // For example, a secondaryName X is shown as ( X ).
                    binding.tvCountryCode.text = String.format("( %s )", countriesData.secondaryName)
                } else {
                    binding.tvCountryCode.visibility = View.GONE
                }
                // The flag URL is built by CountryUtils.getFlagUrl from the adapter's countryCode
                // and the row's code, and Glide loads it into the recycled image view.
                Glide.with(binding.ivFlag.context).load(CountryUtils.getFlagUrl(this.countryCode, countriesData.code)).into(
                    binding.ivFlag
                )
                // A country that already has a stored profile is dimmed to 0.3 alpha and locked,
                // but only when hasSelection is on; otherwise the row stays fully opaque and
                // clickable.
                isChecked = CountryUtils.findProfile(
                    countriesData.code,
                    CountryPrefManager.getInstance().getProfileData()
                ) != null && this.hasSelection
                if (isChecked) {
                    holder.setItemState(0.3f, false)
                } else {
                    holder.setItemState(1.0f, true)
                    val radio = binding.rbSelect
                    isChecked = radio.isChecked
                    // This reads the radio state just set above, so a checked, enabled row writes
                    // selectedCountry again by its current position. A position of -1 is
                    // NO_POSITION, used for a holder that is not yet laid out.
                    if (isChecked && this.hasSelection && holder.adapterPosition != -1) {
                        this.selectedCountry = countries[holder.adapterPosition]
                    }
                }
            }
        } else {
            // Flat rows use the same checked rules as item rows, but the result drives
            // rootLayout.isSelected and the radio instead of an overlay and a tick.
            if (holder is FlatViewHolder) {
                isChecked = false
                val countriesData = this.countries.get(position)
                val isSavedCountry =
                    StringCompat.sameText(countriesData.code, CountryPrefManager.getInstance().getSelectedCountry(), true)
                val isEmpty2 =
                    this.selectedPosition == RecyclerView.NO_POSITION && !this.hasSelection
                adapterPosition = holder.adapterPosition
                if (!isSavedCountry || !isEmpty2) {
                    isChecked = if (this.selectedPosition == adapterPosition) true else false
                } else {
                    isChecked = true
                }
                if (!isChecked) {
                    if (this.preselectedCountry != null) {
                        if (StringCompat.sameText(
                                this.preselectedCountry.code,
                                countriesData.code,
                                false
                            )
                        ) {
                            isChecked = true
                        } else {
                            isChecked = false
                        }
                        if (this.hasSelection && isChecked && this.selectedPosition == RecyclerView.NO_POSITION) {
                            isChecked = true
                        } else {
                            isChecked = false
                        }
                    }
                }
                val binding2 = holder.binding
                val constraintLayout = binding2.rootLayout
                constraintLayout.isSelected = isChecked

                // Each styleMap key is optional, and a missing key leaves the layout's own value.
                // FLAT_ITEM_ELEVATION is an Int that is converted to a float of pixels.
                val styles = styleMap
                if (styles != null) {
                    val intValue = styles.get("FLAT_ITEM_SELECTOR_BG")
                    if (intValue != null) {
                        constraintLayout.setBackgroundResource(intValue)
                    }
                }

                val styles2 = styleMap
                if (styles2 != null) {
                    val integer = styles2.get("FLAT_ITEM_ELEVATION")
                    if (integer != null) {
                        constraintLayout.elevation = integer.toFloat()
                    }
                }

                if (styles2 != null) {
                    val integer = styles2.get("FLAT_ITEM_SHADOW_COLOR")
                    if (integer != null) {
                        // One colour resource sets both the ambient and the spot shadow.
                        constraintLayout.outlineAmbientShadowColor =
                            constraintLayout.context.resources
                                .getColor(integer)
                        constraintLayout.outlineSpotShadowColor =
                            constraintLayout.context.resources
                                .getColor(integer)
                    }
                }

                // This runs after the styled elevation, so with hideElevation set a checked row
                // drops to 0 whatever FLAT_ITEM_ELEVATION says.
                if (isChecked && this.hideElevation) {
                    constraintLayout.elevation = 0.0f
                }

                binding2.rbSelect.isChecked = isChecked
                if (styles2 != null) {
                    val integer = styles2.get("FLAT_ITEM_RADIO_SELECTION")
                    if (integer != null) {
                        binding2.rbSelect.setButtonDrawable(integer)
                    }
                }

                // Example: name N with secondaryName S reads N (S); a null or empty secondaryName
                // shows the name alone.
                val tag = countriesData.secondaryName
                if (!TextUtils.isEmpty(tag)) {
                    holder.binding.tvCountryName.setText(
                        String.format(
                            "%s (%s)",
                            countriesData.name,
                            tag
                        )
                    )
                } else {
                    holder.binding.tvCountryName.text = countriesData.name
                }

                var textStyle = R.style.ChangeCountryCountryTextStyle
                if (styles2 != null) {
                    val integer = styles2.get("COUNTRY_TEXT_STYLE")
                    if (integer != null) {
                        textStyle = integer
                    }
                }
                binding2.tvCountryName.setTextAppearance(textStyle)
                // This is the stored profile for the row's country, or null. It picks the sub
                // message here and, further down, whether the row is dimmed.
                val profile: ProfileData? = CountryUtils.findProfile(
                    countriesData.code,
                    CountryPrefManager.getInstance().getProfileData()
                )
                val tvNumberLabel: TextView = binding2.tvSubMsg

                // English puts the country code first, other languages the phone number
                val str = if (profile == null) {
                    // Without a profile, the row asks for a local mobile number instead of showing
                    // one.
                    tvNumberLabel.context
                        .getString(R.string.you_need_to_have_a_local_mobile_number)
                } else if (StringCompat.sameText(language, "En", true)) {
                    String.format(
                        tvNumberLabel.context.getString(R.string.your_number_for_ordering),
                        profile.countryCode,
                        profile.phoneNumber
                    )
                } else {
                    String.format(
                        tvNumberLabel.context.getString(R.string.your_number_for_ordering),
                        profile.phoneNumber,
                        profile.countryCode
                    )
                }
                tvNumberLabel.setText(str)
                var descStyle = R.style.ChangeCountryDescStyle
                if (styles2 != null) {
                    val integer = styles2.get("NEED_LOCAL_NUMBER_TEXT_STYLE")
                    if (integer != null) {
                        descStyle = integer
                    }
                }
                tvNumberLabel.setTextAppearance(descStyle)

                val showIfSelected = showNumberHint
                val selectable = hasSelection

                // When showNumberHint is on, the sub message shows on the tapped row, on the saved
                // country before any tap with hasSelection off, or on preselectedCountry before
                // any tap with hasSelection on. When showNumberHint is off, it is hidden on every
                // row.
                val hintVisible = if (showIfSelected) {
                    if ((!StringCompat.sameText(countriesData.code, CountryPrefManager.getInstance().getSelectedCountry(), true)
                                || selectedPosition != RecyclerView.NO_POSITION || selectable)
                        && selectedPosition != holder.adapterPosition
                    ) {
                        if (preselectedCountry == null
                            || !StringCompat.sameText(preselectedCountry.code, countriesData.code, true)
                            || !selectable
                            || selectedPosition != RecyclerView.NO_POSITION
                        ) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    } else {
                        View.VISIBLE
                    }
                } else {
                    View.GONE
                }

                tvNumberLabel.visibility = hintVisible
                // This is the same rule as for item rows: the row is locked only when it has a
                // profile and hasSelection is on. Otherwise a checked radio records the row in
                // selectedCountry.
                if (profile == null || !selectable) {
                    holder.setItemState(1.0f, true)
                    if (binding2.rbSelect.isChecked && selectable && holder.adapterPosition != -1) {
                        selectedCountry =
                            countries[holder.adapterPosition]
                    }
                } else {
                    holder.setItemState(0.3f, false)
                }

                val flag = binding2.ivFlag
                Glide.with(flag.context).load(CountryUtils.getFlagUrl(countryCode, countriesData.code)).into(flag)
            }
        }
    }

    /**
     * Any viewType other than viewTypeItem inflates the flat layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == this.viewTypeItem) {
            return ItemViewHolder(

                AdpterChangeCountryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }

        return FlatViewHolder(
            LayoutChangeCountryFlatViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    /**
     * Every part of the flat row, including the flag and the sub message, forwards taps to the
     * same onClick, so tapping anywhere selects the row.
     */
    inner class FlatViewHolder(val binding: LayoutChangeCountryFlatViewBinding) : RecyclerView.ViewHolder(
        binding.root
    ), View.OnClickListener {
        init {
            val binding2 = binding
            binding2.rootLayout.setOnClickListener(this)
            binding.rbSelect.setOnClickListener(this)
            binding.ivFlag.setOnClickListener(this)
            binding.tvCountryName.setOnClickListener(this)
            binding.tvSubMsg.setOnClickListener(this)
        }

        /**
         * onBindViewHolder calls this with 0.3 and false for a profiled country under
         * hasSelection, and with 1.0 and true otherwise. Alpha changes only the name and the flag.
         */
        fun setItemState(alpha: Float, clickable: Boolean) {
            this.binding.rootLayout.isClickable = clickable
            this.binding.rbSelect.isClickable = clickable
            this.binding.tvCountryName.isClickable = clickable
            this.binding.ivFlag.isClickable = clickable
            this.binding.tvCountryName.alpha = alpha
            this.binding.ivFlag.alpha = alpha
        }

        /**
         * If the holder has no position, selectedCountry keeps its earlier value while
         * selectedPosition becomes NO_POSITION, and the listener gets that earlier code, or an
         * empty string if none was set. notifyDataSetChanged rebinds every row so the previously
         * checked row, wherever it is, clears.
         */
        override fun onClick(v: View) {
            val adapterPosition = this.adapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                this@CountryListAdapter.selectedCountry =
                    this@CountryListAdapter.countries[adapterPosition]
            }
            this@CountryListAdapter.selectedPosition = adapterPosition
            this@CountryListAdapter.selectionListener?.onCountrySelected(
                if ((this@CountryListAdapter.selectedCountry != null)) this@CountryListAdapter.selectedCountry!!.code else ""
            )
            this@CountryListAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Unlike the flat row, only rootLayout, rbSelect and clickArea take taps here; the flag and
     * the name do not forward to onClick.
     */
    inner class ItemViewHolder(val binding: AdpterChangeCountryItemBinding) : RecyclerView.ViewHolder(
        binding.root
    ), View.OnClickListener {
        init {
            // A non-empty searchQuery is handed to the Lottie view as the tick animation's JSON,
            // with the TICKMARK_LOTTIE_NAME preference as the cache key. When searchQuery is
            // empty, no animation is set here.
            if (!TextUtils.isEmpty(this@CountryListAdapter.searchQuery)) {
                var string =
                    CountryPrefManager.getInstance().preferences?.getString("TICKMARK_LOTTIE_NAME", "")
                        ?: ""
                if (!TextUtils.isEmpty(string)) {
                    var i = 0
                    // Only the part after the last slash is kept, so a/b/tick.json becomes
                    // tick.json; a value with no slash is used as it is.
                    if (string.contains("/")) {
                        i = string.lastIndexOf("/") + 1
                    }
                    string = string.substring(i)
                }
                binding.lottieTick.setAnimationFromJson(
                    this@CountryListAdapter.searchQuery,
                    string
                )
            }
            val binding2 = binding
            binding2.rootLayout.setOnClickListener(this)
            binding.rbSelect.setOnClickListener(this)
            binding.rootLayout.setOnClickListener(this)
            binding.clickArea.setOnClickListener(this)
        }

        fun setItemState(alpha: Float, clickable: Boolean) {
            this.binding.rootLayout.isClickable = clickable
            this.binding.rbSelect.isClickable = clickable
            this.binding.tvCountryName.isClickable = clickable
            this.binding.tvCountryName.alpha = alpha
            this.binding.ivFlag.alpha = alpha
            this.binding.clickArea.isClickable = clickable
        }

        /**
         * This is the same selection flow as FlatViewHolder.onClick: record the row, store the
         * position, notify the listener and rebind all rows.
         */
        override fun onClick(v: View) {
            val adapterPosition = this.adapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                this@CountryListAdapter.selectedCountry =
                    this@CountryListAdapter.countries[adapterPosition]
            }
            this@CountryListAdapter.selectedPosition = adapterPosition
            this@CountryListAdapter.selectionListener?.onCountrySelected(
                if ((this@CountryListAdapter.selectedCountry != null)) this@CountryListAdapter.selectedCountry!!.code else ""
            )
            this@CountryListAdapter.notifyDataSetChanged()
        }
    }
}
