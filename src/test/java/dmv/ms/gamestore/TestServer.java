package dmv.ms.gamestore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.net.ServerSocket;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/** Starts the stub server once per test JVM, before Meghraj reads its address, and waits on replies. */
final class TestServer {

    static synchronized void start() throws Exception {
        if (System.getProperty("gamestore.base_url") == null) {
            String address = StubServer.start(0, Paths.get("stubs/data"));
            System.setProperty("gamestore.base_url", address);
            System.setProperty("gamestore.site_url", address);
        }
    }

    /** Runs the main looper until the condition holds; Volley and Picasso answer on it. */
    static void waitFor(long seconds, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000;
        do {
            step();
            if (condition.getAsBoolean()) return;
        } while (System.currentTimeMillis() < end);
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets background work go on for the given time, running the main looper meanwhile. */
    static void idle(long seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) step();
    }

    /** Moves the looper clock on with real time, so that delayed messages (Picasso's batches) run too. */
    private static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(50);
    }

    /** The text of a view in a list's row. */
    static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Sends this JVM's HTTP connections to a closed loopback port, so that every request fails. */
    static void cutOff() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            proxy(closed.getLocalPort());
        }
    }

    /** Sends this JVM's HTTP connections to a loopback port that takes them and never answers, until reconnect. */
    static ServerSocket stall() throws Exception {
        ServerSocket silent = new ServerSocket(0);
        proxy(silent.getLocalPort());
        return silent;
    }

    private static void proxy(int port) {
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.nonProxyHosts", "");
    }

    static void reconnect() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
    }

    private TestServer() {
    }
}
