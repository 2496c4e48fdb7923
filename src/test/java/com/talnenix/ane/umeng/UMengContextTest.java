package com.talnenix.ane.umeng;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talnenix.TestHost;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each job of UMengExtension, driven by function name as ActionScript calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class UMengContextTest {
    private TestHost host;

    @Before
    public void setUp() throws Exception {
        host = new TestHost(new UMengExtension());
        MobclickAgent.sentEvents.clear();
        File online = File.createTempFile("online", ".json");
        Files.write(online.toPath(), "{\"welcome\":\"hi\",\"double\":true}".getBytes("UTF-8"));
        System.setProperty("umeng.onlineconfig.file", online.getPath());
    }

    @Test
    public void startWithConfigureOnlyLogs() throws Exception {
        assertNull(host.call("startWithConfigure"));
        assertTrue(MobclickAgent.sentEvents.isEmpty());
    }

    @Test
    public void eventWithLabelSendsOneEvent() throws Exception {
        host.call("eventWithLabel", "level_start", "level_5");
        assertEquals(asList("level_start level_5"), MobclickAgent.sentEvents);
    }

    @Test
    public void eventWithAttributesSendsTheEntriesAsStringsAndMalformedJsonNothing() throws Exception {
        host.call("eventWithAttributes", "buy", "{\"price\":3}");
        host.call("eventWithAttributes", "buy", "{price:");
        assertEquals(asList("buy {price=3}"), MobclickAgent.sentEvents);
    }

    @Test
    public void stringParamsGivesTheTextOrNullForAMissingKey() throws Exception {
        assertEquals("hi", host.call("stringParams", "welcome").toString());
        assertNull(host.call("stringParams", "missing"));
    }

    @Test
    public void boolParamsGivesTheValueOrFalseForAMissingKey() throws Exception {
        assertEquals("true", host.call("boolParams", "double").toString());
        assertEquals("false", host.call("boolParams", "missing").toString());
    }
}
