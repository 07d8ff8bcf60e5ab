/*
 * Adds tick marks to a SeekBar's tint handling: loadFromAttributes reads the thumb, tick-mark
 * drawable and tick tint from the SEEK_BAR styleable, applyTickTint tints the tick mark, and
 * drawTickMarks paints it at each step of the bar. The hasTickTint flags record whether a tint was
 * given, so an untinted tick mark is never mutated.
 */
package app.core.common.shared.support.misc;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public final class SeekBarTintHelper extends ProgressBarTintHelper {
    public Drawable tickMark;
    public boolean hasTickTintList;
    public boolean hasTickTintMode;
    public final SeekBar seekBar;
    public ColorStateList tickTintList;
    public PorterDuff.Mode tickTintMode;

    public SeekBarTintHelper(SeekBar seekBar) {
        super(seekBar);
        this.tickTintList = null;
        this.tickTintMode = null;
        this.hasTickTintList = false;
        this.hasTickTintMode = false;
        this.seekBar = seekBar;
    }

    @Override
    public final void loadFromAttributes(AttributeSet attributeSet, int i) {
        // The superclass runs first so the progress-bar part is set up before the seek-bar
        // attributes are read.
        super.loadFromAttributes(attributeSet, i);
        SeekBar seekBar = this.seekBar;
        Context context = seekBar.getContext();
        int[] styleable = Styleables.SEEK_BAR;
        StyledAttributes attributes = StyledAttributes.obtain(context, attributeSet, styleable, i);
        ViewHelper.saveAttributeData(seekBar, seekBar.getContext(), styleable, attributeSet, attributes.typedArray, i);
        Drawable thumb = attributes.getDrawableIfKnown(0);
        if (thumb != null) {
            seekBar.setThumb(thumb);
        }
        Drawable newTickMark = attributes.getDrawable(1);
        Drawable drawable = this.tickMark;
        // The replaced tick mark drops its callback so it can no longer invalidate this SeekBar.
        if (drawable != null) {
            drawable.setCallback(null);
        }
        this.tickMark = newTickMark;
        if (newTickMark != null) {
            // The SeekBar as callback, the bar's layout direction and its drawable state let the
            // new mark redraw, mirror and show state with the bar.
            newTickMark.setCallback(seekBar);
            DrawableLayoutHelper.setLayoutDirection(newTickMark, ViewHelper.Compat.getLayoutDirection(seekBar));
            if (newTickMark.isStateful()) {
                newTickMark.setState(seekBar.getDrawableState());
            }
            // This pass uses the tint flags from before this call; the applyTickTint after the
            // tint attributes are read applies the new ones.
            applyTickTint();
        }
        seekBar.invalidate();
        if (attributes.hasValue(3)) {
            this.tickTintMode = TintModes.parseTintMode(attributes.getInt(3, -1), this.tickTintMode);
            this.hasTickTintMode = true;
        }
        if (attributes.hasValue(2)) {
            this.tickTintList = attributes.getColorStateList(2);
            this.hasTickTintList = true;
        }
        attributes.recycle();
        applyTickTint();
    }

    public final void applyTickTint() {
        Drawable drawable = this.tickMark;
        if (drawable != null) {
            // mutate gives the drawable its own state before tinting, so other users of the same
            // resource keep their look; the state is re-applied afterwards.
            if (this.hasTickTintList || this.hasTickTintMode) {
                Drawable mutate = drawable.mutate();
                this.tickMark = mutate;
                if (this.hasTickTintList) {
                    DrawableTint.setTintList(mutate, this.tickTintList);
                }
                if (this.hasTickTintMode) {
                    DrawableTint.setTintMode(this.tickMark, this.tickTintMode);
                }
                if (this.tickMark.isStateful()) {
                    this.tickMark.setState(this.seekBar.getDrawableState());
                }
            }
        }
    }

    public final void drawTickMarks(Canvas canvas) {
        if (this.tickMark != null) {
            SeekBar seekBar = this.seekBar;
            int max = seekBar.getMax();
            // A max of 0 or 1 draws no ticks.
            if (max > 1) {
                int intrinsicWidth = this.tickMark.getIntrinsicWidth();
                int intrinsicHeight = this.tickMark.getIntrinsicHeight();
                int halfHeight = 1;
                // Bounds are centred on the origin; a negative intrinsic size gives a half-size of
                // 1, a 2 by 2 pixel mark.
                int halfWidth = intrinsicWidth >= 0 ? intrinsicWidth / 2 : 1;
                if (intrinsicHeight >= 0) {
                    halfHeight = intrinsicHeight / 2;
                }
                this.tickMark.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
                // Spacing is padded width over max, and max + 1 marks are drawn. Example: width
                // 300, padding 10 each side, max 4 gives spacing 70 and marks at x 10, 80, 150,
                // 220, 290, at mid-height.
                float width = (float) ((seekBar.getWidth() - seekBar.getPaddingLeft()) - seekBar.getPaddingRight()) / max;
                int save = canvas.save();
                canvas.translate(seekBar.getPaddingLeft(), seekBar.getHeight() / 2);
                for (int i = 0; i <= max; i++) {
                    this.tickMark.draw(canvas);
                    canvas.translate(width, 0.0f);
                }
                // restoreToCount undoes the translations so later drawing on the canvas is
                // unaffected.
                canvas.restoreToCount(save);
            }
        }
    }
}
