/*
 * Calls TalneNixANE's functions by name through TestHost as ActionScript would. It then checks the
 * status events in host.events by their "what" codes, and the reports in TestHost.reports, found
 * by event type with reportsOf. Loads and shows need units from a successful settings answer, so
 * most tests start from initialised(). Output that arrives later is awaited; a check made without
 * await expects the event to be sent during the call itself.
 */
package com.talnenix.aneLibrary;

import static com.talnenix.TestHost.await;
import static com.talnenix.TestHost.reportsOf;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talnenix.TestHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The functions of TalneNixANE, called by name as ActionScript calls them, with status events back.
 */
@RunWith(RobolectricTestRunner.class)
public class ANEContextTest {
    /**
     * app_extra is JSON inside a JSON string, hence the double escaping, and it reaches the app as
     * {"level":3}. Unit int's rv_time_interval of 60 and unit off's status 0 are what later refuse
     * shows.
     */
    private static final String SETTINGS = "{\"app_sid\":\"s1\",\"app_extra\":\"{\\\"level\\\":3}\",\"event_session\":\"es1\","
            + "\"update_time\":\"100\",\"units\":["
            + unit("rv", "1", "0", "p-rv") + "," + unit("int", "1", "60", "p-int") + "," + unit("off", "0", "0", "p-off") + ","
            + unit("banner", "1", "0", "p-b") + "," + unit("native", "1", "0", "p-n") + "]}";

    /**
     * Builds one unit entry with ad_order "1" and unit_extra "ux-" plus the id, so a test can tell
     * which unit's extra came back: unit("rv", ...) gives "ux-rv".
     */
    private static String unit(String id, String status, String rvInterval, String placement) {
        return "{\"unit_id\":\"" + id + "\",\"status\":\"" + status + "\",\"ad_order\":\"1\",\"rv_time_interval\":\""
                + rvInterval + "\",\"placement_id\":\"" + placement + "\",\"unit_extra\":\"ux-" + id + "\"}";
    }

    /**
     * Runs a successful init with unit "rv", then clears only the events, so each test's event
     * indexes start at 0 while init's reports remain.
     */
    private TestHost initialised() throws Exception {
        TestHost.settingStatus = 200;
        TestHost.settingAnswer = SETTINGS;
        TestHost host = new TestHost(new TalneNixANE());
        host.call("initSDKWithGameName", "demo_game", "1", "rv");
        assertTrue(await(() -> host.events.size() == 2 && reportsOf("initSDK").size() == 1));
        host.events.clear();
        return host;
    }

    @Test
    public void initSendsTheServerExtrasAndReports() throws Exception {
        TestHost.settingStatus = 200;
        TestHost.settingAnswer = SETTINGS;
        TestHost host = new TestHost(new TalneNixANE());
        host.call("initSDKWithGameName", "demo_game", "2", "rv");
        // Init counts as done only when both events and both reports (initSDK, requestTime) are
        // in; waiting on events alone could read the reports too early.
        assertTrue(await(() -> host.events.size() == 2 && reportsOf("initSDK").size() == 1 && reportsOf("requestTime").size() == 1));
        assertEquals(40, host.events.get(0).getInt("what"));
        // Event 40 carries app_extra decoded one level, as the text {"level":3}; event 41 carries
        // the unit_extra of the unit named in the call.
        assertEquals("{\"level\":3}", host.events.get(0).getString("app_extra"));
        assertEquals(41, host.events.get(1).getInt("what"));
        assertEquals("ux-rv", host.events.get(1).getString("unit_extra"));
        JSONObject request = TestHost.settingRequests.get(0);
        assertEquals("demo_game", request.getString("app_id"));
        assertEquals("2", request.getString("user_type"));
        JSONObject init = reportsOf("initSDK").get(0);
        assertEquals("Success", init.getJSONObject("event_extra").getString("result"));
        assertEquals("es1", init.getString("event_session"));
        // Category "1" means the settings came from the server; the next two tests show "0" with
        // none and "2" with the kept copy.
        assertEquals("1", init.getString("setting_category"));

        // Pausing the host activity ends the session, posting a lifeMs report at session_end.
        host.controller.pause();
        assertTrue(await(() -> reportsOf("lifeMs").size() == 1));
        assertEquals("session_end", reportsOf("lifeMs").get(0).getString("event_position"));
    }

