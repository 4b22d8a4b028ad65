/*
 * Every test calls server() before building an activity, so requests reach the local server and
 * events go to a fresh bus. Tests then call await to run main-looper work until the answer they
 * need has been applied.
 */
package com.jalvino.thailandtong;

import com.bratetra.basecomponet.common.config.APIURL;
import com.jalvino.stubserver.StubServer;

import de.greenrobot.event.EventBus;

import org.junit.Assert;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Starts the stub API server once per JVM and waits for work that comes back on the main looper. */
public class StubApi {

    /**
     * Static, so the first start is reused by every later test in the same JVM; only its recorded
     * state is reset.
     */
    private static StubServer server;

    /** Points APIURL at the server; each call forgets the marks, fails and posts of earlier tests. */
    public static synchronized StubServer server() {
        try {
            if (server == null) {
                server = StubServer.start(0, "stubs/catalogue.json");
            }
        } catch (Exception e) {
            // Wrapped unchecked so field initialisers and helpers can call server() without
            // declaring exceptions.
            throw new RuntimeException(e);
        }
        server.reset();
        APIURL.setBase(server.base());
        freshEventBus();
        return server;
    }

    /**
     * Drops the default EventBus with the subscribers of earlier tests. Its main-thread poster may
     * also wait for a message that an earlier test's looper dropped, and then never deliver again.
     */
    public static void freshEventBus() {
        try {
            Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
            defaultInstance.setAccessible(true);
            // Clears the static singleton; EventBus.getDefault() builds a new instance the next
            // time it is called.
            defaultInstance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Polls for at most 10 seconds, every 20 ms. Each round idles the main looper first so posted
     * callbacks run before the condition is read, and the condition is checked once more after the
     * deadline has passed before Assert.fail ends the wait.
     */
    public static void await(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                Assert.fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
