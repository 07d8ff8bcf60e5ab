/*
 * Shows a list of countries as radio-style rows in which only the row whose short country name
 * matches selectedShortCountryName is drawn as selected, and reports that row's country through
 * the listener. The constructor seeds the selection from the passed validation. A click on any of
 * three views in a row replaces the selection and rebinds the whole list, and onBindViewHolder
 * then redraws every row from that shared state. Because the listener is called during binding as
 * well as on clicks, it can receive the same country several times.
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
import com.kfc.ksa.R;

import java.util.List;

import t.tc.mtm.slky.cegcp.wstuiw.b31;
import t.tc.mtm.slky.cegcp.wstuiw.b41;
import t.tc.mtm.slky.cegcp.wstuiw.e21;
import t.tc.mtm.slky.cegcp.wstuiw.j01;
import t.tc.mtm.slky.cegcp.wstuiw.jn;
import t.tc.mtm.slky.cegcp.wstuiw.m01;
import t.tc.mtm.slky.cegcp.wstuiw.zj;

public class ChangeCountryNonServicableAdapter extends RecyclerView.g<RecyclerView.b0> {

    public List<ContrySpecificValidation> validations;
    public m01.p listener;

    public String selectedShortCountryName;
    public int selectedPosition;
    public ContrySpecificValidation selectedValidation = null;

    /**
     * selectedValidation must be non-null because its short name is read here;
     * serviceableCountries is stored as the same list object, so getItemCount and binding read its
     * current contents.
     */
    public ChangeCountryNonServicableAdapter(List<ContrySpecificValidation> serviceableCountries,
                                             ContrySpecificValidation selectedValidation,
                                             m01.p listener) {
        this.validations = serviceableCountries;
        this.listener = listener;
        this.selectedShortCountryName = selectedValidation.getShortCountryName();
        this.selectedValidation = selectedValidation;
    }

    @Override
    public int getItemCount() {
        return validations.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.b0 holder, int i) {
        ChangeCountryViewHolder h = ((ChangeCountryViewHolder) holder);
        ContrySpecificValidation validation = validations.get(i);
        // The match ignores case, so "ab" and "AB" select the same row; a selected row hides its
        // radio button and shows the selector and the animation in its place.
        if (validation.getShortCountryName().equalsIgnoreCase(selectedShortCountryName)) {
            h.rbCountry.setChecked(true);
            h.vSelector.setVisibility(View.VISIBLE);
            h.lottieAnimationView.setVisibility(View.VISIBLE);
            h.rbCountry.setVisibility(View.GONE);
            // Reports the country on every bind of the selected row, including rebinds after
            // scrolling or notifyDataSetChanged.
            listener.a(validation.getCountry());
        } else {
            h.rbCountry.setChecked(false);
            h.lottieAnimationView.setVisibility(View.GONE);
            h.rbCountry.setVisibility(View.VISIBLE);
            h.vSelector.setVisibility(View.INVISIBLE);
        }

        h.tvCountry.setText(validation.getFullCountryName());
        b41.f(h.ivFlag).m(j01.p(
                zj.a().a.F(), validation.getCountry()))
                .A(h.ivFlag);
    }

    @Override
    public RecyclerView.b0 onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChangeCountryViewHolder(b31.W(parent, R.layout.layout_change_country_view, parent, false));
    }

    public class ChangeCountryViewHolder extends RecyclerView.b0 implements View.OnClickListener {

        @BindView(R.id.tv_country)
        public AppCompatTextView tvCountry;
        @BindView(R.id.rb_country)
        public AppCompatRadioButton rbCountry;
        @BindView(R.id.iv_image)
        public AppCompatImageView ivFlag;
        @BindView(R.id.rl_main)
        public ConstraintLayout clMain;
        @BindView(R.id.ll_flag_container)
        public LinearLayout llFlagContainer;
        @BindView(R.id.v_selector)
        public View vSelector;
        @BindView(R.id.lottie_view)
        public LottieAnimationView lottieAnimationView;

        public ChangeCountryViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            rbCountry.setOnClickListener(this);
            llFlagContainer.setOnClickListener(this);
            clMain.setOnClickListener(this);

            // The animation JSON is only applied when e21.M returns false for the name derived
            // from it.
            String fileName = e21.f0(j01.y(jn.H().e0()));
            if (!e21.M(fileName)) {
                lottieAnimationView.setAnimationFromJson(fileName, j01.y(jn.H().e0()));
            }
        }

        @Override
        public void onClick(View v) {
            // Clicks that arrive while the row has no adapter position, such as during removal,
            // are ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                selectedValidation = validations.get(getAdapterPosition());
                selectedShortCountryName = selectedValidation.getShortCountryName();
                selectedPosition = getAdapterPosition();
                listener.a(selectedValidation != null ? selectedValidation.getCountry() : "");
                // Rebinding every row is what clears the previous selection's look and draws the
                // new one, since the old row is not updated on its own.
                notifyDataSetChanged();
            }
        }
    }
}
