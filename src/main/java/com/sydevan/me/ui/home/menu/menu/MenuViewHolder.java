/*
 * A row view holder for the menu product list that finds its views once and draws one product on
 * each bind. Quantity changes from the add-to-cart view go to the adapter. Limited-offer checks go
 * through a new CartTask each time. Taps on the row report the holder's current adapter position
 * to the adapter.
 */
package com.sydevan.me.ui.home.menu.menu;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.kfc.ksa.R;
import com.plateform.api.db.entity.menu.ProductDbDto;
import com.plateform.api.db.entity.menu.ProductUiDto;
import com.sydevan.me.data.model.QuantityChange;
import com.sydevan.me.ui.custonviews.AddToCartView;

import java.util.Locale;

import app.core.common.shared.support.misc.CartTask;
import app.lib.shared.common.core.support.MenuAddonDialogListener;

/**
 * A product row: image, name, price and the add-to-cart button. A simple product's button
 * steps its cart quantity; a customizable product's button (and a tap on the row) opens it.
 */
public class MenuViewHolder extends RecyclerView.ViewHolder {
    public static final int NO_VALUE = -1;

    public final AppCompatImageView ivProduct;
    public final TextView tvName;
    public final TextView tvPrice;
    public final AddToCartView addToCartView;
    public final MenuPresenter presenter;

    public MenuViewHolder(@NonNull View itemView, MenuPresenter presenter) {
        super(itemView);
        this.presenter = presenter;
        ivProduct = itemView.findViewById(R.id.iv_product_image);
        tvName = itemView.findViewById(R.id.tv_product_name);
        tvPrice = itemView.findViewById(R.id.tv_product_price);
        addToCartView = itemView.findViewById(R.id.add_to_cart_view);
        // The adapter receives quantity changes from the button.
        addToCartView.setListener(presenter);
        addToCartView.setLtoMinMaxHandlerListener((change, callback) ->
                new CartTask(this, presenter).onQuantityChanged(change, callback));
        addToCartView.setAddonDialogListener(new MenuAddonDialogListener(itemView, this, presenter));
        // The position is read at tap time, so it follows moves; it is -1 when the holder is no
        // longer bound, and the adapter rejects that.
        itemView.setOnClickListener(v -> presenter.onItemClicked(v, getBindingAdapterPosition()));
    }

    public void bind(ProductUiDto item, int quantity, boolean highlighted) {
        ProductDbDto product = item.getProductDbDto();
        tvName.setText(product.getName());
        // The final price is shown with two decimals and English digits: 12.5 shows as "12.50".
        tvPrice.setText(String.format(Locale.ENGLISH, "%.2f", product.getFinalPrice()));
        itemView.setActivated(highlighted);
        addToCartView.setProductDbDto(product);
        // The flag is set on every bind, because a recycled holder may last have drawn a product
        // of the other kind.
        addToCartView.showAddonDialog = isCustomizable(product);
        addToCartView.setInitialQuantity(quantity);
        if (product.getImageThumbnail() != null || product.getImage() != null) {
            // The thumbnail is preferred and the full image is used only when there is no
            // thumbnail. The placeholder shows while loading and on failure.
            Glide.with(itemView.getContext())
                    .load(product.getImageThumbnail() != null ? product.getImageThumbnail() : product.getImage())
                    .placeholder(R.drawable.placeholder_bg)
                    .error(R.drawable.placeholder_bg)
                    .into(ivProduct);
        } else {
            // Clearing cancels any load still pending for a product this recycled holder showed
            // before, so that image cannot land on this row.
            Glide.with(itemView.getContext()).clear(ivProduct);
            ivProduct.setImageResource(R.drawable.placeholder_bg);
        }
    }

    /** A product with options to choose (not a plain "simple" product). */
    public static boolean isCustomizable(ProductDbDto product) {
        // A null type counts as simple. "simple" matches in any case, and any other type is
        // customizable.
        return product.getTypeId() != null && !"simple".equalsIgnoreCase(product.getTypeId());
    }

    /** Told when the user changes a row's quantity. */
    public interface Listener {
        void onQuantityChanged(View source, ProductDbDto product, QuantityChange change);
    }

    /** Told when a row is tapped. */
    public interface Callback {
        void onItemClicked(View view, int position);
    }
}
