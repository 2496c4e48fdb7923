/*
 * Builds ad-mediation and app lifecycle report events and hands them to an analytics reporter that
 * is looked up at runtime. Each public method fills an eventExtra JSON with its own fields plus
 * the common group_id, log_id and cgroup_id values. It then passes that JSON to generateParam,
 * which wraps it in an envelope of app, device, session and setting fields, and sends the
 * resulting string through reportPost. Ad-unit events use the unitAdEvent sort, while request
 * timing and session events use jpEvent. Every public method catches Throwable, so a failed report
 * is only printed and never reaches the caller.
 */
package com.talnenix.commonsdk.base.report;

import android.content.Context;

import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.setting.SettingController;
import com.talnenix.commonsdk.base.show.ShowADController;
import com.talnenix.commonsdk.base.utils.CommonDeviceUtil;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.commonsdk.base.utils.SpUtils;
import com.talnenix.commonsdk.base.utils.StringUtils;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * Holds no per-event state: each call builds fresh JSON objects, so one instance can report any
 * sequence of events without reset or ordering between calls.
 */
public  class AdActionReport {

    private static final String TAG = "AdActionReport";

    /**
     * Kept from construction and used for every setting, preference and device lookup and for the
     * reflective send, so it must stay valid for the life of this object.
     */
    private Context mContext = null;
    /**
     * This singleton is captured once in the constructor; generateParam, being static, calls
     * SettingController.getInstance() itself instead of using this field.
     */
    private SettingController mSettingController = null;

    public AdActionReport(Context context) {
        this.mContext = context;
        mSettingController = SettingController.getInstance();
    }

    /**
     * Reports the SDK init outcome with the app-level sid and with an empty adType and
     * event_position, because no ad unit is passed in.
     */
    public void initSDK(String initResult, String initReason) {

        try {
            JSONObject eventExtra = new JSONObject();
            eventExtra.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
            eventExtra.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
            eventExtra.put("result", initResult);
            eventExtra.put("reason", initReason);
            eventExtra.put("sid", mSettingController.getAppSID(mContext));

            eventExtra.put("group_id", mSettingController.getGrouID(mContext));
            eventExtra.put("log_id", mSettingController.getLogID(mContext));
            // cgroup_id is read straight from shared preferences under setting_request_c_group_id,
            // whereas group_id and log_id come from SettingController; every event in this class
            // adds these same three keys.
            eventExtra.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,
                    "setting_request_c_group_id"));

            LogUtils.e(TAG, "ReportController initSDK eventExtraJson:" + eventExtra);

