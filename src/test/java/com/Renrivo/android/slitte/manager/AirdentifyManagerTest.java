/*
 * Checks AirdentifyManager's status and range calls against a local HTTP server on port 8089,
 * started once for the whole class. Results arrive through callbacks off the test thread, so each
 * is captured in an AtomicReference or a concurrent list while the test polls with
 * TestSupport.waitFor. Every test signs in first, and the token it passes decides whether the
 * server answers.
 */
package com.Renrivo.android.slitte.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Renrivo.android.slitte.TestSupport;
import com.Renrivo.android.slitte.data.model.AirdentifyStatusResponse;
import com.Renrivo.android.standin.StandInServer;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AirdentifyManagerTest {
    private static StandInServer server;
    /**
     * Holds the latest status callback result, and null means no answer has arrived yet.
     */
    private final AtomicReference<AirdentifyStatusResponse> status = new AtomicReference<>();
    private final AtomicReference<Boolean> set = new AtomicReference<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // the JVM's HttpURLConnection refuses PATCH, Android's does not: let it take PATCH for TRACE
        Field methods = HttpURLConnection.class.getDeclaredField("methods");
        // The methods array is static, so swapping its last entry lasts for the rest of the JVM
        // run and applies to every HttpURLConnection in it.
        methods.setAccessible(true);
        String[] known = (String[]) methods.get(null);
        known[known.length - 1] = "PATCH";
        server = StandInServer.start(8089);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    private AirdentifyStatusResponse requestStatus() throws Exception {
        AirdentifyManager.requestAirdentifyStatus(status::set);
        TestSupport.waitFor(() -> status.get() != null);
        // Clearing the value after reading it makes a later call wait for a fresh answer instead
        // of returning the old one at once.
        return status.getAndSet(null);
    }

    @Test
    public void statusOfSignedInPersonComesBack() throws Exception {
        LoginManager.getInstance().signIn("11-111", "Ann", "token");
        AirdentifyStatusResponse response = requestStatus();
        // A person with no stored range comes back inactive with range 0.
        assertFalse(response.isActive());
        assertEquals(0, response.getRange());
    }

    @Test
    public void rangeSetIsReadBackByNextStatus() throws Exception {
        LoginManager.getInstance().signIn("22-222", "Bob", "token");
        AirdentifyManager.setAirdentifyRange(42, set::set);
        TestSupport.waitFor(() -> set.get() != null);
        assertTrue(set.get());
        AirdentifyStatusResponse response = requestStatus();
        // After a successful set, the next status reads active with the same range, 42.
        assertTrue(response.isActive());
        assertEquals(42, response.getRange());
    }

    @Test
    public void refusedRequestsGiveNoStatusAndFalseRange() throws Exception {
        // An empty token makes both calls fail: the status callback never fires and the range
        // callback gets false.
        LoginManager.getInstance().signIn("33-333", "Cid", "");
        List<AirdentifyStatusResponse> got = new CopyOnWriteArrayList<>();
        AirdentifyManager.requestAirdentifyStatus(got::add);
        // serial executor: the status task ends before the range task reports
        AirdentifyManager.setAirdentifyRange(7, set::set);
        TestSupport.waitFor(() -> set.get() != null);
        assertFalse(set.get());
        // This check holds only because of the task ordering noted above; without it, the list
        // could still fill after the assertion.
        assertTrue(got.isEmpty());
    }
}
