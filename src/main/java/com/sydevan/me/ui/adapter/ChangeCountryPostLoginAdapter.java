/*
 * Lists countries as selectable rows, decides which single row is checked, and reports that row's
 * country through the listener. In multi-profile mode it also dims and disables rows for which a
 * profile lookup returns data. Selection state lives in selectedPosition and selectedValidation,
 * shared by onBindViewHolder and the holder's click handler. A click stores the row position and
 * calls notifyDataSetChanged, so every row is redrawn against the new position. Until the first
 * click selectedPosition is -1, and the checked row comes from a default instead.
 */
package com.sydevan.me.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.sydevan.me.data.model.ContrySpecificValidation;
import com.sydevan.me.data.model.MultiProfileData;
import com.kfc.ksa.R;

import java.util.List;

import t.tc.mtm.slky.cegcp.wstuiw.b31;
import t.tc.mtm.slky.cegcp.wstuiw.b41;
import t.tc.mtm.slky.cegcp.wstuiw.e21;
import t.tc.mtm.slky.cegcp.wstuiw.j01;
import t.tc.mtm.slky.cegcp.wstuiw.jn;
import t.tc.mtm.slky.cegcp.wstuiw.m01;
import t.tc.mtm.slky.cegcp.wstuiw.zj;

public class ChangeCountryPostLoginAdapter extends RecyclerView.g<RecyclerView.b0> {

    public List<ContrySpecificValidation> validations;
    public boolean showCountryCode;
    public m01.p listener;
    /**
     * -1 means no row has been clicked yet; onBindViewHolder then falls back to the
     * default-country rules.
     */
    public int selectedPosition = -1;
    public ContrySpecificValidation selectedValidation = null;
    public boolean multiProfile;
    public ContrySpecificValidation defaultValidation;

    public ChangeCountryPostLoginAdapter(List<ContrySpecificValidation> serviceableCountries,
                                         boolean showCountryCode,
                                         boolean multiProfile,
                                         m01.p listener) {
        this.validations = serviceableCountries;
        this.showCountryCode = showCountryCode;
        this.multiProfile = multiProfile;
        // Computed once from the full list; it may be null, which the bind condition checks before
        // using it.
        defaultValidation = j01.k(validations,
                jn.H().O());
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return validations.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.b0 holder, int i) {
        ChangeCountryViewHolder h = ((ChangeCountryViewHolder) holder);
        ContrySpecificValidation validation = validations.get(i);
        // A row is checked in three cases. Its position equals selectedPosition. Or nothing has
        // been clicked, multiProfile is off, and its country equals zj.a().a.v() ignoring case. Or
        // nothing has been clicked, multiProfile is on, and its country equals
        // defaultValidation's. For example, with rows A, B, C, multiProfile off and v() giving
        // "b", B is checked at first; after a click on C, selectedPosition becomes 2 and only C
        // matches.
        if ((validation.getCountry().equalsIgnoreCase(zj.a().a.v()) && selectedPosition == -1 && !multiProfile) || (selectedPosition == h.getAdapterPosition())
                || (defaultValidation != null && defaultValidation.getCountry().equalsIgnoreCase(validation.getCountry())
                && multiProfile && selectedPosition == -1)) {
            h.rbCountry.setChecked(true);
            h.vSelector.setVisibility(View.VISIBLE);
            listener.a(validation.getCountry());
            h.lottieAnimationView.setVisibility(View.VISIBLE);
            h.rbCountry.setVisibility(View.GONE);
        } else {
            h.lottieAnimationView.setVisibility(View.GONE);
            h.rbCountry.setVisibility(View.VISIBLE);
            h.rbCountry.setChecked(false);
            h.vSelector.setVisibility(View.INVISIBLE);
        }

        h.tvCountry.setText(validation.getFullCountryName());

        if (showCountryCode) {
            h.tvCCode.setVisibility(View.VISIBLE);
            // Shows the code inside spaced parentheses, so a code 12 appears as "( 12 )".
            h.tvCCode.setText(String.format("( %s )", validation.getDefaultCCode()));
        } else {
            h.tvCCode.setVisibility(View.GONE);
        }

        final MultiProfileData info = j01.L(zj.a().a.O(),
                validation.getCountry());

        b41.f(h.ivFlag).m(j01.p(
                zj.a().a.F(), validation.getCountry()))
                .A(h.ivFlag);

        // In multi-profile mode a row with profile data gets alpha 0.3 and stops taking clicks;
        // every other row is reset to full opacity and made clickable, which matters because
        // holders are reused.
        if (info != null && multiProfile) {
            h.setEnabledState(false, 0.3f);
        } else {
            h.setEnabledState(true, 1.0f);
            // Binding records the checked, enabled row as selectedValidation only in multi-profile
            // mode.
            if (h.rbCountry.isChecked()) {
                if (multiProfile) {
                    if (h.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        this.selectedValidation = validations.get(h.getAdapterPosition());
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.b0 onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChangeCountryViewHolder(b31.W(parent, R.layout.layout_change_country_view, parent, false));
    }

    public class ChangeCountryViewHolder extends RecyclerView.b0 implements View.OnClickListener {

        @BindView(R.id.lottie_view)
        public LottieAnimationView lottieAnimationView;
        @BindView(R.id.tv_ccode)
        public AppCompatTextView tvCCode;
        @BindView(R.id.tv_country)
        public AppCompatTextView tvCountry;
        @BindView(R.id.rb_country)
        public AppCompatRadioButton rbCountry;
        @BindView(R.id.iv_image)
        public AppCompatImageView ivFlag;
        @BindView(R.id.rl_main)
        public ConstraintLayout clMain;
        @BindView(R.id.v_selector)
        public View vSelector;
        @BindView(R.id.ll_flag_container)
        public LinearLayout llFlagContainer;

        public ChangeCountryViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            rbCountry.setOnClickListener(this);
            clMain.setOnClickListener(this);
            llFlagContainer.setOnClickListener(this::onClick);

            String fileName = e21.f0(j01.y(jn.H().e0()));
            if (!e21.M(fileName)) {
                lottieAnimationView.setAnimationFromJson(fileName, j01.y(jn.H().e0()));
            }
        }

        /**
         * Clickability changes for the row container, the radio and the flag container, while
         * alpha touches only the country text and the flag image.
         */
        public final void setEnabledState(boolean isEnabled, float alpha){
            clMain.setClickable(isEnabled);
            rbCountry.setClickable(isEnabled);

            tvCountry.setAlpha(alpha);
            ivFlag.setAlpha(alpha);
            llFlagContainer.setClickable(isEnabled);
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                selectedValidation = validations.get(getAdapterPosition());
            }
            // Assigned even when the position is NO_POSITION (-1), which returns the list to the
            // no-click default rules while selectedValidation keeps its earlier value.
            selectedPosition = getAdapterPosition();
            // Sends an empty string when no validation has been selected yet.
            listener.a(selectedValidation != null ? selectedValidation.getCountry() : "");
            notifyDataSetChanged();
        }
    }
}
