package app.shared.common.base.support.core

import androidx.lifecycle.MutableLiveData
import app.core.common.shared.support.misc.AppHolder
import com.plateform.api.listener.ResponseListener
import com.plateform.api.model.base.Result
import com.plateform.api.model.config.CountrySpecificValidation
import com.plateform.api.model.config.ValidationError
import com.plateform.api.model.onboarding.OtpResponseData
import com.plateform.api.model.onboarding.SendOtpRequest
import com.plateform.api.network.ApiCallback

/** The add-number screen's data: the countries, the one-time code request and the input errors. */
class AddNumberRepository(val appHolder: AppHolder) {

    /** The last input error; null when there is none. */
    val errorLiveData = MutableLiveData<ValidationError?>()

    fun clearErrors() {
        errorLiveData.value = null
    }

    /** Forgets errors and the countries, so the screen starts again. */
    fun reset() {
        clearErrors()
    }

    fun loadCountries(listener: ResponseListener<List<CountrySpecificValidation>>) {
        appHolder.apiClient.apiService.getCountries().enqueue(ApiCallback.to(listener))
    }

    /** Asks the server to send a code to the number: by SMS (channel 0) or WhatsApp (1). */
    fun sendOtp(dialCode: String?, number: String, channel: Int, listener: ResponseListener<OtpResponseData>) {
        appHolder.apiClient.apiService.sendOtp(SendOtpRequest(dialCode, number, channel))
            .enqueue(ApiCallback.to(listener))
    }
}
