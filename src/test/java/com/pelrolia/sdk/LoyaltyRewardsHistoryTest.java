package com.pelrolia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pelrolia.sdk.data.repository.LoyaltyRewardOfferRepositoryImpl;
import com.pelrolia.sdk.data.repository.LoyaltyVoucherRepositoryImpl;
import com.pelrolia.sdk.domain.model.reward_history.LoyaltyRewardsHistoryResponse;
import com.pelrolia.sdk.domain.model.reward_history.Voucher;
import com.pelrolia.sdk.domain.repository.LoyaltyRewardsHistoryRepository;
import com.pelrolia.sdk.domain.use_case.reward_home.RewardsOfferUseCase;
import com.pelrolia.sdk.domain.use_case.rewards_history.RewardsHistoryUseCase;
import com.pelrolia.sdk.domain.use_case.voucher.VoucherUseCase;
import com.pelrolia.sdk.presentation.pelrolia_home.viewmodel.LoyaltyRewardsOfferViewModel;
import com.pelrolia.sdk.presentation.pelrolia_rewards_history.viewmodel.LoyaltyRewardsHistoryViewModel;
import com.pelrolia.sdk.presentation.voucher.LoyaltyVoucherViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyRewardsHistoryTest extends LoyaltyStandIn {

    @Test
    public void aRedeemedRewardHeadsTheHistoryAndTheUsableVouchers() throws Exception {
        String coupon = await(new LoyaltyRewardsOfferViewModel(new RewardsOfferUseCase(
                new LoyaltyRewardOfferRepositoryImpl(service()))).getRewardRedemption(2, null)).peekContent().getCouponCode();
        LoyaltyRewardsHistoryViewModel history =
                new LoyaltyRewardsHistoryViewModel(new RewardsHistoryUseCase(new LoyaltyRewardsHistoryRepository(service())));

        LoyaltyRewardsHistoryResponse page = await(history.getRewardsHistory(1, 20)).peekContent();
        assertEquals(2, page.getTotalCount());
        Voucher newest = page.getVouchers().get(0);
        assertEquals(coupon, newest.getCouponCode());
        assertEquals("Free drink", newest.getRewardInfo().getLocalizedHeading("En"));
        assertFalse(newest.isVoucherUsed());
        assertEquals(coupon, await(history.getVoucherDetails(newest.getCouponId())).peekContent().getCouponCode());

        List<Voucher> usable = await(new LoyaltyVoucherViewModel(new VoucherUseCase(
                new LoyaltyVoucherRepositoryImpl(service()))).callVoucherList()).getVouchers();
        assertEquals(1, usable.size());
        assertEquals(coupon, usable.get(0).getCouponCode());
    }
}
