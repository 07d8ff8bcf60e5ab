/*
 * LiveData observer that copies a deals result into the view model's promotions: the data of a
 * successful result, or null for a null or unsuccessful one, which clears any earlier list.
 */
package com.sydevan.me.ui.home;

import androidx.lifecycle.Observer;

import com.plateform.api.model.base.Result;
import com.plateform.api.model.promotions.PromotionModel;

import app.core.shared.lib.common.support.DealsViewModel;

/** A deals page result: its promotions go to the view model's list (null on failure). */
public class ResultObserver implements Observer<Result<PromotionModel>> {
    public final DealsViewModel viewModel;
    public final int kind;

    public ResultObserver(DealsViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void onChanged(Result<PromotionModel> result) {
        // setValue needs the main thread, which is where LiveData delivers onChanged.
        viewModel.promotions.setValue(result != null && result.isSuccessful() ? result.getData() : null);
    }
}
