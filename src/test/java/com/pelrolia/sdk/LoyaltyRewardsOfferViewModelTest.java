package com.pelrolia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.pelrolia.sdk.common.preference.LoyaltyPrefManager;
import com.pelrolia.sdk.data.repository.LoyaltyRewardOfferRepositoryImpl;
import com.pelrolia.sdk.domain.model.reward_offer.LoyaltyRewardOfferResponse;
import com.pelrolia.sdk.domain.model.reward_offer.LoyaltyRewardRedemptionResponse;
import com.pelrolia.sdk.domain.use_case.reward_home.RewardsOfferUseCase;
import com.pelrolia.sdk.presentation.pelrolia_home.viewmodel.LoyaltyRewardsOfferViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyRewardsOfferViewModelTest extends LoyaltyStandIn {

    private LoyaltyRewardsOfferViewModel viewModel() {
        return new LoyaltyRewardsOfferViewModel(new RewardsOfferUseCase(new LoyaltyRewardOfferRepositoryImpl(service())));
    }

    /**
     * Read only after await has returned, so these tests need the points saved by the time the
     * view model's result is posted.
     */
    private static int savedPoints() {
        return LoyaltyPrefManager.Instance.INSTANCE.getLoyaltyPrefManager().getRewardsPoints();
    }

    @Test
    public void theOffersBalanceIsSavedAsTheMembersPoints() throws Exception {
        LoyaltyRewardOfferResponse offers = await(viewModel().getRewardOffers("BRAND", "SA")).peekContent();
        // The offers' balance must be saved as the member's points.
        assertEquals(offers.getPointBalance().intValue(), savedPoints());
    }

    @Test
    public void redeemingSavesTheBalanceLeftAndGivesTheCoupon() throws Exception {
        // After redeeming reward 1, the coupon must be present and the saved points must equal the
        // balance left in the answer.
        LoyaltyRewardRedemptionResponse redemption = await(viewModel().getRewardRedemption(1, null)).peekContent();
        assertNotNull(redemption.getCouponCode());
        assertEquals(redemption.getPointBalance().intValue(), savedPoints());
    }
}
