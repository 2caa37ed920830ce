package az.myapps.rangerover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import az.myapps.rangerover.utils.Globals;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ContentServer;

/**
 * The host's part in the tests: the server stand-in, waiting for replies, starting activities.
 */
public class Host {
    private static HttpServer server;

    /** Starts the server stand-in once, points the app at it and clears the shared lists. */
    public static void start() throws Exception {
        if (server == null) {
            server = ContentServer.start(0);
            System.setProperty("rangerover.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
        Globals.galList = null;
        Globals.newsList = null;
    }

    /** Runs the main looper until the condition holds, while server replies arrive. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Starts the activity that the last one asked for, after checking its class. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
