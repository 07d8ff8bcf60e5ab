package com.pelrolia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.pelrolia.sdk.data.LoyaltyService;
import com.pelrolia.sdk.data.remote.ApiManager;
import com.pelrolia.sdk.domain.LoyaltySdkManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import stub.server.LoyaltyStubHandlers;

/** Test base: the loyalty stand-in on loopback, the SDK pointed at it, signed in as seed user u-100. */
public abstract class LoyaltyStandIn {

    private HttpServer server;

    @Before
    public void startStandIn() throws Exception {
        // Port 0 lets the system pick a free port; the second 0 keeps the default backlog.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        LoyaltyStubHandlers.register(server);
        server.start();
        // The base URL uses the port actually bound and ends in a slash, so relative API paths
        // resolve under it.
        LoyaltySdkManager.init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        LoyaltySdkManager.updateUser("u-100");
    }

    @After
    public void stopStandIn() {
        // A delay of 0 stops at once; the next test starts a new server and re-inits the SDK.
        server.stop(0);
    }

    protected static LoyaltyService service() {
        // Fetched on every call rather than kept, so it always reflects the latest init.
        return ApiManager.Instance.getApiManagerInstance().getPelroliaService();
    }

    /** Runs the main looper until the live data holds a value (the HTTP answer arrived). */
    protected static <T> T await(LiveData<T> liveData) throws InterruptedException {
        // An observer makes the LiveData active so its source starts; it is never removed, which
        // is harmless as each test builds new LiveData.
        liveData.observeForever(value -> { });
        // A null value counts as not arrived yet, so a LiveData whose answer is null would time
        // out.
        runUntil(() -> liveData.getValue() != null);
        return liveData.getValue();
    }

    /** Runs the main looper (where the answers are delivered) until done, for at most five seconds. */
    protected static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Five seconds measured from the first call; the check runs before every round, so an
        // already true condition returns without idling.
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no answer from the loyalty stand-in");
            }
            // Runs the tasks queued on the main looper, where answers are posted; the short sleep
            // gives the network thread time to post them.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
