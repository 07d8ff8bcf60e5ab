/*
 * Collects a mobile number for a chosen country, validates it through AddNumberViewModel and, once
 * an OTP id comes back, hands the number to the attaching host to continue over SMS or WhatsApp.
 * onAttach binds the host, onCreate reads whether the screen serves a profile, onCreateView builds
 * both view models, registers observers and picks a starting country, and onViewCreated builds the
 * clickable consent text. applyCountry is the single place that resets the field, length limit,
 * code, hint, description and flag for a country. The companion handlers take the fragment
 * explicitly and read its validation, otpChannel and isProfile fields, so those must be set before
 * a result is handled.
 */
package com.sydevan.me.ui.home.profile.addnumber

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.shared.common.base.support.core.AddNumberRepository
import app.shared.common.base.support.core.AddNumberViewModel
import app.shared.common.base.support.core.AddNumberViewModelFactory
import app.core.common.shared.support.misc.AppHolder
import app.core.common.shared.support.misc.AppInjector
import app.core.common.shared.support.misc.BaseFragment
import app.core.common.shared.support.misc.CheckoutStateHolder
import app.shared.common.base.support.core.CountriesObserver
import app.shared.common.base.support.core.CountryUtils
import app.shared.common.base.support.core.InputUtils
import app.core.common.shared.support.misc.LocaleManager
import app.shared.common.base.support.core.OtpObserver
import app.shared.common.base.support.core.SharedRepository
import app.shared.common.base.support.core.SharedViewModel
import app.shared.common.base.support.core.SharedViewModelFactory
import app.core.common.shared.support.misc.StringUtils
import app.shared.common.base.support.core.UrlUtils
import app.shared.common.base.support.core.ValidationErrorObserver
import app.shared.common.base.support.core.ValidationObserver
import app.shared.common.base.support.core.ViewModelCreator
import app.shared.common.base.support.core.ViewUtils
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.sydevan.me.data.model.MultiProfileData
import com.sydevan.me.data.preference.PrefManager
import com.sydevan.me.util.DialogHelper
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.kfc.ksa.R
import com.plateform.api.model.base.Event
import com.plateform.api.model.base.Result
import com.plateform.api.model.config.CountrySpecificValidation
import com.plateform.api.model.config.ValidationError
import com.plateform.api.model.onboarding.OtpResponseData
import com.plateform.api.model.onboarding.UserModel
import java.util.ArrayList

/**
 * The class is open, but its lifecycle overrides are final and its other methods are final by
 * default, so onViewClicked is the only member a subclass can override.
 */
open class AddNumberFragment : BaseFragment() {
    /**
     * ButterKnife fills these public fields in onCreateView; until then they are null and every !!
     * access on them throws.
     */
    @JvmField
    @BindView(R.id.et_mobile_number)
    var etMobileNumber: TextInputEditText? = null

    @JvmField
    @BindView(R.id.iv_flag)
    var ivFlag: AppCompatImageView? = null

    @JvmField
    @BindView(R.id.bt_select)
    var btSelect: AppCompatButton? = null

    @JvmField
    @BindView(R.id.bt_otp_whatsapp)
    var btOtpWhatsapp: AppCompatButton? = null

    @JvmField
    @BindView(R.id.tl_mobile_number)
    var tlMobileNumber: TextInputLayout? = null

    @JvmField
    @BindView(R.id.tv_country_code)
    var tvCountryCode: AppCompatTextView? = null

    @JvmField
    @BindView(R.id.tv_description)
    var tvDescription: AppCompatTextView? = null

    @JvmField
    @BindView(R.id.tv_toolbar_title)
    var tvToolbarTitle: AppCompatTextView? = null

    @JvmField
    @BindView(R.id.checkbox_tmc)
    var checkboxTmc: AppCompatCheckBox? = null

    @JvmField
    @BindView(R.id.tv_checkbox_tmc)
    var tvCheckboxTmc: AppCompatTextView? = null

