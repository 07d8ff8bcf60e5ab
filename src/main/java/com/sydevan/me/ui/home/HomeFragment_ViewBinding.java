/*
 * Wires the home screen layout to a HomeFragment through ButterKnife. The constructor first lets
 * the side menu base binding do its part, then looks up each required view by id, assigns typed
 * references onto the fragment and attaches a click listener to 18 of them. Every listener
 * forwards the clicked view to the single fragment.onViewsClicked handler, which must tell the
 * sources apart from that view. The clickable views are kept in this object's fields so that
 * unbind can detach their listeners, clear every fragment reference it set, and then hand over to
 * the base unbind.
 */
package com.sydevan.me.ui.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydevan.me.ui.home.sidemenu.SideMenuBaseFragment_ViewBinding;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.kfc.ksa.R;

public class HomeFragment_ViewBinding extends SideMenuBaseFragment_ViewBinding {
    /**
     * This is the fragment being bound. It is set in the constructor and nulled first in unbind,
     * so a null here marks the bindings as already cleared.
     */
    public HomeFragment target;
    /**
     * Each view field below keeps a view that got a click listener in the constructor, because
     * unbind needs it to remove that listener. viewRoot is the layout root itself, and the last
     * three have no matching fragment field.
     */
    public View viewTvTag;
    public View viewTvAddress;
    public View viewIvMenu;
    public View viewBtnChangeLocation;
    public View viewFbCart;
    public View viewTvDeliverTo;
    public View viewIvPromoClose;
    public View viewClPromo;
    public View viewClToolbar;
    public View viewBtnRetry;
    public View viewClScanQr;
    public View viewClHomeNoti;
    public View viewOrderModeHeader;
    public View viewOrderModeFooter;
    public View viewRoot;
    public View viewTvCountryName;
    public View viewIvFlag;
    public View viewBtnChangeCountry;

    /**
     * Attached to btn_retry. Like every listener class here, it holds the fragment and forwards to
     * onViewsClicked, and ButterKnife's debouncing base filters rapid repeat clicks before doClick
     * runs.
     */
    public class BtnRetryClickListener extends DebouncingOnClickListener {
        public final HomeFragment fragment;

        public BtnRetryClickListener(HomeFragment homeFragment) {
            this.fragment = homeFragment;
        }

        @Override // butterknife.internal.DebouncingOnClickListener
        public void doClick(View view) {
            // Passes the clicked view on unchanged. The handler is the same for every view, so the
            // view is the only clue to the source.
            this.fragment.onViewsClicked(view);
        }
    }

    /**
     * Attached to cl_scan_qr, which is bound to the fragment field clScanQR.
     */
    public class ClScanQrClickListener extends DebouncingOnClickListener {
        public final HomeFragment fragment;

        public ClScanQrClickListener(HomeFragment homeFragment) {
            this.fragment = homeFragment;
        }

        @Override // butterknife.internal.DebouncingOnClickListener
        public void doClick(View view) {
            this.fragment.onViewsClicked(view);
        }
    }

    /**
     * Attached to cl_home_noti. The iv_home_noti image is bound to a field but gets no listener of
     * its own.
     */
    public class ClHomeNotiClickListener extends DebouncingOnClickListener {
        public final HomeFragment fragment;

        public ClHomeNotiClickListener(HomeFragment homeFragment) {
            this.fragment = homeFragment;
        }

        @Override // butterknife.internal.DebouncingOnClickListener
        public void doClick(View view) {
            this.fragment.onViewsClicked(view);
        }
    }

    /**
     * Attached to rl_order_mode_not_available_header, which is bound to the
     * rlOrderModeNotAvailableHeader field as a LinearLayout.
     */
    public class OrderModeHeaderClickListener extends DebouncingOnClickListener {
        public final HomeFragment fragment;

        public OrderModeHeaderClickListener(HomeFragment homeFragment) {
            this.fragment = homeFragment;
        }

        @Override // butterknife.internal.DebouncingOnClickListener
        public void doClick(View view) {
            this.fragment.onViewsClicked(view);
        }
    }

    /**
     * Attached to rl_order_mode_not_available_footer, whose fragment field is
     * rlOrderModeNotAvailable with no footer suffix.
     */
    public class OrderModeFooterClickListener extends DebouncingOnClickListener {
        public final HomeFragment fragment;

