/*
 * Gives screens a singleton injector and static methods that build view-model factories, each on
 * AppHolder.getInstance(). getInstance builds a new injector whenever the holder has been
 * replaced, as after AppHolder.reset, so appHolder and prefManager follow the current holder. The
 * static methods create a new repository and factory on every call instead of sharing one.
 */
package app.core.common.shared.support.misc;

import androidx.lifecycle.ViewModelProvider;

import com.sydevan.me.data.preference.PrefManager;

/** Hands the screens the shared holder; the view-model factories hang off it. */
public class AppInjector {

    private static AppInjector instance;

    public final AppHolder appHolder;
    public final PrefManager prefManager;

    private AppInjector(AppHolder appHolder) {
        this.appHolder = appHolder;
        this.prefManager = appHolder.prefManager;
    }

    public static synchronized AppInjector getInstance() {
        if (instance == null || instance.appHolder != AppHolder.getInstance()) {
            instance = new AppInjector(AppHolder.getInstance());
        }
        return instance;
    }

    public static AppInjector get() {
        return getInstance();
    }

    /** Builds the activity's cart summary on the checkout repository. */
    public static CartSummaryHelperFactory getCartSummaryHelperFactory() {
        // Each call builds a fresh CheckoutRepository, so two factories never share repository
        // state.
        return new CartSummaryHelperFactory(
                new app.common.core.shared.support.components.CheckoutRepository(AppHolder.getInstance()));
    }

    /** The order-status rating view model (the local RatingFeedback table and the rating APIs). */
    public static app.core.common.shared.base.support.RatingViewModelFactory provideRatingViewModelFactory() {
        return new app.core.common.shared.base.support.RatingViewModelFactory(AppHolder.getInstance());
    }

    /** The activity's cart view model. */
    public static CartViewModelFactory provideCartViewModelFactory() {
        return new CartViewModelFactory(new CartRepository(AppHolder.getInstance()));
    }

    public static app.shared.common.core.base.util.FeedbackViewModelFactory getFeedbackViewModelFactory() {
        return new app.shared.common.core.base.util.FeedbackViewModelFactory(AppHolder.getInstance());
    }

    public static app.shared.common.core.base.util.FeedbackListViewModelFactory getFeedbackListViewModelFactory() {
        return new app.shared.common.core.base.util.FeedbackListViewModelFactory(AppHolder.getInstance());
    }

    /** The checkout's cart summary (saved cards, potential earning, cart state). */
    public static CartSummaryHelperFactory getSavedCardFactory() {
        // Same factory type and repository kind as getCartSummaryHelperFactory, built anew on each
        // call.
        return getCartSummaryHelperFactory();
    }

    /** Builds the view models that take no arguments (the QR/permission models of the pickers). */
    public static ViewModelProvider.Factory provideViewModelFactory() {
        // NewInstanceFactory builds a view model through its public no-argument constructor, so
        // models with constructor arguments need one of the factories above.
        return new ViewModelProvider.NewInstanceFactory();
    }

    public static ViewModelProvider.Factory provideQrViewModelFactory() {
        // Alias of provideViewModelFactory; each call returns a new factory.
        return provideViewModelFactory();
    }

    public static ViewModelProvider.Factory getViewModelFactory() {
        return provideViewModelFactory();
    }
}
