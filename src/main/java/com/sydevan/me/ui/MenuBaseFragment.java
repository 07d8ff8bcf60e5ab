/*
 * Base for product screens: subclasses supply the layout id, onCreateView inflates it and looks up
 * the shared views, then ButterKnife binds the subclass's own annotated fields. The setters below
 * write into those views and skip any the layout lacks, and releaseViews undoes the binding.
 */
package com.sydevan.me.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.kfc.ksa.R;

import java.util.Locale;

import app.core.common.shared.support.misc.AppHolder;
import app.core.common.shared.support.misc.BaseFragment;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A product screen: its layout (getLayoutId) with the product's name, image and total, the
 * add-to-cart button and the limited-time-offer timer.
 */
public abstract class MenuBaseFragment extends BaseFragment {
    public Chronometer tvTimer;
    public View flTimer;
    public TextView tvTimerText;
    public TextView tvAddToCart;
    public TextView tvItems;
    public TextView tvItemLabel;
    public TextView tvProductName;
    public TextView tvTotalPrice;
    public AppCompatImageView ivProductImage;
    private Unbinder unbinder;

    /**
     * Must name a layout; the shared views are looked up in it by fixed ids.
     */
    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // findViewById returns null for ids missing from the subclass layout, which is why every
        // setter checks for null.
        tvTimer = view.findViewById(R.id.tv_timer);
        flTimer = view.findViewById(R.id.fl_timer);
        tvTimerText = view.findViewById(R.id.tv_timer_text);
        tvAddToCart = view.findViewById(R.id.tv_add_to_cart);
        tvItems = view.findViewById(R.id.tv_items);
        tvItemLabel = view.findViewById(R.id.tv_items_label);
        tvProductName = view.findViewById(R.id.tv_product_name);
        tvTotalPrice = view.findViewById(R.id.tv_price);
        ivProductImage = view.findViewById(R.id.iv_product_image);
        // Kept so releaseViews can undo the ButterKnife binding later.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    public void setProductName(String name) {
        if (tvProductName != null) {
            tvProductName.setText(name);
        }
    }

    public void setProductImage(String url) {
        // A null context means the fragment is detached, so no image request is started.
        if (ivProductImage != null && url != null && getContext() != null) {
            // The same placeholder shows while loading and when the load fails.
            Glide.with(this).load(url).placeholder(R.drawable.placeholder_bg).error(R.drawable.placeholder_bg).into(ivProductImage);
        }
    }

    /** Shows the total with the currency, e.g. 18.00 SAR. */
    public void setTotalPrice(float total) {
        if (tvTotalPrice != null) {
            // Locale.ENGLISH keeps Western digits and a dot; %.2f rounds, so 18 prints 18.00 and
            // 7.456 prints 7.46.
            tvTotalPrice.setText(String.format(Locale.ENGLISH, "%.2f %s", total,
                    AppHolder.getInstance().currencyHelper.getCurrency()));
        }
    }

    /** Stops the timer and releases the bound views. */
    public void releaseViews() {
        if (tvTimer != null) {
            tvTimer.stop();
        }
        if (unbinder != null) {
            unbinder.unbind();
            // Nulling it makes a second call skip the unbind.
            unbinder = null;
        }
    }
}
