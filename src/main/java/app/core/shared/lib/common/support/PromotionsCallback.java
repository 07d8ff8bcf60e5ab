/*
 * For each deals page response, records the next page on the repository when the call succeeded
 * with data, then posts the result in every case.
 */
package app.core.shared.lib.common.support;

import com.plateform.api.listener.ResponseListener;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.promotions.PromotionModel;

/** A deals page arrived: the repository moves to the next page and the result is posted. */
public class PromotionsCallback implements ResponseListener<PromotionModel> {
    public final DealsRepository repository;
    public final ResultLiveData<PromotionModel> liveData;

    public PromotionsCallback(DealsRepository repository, ResultLiveData<PromotionModel> liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }

    @Override
    public void success(Result<PromotionModel> result) {
        if (result.isSuccessful() && result.getData() != null) {
            // Only a successful response with a body moves the page; failures leave it at its
            // previous value.
            repository.page = result.getData().getNextPage();
        }
        // Failures are posted too, so observers see every outcome. setValue must run on the main
        // thread.
        liveData.setValue(result);
    }
}
