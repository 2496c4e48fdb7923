/*
 * Builds an AdActionReport on the host's activity and calls its methods directly. It then reads
 * what reached the report server through TestHost.reports and reportsOf; each report is a JSON
 * object with eventType, event_position and the common fields. The checks cover one report per
 * public method, setting_category from SettingController's two flags, the channel fields from the
 * stored adjust_callback_json, and a token recomputable from the sent timestamp.
 */
package com.talnenix.commonsdk;

import static com.talnenix.TestHost.await;
import static com.talnenix.TestHost.reportsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnenix.TestHost;
import com.talnenix.aneLibrary.TalneNixANE;
import com.talnenix.commonsdk.base.report.AdActionReport;
import com.talnenix.commonsdk.base.setting.SettingController;
import com.talnenix.commonsdk.base.utils.CommonDeviceUtil;
import com.talnenix.commonsdk.base.utils.SpUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every report AdActionReport builds reaches the report server, with the common parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class AdActionReportTest {
    private TestHost host;
    private AdActionReport report;

    @Before
    public void setUp() throws Exception {
        host = new TestHost(new TalneNixANE());
        report = new AdActionReport(host.activity);
    }

    /**
     * Waits until exactly one report of the type has arrived, so each test gives its calls
     * distinct types.
     */
    private JSONObject sent(String eventType) throws Exception {
        assertTrue(await(() -> reportsOf(eventType).size() == 1));
        return reportsOf(eventType).get(0);
    }

    @Test
    public void everyPublicMethodPostsItsEvent() throws Exception {
        report.initSDK("Success", "");
        report.triggerLoadAPI("banner", "u");
        report.loadCallBack("banner", "u", "Success", "", "");
        report.triggerShowAPI("banner", "p", "u", "");
        report.triggerShowAPIResult("banner", "u", "Success", "", "");
        report.rewardedInfo("u", "Success", "", "");
        report.clickInfo("banner", "u", "");
        report.isReadyAds("banner", "u", "true");
        report.appSettingReqTime("r", "1", "2", "1");
        report.triggerRewardUnitPage("u", "0");
        report.sessionStart();
        report.sessionEnd("42");
        report.talnenixEventLog("s", "custom", "p", "x");
        // Thirteen calls give thirteen reports. Only the session methods and talnenixEventLog set
        // a position, as in "custom/p"; the rest send it empty.
        assertTrue(await(() -> TestHost.reports.size() == 13));
        Set<String> types = new HashSet<String>();
        for (JSONObject sent : TestHost.reports) {
            types.add(sent.getString("eventType") + "/" + sent.getString("event_position"));
        }
        assertEquals(new HashSet<String>(java.util.Arrays.asList("initSDK/", "triggerLoadAd/", "loadAdCallBack/", "triggerShowAd/",
                "showAdResult/", "rewardedInfo/", "kDidClickAd/", "isReadyAds/", "requestTime/", "enterRewardVideoPage/",
                "lifeMs/session_start", "lifeMs/session_end", "custom/p")), types);
    }

    @Test
    public void settingCategorySaysWhereTheSettingsCameFrom() throws Exception {
        report.talnenixEventLog("s", "default", "", "");
        // Flags are set between calls, so each report shows the category at its own time: with
        // neither flag it is "0", with mIsUserServerID it is "1", and with mUsePreSetting also set
        // it is "2".
        SettingController.getInstance().mIsUserServerID = true;
        report.talnenixEventLog("s", "server", "", "");
        SettingController.getInstance().mUsePreSetting = true;
        report.talnenixEventLog("s", "kept", "", "");
        assertEquals("0", sent("default").getString("setting_category"));
        assertEquals("1", sent("server").getString("setting_category"));
        assertEquals("2", sent("kept").getString("setting_category"));
    }

    @Test
    public void withoutAdjustDataTheChannelIsNotReceived() throws Exception {
        report.talnenixEventLog("s", "before", "", "");
        // The stored value is read when each report is built. Before it is stored,
        // channel_callback is "0" and user_channel is "notrecv"; after, they are "1" and the
        // network field.
        SpUtils.setParam(host.activity, "adjust_callback_json", "{\"network\":\"Facebook\"}");
        report.talnenixEventLog("s", "after", "", "");
        assertEquals("0", sent("before").getString("channel_callback"));
        assertEquals("notrecv", sent("before").getString("user_channel"));
        assertEquals("1", sent("after").getString("channel_callback"));
        assertEquals("Facebook", sent("after").getString("user_channel"));
    }

    @Test
    public void tokenMatchesTheTimestampSent() throws Exception {
        report.talnenixEventLog("s", "t", "", "");
        JSONObject sent = sent("t");
        // The token is recomputed from the sent timestamp and appName with "android" and must
        // match; it is 32 characters long.
        assertEquals(CommonDeviceUtil.getToken(sent.getString("timestamp"), sent.getString("appName"), "android"), sent.getString("token"));
        assertEquals(32, sent.getString("token").length());
        assertEquals("demo_game", sent.getString("app_id"));
    }
}
