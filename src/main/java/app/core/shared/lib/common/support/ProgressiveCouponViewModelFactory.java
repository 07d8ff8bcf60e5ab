/*
 * Returns a ProgressiveCouponViewModel over the given repository whatever class is requested.
 * Because of the unchecked cast it may only be asked for that type, or the caller gets a
 * ClassCastException.
 */
package app.core.shared.lib.common.support;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.sydevan.me.ui.home.menu.progressive_coupon.ProgressiveCouponViewModel;

public class ProgressiveCouponViewModelFactory implements ViewModelProvider.Factory {
    private final ProgressiveCouponRepository repository;

    public ProgressiveCouponViewModelFactory(ProgressiveCouponRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new ProgressiveCouponViewModel(repository);
    }
}
