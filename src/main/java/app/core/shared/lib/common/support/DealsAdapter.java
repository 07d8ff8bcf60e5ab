/*
 * Binds Deal items to rows, using the loading layout or the deal layout according to each item's
 * view type. A deal row gets a tier line only when it is the progressive deal matching the current
 * progressiveCoupon's parent promo, and the tier is picked from cartPrice. Owners change items,
 * cartPrice and progressiveCoupon directly, then call the notify methods themselves.
 */
package app.core.shared.lib.common.support;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kfc.ksa.R;
import com.plateform.api.model.promotions.Deal;
import com.sydevan.me.data.model.progressive_coupon.ProgressiveCoupon;
import com.sydevan.me.data.model.progressive_coupon.ProgressiveCouponResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The deals list: title, description and code of each deal (a loading row while the next page
 * comes). The progressive deal also shows its tier for the cart's amount.
 */
public class DealsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A deal whose view type equals this value gets the loading layout; every other value gets the
     * normal deal row.
     */
    public static final int VIEW_LOADING = 1;

    public final boolean fromSideMenu;
    public final Callback callback;
    public final List<Deal> items = new ArrayList<>();
    public float cartPrice;
    public int couponValid;
    public String deliveryType;
    public ProgressiveCouponResponse progressiveCoupon;

    public DealsAdapter(boolean fromSideMenu, Callback callback) {
        this.fromSideMenu = fromSideMenu;
        this.callback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        // Each Deal supplies its own view type, so a loading placeholder is just a Deal that
        // reports VIEW_LOADING.
        return items.get(position).getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(viewType == VIEW_LOADING ? R.layout.row_deal_loading : R.layout.row_deal, parent, false);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Deal deal = items.get(position);
        if (deal.getViewType() == VIEW_LOADING) {
            // Loading rows have no text views to fill and get no click listener.
            return;
        }
        ((TextView) holder.itemView.findViewById(R.id.tv_deal_title)).setText(deal.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_deal_description)).setText(deal.getShortDesc());
        ((TextView) holder.itemView.findViewById(R.id.tv_deal_code)).setText(deal.getCouponCode());
        TextView tier = holder.itemView.findViewById(R.id.tv_deal_tier);
        ProgressiveCoupon match = null;
        // All checks must pass: a response with a parent promo, a deal typed "progressive", and a
        // non-null code equal to the parent promo's code. If any fails, match stays null and the
        // tier is hidden.
        if (progressiveCoupon != null && progressiveCoupon.getParentPromo() != null && "progressive".equals(deal.getCouponType())
                && deal.getCouponCode() != null && deal.getCouponCode().equals(progressiveCoupon.getParentPromo().getCouponCode())) {
            match = progressiveCoupon.tierFor(cartPrice);
        }
        tier.setVisibility(match != null ? View.VISIBLE : View.GONE);
        // Rows with no match get null text, so a recycled view does not keep an earlier row's tier
        // title.
        tier.setText(match != null ? match.getTitle() : null);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the click happens, not at bind time, so rows inserted or
            // removed since binding still report the right deal. NO_POSITION clicks are ignored.
            int at = holder.getBindingAdapterPosition();
            if (at != RecyclerView.NO_POSITION) {
                callback.onDealClicked(at, items.get(at));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface Callback {
        void onDealClicked(int position, Deal deal);
    }
}
