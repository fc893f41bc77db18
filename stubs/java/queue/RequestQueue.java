// Stand-in for the networking library's request queue, written for this project; holds only the
// members the app calls, plus the connection opening and worker threads the image view shares.
package queue;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import error.ApiError;
import request.ApiRequest;

/** Sends requests on worker threads and delivers the outcome on the main thread. */
public class RequestQueue {

    private static final RequestQueue INSTANCE = new RequestQueue();

    /** Worker threads for network work (daemon, so they never keep the process alive). */
    public static final Executor NETWORK = Executors.newFixedThreadPool(4, task -> {
        Thread thread = new Thread(task, "androidnetworking");
        thread.setDaemon(true);
        return thread;
    });

    public static RequestQueue getInstance() {
        return INSTANCE;
    }

    /**
     * Opens a connection to url. When the system property androidnetworking.origin is set (e.g.
     * "http://localhost:18901"), it replaces the URL's scheme://host[:port]; path and query stay.
     */
    public static HttpURLConnection open(String url) throws IOException {
        URL target = new URL(url);
        // The library has no such redirect; without the property the request goes to the URL as
        // given.
        String origin = System.getProperty("androidnetworking.origin");
        if (origin != null && !origin.isEmpty()) {
            target = new URL(origin + target.getFile());
        }
        return (HttpURLConnection) target.openConnection();
    }

    /** Sends request as a GET; the listener hears about it on the main thread. */
    public void add(ApiRequest<?> request) {
        NETWORK.execute(() -> {
            int code = 0;
            String body = null;
            try {
                HttpURLConnection connection = open(request.url);
                try {
                    code = connection.getResponseCode();
                    InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    body = in == null ? "" : read(in);
                } finally {
                    connection.disconnect();
                }
                if (code < 200 || code > 299) {
                    // The code and body match the library's server-error case, but this detail is
                    // plain "HTTP <code> for <url>" text where the library gives a fixed
                    // error-kind word.
                    deliver(request, null, new ApiError(code, body, "HTTP " + code + " for " + request.url));
                    return;
                }
                deliver(request, new JSONObject(body), null);
            } catch (IOException | JSONException e) {
                // Connection failures and unparsable answers both end here with code 0 and the
                // exception text as detail, whereas the library tells the two apart in the detail;
                // for example, a 200 answer with body "oops" gives ApiError(0, "oops",
                // JSONException text).
                deliver(request, null, new ApiError(0, body, e.toString()));
            }
        });
    }

    private static void deliver(ApiRequest<?> request, JSONObject response, ApiError error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                request.listener.onResponse(response);
            } else {
                request.listener.onError(error);
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        try (in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
