/*
 * Host callbacks that all default to doing nothing, so a host overrides only what it needs. goBack
 * and closeScreen both route through navigateBack, so overriding navigateBack alone changes all
 * three.
 */
package app.core.common.shared.support.misc;

import com.plateform.api.model.checkoutapi.OrderInfo;

/** What every screen host gives its screens; each host interface extends it. */
public interface ViewCallback {
    default void navigateBack() { }

    default void goBack() { navigateBack(); }

    default void closeScreen() { navigateBack(); }

    default void removeFragment(String tag) { }

    default void onFragmentChanged(String tag) { }

    default void setCurrentScreen(String screenName) { }

    default void refreshHeader() { }

    default void onLowRating(Float rating, OrderInfo orderInfo) { }
}
