/*
 * Holds the deals screen's state as LiveData: promotions for deal pages, status for busy events,
 * and couponValidation for cart-check results, which MenuConfigCallback posts. The tracking
 * methods only write log lines under the "Analytics" tag. screenName appears only in the
 * coupon-source log line.
 */
package app.core.shared.lib.common.support;

import android.util.Log;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.plateform.api.model.base.Event;
import com.plateform.api.model.cartModel.CartValidationResModel;
import com.plateform.api.model.promotions.PromotionModel;
import com.sydevan.me.data.preference.PrefManager;

/** The deals screen: the pages of deals, and the check of a typed coupon. */
public class DealsViewModel extends ViewModel {
    /**
     * Both fields hold the single repository passed to the constructor.
     */
    public final DealsRepository dealsRepository;
    public final DealsRepository repository;
    public final MediatorLiveData<PromotionModel> promotions = new MediatorLiveData<>();
    public final MutableLiveData<Event<Boolean>> status = new MutableLiveData<>();
    public final MutableLiveData<Event<CartValidationResModel>> couponValidation = new MutableLiveData<>();
    /**
     * Null until setScreenName is called, and it is then logged as "null".
     */
    private String screenName;

    public DealsViewModel(DealsRepository repository) {
        this.dealsRepository = repository;
        this.repository = repository;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** The coupon code applied to the cart (stored), or null. */
    public String getAppliedCouponCode() {
        // Read through the PrefManager singleton, not through the repository's preferences getter.
        return PrefManager.getInstance().getCouponCode();
    }

    public void trackCouponSource(String source, Object deal) {
        Log.i("Analytics", "CouponSource " + source + " " + screenName);
    }

    public void trackCouponReplacement(String type, String code, Object deal, String replacedCode) {
        Log.i("Analytics", "CouponReplaced " + type + " " + code + " for " + replacedCode);
    }

    public void trackCouponSelection(CartValidationResModel result, int position, String code, String source, String status) {
        Log.i("Analytics", "CouponSelected " + code + " " + source + " " + status);
    }
}
