/*
 * Model of the add-number screen. On creation it loads the countries only when the config holds
 * none; loaded countries are written back into the config and published. submit checks the trimmed
 * number against the country's phone length and publishes either an error or a ValidationResult
 * with a new user. It then requests the code and publishes the result wrapped in an Event; a 400
 * failure also sets the repository's input error to INCORRECT_LENGTH.
 */
package app.shared.common.base.support.core

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.plateform.api.db.entity.config.ConfigDbDto
import com.plateform.api.model.base.Event
import com.plateform.api.model.base.Result
import com.plateform.api.model.config.ConfigModel
import com.plateform.api.model.config.CountrySpecificValidation
import com.plateform.api.model.config.ValidationError
import com.plateform.api.model.onboarding.OtpResponseData
import com.plateform.api.model.onboarding.UserModel
import com.sydevan.me.App
import com.sydevan.me.data.preference.PrefManager

/**
 * The add-number screen: checks the number against the chosen country and asks the server for
 * a one-time code.
 */
class AddNumberViewModel(val dataSource: AddNumberRepository) : ViewModel() {

    /** A checked number: its country and the user it belongs to. */
    class ValidationResult(val validation: CountrySpecificValidation, val user: UserModel?)

    /** Either a ValidationError or a ValidationResult. */
    val validationLiveData = MutableLiveData<Any?>()
    val otpLiveData = MutableLiveData<Event<Result<OtpResponseData>>>()
    val countriesLiveData = MutableLiveData<List<CountrySpecificValidation>?>()
    val clearLiveData = MutableLiveData<Any?>()

    init {
        /**
         * The request is skipped when the config already has countries, so a new model does not
         * fetch them again.
         */
        if (CountryUtils.getCountries(dataSource.appHolder.configState) == null) loadCountries()
    }

    fun getLanguage(): String? = PrefManager.getLanguage()

    fun isArabic(): Boolean = PrefManager.isArabic()

    fun getErrorLiveData(): LiveData<ValidationError?> = dataSource.errorLiveData

    fun trackScreen(screenName: String) {
        val bundle = Bundle()
        bundle.putString("ScreenName", screenName)
        App.analytics.logEvent(bundle, "ScreenView")
    }

    /** Fetches the countries the app serves; they become the config's country list. */
    fun loadCountries() {
        // A failed call publishes null to countriesLiveData and leaves the config untouched.
        dataSource.loadCountries { result ->
            val countries = if (result.isSuccessful) result.data else null
            if (countries != null) {
                val model = ConfigModel()
                model.contrySpecificValidation = countries
                // A fresh ConfigModel carrying only the country list is handed to the config
                // state, with an empty string as the second argument.
                dataSource.appHolder.configState.setConfigResponse(ConfigDbDto(model, ""))
            }
            countriesLiveData.value = countries
        }
    }

    /**
     * An empty number or one of the wrong length for the country is refused; otherwise the number
     * is accepted for the country and a code is asked for on the given channel.
     */
    fun submit(validation: CountrySpecificValidation?, number: String, channel: Int) {
        // Only surrounding whitespace is trimmed; inner spaces or dashes count toward the length.
        val digits = number.trim()
        val error = when {
            digits.isEmpty() -> ValidationError.EMPTY_DATA
            // A null country always fails as INCORRECT_LENGTH; with phnLength 9, "  123456789 "
            // trims to 9 characters and passes, while 8 characters fail.
            validation == null || digits.length != validation.phnLength -> ValidationError.INCORRECT_LENGTH
            else -> null
        }
        if (error != null) {
            validationLiveData.value = error
            return
        }
        val user = UserModel()
        // The check above makes validation non-null here, since a null one returns with
        // INCORRECT_LENGTH.
        user.country = validation!!.country
        user.countryCode = validation.defaultCCode
        user.number = digits
        user.phnNo = digits
        // The result is published before the request, so observers see the accepted number even
        // when sending fails.
        validationLiveData.value = ValidationResult(validation, user)
        dataSource.sendOtp(validation.defaultCCode, digits, channel) { result ->
            if (!result.isSuccessful && result.failureResponse?.code == 400) {
                dataSource.errorLiveData.value = ValidationError.INCORRECT_LENGTH
            }
            // Every result, success or failure, is published wrapped in an Event.
            otpLiveData.value = Event(result)
        }
    }

    fun clear() {
        clearLiveData.value = true
    }
}
