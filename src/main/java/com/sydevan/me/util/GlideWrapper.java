package com.sydevan.me.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/** Loads an image into a view (falling back to a second URL) with Glide. */
public final class GlideWrapper {
    private GlideWrapper() {
    }

    public static class GlideWrapperBuilder {
        public String imageUrl;
        public String fallbackUrl;
        public Drawable placeholder;
        public Drawable errorPlaceholder;
        public boolean centerCrop;
        /** 0: no disk cache, 1: all, 2: data, 3: resource, else automatic. */
        public int diskCacheStrategy;

        public void into(ImageView view) {
            RequestBuilder<Drawable> request = Glide.with(view.getContext())
                    .load(imageUrl != null ? imageUrl : fallbackUrl)
                    .placeholder(placeholder)
                    .error(fallbackUrl != null && !fallbackUrl.equals(imageUrl)
                            ? Glide.with(view.getContext()).load(fallbackUrl).error(errorPlaceholder)
                            : Glide.with(view.getContext()).load(errorPlaceholder))
                    .diskCacheStrategy(strategy());
            if (centerCrop) {
                request = request.centerCrop();
            }
            request.into(view);
        }

        private DiskCacheStrategy strategy() {
            switch (diskCacheStrategy) {
                case 0:
                    return DiskCacheStrategy.NONE;
                case 1:
                    return DiskCacheStrategy.ALL;
                case 2:
                    return DiskCacheStrategy.DATA;
                case 3:
                    return DiskCacheStrategy.RESOURCE;
                default:
                    return DiskCacheStrategy.AUTOMATIC;
            }
        }
    }
}
