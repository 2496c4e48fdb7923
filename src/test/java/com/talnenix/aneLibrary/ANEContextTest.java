package com.talnenix.aneLibrary;

import static com.talnenix.TestHost.await;
import static com.talnenix.TestHost.reportsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnenix.TestHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ANEContextTest {
    private static final String SETTINGS = "{\"app_sid\":\"s1\",\"app_extra\":\"{\\\"level\\\":3}\",\"event_session\":\"es1\","
            + "\"update_time\":\"100\",\"units\":[{\"unit_id\":\"rv\",\"status\":\"1\",\"ad_order\":\"1\",\"placement_id\":\"p-rv\",\"unit_extra\":\"ux\"}]}";

    @Test
    public void initSendsTheServerExtras() throws Exception {
        TestHost.settingStatus = 200;
        TestHost.settingAnswer = SETTINGS;
        TestHost host = new TestHost(new TalneNixANE());
        host.call("initSDKWithGameName", "demo_game", "1", "rv");
        assertTrue(await(() -> host.events.size() == 2 && reportsOf("initSDK").size() == 1));
        assertEquals("{\"level\":3}", host.events.get(0).getString("app_extra"));
        assertEquals(41, host.events.get(1).getInt("what"));
        assertEquals("ux", host.events.get(1).getString("unit_extra"));
        JSONObject init = reportsOf("initSDK").get(0);
        assertEquals("Success", init.getJSONObject("event_extra").getString("result"));
        assertEquals("es1", init.getString("event_session"));
    }
}
