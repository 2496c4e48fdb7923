package com.talnenix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.sun.net.httpserver.HttpServer;
import com.talnenix.commonsdk.base.setting.SettingController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * Plays AIR's part for the tests: one activity, an extension's context and its functions by name,
 * with a local setting and report server.
 */
public class TestHost {
    public static final List<JSONObject> reports = new CopyOnWriteArrayList<JSONObject>();
    /** What POST /setting/batch answers, and with which HTTP status. */
    public static volatile String settingAnswer = "{}";
    public static volatile int settingStatus = 200;
    private static HttpServer server;

    public final AppEntry activity;
    public final FREContext context;
    public final List<JSONObject> events = new ArrayList<JSONObject>();

    public TestHost(FREExtension extension) throws Exception {
        startServer();
        reports.clear();
        SettingController.getInstance().mIsUserServerID = false;
        SettingController.getInstance().mUsePreSetting = false;
        activity = Robolectric.buildActivity(AppEntry.class).setup().get();
        extension.initialize();
        context = extension.createContext("");
        context.hostActivity = activity;
        context.statusEventListener = (code, level) -> {
            try {
                events.add(new JSONObject(level));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        };
    }

    private static synchronized void startServer() throws Exception {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/setting/batch", exchange -> answer(exchange.getResponseBody(), exchange, settingStatus, settingAnswer));
        server.createContext("/report", exchange -> {
            try {
                reports.add(new JSONObject(read(exchange.getRequestBody())));
            } catch (org.json.JSONException e) {
                throw new java.io.IOException(e);
            }
            answer(exchange.getResponseBody(), exchange, 200, "{\"status\":1,\"detail\":\"kept\"}");
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("talnenix.setting.url", base);
        System.setProperty("talnenix.report.url", base);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void answer(OutputStream out, com.sun.net.httpserver.HttpExchange exchange, int status, String body)
            throws java.io.IOException {
        read(exchange.getRequestBody());
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        out.write(bytes);
        out.close();
    }

    public FREObject call(String name, Object... args) throws Exception {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            objects[i] = args[i] instanceof Integer ? FREObject.newObject((Integer) args[i]) : FREObject.newObject((String) args[i]);
        }
        FREFunction function = context.getFunctions().get(name);
        return function.call(context, objects);
    }

    /** Idles the main looper until the condition holds, for at most five seconds. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** The "what" of each event heard so far. */
    public List<Integer> whats() {
        List<Integer> whats = new ArrayList<Integer>();
        for (JSONObject event : events) {
            whats.add(event.optInt("what"));
        }
        return whats;
    }

    /** The reports of this eventType that the report server kept. */
    public static List<JSONObject> reportsOf(String eventType) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject report : reports) {
            if (eventType.equals(report.optString("eventType"))) {
                found.add(report);
            }
        }
        return found;
    }
}
