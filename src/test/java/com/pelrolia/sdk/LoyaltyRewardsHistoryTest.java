package com.pelrolia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelrolia.sdk.data.repository.LoyaltyRewardOfferRepositoryImpl;
import com.pelrolia.sdk.data.repository.LoyaltyVoucherRepositoryImpl;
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

import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyRewardsHistoryTest extends LoyaltyStandIn {

    /** A redeemed reward's coupon is the one the history, its details and the voucher list give back. */
    @Test
    public void aRedeemedCouponComesBackFromTheHistoryItsDetailsAndTheVouchers() throws Exception {
        // Redeeming reward 2 first puts a fresh coupon in the history; its code is the value every
        // later check compares with.
        String coupon = await(new LoyaltyRewardsOfferViewModel(new RewardsOfferUseCase(
                new LoyaltyRewardOfferRepositoryImpl(service()))).getRewardRedemption(2, null)).peekContent().getCouponCode();
        LoyaltyRewardsHistoryViewModel history =
                new LoyaltyRewardsHistoryViewModel(new RewardsHistoryUseCase(new LoyaltyRewardsHistoryRepository(service())));

        // Page 1 of size 20; taking element 0 assumes the history lists the newest voucher first,
        // so it must be the coupon just redeemed.
        Voucher newest = await(history.getRewardsHistory(1, 20)).peekContent().getVouchers().get(0);
        assertEquals(coupon, newest.getCouponCode());
        // The details are looked up by the voucher's coupon id, not its code, and must still
        // return the same code.
        assertEquals(coupon, await(history.getVoucherDetails(newest.getCouponId())).peekContent().getCouponCode());
        // The voucher list is only required to contain the coupon, in any position.
        assertTrue(await(new LoyaltyVoucherViewModel(new VoucherUseCase(new LoyaltyVoucherRepositoryImpl(service())))
                .callVoucherList()).getVouchers().stream().map(Voucher::getCouponCode).collect(Collectors.toList()).contains(coupon));
    }
}
