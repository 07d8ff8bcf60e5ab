/*
 * Shows a list of banner image URLs as a RecyclerView strip. Each URL is loaded with Glide into a
 * plain ImageView built in code. setBanners replaces the whole list and redraws it.
 */
package app.core.common.shared.support.helpers;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/** The pickers' banner strip: one image per banner URL. */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.Holder> {
    public final List<String> banners = new ArrayList<>();

    public void setBanners(List<String> urls) {
        // The list is cleared and refilled rather than swapped, so the final field keeps the same
        // list object. A null argument simply empties the strip.
        banners.clear();
        if (urls != null) {
            banners.addAll(urls);
        }
        // Every item is redrawn because no per-item change is computed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // Adjusting view bounds lets each image keep its aspect ratio inside the wrap-content
        // size.
        image.setAdjustViewBounds(true);
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The application context ties the load to the app's lifecycle rather than the screen's.
        Glide.with(holder.image.getContext().getApplicationContext()).load(banners.get(position)).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