            String data = generateParam(mContext, "", ReportConstans.REPORT_EVENT_SORT_SDK,
                    ReportConstans.REPORT_EVENT_TYPE_INITSDK, "", eventExtra);
            reportPost(data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

        /**
         * 触发广告加载
         *
         * @param adType 广告类型
         * @param talnenixUnitID joypac广告位ID
         */
        public void triggerLoadAPI (String adType, String talnenixUnitID){

            try {
                JSONObject eventExtra = new JSONObject();
                eventExtra.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
                eventExtra.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
                // placementid is the third-party unit resolved from adType and the caller's unit
                // ID, while JPCPlacementID keeps the caller's own ID, so both sides of that
                // mapping appear in the event.
                eventExtra.put("placementid", mSettingController.getThridPartUnitID(mContext,
                        adType,
                        talnenixUnitID));
                eventExtra.put("JPCPlacementID", talnenixUnitID);
                eventExtra.put("sid", mSettingController.getUnitSID(mContext, talnenixUnitID));

                eventExtra.put("group_id", mSettingController.getGrouID(mContext));
                eventExtra.put("log_id", mSettingController.getLogID(mContext));
                eventExtra.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,
                        "setting_request_c_group_id"));

                LogUtils.e(TAG, "ReportController triggerLoadAPI eventExtraJson:" + eventExtra);

                // The trigger event is sent with an empty event position; loadCallBack instead
                // forwards its network argument there.
                String data = generateParam(mContext, adType, ReportConstans.REPORT_EVENT_SORT_SDK,
                        ReportConstans.REPORT_EVENT_TYPE_TRIGGER_LOADAD, "", eventExtra);
                reportPost(data);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * 广告加载回调
         *
         * @param adType 广告类型
         * @param talnenixUnitID joypac广告位ID
         * @param result 状态
         * @param reason 原因
         * @param network 事件位置
         */
        public void loadCallBack (String adType, String talnenixUnitID, String result, String reason, String
                network){

            // Carries the same fields as triggerLoadAPI plus result and reason; the network
            // argument goes into the envelope's event_position rather than into eventExtra.
            try {
                JSONObject eventExtra = new JSONObject();
                eventExtra.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
                eventExtra.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
                eventExtra.put("placementid", mSettingController.getThridPartUnitID(mContext,
                        adType,
                        talnenixUnitID));
                eventExtra.put("result", result);
                eventExtra.put("reason", reason);
                eventExtra.put("JPCPlacementID", talnenixUnitID);
                eventExtra.put("sid", mSettingController.getUnitSID(mContext, talnenixUnitID));

                eventExtra.put("group_id", mSettingController.getGrouID(mContext));
                eventExtra.put("log_id", mSettingController.getLogID(mContext));
                eventExtra.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,
                        "setting_request_c_group_id"));

                LogUtils.e(TAG, "ReportController getLoadCallBackData eventExtraJson:" + eventExtra);

                String data = generateParam(mContext, adType, ReportConstans.REPORT_EVENT_SORT_SDK,
                        ReportConstans.REPORT_EVENT_TYPE_LOADAD_CALLBACK, network, eventExtra);
                reportPost(data);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * 触发广告展示
         *
         * @param adType 广告类型
         * @param sdkPlatformUnitID 平台广告id
         * @param talnenixUnitID joypac广告位ID
         * @param adNetwork 事件位置
         */
        public void triggerShowAPI (String adType, String sdkPlatformUnitID, String
                talnenixUnitID, String adNetwork){

            try {
                JSONObject eventExtra = new JSONObject();
                eventExtra.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
                eventExtra.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
                // The order number is concatenated onto an empty string, so ad_order_number is
                // always sent as text whatever type getAdOrderNum returns.
                eventExtra.put("ad_order_number", "" + ShowADController.getAdOrderNum(mContext, adType, talnenixUnitID));
                // ad_order and the min and max time intervals are read per unit from
                // SettingController and sent alongside the order number.
                eventExtra.put("ad_order", mSettingController.getAdOrder(mContext, talnenixUnitID));
                eventExtra.put("max_time_interval", mSettingController.getmaxTimeInterval(mContext, talnenixUnitID));
                eventExtra.put("min_time_interval", mSettingController.getMinTimeInterval(mContext, talnenixUnitID));

                // Unlike the other unit events, placementid here is the platform unit ID supplied
                // by the caller rather than one looked up through getThridPartUnitID.
                eventExtra.put("placementid", sdkPlatformUnitID);
                eventExtra.put("JPCPlacementID", talnenixUnitID);
                eventExtra.put("sid", mSettingController.getUnitSID(mContext, talnenixUnitID));
                eventExtra.put("group_id", mSettingController.getGrouID(mContext));
                eventExtra.put("log_id", mSettingController.getLogID(mContext));
                eventExtra.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,
                        "setting_request_c_group_id"));

                LogUtils.e(TAG, "ReportController getTriggerShowADData eventExtraJson:" + eventExtra);

                String data = generateParam(mContext, adType, ReportConstans.REPORT_EVENT_SORT_SDK,
                        ReportConstans.REPORT_EVENT_TYPE_TRIGGER_SHOW_AD, adNetwork, eventExtra);
                reportPost(data);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * 平台展示结果
         *
         * @param adType 广告类型
         * @param talnenixUnitID joypac广告位ID
         * @param result 成功/失败
         * @param reason 原因
         * @param adNetwork 事件位置
         */
        public void triggerShowAPIResult (String adType, String talnenixUnitID, String
                result, String reason, String adNetwork){

            try {
                JSONObject eventExtra = new JSONObject();
                eventExtra.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
                eventExtra.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
                eventExtra.put("ad_order_number", "" + ShowADController.getAdOrderNum(mContext, adType, talnenixUnitID));
                eventExtra.put("ad_order", mSettingController.getAdOrder(mContext, talnenixUnitID));
                eventExtra.put("min_time_interval", mSettingController.getMinTimeInterval(mContext, talnenixUnitID));
                eventExtra.put("max_time_interval", mSettingController.getmaxTimeInterval(mContext, talnenixUnitID));

                // Here the placement is looked up from adType and unit ID, instead of being taken
                // from the caller as triggerShowAPI does.
                eventExtra.put("placementid", mSettingController.getThridPartUnitID(mContext, adType, talnenixUnitID));
                eventExtra.put("result", result);
                eventExtra.put("reason", reason);
                eventExtra.put("JPCPlacementID", talnenixUnitID);
                eventExtra.put("sid", mSettingController.getUnitSID(mContext, talnenixUnitID));
                eventExtra.put("group_id", mSettingController.getGrouID(mContext));
                eventExtra.put("log_id", mSettingController.getLogID(mContext));
                eventExtra.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,
                        "setting_request_c_group_id"));

                String data = generateParam(mContext, adType, ReportConstans.REPORT_EVENT_SORT_SDK,
                        ReportConstans.REPORT_EVENT_TYPE_SHOW_AD_RESULT, adNetwork,
                        eventExtra);

                // adNetwork is logged separately because it ends up in the envelope's
                // event_position, not in eventExtra.
                LogUtils.e(TAG, "ReportController getShowADResultData "
                        + " eventExtraJson:" + eventExtra + "  "
                        + "eventPosition:" + adNetwork);

                reportPost(data);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * 视频广告给予奖励反馈
         * @param talnenixUnitID joypac广告位ID
         * @param result 结果
         * @param reason 原因
         * @param adNetwork 事件位置
         */
        public void rewardedInfo (String talnenixUnitID, String result, String reason,String
                adNetwork){

            // The ad type is fixed to rewardvideo both for the placement lookup and for the
            // envelope's adType, so callers pass only the unit ID.
            try {
                JSONObject eventExtra = new JSONObject();
                eventExtra.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
                eventExtra.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
                eventExtra.put("placementid", mSettingController.getThridPartUnitID(mContext,
                        "rewardvideo", talnenixUnitID));
                eventExtra.put("reason", reason);
                eventExtra.put("result", result);
                eventExtra.put("sid", mSettingController.getUnitSID(mContext, talnenixUnitID));

                eventExtra.put("group_id", mSettingController.getGrouID(mContext));
                eventExtra.put("log_id", mSettingController.getLogID(mContext));
                eventExtra.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,
                        "setting_request_c_group_id"));

                LogUtils.e(TAG, "ReportController rewardedInfo eventExtraJson:" + eventExtra + "  eventPosition:" + adNetwork);

                String data = generateParam(mContext, "rewardvideo", ReportConstans.REPORT_EVENT_SORT_SDK,
                        ReportConstans.REPORT_EVENT_TYPE_REWRADED_INFO, adNetwork, eventExtra);
                reportPost(data);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * 点击广告回调
         *
         * @param adType 广告类型
         * @param talnenixUnitID joypac广告位ID
         * @param eventPosition 事件位置
         */
        public void clickInfo (String adType, String talnenixUnitID, String eventPosition){

            // eventPosition is forwarded unchanged as the envelope's event_position.
            try {
                JSONObject eventExtra = new JSONObject();

                eventExtra.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
                eventExtra.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
                eventExtra.put("placementid",
                        mSettingController.getThridPartUnitID(mContext, adType,
                                talnenixUnitID));
                eventExtra.put("JPCPlacementID", talnenixUnitID);

                eventExtra.put("sid", mSettingController.getUnitSID(mContext, talnenixUnitID));

                eventExtra.put("group_id", mSettingController.getGrouID(mContext));
                eventExtra.put("log_id", mSettingController.getLogID(mContext));
                eventExtra.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,
                        "setting_request_c_group_id"));

                LogUtils.e(TAG, "ReportController getClickData eventExtraJson:" + eventExtra);

                String data = generateParam(mContext, adType, ReportConstans.REPORT_EVENT_SORT_SDK,
                        ReportConstans.REPORT_EVENT_TYPE_CLICK_AD, eventPosition, eventExtra);
                reportPost(data);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }


