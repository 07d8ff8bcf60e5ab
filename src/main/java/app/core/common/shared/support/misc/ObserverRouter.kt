/*
 * Routes LiveData updates to many screens and view models, one kind per registration. Each branch
 * casts target and value for its kind, then either updates the screen itself, forwards the value
 * to a static handler on the screen class, or wraps a Result into an Event on the view model's
 * success or error LiveData. Kind 0 builds and shows the cancel-order dialog from a
 * FailureResponse, picking header and button texts by language. Any kind without its own branch
 * ends in the CreateProfileFragment handler.
 */
package app.core.common.shared.support.misc

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView

import com.sydevan.me.App
import com.sydevan.me.data.model.COnfigItemSelected
import com.sydevan.me.data.preference.PrefManager
import com.sydevan.me.ui.home.HomeActivity
import com.sydevan.me.ui.home.HomeFragment
import com.sydevan.me.ui.home.location.addlocation.LocationFragment
import com.sydevan.me.ui.home.location.dinein.DineInDialogListener
import com.sydevan.me.ui.home.location.dinein.DineInFragment
import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment
import com.sydevan.me.ui.home.menu.menu.MenuListFragment
import com.sydevan.me.ui.home.menu.menudetail.MenuDetailListener
import com.sydevan.me.ui.home.menu.menudetail.viewholders.CustomizationViewHolder
import com.sydevan.me.ui.home.menu.track_order.TrackOrderFragment
import com.sydevan.me.ui.home.profile.ProfileFragment
import com.sydevan.me.ui.home.profile.favorite.MyFavoriteProductFragment
import com.sydevan.me.ui.home.profile.orders.orderhistory.OrderHistoryFragment
import com.sydevan.me.ui.home.profile.savedcards.SavedCardsFragment
import com.sydevan.me.ui.onboarding.profilecreation.CreateProfileFragment
import com.sydevan.me.util.DialogHelper
import com.kfc.ksa.R
import com.plateform.api.db.entity.cart.CartTable
import com.plateform.api.db.entity.menu.ProductUiDto
import com.plateform.api.model.base.Attributes
import com.plateform.api.model.base.Event
import com.plateform.api.model.base.FailureResponse
import com.plateform.api.model.base.Heading
import com.plateform.api.model.base.Result
import com.plateform.api.model.checkoutapi.Data
import com.plateform.api.model.config.AddressTypeConfig
import com.plateform.api.model.dpod.MenuConfigModel
import com.plateform.api.model.menu.BundleProductOptions
import com.plateform.api.model.menu.CategoryModel
import com.plateform.api.model.order.OrderHistoryList
import com.plateform.api.model.order.OrderHistoryResponse
import com.plateform.api.model.search.SearchResponse
import app.core.common.shared.base.support.AnalyticsUtils
import app.core.common.shared.support.base.TextFormatter

/**
 * One observer class serves many screens; kind selects the branch and fixes what target and value
 * must be, so a mismatched pair fails with a ClassCastException at the cast rather than at
 * registration. (Kind 3, DineInFragment, is left out: see README.)
 */
