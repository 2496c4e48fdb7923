/*
 * Drives UMengExtension's functions by name through TestHost and checks their results and the
 * events the UMeng SDK would send. ShadowMobclickAgent replaces MobclickAgent's two onEvent
 * methods and records each call as text; the instrumented package lets Robolectric apply that
 * shadow. Before each test, the recorded events are cleared and an online-config JSON is written
 * to a temp file whose path goes into the system property "umeng.onlineconfig.file".
 */
package com.talnenix.ane.umeng;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talnenix.TestHost;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each function of UMengExtension, driven by its name as ActionScript calls it. The UMeng SDK's
 * events are read through a shadow that records them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UMengContextTest.ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class UMengContextTest {
    @Implements(className = "com.umeng.analytics.MobclickAgent")
    public static class ShadowMobclickAgent {
        /**
         * Static and shared by every test in the class, hence cleared in setUp.
         */
        static final List<String> sentEvents = new ArrayList<String>();

        @Implementation
        protected static void onEvent(Context context, String eventId, String label) {
            sentEvents.add(eventId + " " + label);
        }

        @Implementation
        protected static void onEvent(Context context, String eventId, Map<String, String> attributes) {
            // A Map prints as {key=value}, so attributes appear as {price=3}.
            sentEvents.add(eventId + " " + attributes);
        }
    }

    private TestHost host;

    @Before
    public void setUp() throws Exception {
        host = new TestHost(new UMengExtension());
        ShadowMobclickAgent.sentEvents.clear();
        File online = File.createTempFile("online", ".json");
        Files.write(online.toPath(), "{\"welcome\":\"hi\",\"double\":true}".getBytes("UTF-8"));
        // Set before any call; the stringParams and boolParams tests expect the "welcome" and
        // "double" values written above.
        System.setProperty("umeng.onlineconfig.file", online.getPath());
    }

    @Test
    public void startWithConfigureOnlyLogs() throws Exception {
        assertNull(host.call("startWithConfigure"));
        assertTrue(ShadowMobclickAgent.sentEvents.isEmpty());
    }

    @Test
    public void eventWithLabelSendsOneEvent() throws Exception {
        host.call("eventWithLabel", "level_start", "level_5");
        assertEquals(asList("level_start level_5"), ShadowMobclickAgent.sentEvents);
    }

    @Test
    public void eventWithAttributesSendsTheEntriesAsStringsAndMalformedJsonNothing() throws Exception {
        host.call("eventWithAttributes", "buy", "{\"price\":3}");
        host.call("eventWithAttributes", "buy", "{price:");
        // The malformed JSON adds nothing, so the single entry comes from the valid call, with the
        // number 3 passed as the string "3".
        assertEquals(asList("buy {price=3}"), ShadowMobclickAgent.sentEvents);
    }

    @Test
    public void stringParamsGivesTheTextOrNullForAMissingKey() throws Exception {
        assertEquals("hi", host.call("stringParams", "welcome").toString());
        // call returns null for a missing key, so no toString is taken there.
        assertNull(host.call("stringParams", "missing"));
    }

    @Test
    public void boolParamsGivesTheValueOrFalseForAMissingKey() throws Exception {
        assertEquals("true", host.call("boolParams", "double").toString());
        // A missing key gives an object whose text is "false", not null.
        assertEquals("false", host.call("boolParams", "missing").toString());
    }
}
