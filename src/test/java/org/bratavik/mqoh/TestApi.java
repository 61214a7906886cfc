/*
 * Runs a small HTTP server on localhost that answers each request path from a map of fixed bodies.
 * While it is open, the mqoh.api system property points the app at it, so it belongs in
 * try-with-resources. The static helpers start MainActivity, select a tab and wait for a list to
 * fill, running the main looper so that results posted by worker threads arrive.
 */
package org.bratavik.mqoh;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * A server on this machine that answers sample JSON by path; the app reaches it through the
 * mqoh.api setting while it is open.
 */
public class TestApi implements AutoCloseable {
    private final HttpServer server;

    public TestApi(Map<String, String> answers) throws IOException {
        // Port 0 lets the system pick a free port, which is read back below to build the base
        // address.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // getPath leaves out any query string, so a request for a path followed by ?x=1 still
            // matches its entry.
            String answer = answers.get(exchange.getRequestURI().getPath());
            byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            // For this server a length of -1 means no body, so an empty answer becomes a 200 with
            // nothing in it and an unknown path a bare 404; a length of 0 would instead mean a
            // body of unknown length.
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // A system property is shared by the whole JVM, so only one server at a time can be the
        // app's target.
        System.setProperty("mqoh.api", "http://localhost:" + server.getAddress().getPort());
    }

    @Override
    public void close() {
        server.stop(0);
        System.clearProperty("mqoh.api");
    }

    /**
     * Starts MainActivity and chooses the tab.
     */
    public static MainActivity showTab(int tab) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(tab);
        // Selecting a tab commits its fragment asynchronously; idling runs that commit so the
        // tab's views exist on return.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Shows the tab and waits until its list has been filled.
     */
    public static RecyclerView showList(int tab, int list) throws InterruptedException {
        RecyclerView recyclerView = showTab(tab).findViewById(list);
        // Polls at most 200 times every 25 ms, about five seconds, and stops as soon as the
        // adapter is set; if none appears it returns anyway.
        for (int i = 0; i < 200 && recyclerView.getAdapter() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An explicit 1080 by 4000 pixel layout makes the RecyclerView create child views for its
        // rows, which callers then read by child index.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 4000);
        return recyclerView;
    }
}
