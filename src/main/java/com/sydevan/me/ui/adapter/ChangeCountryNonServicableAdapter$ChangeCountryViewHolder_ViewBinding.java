/*
 * Connects a ChangeCountryNonServicableAdapter row holder to the views of its layout: the
 * constructor looks up seven views by id in the row and writes them into the holder's public
 * fields, and unbind later nulls those fields so the holder stops referencing them.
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

public class ChangeCountryNonServicableAdapter$ChangeCountryViewHolder_ViewBinding implements Unbinder {
  public ChangeCountryNonServicableAdapter.ChangeCountryViewHolder target;

  /**
   * Each lookup must find its id in source; a required-view lookup fails with an error naming the
   * quoted field when the view is missing or has a different type.
   */
  public ChangeCountryNonServicableAdapter$ChangeCountryViewHolder_ViewBinding(
      ChangeCountryNonServicableAdapter.ChangeCountryViewHolder target, View source) {
    this.target = target;

    target.clMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'clMain'", ConstraintLayout.class);
    target.rbCountry = Utils.findRequiredViewAsType(source, R.id.rb_country, "field 'rbCountry'", AppCompatRadioButton.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", AppCompatTextView.class);
    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivFlag'", AppCompatImageView.class);
    target.llFlagContainer = Utils.findRequiredViewAsType(source, R.id.ll_flag_container, "field 'llFlagContainer'", LinearLayout.class);
    // vSelector is fetched as a plain View, so no class check is made for it.
    target.vSelector = Utils.findRequiredView(source, R.id.v_selector, "field 'vSelector'");
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_view, "field 'lottieAnimationView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    ChangeCountryNonServicableAdapter.ChangeCountryViewHolder target = this.target;
    // Clearing target before nulling the fields makes a second unbind call fail with this
    // exception instead of silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clMain = null;
    target.rbCountry = null;
    target.tvCountry = null;
    target.ivFlag = null;
    target.llFlagContainer = null;
    target.vSelector = null;
    target.lottieAnimationView = null;
  }
}
