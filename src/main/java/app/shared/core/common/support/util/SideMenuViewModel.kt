/*
 * Holds the side menu's observable state and its preference-backed reads. The language, local
 * number and login state are read fresh from preferences on each access. The live data fields
 * carry what the menu's actions and callbacks produce, such as a failure reported by
 * MenuConfigCallback.
 */
package app.shared.core.common.support.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.plateform.api.model.base.FailureResponse
import com.plateform.api.model.onboarding.UserModel
import com.sydevan.me.data.model.nutritionData.NutritionData
import com.sydevan.me.data.preference.PrefManager

/** The side menu's state: language, user, care number, and what its actions produce. */
class SideMenuViewModel(val repository: HomeRepository) : ViewModel() {

    /**
     * Read through the repository's holder on each access, not cached.
     */
    private val prefManager: PrefManager get() = repository.dataProvider.prefManager

    val languageLiveData = MutableLiveData<String>()
    val userLiveData = MutableLiveData<UserModel?>()
    val customerCareLiveData = MutableLiveData<String?>()
    val rewardsLiveData: MutableLiveData<NutritionData> = MutableLiveData()
    val navigationLiveData: MutableLiveData<FailureResponse?> = MutableLiveData()

    val language: String get() = PrefManager.getLanguage()

    /** The user's verified number in the selected country, if any. */
    val localNumber: String?
        get() = prefManager.getMultiProfileList()?.firstOrNull {
            // Picks the first saved profile for the selected country, ignoring case, whose
            // phnVerified is 1. An unverified number in that country gives null.
            it.countryName.equals(PrefManager.getSelectedCountry(), ignoreCase = true) && it.phnVerified == 1
        }?.phoneNumber

    val userId: String? get() = prefManager.userId

    /** A signed-in user, not a guest. */
    val isLoggedIn: Boolean get() = prefManager.hasUserInfo() && prefManager.isGuest == 0

    /**
     * Gives the same answer as isLoggedIn: a signed-in, non-guest user.
     */
    val isUserLoggedIn: Boolean get() = isLoggedIn

    /** Pushes the current language so its observers redraw. */
    fun refresh() {
        languageLiveData.value = language
    }

    /** The menu was closed: a failure shown while it was open is not shown again. */
    fun resetMenu() {
        navigationLiveData.value = null
    }

    /** Starts a new order: forgets the coupon and the order being repeated. */
    fun resetOrder() {
        // Clears the coupon by saving an empty code.
        prefManager.saveCouponCode("")
        // apply writes to disk in the background, but later reads already see the key removed.
        prefManager.preferences.edit().remove("REORDER_ID").apply()
    }

    /** Asks the menu to open the nutrition page. */
    fun openNutrition(url: String?) {
        rewardsLiveData.value = NutritionData(url)
    }

    fun onFailure(failure: FailureResponse?) {
        // A null failure clears the one shown before, as resetMenu does.
        navigationLiveData.value = failure
    }
}