        public OrderModeFooterClickListener(HomeFragment homeFragment) {
            this.fragment = homeFragment;
        }

        @Override // butterknife.internal.DebouncingOnClickListener
        public void doClick(View view) {
            this.fragment.onViewsClicked(view);
        }
    }

    /**
     * Attached to the layout root passed to the constructor rather than to a looked-up child, so
     * clicks on the root arrive at onViewsClicked with the root as the view.
     */
    public class RootClickListener extends DebouncingOnClickListener {
        public final HomeFragment fragment;

        public RootClickListener(HomeFragment homeFragment) {
            this.fragment = homeFragment;
        }

        @Override // butterknife.internal.DebouncingOnClickListener
        public void doClick(View view) {
            this.fragment.onViewsClicked(view);
        }
    }

    /**
     * Attached to tv_country_name, which is looked up only for this listener and gets no fragment
     * field.
     */
    public class TvCountryNameClickListener extends DebouncingOnClickListener {
        public final HomeFragment fragment;

        public TvCountryNameClickListener(HomeFragment homeFragment) {
            this.fragment = homeFragment;
        }

        @Override // butterknife.internal.DebouncingOnClickListener
        public void doClick(View view) {
            this.fragment.onViewsClicked(view);
        }
    }

    /**
     * Attached to iv_flag. As with the country name, this view is kept only so that unbind can
     * clear its listener.
     */
    public class IvFlagClickListener extends DebouncingOnClickListener {
        public final HomeFragment fragment;

        public IvFlagClickListener(HomeFragment homeFragment) {
            this.fragment = homeFragment;
        }

        @Override // butterknife.internal.DebouncingOnClickListener
        public void doClick(View view) {
            this.fragment.onViewsClicked(view);
        }
    }

    /**
     * Attached to btn_change_country, the last of the three listener-only views bound at the end
     * of the constructor.
     */
    public class BtnChangeCountryClickListener extends DebouncingOnClickListener {
        public final HomeFragment fragment;

        public BtnChangeCountryClickListener(HomeFragment homeFragment) {
            this.fragment = homeFragment;
        }

        @Override // butterknife.internal.DebouncingOnClickListener
        public void doClick(View view) {
            this.fragment.onViewsClicked(view);
        }
    }

    /**
     * Attached to tv_tag, the first view bound in the constructor.
     */
    public class TvTagClickListener extends DebouncingOnClickListener {
        public final HomeFragment fragment;

        public TvTagClickListener(HomeFragment homeFragment) {
            this.fragment = homeFragment;
        }

        @Override // butterknife.internal.DebouncingOnClickListener
        public void doClick(View view) {
            this.fragment.onViewsClicked(view);
        }
    }

    /**
     * Attached to tv_address, which is bound to the fragment field tvAdress as spelled.
     */
    public class TvAddressClickListener extends DebouncingOnClickListener {
        public final HomeFragment fragment;

        public TvAddressClickListener(HomeFragment homeFragment) {
            this.fragment = homeFragment;
        }

        @Override // butterknife.internal.DebouncingOnClickListener
        public void doClick(View view) {
            this.fragment.onViewsClicked(view);
        }
    }

    /**
     * Attached to iv_menu, which is bound as a plain ImageView.
     */
    public class IvMenuClickListener extends DebouncingOnClickListener {
        public final HomeFragment fragment;

        public IvMenuClickListener(HomeFragment homeFragment) {
            this.fragment = homeFragment;
        }

        @Override // butterknife.internal.DebouncingOnClickListener
        public void doClick(View view) {
            this.fragment.onViewsClicked(view);
        }
    }

    /**
     * Attached to btn_change_location.
     */
    public class BtnChangeLocationClickListener extends DebouncingOnClickListener {
        public final HomeFragment fragment;

        public BtnChangeLocationClickListener(HomeFragment homeFragment) {
            this.fragment = homeFragment;
        }

        @Override // butterknife.internal.DebouncingOnClickListener
        public void doClick(View view) {
            this.fragment.onViewsClicked(view);
        }
    }

    /**
     * Attached to fb_cart. The tv_cart_count text bound after it gets a field but no listener.
     */
    public class FbCartClickListener extends DebouncingOnClickListener {
        public final HomeFragment fragment;

