package com.plateform.api.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.plateform.api.model.base.Result;
import com.plateform.api.model.dpod.MenuConfigModel;
import com.plateform.api.network.ADPDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DPODAdpRepoTest {

    public static <T> Result<T> await(AtomicReference<Result<T>> box) throws InterruptedException {
        for (int i = 0; i < 500 && box.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return box.get();
    }

    @Test
    public void menuConfigComesFromTheStoreAndRefusesAnUnservedMode() throws Exception {
        DPODAdpRepo repo = new DPODAdpRepo(new ADPDataManager(BackendServer.start()));
        AtomicReference<Result<MenuConfigModel>> served = new AtomicReference<>();
        repo.hitMenuConfigDetailApi(102, "DELIVERY", served::set);
        Result<MenuConfigModel> result = await(served);
        assertTrue(result.isSuccessful());
        assertEquals("M1-DELIVERY", result.getData().getMenuConfigId());
        assertEquals("EAST", result.getData().getPriceConfig());

        AtomicReference<Result<MenuConfigModel>> refused = new AtomicReference<>();
        repo.hitMenuConfigApi(102, "DRIVETHRU", refused::set);
        assertFalse(await(refused).isSuccessful());
        assertEquals(409, refused.get().getFailureResponse().getCode());
    }
}
