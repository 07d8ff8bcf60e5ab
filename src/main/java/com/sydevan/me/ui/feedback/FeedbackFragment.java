/*
 * Shows a feedback screen where the user picks a star rating, a reason from a dropdown and a
 * description for an order, then sends them through FeedbackViewModel and reports the outcome to
 * the host activity through FeedbackListener. There are two modes. When created with arguments,
 * the order card is filled in onViewCreated from the passed OrderInfo. With no arguments the
 * screen is a new feedback: it shows the change-order link and its card is filled only when
 * bindOrderHistory is called. onViewCreated also requests the orders eligible for feedback and
 * feeds the results into FeedbackListViewModel. The submit result leads to a rating dialog, a
 * return to the host, or an error message.
 */
package com.sydevan.me.ui.feedback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydevan.me.App;
import com.sydevan.me.data.preference.PrefManager;
import com.sydevan.me.util.CustomSpinner;
import com.sydevan.me.util.DialogHelper;
import com.google.gson.JsonObject;
import com.kfc.ksa.R;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.checkoutapi.OrderInfo;
import com.plateform.api.model.helper.JSONObjectDecryptHelper;
import com.plateform.api.model.order.OrderHistoryList;
import com.plateform.api.network.ADPDataManager;
import com.plateform.api.repo.FeedBackADPRepo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.core.common.shared.support.misc.BaseFragment;
import app.shared.common.core.base.util.FeedbackViewModel;
import app.shared.common.core.base.util.ViewModelSourceObserver;
import app.shared.common.core.base.util.FeedbackOrdersObserver;
import app.core.common.shared.support.misc.AppHolder;
import app.core.common.shared.support.misc.AppInjector;
import app.shared.common.core.base.util.FeedbackListViewModelFactory;
import app.core.common.shared.support.misc.GlideOptionsBuilder;
import app.shared.common.core.base.util.ViewUtils;
import app.shared.common.core.base.util.DateUtils;
import app.shared.common.core.base.util.FeedbackListCallback;
import app.shared.common.core.base.util.ReasonSpinnerAdapter;
import app.shared.common.core.base.util.FeedbackStateObserver;
import app.shared.common.core.base.util.FeedbackListRepository;
import app.shared.common.core.base.util.RootTouchListener;
import app.shared.common.core.base.util.FeedbackListViewModel;
import app.shared.common.core.base.util.FeedbackTextWatcher;
import app.core.common.shared.support.misc.LiveEvent;
import app.core.common.shared.support.misc.StringUtils;
import app.shared.common.core.base.util.FeedbackViewModelFactory;
import app.shared.common.core.base.util.ViewModelFactoryProvider;

/**
 * Fragment for rating an order and sending feedback.
 */
