/*
 * Test fixture that stands in for the AIR runtime. Each TestHost builds a Robolectric AppEntry
 * activity, initializes the given extension, creates its context and records status events as
 * JSON. A shared local HttpServer answers POST /setting/batch and POST /report: it keeps each
 * request body in static lists and answers with the statuses and body that tests set in static
 * fields. The constructor first waits for report calls still in flight, then resets that shared
 * state, so each test starts with empty lists and no settings in memory. await idles the main
 * looper, so posted callbacks run while a test waits.
 */
package com.talnenix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talnenix.analyticssdk.net.RetrofitController;
import com.talnenix.commonsdk.base.setting.SettingController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays AIR's part for the tests: one activity, an extension's context and its functions by name,
 * with a local setting and report server.
 */
public class TestHost {
    /**
     * Server threads add to these lists while the test thread reads them, hence the copy-on-write
     * lists.
     */
    public static final List<JSONObject> reports = new CopyOnWriteArrayList<JSONObject>();
    public static final List<JSONObject> settingRequests = new CopyOnWriteArrayList<JSONObject>();
    /** What POST /setting/batch answers, and with which HTTP status. */
    public static volatile String settingAnswer = "{}";
    public static volatile int settingStatus = 200;
    /** The HTTP status of POST /report; 0 drops the connection unanswered. */
    public static volatile int reportStatus = 200;
    /**
     * Static, so there is one server per class loader and thus per Robolectric sandbox; it is
     * started lazily.
     */
    private static HttpServer server;

    public final ActivityController<AppEntry> controller;
    public final AppEntry activity;
    public final FREContext context;
    public final List<JSONObject> events = new ArrayList<JSONObject>();

    public TestHost(FREExtension extension) throws Exception {
        startServer();
        Dispatcher reportCalls = ((OkHttpClient) RetrofitController.getInstance().getRetrofit().callFactory()).dispatcher();
        // Waits until no report call is running or queued, so that bodies left over from the
        // previous test don't land in the lists cleared next.
        await(() -> reportCalls.runningCallsCount() + reportCalls.queuedCallsCount() == 0);
        reports.clear();
        settingRequests.clear();
        // Only reportStatus is reset; settingStatus and settingAnswer keep whatever values were
        // last assigned.
        reportStatus = 200;
        // Done before the activity and extension start, so nothing they read comes from a previous
        // test's settings in memory.
        forgetSettings();
        controller = Robolectric.buildActivity(AppEntry.class).setup();
        activity = controller.get();
        extension.initialize();
        context = extension.createContext("");
        // Set by hand, as AIR's runtime would, before any function runs.
        context.hostActivity = activity;
        // Each status event's level string is parsed as JSON; text that is not JSON fails the test
        // at once.
        context.statusEventListener = (code, level) -> {
            try {
                events.add(new JSONObject(level));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        };
    }

    /** As at a new start of the process: no settings in memory, the kept copy (if any) stays. */
    public static void forgetSettings() throws Exception {
        // Uses reflection because mServerSetting is private. The copy in SpUtils is left alone, so
        // the next getServerAppSetting reloads it from there.
        Field serverSetting = SettingController.class.getDeclaredField("mServerSetting");
        serverSetting.setAccessible(true);
        serverSetting.set(SettingController.getInstance(), null);
        SettingController.getInstance().mIsUserServerID = false;
        SettingController.getInstance().mUsePreSetting = false;
    }

    /** Each Robolectric sandbox has its own server: the base URLs point at this one's. */
    private static synchronized void startServer() throws Exception {
        if (server == null) {
            startNewServer();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // SettingRequestController reads this property for its base URL on every call; the
        // trailing "/" is what Retrofit requires.
        System.setProperty("talnenix.setting.url", base);
        System.setProperty("talnenix.report.url", base);
    }

    private static void startNewServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/setting/batch", exchange -> {
            // A body that is not JSON throws before any answer is sent.
            settingRequests.add(json(read(exchange.getRequestBody())));
            answer(exchange, settingStatus, settingAnswer);
        });
        server.createContext("/report", exchange -> {
            reports.add(json(read(exchange.getRequestBody())));
            if (reportStatus == 0) {
                // Closing without sendResponseHeaders drops the connection, and the client sees a
                // failed call.
                exchange.close();
            } else {
                answer(exchange, reportStatus, "{\"status\":1,\"detail\":\"kept\"}");
            }
        });
        server.start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static JSONObject json(String text) throws IOException {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Headers must go out before the body is written; close then ends the exchange.
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    public FREObject call(String name, Object... args) throws Exception {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            // Handles only Integer and String arguments; any other type fails the cast with
            // ClassCastException.
            objects[i] = args[i] instanceof Integer ? FREObject.newObject((Integer) args[i]) : FREObject.newObject((String) args[i]);
        }
        // An unknown name gives null here, and calling it throws a NullPointerException.
        FREFunction function = context.getFunctions().get(name);
        return function.call(context, objects);
    }

    /** Idles the main looper until the condition holds, for at most five seconds. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // Five seconds of wall-clock time, checked every ten milliseconds after each idle.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // Runs what was posted to the main looper, where Robolectric holds work such as
            // Retrofit's Android callbacks until it is idled.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        // Callers assert on this result; false means the condition never held in time.
        return false;
    }

    /** The "what" of each event heard so far. */
    public List<Integer> whats() {
        List<Integer> whats = new ArrayList<Integer>();
        for (JSONObject event : events) {
            // optInt gives 0 for an event without "what".
            whats.add(event.optInt("what"));
        }
        return whats;
    }

    /** The reports of this eventType that the report server kept. */
    public static List<JSONObject> reportsOf(String eventType) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject report : reports) {
            // optString gives "" for a report without eventType, so such a report matches only an
            // empty eventType.
            if (eventType.equals(report.optString("eventType"))) {
                found.add(report);
            }
        }
        return found;
    }
}
