/*
 * Checks ShowADController.showAdByStrategy against five units loaded into SettingController with
 * mIsUserServerID set. decide() asks a fresh controller once and turns its single callback into
 * "shown:reason" or "refused:reason", checking that this agrees with the boolean returned. Show
 * times recorded with the static updateAdShowTime, and the per-unit order counter, affect later
 * decisions within a test.
 */
package com.talnenix.commonsdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;
import com.talnenix.commonsdk.base.setting.SettingController;
import com.talnenix.commonsdk.base.setting.SettingEntity;
import com.talnenix.commonsdk.base.show.ShowADController;
import com.talnenix.commonsdk.base.show.ShowAdListenerImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The show strategy's rules, each deciding with the server's settings of one unit.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowADControllerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> outcomes = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        com.talnenix.TestHost.forgetSettings();
        // Arguments are id, status, ad_order, then the max, min and rv intervals. Unit off has
        // status 0, int has rv interval 60, min has min interval 60, max has ad_order "0" with max
        // interval 1, and order has ad_order "101".
        String units = "[" + unit("off", "0", "1", "0", "0", "0") + "," + unit("int", "1", "1", "0", "0", "60") + ","
                + unit("min", "1", "1", "0", "60", "0") + "," + unit("max", "1", "0", "1", "0", "0") + ","
                + unit("order", "1", "101", "0", "0", "0") + "]";
        SettingController.getInstance().setServerAppSetting(context, new Gson().fromJson("{\"units\":" + units + "}", SettingEntity.class));
        SettingController.getInstance().mIsUserServerID = true;
    }

    private static String unit(String id, String status, String adOrder, String max, String min, String rv) {
        return "{\"unit_id\":\"" + id + "\",\"status\":\"" + status + "\",\"ad_order\":\"" + adOrder + "\",\"max_time_interval\":\""
                + max + "\",\"min_time_interval\":\"" + min + "\",\"rv_time_interval\":\"" + rv + "\"}";
    }

    /** Decides once and gives "shown:reason" or "refused:reason". */
    private String decide(String adType, String unitId) {
        outcomes.clear();
        boolean shown = new ShowADController().showAdByStrategy(context, adType, unitId, new ShowAdListenerImpl() {
            @Override
            public void onShowSuccess(String reason) {
                outcomes.add("shown:" + reason);
            }

            @Override
            public void onShowFail(String reason) {
                outcomes.add("refused:" + reason);
            }
        });
        // Every decision must call the listener once, and the kind of call must match the return
        // value.
        assertEquals(1, outcomes.size());
        assertEquals(shown, outcomes.get(0).startsWith("shown"));
        return outcomes.get(0);
    }

    @Test
    public void unitStatusOffRefusesWithReason2() {
        assertEquals("refused:2", decide("banner", "off"));
    }

    @Test
    public void interstitialTooSoonAfterARewardedVideoIsRefusedWithReason4() {
        assertEquals("shown:0", decide("intertitial", "int"));
        // A rewarded video shown on another unit is enough to refuse int's interstitial with 4. A
        // native on the same unit still shows, so the check is tied to the "intertitial" type.
        ShowADController.updateAdShowTime(context, "rewardvideo", "another");
        assertEquals("refused:4", decide("intertitial", "int"));
        assertEquals("shown:0", decide("native", "int"));
    }

    @Test
    public void showWithinTheMinimumIntervalIsRefusedWithReason3() {
        assertEquals("shown:0", decide("banner", "min"));
        // Once a show is recorded, min's interval of 60 refuses the next one with 3.
        ShowADController.updateAdShowTime(context, "banner", "min");
        assertEquals("refused:3", decide("banner", "min"));
    }

    @Test
    public void maxIntervalPassedShowsWithReason1DespiteAClosedOrder() {
        // Unit max shows with reason 1 though its ad_order is "0"; just after a recorded show it
        // is refused, also with reason 1.
        assertEquals("shown:1", decide("banner", "max"));
        ShowADController.updateAdShowTime(context, "banner", "max");
        assertEquals("refused:1", decide("banner", "max"));
    }

    @Test
    public void adOrderPatternRepeatsAndCountsEveryDecision() {
        List<String> decisions = new ArrayList<String>();
        for (int i = 0; i < 4; i++) {
            // Order "101" is read one digit per decision and wraps: 1 shown, 0 refused, 1 shown,
            // then back to the first 1, shown.
            decisions.add(decide("rewardvideo", "order"));
        }
        assertEquals(asList("shown:0", "refused:1", "shown:0", "shown:0"), decisions);
        // The counter counts refused decisions too: four calls give four.
        assertEquals(4, ShowADController.getAdOrderNum(context, "rewardvideo", "order"));
    }

    @Test
    public void unitWithoutSettingsShows() {
        assertEquals("shown:0", decide("banner", "unknown"));
    }
}