    @Test
    public void initWithTheServerDownAndNoKeptCopySendsNoEvent() throws Exception {
        // The server answers 500 and no copy is kept, so init reports Fail with category "0" and
        // sends no status event.
        TestHost.settingStatus = 500;
        TestHost host = new TestHost(new TalneNixANE());
        host.call("initSDKWithGameName", "demo_game", "1", "rv");
        assertTrue(await(() -> reportsOf("initSDK").size() == 1));
        assertEquals("Fail", reportsOf("initSDK").get(0).getJSONObject("event_extra").getString("result"));
        assertEquals("0", reportsOf("initSDK").get(0).getString("setting_category"));
        assertTrue(host.events.isEmpty());
    }

    @Test
    public void initWithTheServerDownUsesTheKeptCopy() throws Exception {
        TestHost host = initialised();
        // After a successful init, the second init gets a 500 and must still read the copy kept by
        // the first, even after TestHost.forgetSettings().
        TestHost.forgetSettings();
        TestHost.settingStatus = 500;
        // Reports are cleared so that the single initSDK report awaited below belongs to the
        // second init.
        TestHost.reports.clear();
        host.call("initSDKWithGameName", "demo_game", "1", "int");
        assertTrue(await(() -> host.events.size() == 2 && reportsOf("initSDK").size() == 1));
        // Unit "int" was named this time, so event 41 carries its extra.
        assertEquals("ux-int", host.events.get(1).getString("unit_extra"));
        assertEquals("2", reportsOf("initSDK").get(0).getString("setting_category"));
    }

    @Test
    public void rewardedVideoLoadsShowsRewardsAndCloses() throws Exception {
        TestHost host = initialised();
        host.call("loadVideoWithUnitId", "rv");
        assertTrue(await(() -> host.whats().equals(asList(10))));
        // Functions answer with an FREObject whose text is "true" or "false".
        assertEquals("true", host.call("isReadyVideoWithUnitId", "rv").toString());
        host.call("showVideoWithUnitId", "rv", "shop");
        assertTrue(await(() -> host.events.size() == 4));
        // Showing appends 8, 43 and 6 after the load's 10; event 6 carries reward_status "1".
        assertEquals(asList(10, 8, 43, 6), host.whats());
        assertEquals("1", host.events.get(3).getString("reward_status"));
        assertEquals("false", host.call("isReadyVideoWithUnitId", "rv").toString());
        assertTrue(await(() -> reportsOf("rewardedInfo").size() == 1));
        assertEquals("shop", reportsOf("rewardedInfo").get(0).getString("event_position"));

        // A second show without a reload yields 9. Loading "off" still yields 10 because status 0
        // blocks only showing. The show of "off" is checked without await, so its 9 is sent during
        // the call.
        host.call("showVideoWithUnitId", "rv", "shop");
        host.call("loadVideoWithUnitId", "off");
        assertTrue(await(() -> host.events.size() == 6));
        host.call("showVideoWithUnitId", "off", "shop");
        assertEquals(asList(10, 8, 43, 6, 9, 10, 9), host.whats());
    }

    @Test
    public void interstitialShowsAndIsRefusedTooSoonAfterAVideo() throws Exception {
        TestHost host = initialised();
        host.call("loadInterstitialWithUnitId", "int");
        host.call("loadVideoWithUnitId", "rv");
        assertTrue(await(() -> host.events.size() == 2));
        host.call("showInterstitialWithUnitId", "int");
        assertTrue(await(() -> host.events.size() == 4));
        assertEquals(asList(3, 10, 1, 0), host.whats());
        // The video show adds three events and the reload adds 3, eight in all. Since unit int's
        // rv_time_interval is 60, the interstitial, though ready, is refused with event 2 during
        // the call.
        host.call("showVideoWithUnitId", "rv", "");
        host.call("loadInterstitialWithUnitId", "int");
        assertTrue(await(() -> host.events.size() == 8));
        assertEquals("true", host.call("isReadyInterstitialWithUnitId", "int").toString());
        host.call("showInterstitialWithUnitId", "int");
        assertEquals(2, (int) host.whats().get(8));
    }

    @Test
    public void bannerIsPlacedAlignedHiddenAndRemoved() throws Exception {
        TestHost host = initialised();
        host.call("loadBannerWithUnitId", "banner");
        assertTrue(await(() -> host.whats().equals(asList(16))));
        assertEquals("true", host.call("isReadyBannerWithUnitId", "banner").toString());
        host.call("showBannerWithUnitId", "banner");
        // Show adds 14 at once and puts the banner as the first child of the content view, aligned
        // to the bottom.
        assertEquals(asList(16, 14), host.whats());
        ViewGroup content = host.activity.findViewById(android.R.id.content);
        View banner = content.getChildAt(0);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        // Align 1 moves the banner to the top; only the vertical bits of gravity are checked.
        host.call("setBannerAlignWithOffset", 1);
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        host.call("hideBanner", "banner");
        assertEquals(View.GONE, banner.getVisibility());
        host.call("removeBanner", "banner");
        assertNull(banner.getParent());
    }

