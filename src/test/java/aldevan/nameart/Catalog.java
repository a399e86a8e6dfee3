package aldevan.nameart;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the catalog stand-in of stubs/ once per test JVM, and idles the main looper until the
 * answers that Volley and Glide post there have arrived.
 */
public final class Catalog {
    private static String url;

    private Catalog() {
    }

    public static synchronized String start() throws IOException {
        if (url == null) {
            final Process server = new ProcessBuilder("python3", "stubs/catalog_server.py", "0")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            url = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        }
        return url;
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
