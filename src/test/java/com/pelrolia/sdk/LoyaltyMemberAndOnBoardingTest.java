package com.pelrolia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelrolia.sdk.common.base_response.PelroliaFailureResponse;
import com.pelrolia.sdk.common.preference.LoyaltyPrefManager;
import com.pelrolia.sdk.domain.LoyaltySdkManager;
import com.pelrolia.sdk.domain.model.member.request.LoyaltyMemberRegisterRequestModel;
import com.pelrolia.sdk.domain.model.member.response.member.LoyaltyMemberDetailModel;
import com.pelrolia.sdk.domain.model.onboarding.request.AuthRequestModel;
import com.pelrolia.sdk.domain.model.profile.request.LoyaltyUpdateProfileRequestModel;
import com.pelrolia.sdk.domain.repository.LoyaltyMemberRepositry;
import com.pelrolia.sdk.domain.repository.LoyaltyOnBoardingRepository;
import com.pelrolia.sdk.domain.use_case.onboarding.AuthUseCase;
import com.pelrolia.sdk.domain.use_case.profile.LoyaltyMemberProfileUseCase;
import com.pelrolia.sdk.presentation.member_profile.LoyaltyMemberViewModel;
import com.pelrolia.sdk.presentation.onboarding.LoyaltyOnBoardingViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyMemberAndOnBoardingTest extends LoyaltyStandIn {

    /**
     * The preference manager is a single shared instance; the view models write into it and the
     * tests read it back after each await.
     */
    private static LoyaltyPrefManager prefs() {
        return LoyaltyPrefManager.Instance.INSTANCE.getLoyaltyPrefManager();
    }

    private static LoyaltyMemberViewModel memberViewModel() {
        // A new view model, use case and repository per call, always over the service of the
        // latest SDK init.
        return new LoyaltyMemberViewModel(new LoyaltyMemberProfileUseCase(new LoyaltyMemberRepositry(service())));
    }

    private static LoyaltyOnBoardingViewModel onBoardingViewModel() {
        return new LoyaltyOnBoardingViewModel(new AuthUseCase(new LoyaltyOnBoardingRepository(service())));
    }

    @Test
    public void authOfAMemberSavesTheMembership() throws Exception {
        assertTrue(await(onBoardingViewModel().callAuthApi(new AuthRequestModel(null, null))).isLoyaltyMember());
        assertTrue(prefs().isPelroliaUser());
        assertEquals(250, prefs().getRewardsPoints());
        assertEquals("Sara Ali", prefs().getUserName());
    }

    @Test
    public void registeringEnrolsWithTheWelcomePoints() throws Exception {
        // Registration is sent as user u-300 rather than the signed-in u-100.
        LoyaltySdkManager.updateUser("u-300");
        await(onBoardingViewModel().callRegisterMemberApi(
                new LoyaltyMemberRegisterRequestModel("Ada", null, "ada@example.com", "500000003", "+966")));
        assertTrue(prefs().isPelroliaUser());
        assertEquals(50, prefs().getRewardsPoints());
        assertEquals("Ada", prefs().getUserName());
    }

    @Test
    public void updatedProfileNameIsSaved() throws Exception {
        await(memberViewModel().updateMemberProfile(new LoyaltyUpdateProfileRequestModel(null, "Ada", "Lee")));
        // First and last name are saved joined by one space.
        assertEquals("Ada Lee", prefs().getUserName());
    }

    @Test
    public void memberDetailsSaveTheBalanceAndAnUnknownMembersRefusalReachesTheFailures() throws Exception {
        LoyaltyMemberDetailModel member = await(memberViewModel().callMemberDetailsApi());
        // The saved points must equal the balance in the response; intValue unboxes it for the int
        // comparison.
        assertEquals(member.getPointMetrics().getPointBalance().intValue(), prefs().getRewardsPoints());

        // An unknown user: the refusal arrives on the failure LiveData, not on the one
        // callMemberDetailsApi returns, which is therefore not awaited.
        LoyaltySdkManager.updateUser("u-999");
        LoyaltyMemberViewModel viewModel = memberViewModel();
        viewModel.callMemberDetailsApi();
        // peekContent reads the event without marking it handled.
        PelroliaFailureResponse failure = await(viewModel.getPelroliaFailureResponseLiveData()).peekContent();
        assertEquals(401, failure.getCode());
    }
}