    /**
     * Assigned in onCreateView; the companion handlers reach into it, so they must not run before
     * the view is created.
     */
    lateinit var viewModel: AddNumberViewModel
    /**
     * Read from the arguments in onCreate; it chooses how the starting country is picked and which
     * title is shown, and it is passed on to requestOtp.
     */
    var isProfile = false
    /**
     * Rules of the currently picked country; null until a country is applied, and handleOtpResult
     * dereferences it with !!.
     */
    var validation: CountrySpecificValidation? = null
    /**
     * Set on each submit click, 1 for the WhatsApp button and 0 for bt_select, then forwarded
     * unchanged to requestOtp.
     */
    var otpChannel = 0
    lateinit var host: AddNumberHost
    lateinit var sharedViewModel: SharedViewModel
    /**
     * Consent title with every "##" removed, built in onViewCreated and reused as the body of the
     * terms dialog.
     */
    var termsText: String? = null

    interface AddNumberHost {
        fun requestOtp(mobileNumber: String?, defaultCCode: String?, country: String?, newUser: Boolean, fromProfile: Boolean, screen: String?, otpId: String?, otpChannel: Int)
        fun onBackClicked()
        fun termsConditionClicked()
        fun onNumberAdded()
        fun onNumberCleared()
    }

    /**
     * Attaching to a context that does not implement AddNumberHost throws IllegalStateException,
     * so host is always set once attached.
     */
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is AddNumberHost) {
            throw IllegalStateException(context.resources.getString(R.string.host_must_implement_iloginhost))
        }
        host = context
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment has no arguments bundle; a bundle without the key yields false.
        isProfile = arguments!!.getBoolean("IS_PROFILE")
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_add_number, container, false)
        ButterKnife.bind(this, view)
        AppInjector.get()
        val factory = AddNumberViewModelFactory(AddNumberRepository(AppHolder.get()))
        // The add-number view model uses this fragment as its owner, while the shared one below
        // uses the activity.
        viewModel = ViewModelCreator(this, factory).get(
            AddNumberViewModel::class.java
        )
        val activity: FragmentActivity? = getActivity()
        val sharedFactory = SharedViewModelFactory(SharedRepository(AppHolder.get()))
        sharedViewModel =
            ViewModelCreator(activity, sharedFactory).get(
                SharedViewModel::class.java
            )
        val language = viewModel.getLanguage()
        LocaleManager.getInstance()
        // A language of "Ar", in any case, flips the number field to right-to-left; a null
        // language throws here.
        tlMobileNumber!!.layoutDirection = if (language!!
                .equals("Ar", ignoreCase = true)) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        viewModel.trackScreen("PhoneNumber")
        // Each observer is tied to this fragment's lifecycle and given the fragment so it can
        // update it.
        viewModel.validationLiveData.observe(this, ValidationObserver(this, 7))
        viewModel.otpLiveData.observe(this, OtpObserver(this, 9))
        viewModel.countriesLiveData.observe(this, CountriesObserver(this, 12))
        viewModel.clearLiveData.observe(this, ClearObserver(this))
        var selectedValidation: CountrySpecificValidation? = null
        val dataSource = viewModel.dataSource
        val profiles: List<MultiProfileData>? = dataSource.appHolder.prefManager.getMultiProfileList()
        val appHolder = dataSource.appHolder
        // A country is chosen only when the config response and its configModel are both present;
        // otherwise validation stays null and no country is applied.
        if (appHolder.configState.getConfigResponse() != null && appHolder.configState
                .getConfigResponse().configModel != null
        ) {
            val countries = CountryUtils.getCountries(appHolder.configState)
            // Example: countries [A, B, C] with profiles named b and A leaves remaining [C], so C
            // is selected; if every country already has a profile, none is selected.
            if (isProfile) {
                if (countries != null && profiles != null) {
                    // Pick the first country that has no profile yet
                    val remaining = ArrayList(countries)
                    for (i in countries.indices) {
                        for (k in profiles.indices) {
                            if (countries[i].country.equals(profiles[k].countryName, ignoreCase = true)) {
                                remaining.remove(countries[i])
                                break
                            }
                        }
                    }
                    if (remaining.size > 0) {
                        selectedValidation = remaining[0]
                    }
                }
            } else if (countries != null) {
                // Outside the profile flow the first country matching the stored selection,
                // ignoring case, wins; no match leaves nothing selected.
                val selectedCountry = PrefManager.getSelectedCountry()
                for (i in countries.indices) {
                    if (selectedCountry.equals(countries[i].country, ignoreCase = true)) {
                        selectedValidation = countries[i]
                        break
                    }
                }
            }
        }
        // Stored even when null, so a missing country clears any earlier pick.
        validation = selectedValidation
        if (selectedValidation != null) {
            applyCountry(selectedValidation)
        }
        tvToolbarTitle!!.setText(if (!isProfile) R.string.fill_your_details else R.string.add_number)
        // Field listeners are attached after the initial country is applied, so they see the
        // cleared text it sets.
        etMobileNumber!!.addTextChangedListener(PhoneTextWatcher(this))
        etMobileNumber!!.setOnEditorActionListener(MobileNumberActionListener(0, this))
        InputUtils.prepare(etMobileNumber)
        return view
    }

    @OnClick(R.id.bt_select, R.id.bt_otp_whatsapp, R.id.iv_back, R.id.ll_country)
    open fun onViewClicked(view: View) {
        when (view.id) {
            R.id.bt_select, R.id.bt_otp_whatsapp -> {
                otpChannel = if (view.id == R.id.bt_otp_whatsapp) 1 else 0
                // The request is sent only when the consent box is visible and checked; otherwise
                // the terms dialog is shown with termsText and a callback into this fragment.
                if (checkboxTmc!!.visibility == View.VISIBLE && checkboxTmc!!.isChecked) {
                    // The loader shown here is hidden by the companion handlers when a result or
                    // error arrives.
                    showLoader()
                    viewModel.submit(validation, ViewUtils.getText(etMobileNumber), otpChannel)
                } else {
                    DialogHelper.showTermsDialog(
                        getActivity(), termsText, viewModel.isArabic(),
                        DialogResultCallback(this)
                    )
                }
            }
            R.id.iv_back -> {
                // Config state and data source are cleared before the host is told to go back, so
                // a return to this screen starts from empty.
                clearNumber(this)
                host.onBackClicked()
            }
            // The country dialog opens only when config is loaded; the picked country comes back
            // through CheckoutStateHolder.
            R.id.ll_country -> if (AppHolder.get().configState.getConfigResponse() != null && AppHolder.get().configState
                    .getConfigResponse().configModel != null
            ) {
                DialogHelper.showCountryDialog(
                    getActivity(), getString(R.string.select_country), getString(
                        R.string.please_select_country
                    ), getString(R.string.confirm), CountryUtils.getCountries(
                        AppHolder.get().configState
                    ), false, true, isProfile, false,
                    CheckoutStateHolder(this, 4)
                )
            }
        }
    }

    /**
     * A null country is ignored. Clearing the text first means no earlier digits are left over
     * under the new limit, for example nine digits when the new phnLength is 8.
     */
    fun applyCountry(validation: CountrySpecificValidation?) {
        if (validation != null) {
            this.validation = validation
            etMobileNumber!!.setText("")
            etMobileNumber!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(validation.phnLength))
            // The stored phone length follows the picked country (read again once the number is checked).
            PrefManager.getInstance().preferences.edit().putInt("phnLength", validation.phnLength).apply()
            tvCountryCode!!.text = validation.defaultCCode
            // Helper text is the hint label followed by the country's sample number, joined with a
            // space.
            tlMobileNumber!!.helperText = String.format(
                "%s %s", getString(R.string.eg_hint),
                validation.mobilNumberHint
            )
            tvDescription!!.text = String.format(
                "%s %s", getString(R.string.checkout_add_number),
                validation.fullCountryName
            )
            // The flag image URL is built from the stored home image base URL and the country.
            Glide.with(requireContext()).load(UrlUtils.buildFlagUrl(
                AppHolder.get().prefManager.homeImageUrl,
                validation.country
            )).into(ivFlag!!)
            updateButtonVisibility()
        }
    }

    /**
     * Both flags default to false, so when neither preference is stored both OTP buttons are
     * hidden.
     */
    fun updateButtonVisibility() {
        val isWhatsappEnable = sharedViewModel.settingsRepository.localStore.preferenceHelper.preferences.getBoolean("isWhatsappSmsEnable", false)
        val isPhoneEnable = sharedViewModel.settingsRepository.localStore.preferenceHelper.preferences.getBoolean("isPhoneSmsEnable", false)
        btSelect!!.visibility = if (isPhoneEnable) View.VISIBLE else View.GONE
        btOtpWhatsapp!!.visibility = if (isWhatsappEnable) View.VISIBLE else View.GONE
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The consent box starts in the stored consent state; a userConsentTitle of null throws on
        // the next line.
        checkboxTmc!!.isChecked = PrefManager.getInstance().getUserConsentChecked()
        termsText = PrefManager.getInstance().userConsentTitle!!.replace("##", "")
        val spannableString = SpannableString(termsText)
        val termsClickableSpan = TermsClickableSpan(this)
        val privacyClickableSpan = PrivacyClickableSpan(this)
        try {
            // The search words depend on the app language; indexOf returns -1 when a word is
            // missing.
            val startTerms = termsText!!.indexOf(if (viewModel.isArabic()) "\u0627\u0644\u0634\u0631\u0648\u0637" else "Terms")
            val startPrivacy = termsText!!.indexOf(if (viewModel.isArabic()) "\u0627\u0644\u062e\u0635\u0648\u0635\u064a\u0629" else "Privacy")
            // Span lengths cover the whole link labels of each language
            spannableString.setSpan(
                termsClickableSpan, startTerms,
                if (viewModel.isArabic()) startTerms + 15 else startTerms + 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                privacyClickableSpan, startPrivacy,
                if (viewModel.isArabic()) startPrivacy + 8 else startPrivacy + 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } catch (e: IndexOutOfBoundsException) {
        }
        tvCheckboxTmc!!.text = spannableString
        // LinkMovementMethod lets the clickable spans receive taps.
        tvCheckboxTmc!!.movementMethod = LinkMovementMethod.getInstance()
        // Run again here because applyCountry, which also calls it, runs only when a starting
        // country was found.
        updateButtonVisibility()
    }

    companion object {
        @JvmField
        val DEFAULT_FLAG = 0

        @JvmStatic
        fun handleValidationResult(fragment: AddNumberFragment, validation: CountrySpecificValidation, user: UserModel?) {
            fragment.hideLoader()
            // After validation the length limit comes from the stored phone length, which
            // applyCountry keeps at the picked country's phnLength.
            fragment.etMobileNumber!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(PrefManager.getInstance().phoneLength))
            if (user != null) {
                PrefManager.saveCountryName(validation.country)
                fragment.viewModel.dataSource.clearErrors()
                fragment.viewModel.getErrorLiveData().observe(fragment.viewLifecycleOwner, ValidationErrorObserver(fragment, 14))
            } else {
                fragment.applyMessage(fragment.getString(R.string.txt_something_went_wrong))
            }
        }

        @JvmStatic
        fun handleOtpResult(fragment: AddNumberFragment, event: Event<Result<OtpResponseData>>) {
            fragment.hideLoader()
            if (!event.isAlreadyHandled()) {
                val resultData = event.getData()
                if (resultData.data != null && !StringUtils.isEmpty(resultData.data.otpid)) {
                    // The field stops taking focus directly but stays focusable by touch before
                    // control passes to the host.
                    fragment.etMobileNumber!!.isFocusable = false
                    fragment.etMobileNumber!!.isFocusableInTouchMode = true
                    // newUser is always true and the screen is "ADD_NUMBER"; validation!! throws
                    // if no country was ever applied.
                    fragment.host.requestOtp(
                        ViewUtils.getText(fragment.etMobileNumber), fragment.validation!!.defaultCCode, fragment.validation!!.country, true,
                        fragment.isProfile, "ADD_NUMBER", resultData.data.otpid, fragment.otpChannel
                    )
                }
            }
        }

        @JvmStatic
        fun clearNumber(fragment: AddNumberFragment) {
            AppHolder.get().configState.clear()
            fragment.viewModel.dataSource.reset()
            fragment.etMobileNumber!!.setText("")
            fragment.host.onNumberCleared()
        }

        @JvmStatic
        fun handleValidationError(fragment: AddNumberFragment, error: ValidationError?) {
            fragment.hideLoader()
            fragment.tlMobileNumber!!.error =
                if (error == ValidationError.EMPTY_DATA) fragment.viewModel.dataSource.appHolder.prefManager.getEmptyPhoneMessage()
                else fragment.viewModel.dataSource.appHolder.prefManager.getInvalidPhoneMessage()
        }
    }
}