class ObserverRouter(val target: Any?, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Negative kinds and numbers above 14 all reach the else branch, so they need a
        // CreateProfileFragment target.
        when (kind) {
            0 -> {
                // A null response shows no dialog at all.
                val activity = target as HomeActivity; val response = value as FailureResponse?
                if (response != null) {
                    val cancelCallback = HomeActivity.CancelOrderCallback(activity)
                    val dialog = Dialog(activity)
                    dialog.setContentView(R.layout.dialog_order_cancel)
                    val window: Window? = dialog.window
                    val params: WindowManager.LayoutParams = WindowUtils.prepareLayoutParams(0, window)
                    params.gravity = 17
                    // The dialog takes 90 percent of the screen width: a 1080-pixel screen gives
                    // 972.
                    params.width = (DeviceUtils.getScreenWidth() * 0.9).toInt()
                    params.height = -2
                    // Throws NullPointerException if the dialog has no window.
                    window!!.attributes = params
                    val messageView = dialog.findViewById<View>(R.id.tv_msg) as AppCompatTextView
                    val exploreButton = dialog.findViewById<View>(R.id.btn_explore_menu) as AppCompatButton
                    val headerView = dialog.findViewById<View>(R.id.tv_header) as AppCompatTextView
                    val attributesList: List<Attributes>? = response.attributesList
                    val heading: Heading? = response.heading
                    val localization = GlideOptionsBuilder.Companion
                    if (heading != null) {
                        AppInjector.getInstance().prefManager
                        val language = PrefManager.getLanguage()
                        LocaleManager.ensureInstance()
                        // "En" is matched case-insensitively, so "en" or "EN" picks the English
                        // header; every other value, including an empty one, picks the Arabic
                        // header.
                        headerView.text = if (language.equals("En", ignoreCase = true)) response.heading.englishHeader
                        else response.heading.arabicHeader
                    } else {
                        // With no heading from the server, the header falls back to the localized
                        // string resource.
                        PrefUtils.setLocalizedText(localization, App.context, R.string.cancel_order_heading, headerView)
                    }
                    if (response.message != null) {
                        messageView.text = response.message
                    } else {
                        PrefUtils.setLocalizedText(localization, App.context, R.string.cancel_order_message, messageView)
                    }
                    // Only the first attribute labels the button; a null or empty list uses the
                    // localized OK text.
                    if (attributesList != null && attributesList.size > 0) {
                        AppInjector.getInstance().prefManager
                        val language = PrefManager.getLanguage()
                        LocaleManager.ensureInstance()
                        exploreButton.text = if (language.equals("En", ignoreCase = true)) attributesList[0].en
                        else attributesList[0].ar
                    } else {
                        exploreButton.text = localization.getInstance(App.context).getString(R.string.ok)
                    }
                    // The click is handled by ClickListenerRouter kind 1, which receives the
                    // attribute list, the cancel callback and the dialog.
                    exploreButton.setOnClickListener(ClickListenerRouter(attributesList, cancelCallback, dialog, 1))
                    dialog.show()
                }
            }
            1 -> {
                // Only an unhandled event sets shouldRefresh; data that is not a Boolean fails at
                // the cast.
                val fragment = target as HomeFragment; val event = value as Event<*>?
                if (event != null && !event.isAlreadyHandled) fragment.shouldRefresh = event.data as Boolean?
            }
            2 -> {
                // The model value is ignored: every update, null included, refreshes the header.
                val fragment = target as LocationFragment; val model = value as MenuConfigModel?
                fragment.host.refreshHeader()
            }
            // All of the work, null events included, is left to CheckOutFragment.handleCOApi.
            4 -> { val fragment = target as CheckOutFragment; val event = value as Event<*>?; CheckOutFragment.handleCOApi(fragment, event) }
            5 -> {
                // The value must be a non-null Result; a null value fails at the cast. Success
                // posts the data as Data to checkoutLiveData, failure posts the failure response
                // to the error LiveData, both through setValue, which LiveData allows only on the
                // main thread.
                val viewModel = target as CheckoutViewModel; val result = value as Result<*>
                if (result.isSuccessful) {
                    val event = Event(result.data as Data?)
                    viewModel.checkoutLiveData.setValue(event)
                } else {
                    viewModel.errorResponseMutableLiveData.setValue(Event(result.failureResponse))
                }
            }
            6 -> {
                val fragment = target as MenuListFragment; val event = value as Event<*>?
                fragment.isFetching = false
                if (event != null && !event.isAlreadyHandled && event.peekContent() != null) {
                    System.currentTimeMillis()
                    // The products are handed to the fragment first and then read back from
                    // productsUi, so what is shown and cached is the fragment's own list.
                    fragment.setProducts((event.data as CategoryModel).productUiDto)
                    val viewModel: CartViewModel = fragment.viewModel
                    val position = fragment.categoryId
                    val products = fragment.productsUi
                    fragment.showProducts(ArrayList(products))
                    val productsByCategory = viewModel.productsByCategory
                    if (productsByCategory != null && products != null && products.size > 0) {
                        // A copy is stored under the category id so later changes to the
                        // fragment's list do not reach the cache; empty or null lists are not
                        // stored.
                        productsByCategory.put(position, ArrayList(products))
                    }
                } else if (event != null && !event.isAlreadyHandled) {
                    // A failed fetch ends the loading in the error view, whose retry loads again.
                    event.data
                    fragment.setShimmerVisible(false)
                    fragment.showErrorState(true)
                }
            }
            7 -> {val holder = target as CustomizationViewHolder; val options = value as BundleProductOptions?
                val adapterPosition = holder.adapterPosition
                // The selection is forwarded with the holder's current adapter position and its
                // configItemSelected; the holder's callback must be a MenuDetailListener or the
                // cast fails.
                val selected: COnfigItemSelected = holder.configItemSelected
                (holder.callback as MenuDetailListener).onItemSelected(adapterPosition, selected, null, null, options)}
            8 -> {
                // All of the work, null events included, is left to
                // TrackOrderFragment.handleOrderTrackResult.
                val fragment = target as TrackOrderFragment
                val event = value as Event<*>?
                TrackOrderFragment.handleOrderTrackResult(fragment, event)
            }
            9 -> {
                // Same pattern as kind 5, with an OrderHistoryList going to
                // observerMutableLiveData.
                val viewModel = target as OrderHistoryViewModel; val result = value as Result<*>
                if (result.isSuccessful) {
                    val event = Event(result.data as OrderHistoryList?)
                    viewModel.observerMutableLiveData.setValue(event)
                } else {
                    viewModel.errorResponseMutableLiveData.setValue(Event(result.failureResponse))
                }
            }
            10 -> {
                // Loading ends on every update, even a null list; a non-null list, empty or not,
                // runs handleUserInfo and then notifies the listener.
                val fragment = target as ProfileFragment; val list = value as List<*>?
                fragment.viewModel.loadingLiveData.setValue(false)
                if (list != null) {
                    fragment.handleUserInfo()
                    fragment.listener.onProfileLoaded()
                }
            }
            11 -> {
                val fragment = target as MyFavoriteProductFragment
                val event = value as Event<*>?
                if (event != null) {
                    if (!event.isAlreadyHandled && event.peekContent() != null) {
                        // The favourites come from event.data and the full list from peekContent,
                        // so both are filled from the same SearchResponse.
                        val products: List<ProductUiDto>? = (event.data as SearchResponse).getmProductUiDtos()
                        val favoriteProducts = fragment.favoriteProducts
                        // Each list is cleared before refilling, so a null product list leaves it
                        // empty rather than stale.
                        favoriteProducts.clear()
                        if (products != null) {
                            favoriteProducts.addAll(products)
                        }
                        val contentProducts: List<ProductUiDto>? = (event.peekContent() as SearchResponse).getmProductUiDtos()
                        val allProducts = fragment.allProducts
                        allProducts.clear()
                        if (contentProducts != null) {
                            allProducts.addAll(contentProducts)
                        }
                        // A non-empty favourites list hides the empty view and shows the list;
                        // otherwise the list is reset, the loader hidden and the empty view shown.
                        if (favoriteProducts != null && favoriteProducts.size > 0) {
                            fragment.showEmptyView(false)
                            fragment.setupList(fragment.productsView, true)
                            return
                        }
                        fragment.resetList()
                        fragment.showLoader(false)
                        fragment.showEmptyView(true)
                        return
                    }
                }
                // Reached for a null event, an already handled one or one with no content, and all
                // of them end in the empty view.
                fragment.showLoader(false)
                fragment.showEmptyView(true)
            }
            // All of the work, a null response included, is left to
            // OrderHistoryFragment.observeListOrderHistory.
            12 -> { val fragment = target as OrderHistoryFragment; val response = value as OrderHistoryResponse?; OrderHistoryFragment.observeListOrderHistory(fragment, response) }
            13 -> {
                val fragment: BaseFragment = target as SavedCardsFragment; val event = value as Event<*>?
                if (event != null && !event.isAlreadyHandled) {
                    fragment.hideProgressBar()
                    fragment.showErrorMessage(event.data as FailureResponse?)
                }
            }
            14 -> {
                val viewModel = target as LoginViewModel; val result = value as Result<*>
                if (result.isSuccessful) {
                    // Success posts the whole Result, not just its data, and marks user consent as
                    // checked in preferences.
                    viewModel.observerMutableLiveData.setValue(Event(result))
                    PrefUtils.putBoolean(PrefManager.getInstance().preferences, "user_consent_checked", true)
                } else {
                    val message = result.failureResponse.message
                    val bundle = Bundle()
                    bundle.putString("EventLabel", message)
                    // The failure is logged as PhoneLoginFailure in the Login category, with the
                    // failure message as its label.
                    AnalyticsUtils.logEvent("PhoneLoginFailure", "Login", bundle)
                    val errorMessage = result.failureResponse.message
                    // The message, code and status are copied into whatever object errorReason
                    // returns, and that object is then posted to the error LiveData.
                    val errorReason: FailureResponse = viewModel.errorReason
                    errorReason.message = errorMessage
                    errorReason.code = result.failureResponse.code
                    errorReason.status = result.failureResponse.status
                    viewModel.errorResponseMutableLiveData.setValue(Event(errorReason))
                }
            }
            else -> { val fragment = target as CreateProfileFragment; val event = value as Event<*>?; CreateProfileFragment.handleCreateProfileResponse(fragment, event) }
        }
    }
}