        public FbCartClickListener(HomeFragment homeFragment) {
            this.fragment = homeFragment;
        }

        @Override // butterknife.internal.DebouncingOnClickListener
        public void doClick(View view) {
            this.fragment.onViewsClicked(view);
        }
    }

    /**
     * Attached to tv_deliver_to.
     */
    public class TvDeliverToClickListener extends DebouncingOnClickListener {
        public final HomeFragment fragment;

        public TvDeliverToClickListener(HomeFragment homeFragment) {
            this.fragment = homeFragment;
        }

        @Override // butterknife.internal.DebouncingOnClickListener
        public void doClick(View view) {
            this.fragment.onViewsClicked(view);
        }
    }

    /**
     * Attached to iv_promo_close. The iv_promo_banner view gets a field but no listener.
     */
    public class IvPromoCloseClickListener extends DebouncingOnClickListener {
        public final HomeFragment fragment;

        public IvPromoCloseClickListener(HomeFragment homeFragment) {
            this.fragment = homeFragment;
        }

        @Override // butterknife.internal.DebouncingOnClickListener
        public void doClick(View view) {
            this.fragment.onViewsClicked(view);
        }
    }

    /**
     * Attached to cl_promo.
     */
    public class ClPromoClickListener extends DebouncingOnClickListener {
        public final HomeFragment fragment;

        public ClPromoClickListener(HomeFragment homeFragment) {
            this.fragment = homeFragment;
        }

        @Override // butterknife.internal.DebouncingOnClickListener
        public void doClick(View view) {
            this.fragment.onViewsClicked(view);
        }
    }

    /**
     * Attached to cl_toolbar.
     */
    public class ClToolbarClickListener extends DebouncingOnClickListener {
        public final HomeFragment fragment;

        public ClToolbarClickListener(HomeFragment homeFragment) {
            this.fragment = homeFragment;
        }

        @Override // butterknife.internal.DebouncingOnClickListener
        public void doClick(View view) {
            this.fragment.onViewsClicked(view);
        }
    }