public class FeedbackFragment extends BaseFragment {
    public static final int INITIAL_VALUE = 0;
    /**
     * Reason strings copied from the app config in onViewCreated; the same list instance backs the
     * spinner adapter and is rebuilt on each view creation.
     */
    public ArrayList<String> reasons;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tv_reason_header)
    AppCompatTextView tvReasonHeader;
    @BindView(R.id.tv_reason_label)
    AppCompatTextView tvReasonLabel;
    @BindView(R.id.iv_emoji)
    AppCompatImageView ivEmoji;
    @BindView(R.id.tv_rating_msg)
    AppCompatTextView tvRatingMsg;
    @BindView(R.id.rating_bar)
    RatingBar ratingBar;
    @BindView(R.id.cl_emoji_container)
    LinearLayout clEmojiContainer;
    @BindView(R.id.tv_select_reason)
    AppCompatTextView tvSelectReason;
    @BindView(R.id.iv_drop_down_state)
    AppCompatImageView ivDropDownState;
    @BindView(R.id.v_spinner)
    View vSpinner;
    @BindView(R.id.rb_selection)
    RadioButton rbSelection;
    @BindView(R.id.rl_reason)
    RelativeLayout rlReason;
    @BindView(R.id.et_description)
    AppCompatEditText etDescription;
    @BindView(R.id.cl_reason_container)
    LinearLayout clReasonContainer;
    @BindView(R.id.tv_order_no)
    AppCompatTextView tvOrderNo;
    @BindView(R.id.iv_kiosk_order)
    AppCompatImageView ivKioskOrder;
    @BindView(R.id.cons_order_no)
    ConstraintLayout consOrderNO;
    @BindView(R.id.tv_order_id)
    AppCompatTextView tvOrderId;
    @BindView(R.id.tv_change)
    AppCompatTextView tvChange;
    @BindView(R.id.tv_order_date)
    AppCompatTextView tvOrderDate;
    @BindView(R.id.tv_track_order)
    AppCompatTextView tvTrackOrder;
    @BindView(R.id.v_order_bottom_line)
    View vOrderBottomLine;
    @BindView(R.id.tv_order_item_count)
    AppCompatTextView tvOrderItemCount;
    @BindView(R.id.tv_order_item_desc)
    AppCompatTextView tvOrderItemDesc;
    @BindView(R.id.tv_order_price)
    TextView tvOrderPrice;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.rl_order_view)
    RelativeLayout rlOrderView;
    @BindView(R.id.cl_order_container)
    ConstraintLayout clOrderContainer;
    @BindView(R.id.btn_send)
    AppCompatButton btnSend;
    @BindView(R.id.dropdown_reason)
    CustomSpinner dropdownReason;
    /**
     * Host activity, set in onAttach; every navigation and result callback in this class goes
     * through it.
     */
    public FeedbackListener listener;
    public FeedbackViewModel feedbackViewModel;
    /**
     * Rating from the "rating" argument, applied to the bar in onViewCreated; stays 0 when no
     * arguments are given.
     */
    public float initialRating = 0;
    /**
     * Set only by bindOrderHistory; supplies the order reference for tracking and is passed to
     * submitFeedback, and is null until then.
     */
    public OrderHistoryList orderHistory;
    public FeedbackListViewModel feedbackListViewModel;
    /**
     * Parcelable "order" argument; when it has a status, onViewCreated fills the order card from
     * it.
     */
    public OrderInfo orderInfo;
    /**
     * Order id from whichever source set it last (onCreate, onViewCreated or bindOrderHistory);
     * clicks on tv_change are ignored while it is null.
     */
    public String orderId;
    /**
     * True only when the fragment was created with no arguments; it decides whether the change
     * link shows and which flow follows a successful submit.
     */
    public boolean isNewFeedback;

    public FeedbackFragment() {
        // Required empty public constructor
    }

    /**
     * A form counts as complete when the reason label no longer shows the select_reason text and
     * the trimmed description is non-empty, so a description of only spaces counts as empty.
     */
    public final boolean isFormValid() {
        return !tvSelectReason.getText().toString().trim().equals(getString(R.string.select_reason))
                && etDescription.getText().toString().trim().length() != 0;
    }

    /**
     * Fills the order card from a history item, or hides the whole card when the item or its
     * status is null. The number row prefers the order display number, falls back to the kiosk
     * number with a kiosk icon, and stays hidden when neither is set.
     */
    public final void bindOrderHistory(OrderHistoryList item) {
        if (item != null && item.getStatus() != null) {
            rlOrderView.setVisibility(View.VISIBLE);
            orderId = item.getId();
            orderHistory = item;

            consOrderNO.setVisibility(View.GONE);
            ivKioskOrder.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(item.getOrderDisplayNumber())) {
                consOrderNO.setVisibility(View.VISIBLE);
                tvOrderNo.setText(StringUtils.formatWithLabel(tvOrderDate.getContext().getString(R.string.s_order_number), item.getOrderDisplayNumber()));
            } else {
                if (item.getKioskDisplayNumber() != null && !StringUtils.isEmpty(item.getKioskDisplayNumber())) {
                    consOrderNO.setVisibility(View.VISIBLE);
                    ivKioskOrder.setVisibility(View.VISIBLE);
                    tvOrderNo.setText(StringUtils.formatWithLabel(tvOrderDate.getContext().getString(R.string.s_order_number), item.getKioskDisplayNumber()));
                    // The kiosk icon has a separate drawable for Arabic, chosen from the stored
                    // language preference.
                    if (PrefManager.getInstance().isArabicLanguage()) {
                        ivKioskOrder.setImageResource(R.drawable.ic_kiosk_order_ar);
                    } else {
                        ivKioskOrder.setImageResource(R.drawable.ic_kiosk_order);
                    }
                }
            }

            // Pending orders show a pending text in place of the reference; otherwise the
            // reference row is hidden when the reference is empty.
            if (item.getStatus() == OrderHistoryList.OrderStatus.PENDING) {
                tvOrderId.setText(tvOrderId.getContext().getString(R.string.pending_confirmation));
            } else {
                if (StringUtils.isEmpty(item.getuOrderRef())) {
                    tvOrderId.setVisibility(View.GONE);
                } else {
                    tvOrderId.setText(StringUtils.concatLabel(tvOrderDate.getContext().getString(R.string.order_no),
                            item.getuOrderRef()));
                }
            }

            tvOrderDate.setText(DateUtils.formatDate("dd MMM yyyy", item.getCreatedAt()));
            // Locale.ENGLISH keeps ASCII digits whatever the device locale; a quantity of 1 pairs
            // with the item string, and 2 or more pair with the items string.
            tvOrderItemCount.setText(String.format(Locale.ENGLISH, "%d %s", item.getQuantity(), item.getQuantity() > 1 ? tvOrderItemCount.getContext().getString(R.string.items) : tvOrderItemCount.getContext().getString(R.string.item)));
            tvOrderItemDesc.setText(item.getName());
            // Price text fills the txt_product_price format with the formatted product price and
            // the current currency.
            tvOrderPrice.setText(String.format(GlideOptionsBuilder.Companion.getInstance(App.instance).getString(R.string.txt_product_price), StringUtils.formatPrice(item.getProductPrice()),
                    AppHolder.getInstance().currencyProvider.getCurrency()));
            tvOrderStatus.setText(item.getStatus().getSt());
            // Delivered orders get their own status colour; every other status uses the primary
            // colour.
            if (item.getStatus() == OrderHistoryList.OrderStatus.DELIVERED) {
                tvOrderStatus.setTextColor(GlideOptionsBuilder.Companion.getInstance(App.instance).getColor(R.color.colorDeliverStatusText));
            } else {
                tvOrderStatus.setTextColor(GlideOptionsBuilder.Companion.getInstance(App.instance).getColor(R.color.colorPrimary));
            }
            rbSelection.setVisibility(View.GONE);
        } else {
            rlOrderView.setVisibility(View.GONE);
        }
    }

    public final void updateSubmitButton() {
        // Send is enabled only with a complete form (a chosen reason and a description) and at
        // least one star.
        if (!isFormValid() || (!(ratingBar.getRating() > 0))) {
            btnSend.setEnabled(false);
        } else {
            btnSend.setEnabled(true);
        }
    }

    /**
     * Any host that does not implement FeedbackListener makes this throw, so listener is non-null
     * whenever the fragment is attached.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof FeedbackListener) {
            listener = (FeedbackListener) context;
        } else {
            throw new IllegalStateException("Host must implement FeedbackListener");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getFloat returns 0 when "rating" is missing. The id read here is replaced by
        // getOrderId() in onViewCreated when the order has a status.
        if (getArguments() != null) {
            initialRating = getArguments().getFloat("rating");
            orderInfo = getArguments().getParcelable("order");
            if ((orderInfo != null) && (orderInfo.getId() != null)) {
                orderId = orderInfo.getId();
            }
        } else {
            isNewFeedback = true;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        // Binding must happen before onViewCreated reads any @BindView field.
        ButterKnife.bind(this, view);
        view.setOnTouchListener(new RootTouchListener());
        return view;
    }

    @Override
    public void onViewCreated(final View view,
                              final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvToolbarTitle.setText(getString(R.string.feedback));
        // Both listeners are attached before setRating, so a non-zero initial rating also reaches
        // RatingChangeListener.
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        etDescription.addTextChangedListener(new FeedbackTextWatcher(this));
        ratingBar.setRating(initialRating);
        reasons = new ArrayList<>();

        // The spinner gets an adapter and a selection listener only when the app config holds a
        // non-empty reason list; otherwise the dropdown has no items.
        if (PrefManager.getInstance().getAppConfig() != null && PrefManager.getInstance().getAppConfig().getFeedbackReasons() != null
                && PrefManager.getInstance().getAppConfig().getFeedbackReasons().getReasons() != null) {
            ArrayList<String> temp = PrefManager.getInstance().getAppConfig().getFeedbackReasons().getReasons();
            if (temp != null && temp.size() > 0) {
                reasons.addAll(temp);
                ReasonSpinnerAdapter adapter = new ReasonSpinnerAdapter(getActivity(), reasons);
                dropdownReason.setAdapter(adapter);
                dropdownReason.setOnItemSelectedListener(new ReasonSelectedListener(this));
            }
        }
        FeedbackViewModelFactory factory = AppInjector.getInstance().getFeedbackViewModelFactory();
        // Both view models come from injected factories and are scoped to this fragment.
        feedbackViewModel = new ViewModelFactoryProvider(this, factory).get(FeedbackViewModel.class);

        FeedbackListViewModelFactory factoryOrderHistory = AppInjector.getInstance().getFeedbackListViewModelFactory();
        feedbackListViewModel = new ViewModelFactoryProvider(this, factoryOrderHistory).get(FeedbackListViewModel.class);
        feedbackListViewModel.setScreenName("FeedbackFragment");
        // Both observers use the view lifecycle owner, so they stop when the view is destroyed and
        // are registered again on the next onViewCreated.
        feedbackListViewModel.feedbackOrders.observe(getViewLifecycleOwner(), new FeedbackOrdersObserver(this, 1));
        feedbackListViewModel.feedbackEvents.observe(getViewLifecycleOwner(), new FeedbackStateObserver(this, 0));

        showProgress();
        // Request the orders that can receive feedback and feed them into the view model
        FeedbackListViewModel listViewModel = feedbackListViewModel;
        FeedbackListRepository repository = listViewModel.repository;
        // A fresh event on each view creation carries the state of this orders request.
        LiveEvent ordersEvent = new LiveEvent<>();
        int page = repository.page;
        // A repository page of -1 skips the request entirely. Page 1 starts without a loading
        // state, and any other page first posts FeedbackListRepository.loadingState(). Example:
        // page 2 posts loading, then requests page 2.
        if (page != -1) {
            if (page != 1) {
                ordersEvent.setValue(FeedbackListRepository.loadingState());
            }
            ADPDataManager dataManager = repository.networkManager.adpDataManager;
            // The response arrives asynchronously through FeedbackListCallback, which holds both
            // the repository and ordersEvent.
            new FeedBackADPRepo(dataManager).getOrderFeedbackList(repository.page, 0, "feedback", new FeedbackListCallback(repository, ordersEvent));
        }
        // The event is attached as a source even when no request was made, so anything later
        // posted to ordersEvent reaches feedbackOrders through ViewModelSourceObserver.
        listViewModel.feedbackOrders.addSource(ordersEvent, new ViewModelSourceObserver(listViewModel, 10));

        // updateSubmitButton runs in both branches so the send button starts in the state that
        // matches the initial rating and form.
        if (isNewFeedback) {
            tvChange.setVisibility(View.VISIBLE);
            updateSubmitButton();
        } else {
            tvChange.setVisibility(View.GONE);
            updateSubmitButton();
            // Mirrors bindOrderHistory for an OrderInfo, with differences: the reference uses the
            // s_order_id label, the date is the update time, the count is the number of item
            // entries, and the price comes from the amount list.
            if (orderInfo != null && orderInfo.getStatus() != null) {
                rlOrderView.setVisibility(View.VISIBLE);
                orderId = orderInfo.getOrderId();
                consOrderNO.setVisibility(View.GONE);
                ivKioskOrder.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(orderInfo.getOrderDisplayNumber())) {
                    consOrderNO.setVisibility(View.VISIBLE);
                    tvOrderNo.setText(StringUtils.formatWithLabel(tvOrderDate.getContext().getString(R.string.s_order_number), orderInfo.getOrderDisplayNumber()));
                } else {
                    if (orderInfo.getKioskDisplayNumber() != null && !StringUtils.isEmpty(orderInfo.getKioskDisplayNumber())) {
                        consOrderNO.setVisibility(View.VISIBLE);
                        ivKioskOrder.setVisibility(View.VISIBLE);
                        tvOrderNo.setText(StringUtils.formatWithLabel(tvOrderDate.getContext().getString(R.string.s_order_number), orderInfo.getKioskDisplayNumber()));
                        if (PrefManager.getInstance().isArabicLanguage()) {
                            ivKioskOrder.setImageResource(R.drawable.ic_kiosk_order_ar);
                        } else {
                            ivKioskOrder.setImageResource(R.drawable.ic_kiosk_order);
                        }
                    }
                }

                if (orderInfo.getStatus() == OrderInfo.OrderStatus.PENDING) {
                    tvOrderId.setText(tvOrderId.getContext().getString(R.string.pending_confirmation));
                } else {
                    if (StringUtils.isEmpty(orderInfo.getuOrderRef())) {
                        tvOrderId.setVisibility(View.GONE);
                    } else {
                        tvOrderId.setText(StringUtils.concatLabel(tvOrderDate.getContext().getString(R.string.s_order_id),
                                orderInfo.getuOrderRef()));
                    }
                }

                tvOrderDate.setText(DateUtils.formatDate("dd MMM yyyy", orderInfo.getUpdatedAt()));
                tvOrderItemCount.setText(String.format(Locale.ENGLISH, "%d %s", orderInfo.getItems().size(), orderInfo.getItems().size() > 1 ? tvOrderItemCount.getContext().getString(R.string.items) : tvOrderItemCount.getContext().getString(R.string.item)));
                // Items are listed as "<quantity> <name>" separated by commas
                List<JsonObject> items = orderInfo.getItems();
                StringBuilder builder = new StringBuilder();
                // Example: entries for 2 Burger and 1 Fries give "2 Burger,1 Fries", with no comma
                // after the last entry.
                for (JsonObject object : items) {
                    builder.append(String.format(Locale.ENGLISH, "%d %s",
                            JSONObjectDecryptHelper.getInstance().getQuantity(object),
                            JSONObjectDecryptHelper.getInstance().getName(object)));
                    if (items.indexOf(object) != items.size() - 1) {
                        builder.append(",");
                    }
                }
                tvOrderItemDesc.setText(builder);
                // The total shown is the last element of the amount list.
                tvOrderPrice.setText(String.format(GlideOptionsBuilder.Companion.getInstance(App.instance).getString(R.string.txt_product_price), StringUtils.formatPrice(orderInfo.getAmount().get(orderInfo.getAmount().size() - 1).getAmount()),
                        AppHolder.getInstance().currencyProvider.getCurrency()));
                tvOrderStatus.setText(orderInfo.getStatus().getSt());
                if (orderInfo.getStatus() == OrderInfo.OrderStatus.DELIVERED) {
                    tvOrderStatus.setTextColor(GlideOptionsBuilder.Companion.getInstance(App.instance).getColor(R.color.colorDeliverStatusText));
                } else {
                    tvOrderStatus.setTextColor(GlideOptionsBuilder.Companion.getInstance(App.instance).getColor(R.color.colorPrimary));
                }
                rbSelection.setVisibility(View.GONE);
            } else {
                rlOrderView.setVisibility(View.GONE);
            }
        }
        ViewUtils.setupInputField(etDescription);
    }

    /**
     * Routes the four bound clicks: back and change-order go to the host, the reason row opens the
     * spinner, and send submits the form.
     */
    @OnClick({R.id.btn_send, R.id.iv_back, R.id.rl_reason, R.id.tv_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                listener.onBackClicked();
                break;
            case R.id.rl_reason:
                dropdownReason.performClick();
                break;
            case R.id.tv_change:
                if (orderId != null) {
                    listener.onChangeOrderClicked(orderId);
                }
                break;
            case R.id.btn_send:
                showProgress();
                // orderRef stays empty when no history item has been bound, as in the
                // argument-based mode.
                String orderRef = "";
                if (orderHistory != null) {
                    orderRef = orderHistory.getuOrderRef();
                }
                // The rating is truncated to an int, so 4.5 stars is sent as 4, and the reason is
                // the current label text. Tracking runs before the submit, whose result is
                // observed against the fragment's own lifecycle and handled by
                // handleFeedbackResult.
                feedbackViewModel.trackFeedback((int) (ratingBar.getRating()), etDescription.getText().toString().trim(), tvSelectReason.getText().toString().trim(), orderRef, false);
                feedbackViewModel.submitFeedback((int) (ratingBar.getRating()), etDescription.getText().toString().trim(), tvSelectReason.getText().toString().trim(), orderHistory, orderInfo, false).observe(this, this::handleFeedbackResult);
                break;
        }
    }

    /**
     * Acts once per event and skips events already handled. Success needs both isSuccessful and
     * status 200. Any other result only hides progress, and shows a message only when a failure
     * response exists.
     */
    public void handleFeedbackResult(Event event) {
        if (event != null && !event.isAlreadyHandled()) {
            String message = null;
            hideProgress();
            Result result = (Result) event.getData();
            if (result.isSuccessful() && result.getStatusCode() == 200) {
                // A new feedback with 1 to 3 stars shows the low-rating timer dialog, 4 or more
                // shows the high-rating one with the true flag, and 0 returns to the host.
                // Example: 3.5 stars truncates to 3, which picks the low dialog.
                if (isNewFeedback) {
                    int value = (int) ratingBar.getRating();
                    if (value > 0) {
                        if (value <= 3) {
                            DialogHelper.showTimerDialog(getActivity(), new LowRatingDialogListener(this, value), false);
                        } else {
                            DialogHelper.showTimerDialog(getActivity(), new HighRatingDialogListener(this, value), true);
                        }
                    } else {
                        listener.onBackClicked();
                    }
                } else {
                    // In the argument-based mode the host gets the star count and whether the form
                    // is complete, and no dialog is shown.
                    listener.onRatingSubmitted((int) ratingBar.getRating(), isFormValid());
                }
            } else {
                if (result.getFailureResponse() != null) {
                    message = result.getFailureResponse().getMessage();
                    showErrorMessage(message);
                }
            }
        }
    }

    /**
     * Listener informing the host about back, submit and order change events.
     */
    public interface FeedbackListener {
        /**
         * Also called after a successful new feedback sent with zero stars.
         */
        void onBackClicked();

        /**
         * Called after the feedback has been submitted.
         *
         * @param stars           input stars
         * @param isReasonEntered reason entered
         */
        void onRatingSubmitted(int stars, boolean isReasonEntered);

        /**
         * Receives the order id currently held by the fragment; the fragment never calls it with
         * null.
         */
        void onChangeOrderClicked(String orderId);
    }
}
