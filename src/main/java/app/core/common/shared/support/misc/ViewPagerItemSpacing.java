/*
 * Adds horizontal gaps between RecyclerView items and mirrors them for right-to-left layouts. A
 * fixed offset from the constructor applies to every positioned item. Without one, a gap from
 * dimension resources goes after each item, except a lone item and, unless includeEdge is set, the
 * last item.
 */
package app.core.common.shared.support.misc;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sydevan.me.App;
import com.kfc.ksa.R;

public final class ViewPagerItemSpacing extends RecyclerView.ItemDecoration {
    public final boolean isRtl;
    public boolean includeEdge = false;
    /**
     * A value of -1 means no fixed offset, so the dimension resources are used.
     */
    public int fixedOffset = -1;


    public ViewPagerItemSpacing(boolean isRtl) {
        this.isRtl = isRtl;
    }

    public ViewPagerItemSpacing(int fixedOffset, boolean isRtl) {
        this.isRtl = isRtl;
        this.fixedOffset = fixedOffset;
    }


    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        final RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        final int position = holder != null ? holder.getAbsoluteAdapterPosition() : RecyclerView.NO_POSITION;
        // Views without an adapter position, such as ones being removed, keep the zero offsets set
        // by super.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        if (fixedOffset != -1) {
            // Only the trailing side gets the fixed offset: left in RTL, right otherwise.
            if (isRtl) outRect.left = fixedOffset;
            else outRect.right = fixedOffset;
            return;
        }

        final int itemCount = state.getItemCount();
        int spacing = (int) App.context.getResources().getDimension(R.dimen.viewpager_recycler_item_horizontal_margin);

        if (itemCount == 2)
            spacing = (int) App.context.getResources().getDimension(R.dimen.viewpager_recycler_item_horizontal_margin);

        if (isRtl) {
            // RTL replaces the spacing with its own dimension, whatever the item count.
            spacing = (int) App.context.getResources().getDimension(R.dimen.viewpager_recycler_item_horizontal_margin_arebic);
        }

        // A lone item, or the last item when includeEdge is false, gets no gap on either side.
        if (itemCount == 1 || (!includeEdge && position == itemCount - 1)) {
            if (itemCount == 1) {
                outRect.left = 0;
                outRect.right = 0;
            } else {
                if (isRtl) {
                    outRect.left = 0;
                    outRect.right = 0;
                } else {

                    outRect.right = 0;
                    outRect.left = 0;
                }
            }
            return;
        }

        // Example: with three LTR items, positions 0 and 1 get the spacing on their right and
        // position 2 gets none.
        if (isRtl) {
            outRect.left = spacing;
            outRect.right = 0;
        } else {
            outRect.right = spacing;
            outRect.left = 0;
        }
    }
}