    /**
     * ButterKnife Utils throws IllegalStateException if a required id is missing from the view
     * tree or has an unexpected type, which leaves the binding half done. The layout must
     * therefore contain every id used below.
     */
    public HomeFragment_ViewBinding(HomeFragment homeFragment, View view) {
        // The base binding runs first, so whatever it binds on the fragment is in place before the
        // home-specific views.
        super(homeFragment, view);
        this.target = homeFragment;
        // Each clickable field view goes through four steps: find it, cast it onto the fragment
        // field, keep it here for unbind, and set its listener. The description text names the
        // field and method for the error message.
        View findRequiredView = Utils.findRequiredView(view, R.id.tv_tag, "field 'tvTag' and method 'onViewsClicked'");
        homeFragment.tvTag = (AppCompatTextView) Utils.castView(findRequiredView, R.id.tv_tag, "field 'tvTag'", AppCompatTextView.class);
        this.viewTvTag = findRequiredView;
        findRequiredView.setOnClickListener(new TvTagClickListener(homeFragment));
        View findRequiredView2 = Utils.findRequiredView(view, R.id.tv_address, "field 'tvAdress' and method 'onViewsClicked'");
        homeFragment.tvAdress = (AppCompatTextView) Utils.castView(findRequiredView2, R.id.tv_address, "field 'tvAdress'", AppCompatTextView.class);
        this.viewTvAddress = findRequiredView2;
        findRequiredView2.setOnClickListener(new TvAddressClickListener(homeFragment));
        View findRequiredView3 = Utils.findRequiredView(view, R.id.iv_menu, "field 'ivMenu' and method 'onViewsClicked'");
        homeFragment.ivMenu = (ImageView) Utils.castView(findRequiredView3, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
        this.viewIvMenu = findRequiredView3;
        findRequiredView3.setOnClickListener(new IvMenuClickListener(homeFragment));
        // Views without a click handler use findRequiredViewAsType, which finds and casts in one
        // call. They are not stored here, since unbind only nulls their fragment field.
        homeFragment.frameDeliveryType = (FrameLayout) Utils.findRequiredViewAsType(view, R.id.frame_delivery_type, "field 'frameDeliveryType'", FrameLayout.class);
        View findRequiredView4 = Utils.findRequiredView(view, R.id.btn_change_location, "field 'btnChangeLocation' and method 'onViewsClicked'");
        homeFragment.btnChangeLocation = (AppCompatButton) Utils.castView(findRequiredView4, R.id.btn_change_location, "field 'btnChangeLocation'", AppCompatButton.class);
        this.viewBtnChangeLocation = findRequiredView4;
        findRequiredView4.setOnClickListener(new BtnChangeLocationClickListener(homeFragment));
        homeFragment.rvHome = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.rv_home, "field 'rvHome'", RecyclerView.class);
        View findRequiredView5 = Utils.findRequiredView(view, R.id.fb_cart, "field 'fbCart' and method 'onViewsClicked'");
        homeFragment.fbCart = (FloatingActionButton) Utils.castView(findRequiredView5, R.id.fb_cart, "field 'fbCart'", FloatingActionButton.class);
        this.viewFbCart = findRequiredView5;
        findRequiredView5.setOnClickListener(new FbCartClickListener(homeFragment));
        homeFragment.tvCartCount = (AppCompatTextView) Utils.findRequiredViewAsType(view, R.id.tv_cart_count, "field 'tvCartCount'", AppCompatTextView.class);
        View findRequiredView6 = Utils.findRequiredView(view, R.id.tv_deliver_to, "field 'tvDeliverTo' and method 'onViewsClicked'");
        homeFragment.tvDeliverTo = (AppCompatTextView) Utils.castView(findRequiredView6, R.id.tv_deliver_to, "field 'tvDeliverTo'", AppCompatTextView.class);
        this.viewTvDeliverTo = findRequiredView6;
        findRequiredView6.setOnClickListener(new TvDeliverToClickListener(homeFragment));
        homeFragment.ivPromoBanner = (AppCompatImageView) Utils.findRequiredViewAsType(view, R.id.iv_promo_banner, "field 'ivPromoBanner'", AppCompatImageView.class);
        View findRequiredView7 = Utils.findRequiredView(view, R.id.iv_promo_close, "field 'ivPromoClose' and method 'onViewsClicked'");
        homeFragment.ivPromoClose = (AppCompatImageView) Utils.castView(findRequiredView7, R.id.iv_promo_close, "field 'ivPromoClose'", AppCompatImageView.class);
        this.viewIvPromoClose = findRequiredView7;
        findRequiredView7.setOnClickListener(new IvPromoCloseClickListener(homeFragment));
        View findRequiredView8 = Utils.findRequiredView(view, R.id.cl_promo, "field 'clPromo' and method 'onViewsClicked'");
        homeFragment.clPromo = (ConstraintLayout) Utils.castView(findRequiredView8, R.id.cl_promo, "field 'clPromo'", ConstraintLayout.class);
        this.viewClPromo = findRequiredView8;
        findRequiredView8.setOnClickListener(new ClPromoClickListener(homeFragment));
        View findRequiredView9 = Utils.findRequiredView(view, R.id.cl_toolbar, "field 'clToolbar' and method 'onViewsClicked'");
        homeFragment.clToolbar = (ConstraintLayout) Utils.castView(findRequiredView9, R.id.cl_toolbar, "field 'clToolbar'", ConstraintLayout.class);
        this.viewClToolbar = findRequiredView9;
        findRequiredView9.setOnClickListener(new ClToolbarClickListener(homeFragment));
        homeFragment.rlNoInternetError = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.rl_no_internet_error, "field 'rlNoInternetError'", RelativeLayout.class);
        View findRequiredView10 = Utils.findRequiredView(view, R.id.btn_retry, "field 'btnRetry' and method 'onViewsClicked'");
        homeFragment.btnRetry = (AppCompatButton) Utils.castView(findRequiredView10, R.id.btn_retry, "field 'btnRetry'", AppCompatButton.class);
        this.viewBtnRetry = findRequiredView10;
        findRequiredView10.setOnClickListener(new BtnRetryClickListener(homeFragment));
        homeFragment.tbDeliveryType = (TabLayout) Utils.findRequiredViewAsType(view, R.id.tb_delivery_type, "field 'tbDeliveryType'", TabLayout.class);
        View findRequiredView11 = Utils.findRequiredView(view, R.id.cl_scan_qr, "field 'clScanQR' and method 'onViewsClicked'");
        homeFragment.clScanQR = (ConstraintLayout) Utils.castView(findRequiredView11, R.id.cl_scan_qr, "field 'clScanQR'", ConstraintLayout.class);
        this.viewClScanQr = findRequiredView11;
        findRequiredView11.setOnClickListener(new ClScanQrClickListener(homeFragment));
        // The ll_floating_menu id is bound as a TabLayout, so the cast fails at bind time if the
        // layout holds another view type under that id.
        homeFragment.tbFloatingMenu = (TabLayout) Utils.findRequiredViewAsType(view, R.id.ll_floating_menu, "field 'tbFloatingMenu'", TabLayout.class);
        homeFragment.shimmerFrameLayout = (ShimmerFrameLayout) Utils.findRequiredViewAsType(view, R.id.shimmerFrameLayout, "field 'shimmerFrameLayout'", ShimmerFrameLayout.class);
        homeFragment.consContent = (ConstraintLayout) Utils.findRequiredViewAsType(view, R.id.cons_content, "field 'consContent'", ConstraintLayout.class);
        homeFragment.ivHomeNoti = (AppCompatImageView) Utils.findRequiredViewAsType(view, R.id.iv_home_noti, "field 'ivHomeNoti'", AppCompatImageView.class);
        View findRequiredView12 = Utils.findRequiredView(view, R.id.cl_home_noti, "field 'clHomeNoti' and method 'onViewsClicked'");
        homeFragment.clHomeNoti = (ConstraintLayout) Utils.castView(findRequiredView12, R.id.cl_home_noti, "field 'clHomeNoti'", ConstraintLayout.class);
        this.viewClHomeNoti = findRequiredView12;
        findRequiredView12.setOnClickListener(new ClHomeNotiClickListener(homeFragment));
        View findRequiredView13 = Utils.findRequiredView(view, R.id.rl_order_mode_not_available_header, "field 'rlOrderModeNotAvailableHeader' and method 'onViewsClicked'");
        homeFragment.rlOrderModeNotAvailableHeader = (LinearLayout) Utils.castView(findRequiredView13, R.id.rl_order_mode_not_available_header, "field 'rlOrderModeNotAvailableHeader'", LinearLayout.class);
        this.viewOrderModeHeader = findRequiredView13;
        findRequiredView13.setOnClickListener(new OrderModeHeaderClickListener(homeFragment));
        View findRequiredView14 = Utils.findRequiredView(view, R.id.rl_order_mode_not_available_footer, "field 'rlOrderModeNotAvailable' and method 'onViewsClicked'");
        homeFragment.rlOrderModeNotAvailable = (LinearLayout) Utils.castView(findRequiredView14, R.id.rl_order_mode_not_available_footer, "field 'rlOrderModeNotAvailable'", LinearLayout.class);
        this.viewOrderModeFooter = findRequiredView14;
        findRequiredView14.setOnClickListener(new OrderModeFooterClickListener(homeFragment));
        homeFragment.ivOrderModeNotAvailable = (AppCompatImageView) Utils.findRequiredViewAsType(view, R.id.iv_order_mode_not_available, "field 'ivOrderModeNotAvailable'", AppCompatImageView.class);
        homeFragment.tvOrderModeNotAvailable = (AppCompatTextView) Utils.findRequiredViewAsType(view, R.id.tv_order_mode_not_available, "field 'tvOrderModeNotAvailable'", AppCompatTextView.class);
        // The root view itself also forwards clicks
        this.viewRoot = view;
        // No lookup is needed because this is the view passed in. It is kept in viewRoot so that
        // unbind can clear its listener as well.
        view.setOnClickListener(new RootClickListener(homeFragment));
        // The last three ids are found only to attach listeners. Their descriptions name just the
        // method, and the fragment gets no field for them.
        View findRequiredView15 = Utils.findRequiredView(view, R.id.tv_country_name, "method 'onViewsClicked'");
        this.viewTvCountryName = findRequiredView15;
        findRequiredView15.setOnClickListener(new TvCountryNameClickListener(homeFragment));
        View findRequiredView16 = Utils.findRequiredView(view, R.id.iv_flag, "method 'onViewsClicked'");
        this.viewIvFlag = findRequiredView16;
        findRequiredView16.setOnClickListener(new IvFlagClickListener(homeFragment));
        View findRequiredView17 = Utils.findRequiredView(view, R.id.btn_change_country, "method 'onViewsClicked'");
        this.viewBtnChangeCountry = findRequiredView17;
        findRequiredView17.setOnClickListener(new BtnChangeCountryClickListener(homeFragment));
    }

    /**
     * Call this once per binding. It clears each of the 26 fragment view fields set in the
     * constructor, removes the listener from each of the 18 stored views, and then calls the base
     * unbind.
     */
    @Override // com.sydevan.me.ui.home.sidemenu.SideMenuBaseFragment_ViewBinding, butterknife.Unbinder
    public final void unbind() {
        HomeFragment homeFragment = this.target;
        if (homeFragment != null) {
            // Target is cleared before anything else, so a second call takes the throwing path
            // below even though the base unbind runs last.
            this.target = null;
            homeFragment.tvTag = null;
            homeFragment.tvAdress = null;
            homeFragment.ivMenu = null;
            homeFragment.frameDeliveryType = null;
            homeFragment.btnChangeLocation = null;
            homeFragment.rvHome = null;
            homeFragment.fbCart = null;
            homeFragment.tvCartCount = null;
            homeFragment.tvDeliverTo = null;
            homeFragment.ivPromoBanner = null;
            homeFragment.ivPromoClose = null;
            homeFragment.clPromo = null;
            homeFragment.clToolbar = null;
            homeFragment.rlNoInternetError = null;
            homeFragment.btnRetry = null;
            homeFragment.tbDeliveryType = null;
            homeFragment.clScanQR = null;
            homeFragment.tbFloatingMenu = null;
            homeFragment.shimmerFrameLayout = null;
            homeFragment.consContent = null;
            homeFragment.ivHomeNoti = null;
            homeFragment.clHomeNoti = null;
            homeFragment.rlOrderModeNotAvailableHeader = null;
            homeFragment.rlOrderModeNotAvailable = null;
            homeFragment.ivOrderModeNotAvailable = null;
            homeFragment.tvOrderModeNotAvailable = null;
            // No null checks are needed, because the constructor either assigns every stored view
            // or throws. Removing the listeners stops these views from referring to the fragment
            // through the listener objects.
            this.viewTvTag.setOnClickListener(null);
            this.viewTvTag = null;
            this.viewTvAddress.setOnClickListener(null);
            this.viewTvAddress = null;
            this.viewIvMenu.setOnClickListener(null);
            this.viewIvMenu = null;
            this.viewBtnChangeLocation.setOnClickListener(null);
            this.viewBtnChangeLocation = null;
            this.viewFbCart.setOnClickListener(null);
            this.viewFbCart = null;
            this.viewTvDeliverTo.setOnClickListener(null);
            this.viewTvDeliverTo = null;
            this.viewIvPromoClose.setOnClickListener(null);
            this.viewIvPromoClose = null;
            this.viewClPromo.setOnClickListener(null);
            this.viewClPromo = null;
            this.viewClToolbar.setOnClickListener(null);
            this.viewClToolbar = null;
            this.viewBtnRetry.setOnClickListener(null);
            this.viewBtnRetry = null;
            this.viewClScanQr.setOnClickListener(null);
            this.viewClScanQr = null;
            this.viewClHomeNoti.setOnClickListener(null);
            this.viewClHomeNoti = null;
            this.viewOrderModeHeader.setOnClickListener(null);
            this.viewOrderModeHeader = null;
            this.viewOrderModeFooter.setOnClickListener(null);
            this.viewOrderModeFooter = null;
            // The root listener is removed like the others, even though the root was never looked
            // up by id.
            this.viewRoot.setOnClickListener(null);
            this.viewRoot = null;
            this.viewTvCountryName.setOnClickListener(null);
            this.viewTvCountryName = null;
            this.viewIvFlag.setOnClickListener(null);
            this.viewIvFlag = null;
            this.viewBtnChangeCountry.setOnClickListener(null);
            this.viewBtnChangeCountry = null;
            // The base unbind runs only after this binding's own fields are gone.
            super.unbind();
            return;
        }
        // This is reached only when target is already null, which means unbind ran before on this
        // binding.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
