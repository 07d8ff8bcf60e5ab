/*
 * Shows loyalty vouchers in the same row layout as deals and reports the clicked voucher to the
 * callback. Every row uses one layout, so the view type is ignored. The owner fills the public
 * vouchers list and must call the notify methods after changing it.
 */
package app.core.shared.lib.common.support;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kfc.ksa.R;
import com.pelrolia.sdk.domain.model.reward_history.Voucher;

import java.util.ArrayList;
import java.util.List;

/** The loyalty club's vouchers: each with its code. */
public class KfcDealsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final boolean fromSideMenu;
    public final Callback callback;
    public final List<Voucher> vouchers = new ArrayList<>();

    public KfcDealsAdapter(boolean fromSideMenu, Callback callback) {
        this.fromSideMenu = fromSideMenu;
        this.callback = callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_deal, parent, false);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Voucher voucher = vouchers.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_deal_code)).setText(voucher.getCouponCode());
        holder.itemView.setOnClickListener(v -> {
            // The position is looked up at click time, so later list changes still map to the
            // right voucher. Clicks on rows being removed (NO_POSITION) are dropped.
            int at = holder.getBindingAdapterPosition();
            if (at != RecyclerView.NO_POSITION) {
                callback.onVoucherItemClicked(vouchers.get(at));
            }
        });
    }

    @Override
    public int getItemCount() {
        return vouchers.size();
    }

    public interface Callback {
        void onVoucherItemClicked(Voucher voucher);
    }
}
