package com.pelrolia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrolia.sdk.common.base_response.PelroliaFailureResponse;
import com.pelrolia.sdk.common.preference.LoyaltyPrefManager;
import com.pelrolia.sdk.data.repository.LoyaltyRewardOfferRepositoryImpl;
import com.pelrolia.sdk.domain.LoyaltySdkManager;
import com.pelrolia.sdk.domain.model.potential_earning.request.CartItem;
import com.pelrolia.sdk.domain.model.potential_earning.request.LoyaltyPotentialEarningRequest;
import com.pelrolia.sdk.domain.model.potential_earning.response.LoyaltyPotentialEarningResponse;
import com.pelrolia.sdk.domain.model.reward_offer.LoyaltyRewardOfferResponse;
import com.pelrolia.sdk.domain.model.reward_offer.LoyaltyRewardRedemptionResponse;
import com.pelrolia.sdk.domain.model.reward_offer.Reward;
import com.pelrolia.sdk.domain.use_case.reward_home.RewardsOfferUseCase;
import com.pelrolia.sdk.presentation.common.utils.LoyaltyDialogUtils;
import com.pelrolia.sdk.presentation.pelrolia_home.viewmodel.LoyaltyRewardsOfferViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyRewardsOfferViewModelTest extends LoyaltyStandIn {

    private LoyaltyRewardsOfferViewModel viewModel() {
        return new LoyaltyRewardsOfferViewModel(new RewardsOfferUseCase(new LoyaltyRewardOfferRepositoryImpl(service())));
    }

    private static int savedPoints() {
        return LoyaltyPrefManager.Instance.INSTANCE.getLoyaltyPrefManager().getRewardsPoints();
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void offersOfTheBrandAndCountryLoadWithTheMembersPoints() throws Exception {
        LoyaltyRewardOfferResponse offers = await(viewModel().getRewardOffers("BRAND", "SA")).peekContent();
        assertEquals(Arrays.asList(1, 2, 3), offers.getRewards().stream().map(Reward::getId).collect(Collectors.toList()));
        assertEquals(250, savedPoints());
    }

    @Test
    public void redeemingSpendsThePointsAndShowsTheCoupon() throws Exception {
        LoyaltyRewardRedemptionResponse redemption = await(viewModel().getRewardRedemption(1, null)).peekContent();
        assertEquals(Integer.valueOf(150), redemption.getPointBalance());
        assertEquals(150, savedPoints());

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LoyaltyDialogUtils.INSTANCE.showOfferAppliedDialog(activity, redemption.getCouponCode(), null, null);
        assertEquals(redemption.getCouponCode(), ((TextView) shownDialog().findViewById(R.id.tv_coupon_code)).getText().toString());
    }

    @Test
    public void refusedRedemptionShowsTheFailureDialog() throws Exception {
        LoyaltySdkManager.updateUser("u-200");
        LoyaltyRewardsOfferViewModel viewModel = viewModel();
        viewModel.getRewardRedemption(1, null);
        PelroliaFailureResponse failure = await(viewModel.getPelroliaFailureResponseLiveData()).peekContent();
        assertEquals(400, failure.getCode());

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LoyaltyDialogUtils.INSTANCE.showFailureDialog(activity, "Oops", failure.getMessage(), null, "OK", false, false, null);
        assertEquals(failure.getMessage(), ((TextView) shownDialog().findViewById(R.id.tv_msg)).getText().toString());
    }

    @Test
    public void potentialEarningFollowsTheCartLines() throws Exception {
        LoyaltyPotentialEarningRequest request = new LoyaltyPotentialEarningRequest(
                Arrays.asList(new CartItem(10.5f, "11", 2, "Burger"), new CartItem(20f, "12", 1, "Bucket")),
                "u-100", 0f, "101", 41f, 47.15f, 3, 2, "", 6.15f, "checkout", "", "DELIVERY");
        LoyaltyPotentialEarningResponse earning = await(viewModel().getPotentialEarningPoints(request)).peekContent();
        assertEquals(Float.valueOf(41f), earning.getEarnEstimates());
        assertTrue(earning.isStoreEnabled());
    }
}
