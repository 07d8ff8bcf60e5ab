package com.plateform.api.repo;

import static com.plateform.api.repo.DPODAdpRepoTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.plateform.api.model.base.Result;
import com.plateform.api.model.onboarding.OtpResponseData;
import com.plateform.api.network.ADPDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountADPRepoTest {

    @Test
    public void codeGoesOutByTheChosenChannelAndAWrongLengthIsRefused() throws Exception {
        AccountADPRepo repo = new AccountADPRepo(new ADPDataManager(BackendServer.start()));
        AtomicReference<Result<OtpResponseData>> sent = new AtomicReference<>();
        repo.sendOtp("+973", "36001122", 1, sent::set);
        String otpId = await(sent).getData().getOtpid();
        assertEquals("WHATSAPP", BackendServer.data().otpChannels.get(otpId));

        // Bahrain numbers have 8 digits: 9 is refused as an invalid number
        AtomicReference<Result<OtpResponseData>> refused = new AtomicReference<>();
        repo.sendOtp("+973", "360011223", 0, refused::set);
        assertFalse(await(refused).isSuccessful());
        assertEquals(400, refused.get().getFailureResponse().getCode());
    }
}