        /**
         * 广告是否Ready
         *
         * @param adType 广告类型
         * @param talnenixUnitID joypac广告位ID
         * @param result 是否Ready的结果
         */
        public void isReadyAds (String adType, String talnenixUnitID, String result){
            try {
                JSONObject eventExtra = new JSONObject();
                eventExtra.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
                eventExtra.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
                eventExtra.put("placementid", mSettingController.getThridPartUnitID(mContext,
                        adType, talnenixUnitID));
                eventExtra.put("JPCPlacementID", talnenixUnitID);
                eventExtra.put("result", result);
                // reason is always empty here; only result carries the readiness outcome, and
                // event_position is also sent empty.
                eventExtra.put("reason", "");
                eventExtra.put("sid", mSettingController.getUnitSID(mContext, talnenixUnitID));

                eventExtra.put("group_id", mSettingController.getGrouID(mContext));
                eventExtra.put("log_id", mSettingController.getLogID(mContext));
                eventExtra.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,
                        "setting_request_c_group_id"));

                LogUtils.e(TAG, "ReportController isReadyAds eventExtraJson:" + eventExtra);

                String data = generateParam(mContext, adType, ReportConstans.REPORT_EVENT_SORT_SDK,
                        ReportConstans.REPORT_EVENT_TYPE_IS_READY_ADS, "", eventExtra);
                reportPost(data);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * 应用设置请求时间记录
         *
         * @param reqId 请求id
         */
        public void appSettingReqTime (String reqId, String cstMs, String
                cetMs, String ctcMs){
            // Records the timing of a settings request: reqId and the three millisecond strings
            // are stored as given, reqPath is a fixed string, and the app-level sid is used
            // because no unit is involved. It is sent under the jpEvent sort with an empty adType
            // and position.
            try {
                JSONObject eventExtra = new JSONObject();
                eventExtra.put("reqPath", "https://server.adreport.example/setting/batch");
                eventExtra.put("reqId", reqId);
                eventExtra.put("cstMs", cstMs);
                eventExtra.put("cetMs", cetMs);
                eventExtra.put("ctcMs", ctcMs);
                eventExtra.put("group_id", mSettingController.getGrouID(mContext));
                eventExtra.put("log_id", mSettingController.getLogID(mContext));
                eventExtra.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,
                        "setting_request_c_group_id"));
                eventExtra.put("sid", mSettingController.getAppSID(mContext));

