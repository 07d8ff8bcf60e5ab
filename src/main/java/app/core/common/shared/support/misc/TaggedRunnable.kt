package app.core.common.shared.support.misc

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Looper
import android.view.View

import androidx.profileinstaller.ProfileInstallerInitializer

import com.sydevan.me.ui.home.HomeFragment
import com.facebook.login.widget.LoginButton
import com.plateform.api.model.base.Event
import com.plateform.qr.model.DeepLinkPickupData

import java.util.Random

/**
 * Runnable that performs one of several deferred actions, chosen by [type].
 */
class TaggedRunnable(
    @JvmField val type: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : Runnable {

    /**
     * Each type expects a fixed target and payload class, and a mismatch throws
     * ClassCastException.
     */
    override fun run() {
        when (type) {
            0 -> (target as FontLoader.FontCallback).onFontRetrieved(payload as Typeface)
            1 -> {
                val init = target as ProfileInstallerInitializer
                val context = payload as Context
                val delayMax = 5000
                val delayMin = 1000
                // This keeps the bound passed to nextInt positive.
                val randomDelay = delayMin.coerceAtLeast(1)

                val mainThreadHandler = ProfileInstallerInitializer.b.a(Looper.getMainLooper())
                // The offset falls in 0..999, so the install runs 5000–5999 ms after posting.
                val delayOffset = Random().nextInt(randomDelay)

                mainThreadHandler!!.postDelayed(
                    ProfileInstallRunnable(
                        context,
                        1
                    ),
                    (delayMax + delayOffset).toLong()
                )
            }
            2 -> {
                val fragment: HomeFragment = target as HomeFragment
                val event = payload as Event<*>
                val i: Intent? = event.data as Intent?
                if (i != null) {
                    // linkType is -1 when the extra is missing.
                    fragment.linkType = i.getIntExtra("linkType", -1)
                    if (fragment.linkType == 14) {
                        var store = i.getStringExtra("storeId")
                        val submenu = i.getStringExtra("submenuId")
                        val isLinkTypeProduct: Boolean
                        // isLinkTypeProduct is true only when storeId is present. Otherwise the
                        // store comes from sdmStoreNo, or from the key spelled sdmStoreno when the
                        // first is empty.
                        if (!StringUtils.isNullOrEmpty(store)) {
                            isLinkTypeProduct = true
                        } else {
                            var sdmStoreNo = i.getStringExtra("sdmStoreNo")
                            if (StringUtils.isNullOrEmpty(sdmStoreNo)) {
                                sdmStoreNo = i.getStringExtra("sdmStoreno")
                            }
                            store = sdmStoreNo
                            isLinkTypeProduct = false
                        }
                        if (i.hasExtra("productId")) {
                            fragment.productId = i.getIntExtra("productId", 0)
                        } else {
                            // productId is reset to 0 so a value from an earlier link does not
                            // carry over.
                            fragment.productId = 0
                        }
                        val pickupData = DeepLinkPickupData(
                            i.getStringExtra("type"),
                            i.getStringExtra("countryId"),
                            store,
                            i.getStringExtra("autoApplyCoupon"),
                            i.getStringExtra("extraDetails"),
                            isLinkTypeProduct,
                            submenu ?: "",
                            fragment.productId.toString(),
                            i.getStringExtra("couponHeading")
                        )
                        fragment.deepLinkPickupData = pickupData
                    } else {
                        // Here categoryId and productId change only when their extras are present,
                        // so earlier values can remain.
                        if (i.hasExtra("category_id")) {
                            fragment.categoryId = i.getIntExtra("category_id", 0)
                        }
                        if (i.hasExtra("product_id")) {
                            fragment.productId = i.getIntExtra("product_id", 0)
                        }
                        val linkType =fragment.linkType
                        if ((linkType == 4 || linkType == 9) && i.hasExtra("autoApplyCoupon")) {
                            val coupon = i.getStringExtra("autoApplyCoupon")
                            if (!StringUtils.isNullOrEmpty(coupon)) {
                              fragment.cartViewModel.applyCoupon(coupon)
                                fragment.menuViewModel.setAutoApplyCoupon(coupon)
                            }else{
                                // An empty coupon extra clears any pending auto-apply coupon.
                                fragment.menuViewModel.setAutoApplyCoupon("")
                            }
                        }
                    }
                    fragment.handleDeepLink(true)
                }
            }
            else -> {
                val loginButton = target as LoginButton
                val pending = payload as LoginState?
                if (ViewErrorHandler.isCrashing(loginButton)) {
                    return
                }
                if (pending == null) {
                    return
                }
                try {
                    val canSetLogin = pending.enabled
                    val canShowLogout = loginButton.visibility == View.VISIBLE
                    if (canSetLogin && canShowLogout) {
                        // The content is applied only when the state is enabled and the button is
                        // visible.
                        loginButton.g(pending.content)
                    }
                } catch (e: Throwable) {
                    ViewErrorHandler.handleThrowable(e, loginButton)
                }

            }
        }

    }
}
