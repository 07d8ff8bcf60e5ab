/*
 * Three builders that each start one Glide load into an ImageView, all with the same fallback
 * rule. The main URL is loaded, or the fallback URL when the main one is null. On failure the
 * fallback URL is tried once if it differs from the main URL; otherwise the error drawable is
 * shown. GlideWrapperBuilder and Builder turn an int into a disk cache strategy, and Builder
 * reuses GlideWrapperBuilder's mapping for that. Fields are set directly and into() reads them
 * once, so changing them afterwards does not affect a load already started.
 */
package com.sydevan.me.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import android.graphics.Bitmap;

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
            // The error branch is itself a Glide request, so a failing fallback URL falls through
            // to errorPlaceholder; a null fallbackUrl, or one equal to imageUrl, skips straight to
            // errorPlaceholder. Example: imageUrl "a" and fallbackUrl "b" try "a", then "b", then
            // show errorPlaceholder.
            RequestBuilder<Drawable> request = Glide.with(view.getContext())
                    .load(imageUrl != null ? imageUrl : fallbackUrl)
                    .placeholder(placeholder)
                    .error(fallbackUrl != null && !fallbackUrl.equals(imageUrl)
                            ? Glide.with(view.getContext()).load(fallbackUrl).error(errorPlaceholder)
                            : Glide.with(view.getContext()).load(errorPlaceholder))
                    .diskCacheStrategy(strategy());
            // Without this, Glide picks its transformation from the ImageView's scale type.
            if (centerCrop) {
                request = request.centerCrop();
            }
            request.into(view);
        }

        /**
         * Any value outside 0 to 3, such as Builder's default of -1, gives AUTOMATIC.
         */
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

    /**
     * A load with a fallback URL and Glide options for the placeholder and the error; isCircle
     * (isCircular) crops the image round. url/primaryUrl and fallbackUrl/fullUrl are the same
     * settings under the names the screens use.
     */
    public static class Builder {
        public String primaryUrl;
        public String fallbackUrl;
        /**
         * Applied first, so placeholder and isCircle set below override the same settings inside
         * it.
         */
        public RequestOptions placeholderOptions;
        /**
         * Applied to the error request only, on top of the fallback URL or error drawable that
         * request loads.
         */
        public RequestOptions errorOptions;
        public Drawable placeholder;
        public Drawable errorPlaceholder;
        public boolean isCircle;
        public String screenName;
        /**
         * -1 means automatic caching, because strategy() maps every value outside 0 to 3 to
         * AUTOMATIC.
         */
        public int cacheStrategy = -1;

        public String getUrl() { return primaryUrl; }
        public void setUrl(String url) { this.primaryUrl = url; }
        public String getFullUrl() { return fallbackUrl; }
        public void setFullUrl(String url) { this.fallbackUrl = url; }
        public boolean isCircular() { return isCircle; }
        public void setCircular(boolean circular) { this.isCircle = circular; }

        public void into(ImageView view) {
            // Glide.with needs the view's context, so a null view ends the call before any load
            // starts.
            if (view == null) {
                return;
            }
            RequestOptions options = new RequestOptions();
            if (placeholderOptions != null) {
                options = options.apply(placeholderOptions);
            }
            if (placeholder != null) {
                options = options.placeholder(placeholder);
            }
            if (isCircle) {
                options = options.circleCrop();
            }
            // This is the same fallback rule as GlideWrapperBuilder, but the fallback request gets
            // no error drawable of its own, so a failing fallback URL ends the chain unless
            // errorOptions supplies one.
            RequestBuilder<Drawable> error = fallbackUrl != null && !fallbackUrl.equals(primaryUrl)
                    ? Glide.with(view.getContext()).load(fallbackUrl)
                    : Glide.with(view.getContext()).load(errorPlaceholder);
            if (errorOptions != null) {
                error = error.apply(errorOptions);
            }
            // A throwaway GlideWrapperBuilder, used only for its int-to-strategy mapping; none of
            // its other fields are read.
            GlideWrapperBuilder strategy = new GlideWrapperBuilder();
            strategy.diskCacheStrategy = cacheStrategy;
            Glide.with(view.getContext()).load(primaryUrl != null ? primaryUrl : fallbackUrl).apply(options)
                    .error(error).diskCacheStrategy(strategy.strategy()).into(view);
        }
    }

    /** A load with a fallback URL, placeholder and error drawables, an optional transformation. */
    public static class Request {
        public String url;
        public String fallbackUrl;
        public Drawable placeholder;
        public Drawable error;
        /**
         * True by default; false calls dontAnimate, so the image appears without Glide's
         * transition.
         */
        public boolean animate = true;
        /**
         * Applied to the main request only; the fallback and error requests load untransformed.
         */
        public Transformation<Bitmap> transformation;

        public void into(ImageView view) {
            if (view == null) {
                return;
            }
            RequestBuilder<Drawable> request = Glide.with(view.getContext()).load(url != null ? url : fallbackUrl)
                    .placeholder(placeholder)
                    .error(fallbackUrl != null && !fallbackUrl.equals(url)
                            ? Glide.with(view.getContext()).load(fallbackUrl).error(error)
                            : Glide.with(view.getContext()).load(error));
            if (!animate) {
                request = request.dontAnimate();
            }
            if (transformation != null) {
                request = request.transform(transformation);
            }
            request.into(view);
        }
    }
}
