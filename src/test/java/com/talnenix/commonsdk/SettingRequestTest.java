/*
 * Posts a settings request for app demo_game with user type "3" and records each listener callback
 * as one line in heard. TestHost's settingStatus and settingAnswer choose the reply, and
 * settingRequests keeps the sent body. A success line joins the code, the group id and the first
 * unit's placement id; a failure line is "failed " plus the message.
 */
package com.talnenix.commonsdk;

import static com.talnenix.TestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnenix.TestHost;
import com.talnenix.aneLibrary.TalneNixANE;
import com.talnenix.commonsdk.base.setting.SettingEntity;
import com.talnenix.commonsdk.base.setting.net.SettingRequestController;
import com.talnenix.commonsdk.base.setting.net.impl.SettingRequestListenerImpl;
import com.talnenix.commonsdk.base.utils.CommonDeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * POST setting/batch and what SettingRequestListenerImpl hears.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingRequestTest {
    /**
     * JUnit builds a new instance for each test, so heard starts empty each time.
     */
    private final List<String> heard = new ArrayList<String>();

    private void request(TestHost host) throws Exception {
        SettingRequestController.settingPost(host.activity, "demo_game", "3", new SettingRequestListenerImpl() {
            @Override
            public void onSuccess(int code, SettingEntity setting) {
                // Reads the first unit, so a success answer here needs at least one unit.
                heard.add(code + " " + setting.getGroupId() + " " + setting.getUnits().get(0).getPlacementId());
            }

            @Override
            public void onFaile(String msg) {
                heard.add("failed " + msg);
            }
        });
        // Each request must produce exactly one callback.
        assertTrue(await(() -> heard.size() == 1));
    }

    @Test
    public void settingsOfTheAppAreParsed() throws Exception {
        TestHost host = new TestHost(new TalneNixANE());
        TestHost.settingStatus = 200;
        TestHost.settingAnswer = "{\"group_id\":\"g1\",\"units\":[{\"unit_id\":\"u\",\"placement_id\":\"p1\"}]}";
        request(host);
        assertEquals("200 g1 p1", heard.get(0));
        JSONObject sent = TestHost.settingRequests.get(0);
        assertEquals("demo_game", sent.getString("app_id"));
        assertEquals("3", sent.getString("user_type"));
        assertEquals("android", sent.getString("platform"));
        // The token is rebuilt from the sent timestamp, the app's name and "android".
        assertEquals(CommonDeviceUtil.getToken(sent.getString("timestamp"), CommonDeviceUtil.getAppName(host.activity), "android"),
                sent.getString("token"));
    }

    @Test
    public void errorStatusReachesOnFaile() throws Exception {
        TestHost host = new TestHost(new TalneNixANE());
        TestHost.settingStatus = 404;
        TestHost.settingAnswer = "{\"status\":0,\"detail\":\"unknown app_id\"}";
        request(host);
        // A 404 must reach onFaile with the status in the message; the heard line is also the
        // assertion's failure text.
        assertTrue(heard.get(0), heard.get(0).startsWith("failed code:404"));
    }
}