    @Test
    public void nativeIsPlacedWhereAskedHiddenAndRemoved() throws Exception {
        TestHost host = initialised();
        host.call("loadNativeWithUnitId", "native");
        // Unit "unknown" is absent from the settings, so its load gives 19 while native gives 42.
        host.call("loadNativeWithUnitId", "unknown");
        assertTrue(await(() -> host.events.size() == 2));
        assertEquals(asList(42, 19), host.whats());
        assertEquals("true", host.call("isReadyNativeWithUnitId", "native").toString());
        // Arguments are x, y, width and height as strings, then the unit. They become leftMargin
        // 10, topMargin 20 and a 300 by 150 size, and event 18 is sent during the call.
        host.call("showNativeWithUnitId", "10", "20", "300", "150", "native");
        assertEquals(18, (int) host.whats().get(2));
        View view = ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(asList(10, 20, 300, 150), asList(params.leftMargin, params.topMargin, params.width, params.height));
        // A click sends event 20 at once and a kDidClickAd report later.
        view.performClick();
        assertEquals(20, (int) host.whats().get(3));
        assertTrue(await(() -> reportsOf("kDidClickAd").size() == 1));
        host.call("hideNative", "native");
        assertEquals(View.GONE, view.getVisibility());
        host.call("removeNative", "native");
        assertNull(view.getParent());
    }

    @Test
    public void nativePositionBlankOrBadGivesZero() throws Exception {
        TestHost host = initialised();
        host.call("loadNativeWithUnitId", "native");
        assertTrue(await(() -> host.events.size() == 1));
        // A blank x and a non-numeric y both become margin 0; width and height are valid here.
        host.call("showNativeWithUnitId", "", "abc", "300", "150", "native");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(0).getLayoutParams();
        assertEquals(asList(0, 0), asList(params.leftMargin, params.topMargin));
    }

    @Test
    public void hasAdReadsTheBasicConfig() throws Exception {
        TestHost host = new TestHost(new TalneNixANE());
        assertEquals("true", host.call("hasAD").toString());
    }

    @Test
    public void eventLogIsPostedToTheReportServer() throws Exception {
        TestHost host = new TestHost(new TalneNixANE());
        // Arguments are sort, type, position and game extra; the extra stays a string under
        // event_extra.game_extra.
        host.call("talnenixEventLog", "gameEvent", "levelUp", "level_5", "{\"level\":5}");
        assertTrue(await(() -> reportsOf("levelUp").size() == 1));
        JSONObject report = reportsOf("levelUp").get(0);
        assertEquals("gameEvent", report.getString("event_sort"));
        assertEquals("level_5", report.getString("event_position"));
        assertEquals("{\"level\":5}", report.getJSONObject("event_extra").getString("game_extra"));
    }

    @Test
    public void gameGroupIdGoesWithLaterReports() throws Exception {
        TestHost host = new TestHost(new TalneNixANE());
        host.call("receiveGameGroupId", "cg-7");
        host.call("talnenixEventLog", "s", "t", "p", "");
        assertTrue(await(() -> reportsOf("t").size() == 1));
        assertEquals("cg-7", reportsOf("t").get(0).getJSONObject("event_extra").getString("cgroup_id"));
    }

    @Test
    public void adjustDataGoesWithLaterReports() throws Exception {
        TestHost host = new TestHost(new TalneNixANE());
        // The JSON is kept whole as adjustTrack, channel_callback becomes "1" and user_channel
        // takes its network field.
        host.call("receiveAdJustData", "{\"network\":\"Organic\"}");
        host.call("talnenixEventLog", "s", "t", "p", "");
        assertTrue(await(() -> reportsOf("t").size() == 1));
        JSONObject report = reportsOf("t").get(0);
        assertEquals("{\"network\":\"Organic\"}", report.getString("adjustTrack"));
        assertEquals("1", report.getString("channel_callback"));
        assertEquals("Organic", report.getString("user_channel"));
    }

    @Test
    public void deviceIdIsTheSameOnEveryCall() throws Exception {
        TestHost host = new TestHost(new TalneNixANE());
        String deviceId = host.call("getDeviceID").toString();
        assertFalse(deviceId.isEmpty());
        assertEquals(deviceId, host.call("getDeviceID").toString());
    }
}
