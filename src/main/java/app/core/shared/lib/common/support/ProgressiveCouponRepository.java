/*
 * Requests the progressive coupons asynchronously through the shared API client and hands the
 * listener, wrapped by ApiCallback.to, the result when the call finishes. Nothing is cached, so
 * each call makes a new request.
 */
package app.core.shared.lib.common.support;

import com.plateform.api.listener.ResponseListener;
import com.plateform.api.network.ApiCallback;
import com.sydevan.me.data.model.progressive_coupon.ProgressiveCouponResponse;

import app.core.common.shared.support.misc.AppHolder;

/** The progressive coupon of the backend. */
public class ProgressiveCouponRepository extends BaseRepository {
    public ProgressiveCouponRepository(AppHolder appHolder) {
        super(appHolder);
    }

    public void fetchProgressiveCoupons(ResponseListener<ProgressiveCouponResponse> listener) {
        getApiClient().getApiService().getProgressiveCoupons().enqueue(ApiCallback.to(listener));
    }
}
