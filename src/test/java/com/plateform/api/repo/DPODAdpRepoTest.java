package com.plateform.api.repo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.plateform.api.model.base.Result;

import java.util.concurrent.atomic.AtomicReference;

/** No tests: only the wait that CheckoutTest and OrderStatusTest import from here. */
public class DPODAdpRepoTest {

    public static <T> Result<T> await(AtomicReference<Result<T>> box) throws InterruptedException {
        for (int i = 0; i < 500 && box.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return box.get();
    }
}