                LogUtils.e(TAG, "ReportController getLoadCallBackData eventExtraJson:" + eventExtra);

                String data = generateParam(mContext, "", ReportConstans.REPORT_EVENT_JP_EVENT,
                        ReportConstans.REPORT_EVENT_TYPE_REQ_TIME, "", eventExtra);
                reportPost(data);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * 打开一次激励视频UI
         *
         * @param talnenixUnitID joypac广告位ID
         * @param getReward 状态
         */
        public void triggerRewardUnitPage (String talnenixUnitID, String getReward){

            try {
                JSONObject eventExtra = new JSONObject();
                eventExtra.put("mediation_name", mSettingController.getThridPartPlatFormName(mContext));
                eventExtra.put("mediation_appid", mSettingController.getThridPartAppID(mContext));
                eventExtra.put("placementid",
                        mSettingController.getThridPartUnitID(mContext, "rewardvideo",
                                talnenixUnitID));
                // state carries the caller's getReward value unchanged; as in rewardedInfo, the ad
                // type is fixed to rewardvideo.
                eventExtra.put("state", getReward);
                eventExtra.put("JPCPlacementID", talnenixUnitID);
                eventExtra.put("sid", mSettingController.getUnitSID(mContext, talnenixUnitID));

                eventExtra.put("group_id", mSettingController.getGrouID(mContext));
                eventExtra.put("log_id", mSettingController.getLogID(mContext));
                eventExtra.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,
                        "setting_request_c_group_id"));

                LogUtils.e(TAG, "ReportController triggerRewardUnitPage eventExtraJson:" + eventExtra);

                String data =
                        generateParam(mContext, "rewardvideo", ReportConstans.REPORT_EVENT_SORT_SDK,
                                ReportConstans.REPORT_EVENT_TYPE_ENTER_REWARDVIDEO_PAGE, "",
                                eventExtra);
                reportPost(data);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        /**
         * session开始
         */
        public void sessionStart () {
            // sessionStart and sessionEnd share the lifeMs event type and differ only in
            // event_position, so a receiver must read the position to tell them apart.
            try {
                JSONObject eventExtra = new JSONObject();

                eventExtra.put("group_id", mSettingController.getGrouID(mContext));
                eventExtra.put("log_id", mSettingController.getLogID(mContext));
                eventExtra.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,
                        "setting_request_c_group_id"));
                LogUtils.e(TAG, "ReportController sessionStart eventExtraJson:" + eventExtra);

