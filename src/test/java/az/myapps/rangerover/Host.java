package az.myapps.rangerover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import az.myapps.rangerover.utils.Globals;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;

/**
 * The host's part in the tests: the server stand-in, waiting for replies, starting activities.
 */
public class Host {
    private static HttpServer server;

    /** Starts the server stand-in once, points the app at it and clears the shared lists. */
    public static void start() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port. The server is static, so it is started once
            // and kept for every later test in the JVM.
            server = ContentServer.start(0);
            // This must be set before AppHttpClient is first loaded, because that class reads the
            // property only once.
            System.setProperty("rangerover.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
        // With the lists cleared, each activity loads them afresh from the server.
        Globals.galList = null;
        Globals.newsList = null;
    }

    /**
     * For each {status, body} that the server answers at path, starts the activity and checks that
     * it toasts the error and closes the progress dialog.
     */
    public static void checkFailedLoads(Class<? extends Activity> type, String path, String toast, String[][] answers) throws Exception {
        for (String[] answer : answers) {
            start();
            // createContext throws if the path is bound already, so the finally below must unbind
            // it before the next answer.
            HttpContext context = server.createContext(path, exchange -> {
                byte[] body = answer[1].getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(Integer.parseInt(answer[0]), body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            try {
                // The reset makes the wait below see only the toast for this answer.
                ShadowToast.reset();
                Robolectric.buildActivity(type).setup();
                waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
                assertTrue(answer[1], ShadowToast.getTextOfLatestToast().startsWith(toast));
                // A failed load must also close the dialog that showProgress opened.
                assertFalse(answer[1], Globals.progress.isShowing());
            } finally {
                server.removeContext(context);
            }
        }
    }

    /** Runs the main looper until the condition holds, while server replies arrive. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The wait lasts ten seconds at most, in steps of 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Replies come in on other threads and are posted to the main looper, so the looper is
            // idled and the thread sleeps in turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Starts the activity that the last one asked for, after checking its class. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // If nothing was started, the intent is null and this throws.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
