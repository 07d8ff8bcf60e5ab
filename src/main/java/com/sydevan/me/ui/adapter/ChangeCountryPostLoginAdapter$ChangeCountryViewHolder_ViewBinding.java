/*
 * Connects a ChangeCountryPostLoginAdapter row holder to its layout's views: the constructor looks
 * up eight views by id, including the country-code text, and assigns them to the holder's public
 * fields, and unbind nulls them again.
 */
package com.sydevan.me.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.kfc.ksa.R;

public class ChangeCountryPostLoginAdapter$ChangeCountryViewHolder_ViewBinding implements Unbinder {
  public ChangeCountryPostLoginAdapter.ChangeCountryViewHolder target;

  /**
   * A missing id or a view of the wrong type makes the lookup fail with an error naming the quoted
   * field, so the row layout must contain all eight ids.
   */
  public ChangeCountryPostLoginAdapter$ChangeCountryViewHolder_ViewBinding(
      ChangeCountryPostLoginAdapter.ChangeCountryViewHolder target, View source) {
    this.target = target;

    target.clMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'clMain'", ConstraintLayout.class);
    target.rbCountry = Utils.findRequiredViewAsType(source, R.id.rb_country, "field 'rbCountry'", AppCompatRadioButton.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", AppCompatTextView.class);
    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivFlag'", AppCompatImageView.class);
    // vSelector is fetched untyped as a View, so no class check is made for it.
    target.vSelector = Utils.findRequiredView(source, R.id.v_selector, "field 'vSelector'");
    target.llFlagContainer = Utils.findRequiredViewAsType(source, R.id.ll_flag_container, "field 'llFlagContainer'", LinearLayout.class);
    target.tvCCode = Utils.findRequiredViewAsType(source, R.id.tv_ccode, "field 'tvCCode'", AppCompatTextView.class);
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_view, "field 'lottieAnimationView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    ChangeCountryPostLoginAdapter.ChangeCountryViewHolder target = this.target;
    // target is cleared before the fields, so unbinding twice throws this exception rather than
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clMain = null;
    target.rbCountry = null;
    target.tvCountry = null;
    target.ivFlag = null;
    target.vSelector = null;
    target.llFlagContainer = null;
    target.tvCCode = null;
    target.lottieAnimationView = null;
  }
}