                String data =
                        generateParam(mContext, "", ReportConstans.REPORT_EVENT_JP_EVENT,
                                ReportConstans.REPORT_EVENT_TYPE_SESSION_DAU, ReportConstans.REPORT_EVENT_POSITION_SESSION_START,
                                eventExtra);
                reportPost(data);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }


        /**
         * session结束
         */
        public void sessionEnd (String time){
            try {
                JSONObject eventExtra = new JSONObject();
                eventExtra.put("group_id", mSettingController.getGrouID(mContext));
                eventExtra.put("log_id", mSettingController.getLogID(mContext));
                eventExtra.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,
                        "setting_request_c_group_id"));
                // The caller's duration string is stored as timeDifferent; it is the only field
                // sessionEnd adds beyond the common three.
                eventExtra.put("timeDifferent", time);

                LogUtils.e(TAG, "ReportController sessionEnd eventExtraJson:" + eventExtra);

                String data =
                        generateParam(mContext, "", ReportConstans.REPORT_EVENT_JP_EVENT,
                                ReportConstans.REPORT_EVENT_TYPE_SESSION_DAU, ReportConstans.REPORT_EVENT_POSITION_SESSION_END,
                                eventExtra);
                reportPost(data);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }


        /**
         * 游戏调用的事件上报
         *
         * @param eventSort 事件大类
         * @param eventType 事件类型
         * @param eventPosition 事件位置
         * @param gameExtra 游戏中自定义上报
         */
        public void talnenixEventLog (String eventSort, String eventType, String
                eventPosition, String gameExtra){
            // The caller chooses sort, type and position freely and adType is left empty;
            // gameExtra is put as a plain string, so any JSON text in it is escaped inside
            // game_extra rather than nested as an object.
            try {
                JSONObject eventExtra = new JSONObject();
                eventExtra.put("group_id", mSettingController.getGrouID(mContext));
                eventExtra.put("log_id", mSettingController.getLogID(mContext));
                eventExtra.put("cgroup_id", SpUtils.getStrValueFromSP(mContext,
                        "setting_request_c_group_id"));
                eventExtra.put("game_extra", gameExtra);

                LogUtils.e(TAG, "ReportController talnenixEventLog"
                        + " eventSort:" + eventSort
                        + "  eventType:" + eventType
                        + "  eventPosition:" + eventPosition
                        + "  gameExtra:" + gameExtra
                        + "  eventExtraJson:" + eventExtra);

                String data = generateParam(mContext, "", eventSort, eventType,
                        eventPosition, eventExtra);
                reportPost(data);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * Looks up the class by name on every call and invokes its reportPost(Context, String)
         * with a null receiver, which requires that method to be static. If the class or method is
         * absent, or the call fails, the exception is caught and printed and the event is dropped.
         */
        private void reportPost(String data){
            try {
                LogUtils.e(TAG, "ReportController reportPost");

                // Delegates to the analytics SDK via reflection so it stays an optional dependency
                Class clazz = Class.forName("com.talnenix.analyticssdk.report.ReportController");
                Method method =
                        clazz.getMethod("reportPost", Context.class, String.class);
                method.invoke(null, mContext, data);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * 生成上报参数，通用接口分配的参数
         *
         * @param mContext　Context
         * @param adType 广告类型
         * @param eventSort 上报大类型
         * @param eventType　上报子类型
         * @param eventPosition　给服务端用
         * @param eventExtra 上报的具体内容
         * @return 生成的数据
         */
        private static String generateParam (Context mContext, String adType, String eventSort,
                String eventType, String eventPosition, JSONObject eventExtra){

            // If any step below throws, the catch leaves postString empty, and that empty string
            // is still returned and then posted by the caller.
            String postString = "";
            try {
                JSONObject jsonObject = new JSONObject();

                // Integer division by 1000 yields whole seconds; for example, 1234567 ms becomes
                // "1234". The same string feeds both the token and the timestamp field, so the two
                // always agree.
                String timestamp = "" + System.currentTimeMillis() / 1000;//秒
                String appName = CommonDeviceUtil.getAppName(mContext);
                String token = CommonDeviceUtil.getToken(timestamp, appName, "android");
                // reqId is a second currentTimeMillis reading, concatenated as text with the
                // getJPID string; for example, 1234567 and "abc" give "1234567abc". Because it is
                // a separate clock read, its millisecond part may differ from the timestamp above.
                String reqId = System.currentTimeMillis() + CommonDeviceUtil.getJPID(mContext);

                jsonObject.put("reqId", reqId);
                jsonObject.put("sdk_version", BaseConstans.SDK_VERSION);
                jsonObject.put("app_id",
                        TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.APP_SETTING_APPID));
                jsonObject.put("api_version", BaseConstans.API_VERSION);
                jsonObject.put("event_session",
                        SpUtils.getStrValueFromSP(mContext,
                                "setting_request_event_session"));

                jsonObject.put("adType", adType);

                jsonObject.put("appName", appName);
                jsonObject.put("appVersion", CommonDeviceUtil.getAppVersionName(mContext));
                jsonObject.put("appVersionCode", CommonDeviceUtil.getAppVersionCode(mContext));
                jsonObject.put("brand", CommonDeviceUtil.getPhoneBrand());
                jsonObject.put("channel", CommonDeviceUtil.getChannel(mContext));
                jsonObject.put("devids", CommonDeviceUtil.getDevids(mContext));
                jsonObject.put("language", CommonDeviceUtil.getLanguage(mContext));
                jsonObject.put("model", CommonDeviceUtil.getModel());
                jsonObject.put("networkType", CommonDeviceUtil.getNetworkType(mContext));
                jsonObject.put("osVersion", CommonDeviceUtil.getOsVersion());
                jsonObject.put("packageName", CommonDeviceUtil.getPackageName(mContext));
                jsonObject.put("platform", "android");
                jsonObject.put("session", CommonDeviceUtil.getSessionID());
                jsonObject.put("timeZone", CommonDeviceUtil.getmTimeZone());
                jsonObject.put("timestamp", timestamp);
                jsonObject.put("token", token);
                jsonObject.put("ua", CommonDeviceUtil.getDefaultUserAgent_UI(mContext));


                jsonObject.put("event_sort", eventSort);
                jsonObject.put("event_position", eventPosition);
                // eventExtra is nested as a JSON object, unlike game_extra inside it, which stays
                // a string.
                jsonObject.put("event_extra", eventExtra);
                jsonObject.put("eventType", eventType);
                // The ReportConstans data key is always written with an empty string value.
                jsonObject.put(ReportConstans.REPORT_DATA_KEY, "");

                jsonObject.put("updateTime",
                        SpUtils.getStrValueFromSP(mContext,
                                "setting_request_update_time"));

                jsonObject.put("system_id", CommonDeviceUtil.getSysID(mContext));
                jsonObject.put("sysbkup_id", CommonDeviceUtil.getSysBkUpID(mContext));
                String adjustTrack = SpUtils.getStrValueFromSP(mContext,
                        "adjust_callback_json");
                jsonObject.put("adjustTrack", adjustTrack);
                // With no stored adjust_callback_json, channel_callback is "0" and user_channel is
                // "notrecv"; otherwise channel_callback is "1" and user_channel comes from
                // getAdjustChannelCategory.
                if (StringUtils.isEmpty(adjustTrack)) {
                    jsonObject.put("channel_callback", "0");
                    jsonObject.put("user_channel", "notrecv");
                } else {
                    jsonObject.put("channel_callback", "1");
                    jsonObject.put("user_channel", CommonDeviceUtil.getAdjustChannelCategory(mContext));
                }
                // setting_category encodes two SettingController flags: "0" when mIsUserServerID
                // is false (mUsePreSetting is not read in that case), "2" when both are true, and
                // "1" when only mIsUserServerID is true.
                if(SettingController.getInstance().mIsUserServerID){
                    if (SettingController.getInstance().mUsePreSetting){
                        jsonObject.put("setting_category","2");
                    }else {
                        jsonObject.put("setting_category","1");
                    }
                }else{
                    jsonObject.put("setting_category","0");
                }
                postString = jsonObject.toString();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return postString;
        }
}
