package app.core.common.shared.support.misc;

import android.view.View;

import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.ui.adapter.HomeImageSliderAdapter;
import com.sydevan.me.ui.feedback.SaveCardsAdapter;
import com.sydevan.me.ui.home.HomeFragment;
import com.sydevan.me.ui.home.HomeListener;
import com.sydevan.me.ui.home.profile.savedcards.SavedCardsFragment;
import com.sydevan.me.ui.home.viewholders.BestSellerViewHolder;
import com.sydevan.me.util.DialogHelper;
import com.sydevan.me.util.PromotionCallback;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.pelrolia.sdk.presentation.pelrolia_home.viewholders.LoyaltyHomeOfferViewHolder;
import com.plateform.api.model.homeresponse.CtaAction;
import com.plateform.api.model.homeresponse.Medium;
import com.plateform.api.model.promotions.Deal;

/**
 * One click listener shared by several views. type selects the branch and fixes the runtime class
 * data must have, or the cast throws.
 */
public final class ClickDispatcher2 implements View.OnClickListener {
    public final int type;
    public final Object data;

    public ClickDispatcher2(Object obj, int i) {
        this.type = i;
        this.data = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                HomeImageSliderAdapter.SliderViewHolder sliderViewHolder = (HomeImageSliderAdapter.SliderViewHolder) this.data;
                HomeImageSliderAdapter.onItemClick(sliderViewHolder.this$0, sliderViewHolder.getAbsoluteAdapterPosition());
                return;
            case 1:
                SaveCardsAdapter.ViewHolder cardViewHolder = (SaveCardsAdapter.ViewHolder) this.data;
                int viewType = SaveCardsAdapter.ViewHolder.VIEW_TYPE;
                int bindingAdapterPosition = cardViewHolder.getBindingAdapterPosition();
                // -1 (RecyclerView.NO_POSITION) means the holder is no longer bound, so the click
                // is ignored.
                if (bindingAdapterPosition != -1) {
                    SaveCardsAdapter saveCardsAdapter = cardViewHolder.this$0;
                    Deal deal = saveCardsAdapter.deal;
                    // A binPromotion deal blocks deletion when its payment method differs from the
                    // stored card payment id. It also blocks deletion when its card type differs
                    // from this card's brand, ignoring case. A null card type or brand skips the
                    // brand check.
                    if (deal != null && deal.getCouponType() != null && saveCardsAdapter.deal.getCouponType().equalsIgnoreCase("binPromotion") && (saveCardsAdapter.deal.getPaymentMethod() != PrefManager.getInstance().getCardPaymentId() || (saveCardsAdapter.deal.getCardType() != null && saveCardsAdapter.savedCards.get(bindingAdapterPosition).getBrand() != null && !saveCardsAdapter.deal.getCardType().equalsIgnoreCase(saveCardsAdapter.savedCards.get(bindingAdapterPosition).getBrand())))) {
                        SaveCardsAdapter.Listener listener = saveCardsAdapter.listener;
                        // With no listener, the click is swallowed: no dialog shows and the card
                        // is not deleted.
                        if (listener != null) {
                            PromotionCallback promotionCallback = (PromotionCallback) listener;
                            DialogHelper.showBinPromotion(promotionCallback.activity, saveCardsAdapter.deal, bindingAdapterPosition, saveCardsAdapter.savedCards.get(bindingAdapterPosition).getBrand(), promotionCallback.confirmListener, new PromotionHandler(promotionCallback.context, saveCardsAdapter.deal, promotionCallback.callback, bindingAdapterPosition));
                        }
                        return;
                    }
                    saveCardsAdapter.deleteCard(bindingAdapterPosition);
                    saveCardsAdapter.notifyDataSetChanged();
                }
                return;
            case 2:
                HomeFragment homeFragment = (HomeFragment) this.data;
                homeFragment.refreshing = false;
                homeFragment.reloadHome();
                HomePresenter homePresenter = homeFragment.homePresenter;
                // The pending medium is read after the reload. Its action opens only when both the
                // medium and the action are non-null.
                Medium medium = homeFragment.pendingMedium;
                homePresenter.getClass();
                if (medium != null && medium.getAction() != null) {
                    homePresenter.openCtaAction(medium.getAction());
                }
                return;
            case 3:
                ((SavedCardsFragment) this.data).presenter.onBackClicked();
                return;
            case 4:
                BestSellerViewHolder bestSellerViewHolder = (BestSellerViewHolder) this.data;
                // Only the first CTA action is used; a null or empty list ignores the click.
                if (bestSellerViewHolder.widget.getHomeWidget().getCtaAction() != null && bestSellerViewHolder.widget.getHomeWidget().getCtaAction().size() > 0) {
                    // BEST_SELLERS widgets also log a "viewAll" click with position -1, then open
                    // the same first action as other widgets.
                    if (WidgetUtils.isWidgetType(bestSellerViewHolder.widget, "BEST_SELLERS")) {
                        Analytics.logWidgetClick(-1, bestSellerViewHolder.widget.getHomeWidget().getSequence(), "viewAll");
                        CtaAction ctaAction = (CtaAction) bestSellerViewHolder.widget.getHomeWidget().getCtaAction().get(0);
                        bestSellerViewHolder.widget.getHomeWidget().getTitle();
                        // The listener must be a HomeListener whose fragment is a HomeFragment, or
                        // the cast throws.
                        HomePresenter viewAllPresenter = ((HomeFragment) ((HomeListener) bestSellerViewHolder.listener).fragment).homePresenter;
                        if (ctaAction != null) {
                            viewAllPresenter.openCtaAction(ctaAction);
                        }
                        return;
                    }
                    CtaAction ctaAction2 = (CtaAction) bestSellerViewHolder.widget.getHomeWidget().getCtaAction().get(0);
                    bestSellerViewHolder.widget.getHomeWidget().getTitle();
                    HomePresenter widgetPresenter = ((HomeFragment) ((HomeListener) bestSellerViewHolder.listener).fragment).homePresenter;
                    if (ctaAction2 != null) {
                        widgetPresenter.openCtaAction(ctaAction2);
                    }
                    return;
                }
                return;
            case 5:
                BaseDialog dialog = (com.google.android.material.bottomsheet.b) this.data;
                // The event is logged before the dialog is dismissed.
                Analytics.logEvent("CancellationTimer", "Cancel", "Checkout");
                dialog.dismiss();
                return;
            case 6:
                StyledPlayerControlView playerControlView = (StyledPlayerControlView) this.data;
                int controlViewMarker = StyledPlayerControlView.z0;
                // Only null-checks the view; no further action.
                playerControlView.getClass();
                return;
            default:
                // Every type other than 0 to 6 is handled as a loyalty offer click.
                LoyaltyHomeOfferViewHolder.onOfferClick((LoyaltyHomeOfferViewHolder) this.data, view);
                return;
        }
    }
}
