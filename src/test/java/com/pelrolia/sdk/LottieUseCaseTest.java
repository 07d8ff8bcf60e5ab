package com.pelrolia.sdk;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelrolia.sdk.common.LoyaltyGlobalAppUtil;
import com.pelrolia.sdk.common.LoyaltyLottieCacheManager;
import com.pelrolia.sdk.domain.repository.LottieRepository;
import com.pelrolia.sdk.domain.use_case.lottie.LottieUseCase;
import com.pelrolia.sdk.common.preference.LoyaltyPrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LottieUseCaseTest extends LoyaltyStandIn {

    @Test
    public void animationIsDownloadedIntoTheCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String url = LoyaltyPrefManager.Instance.INSTANCE.getLoyaltyPrefManager().getBaseUrl() + "loyalty/lottie/welcome";
        // The cache key is derived from the full URL, so the test must build the same URL the use
        // case is given to find the entry.
        String key = LoyaltyGlobalAppUtil.getFileKey(url);
        new LottieUseCase(new LottieRepository(service())).callLottieApi(url, context);
        // The download is asynchronous; runUntil drives the main looper until the cache has text,
        // or fails after five seconds.
        runUntil(() -> LoyaltyLottieCacheManager.readAllCachedText(key, context) != null);
        // "layers" is a top-level key of Lottie JSON, so its presence shows a real animation body
        // was cached, not an empty or error response.
        assertTrue(LoyaltyLottieCacheManager.readAllCachedText(key, context).contains("\"layers\""));
    }
}
