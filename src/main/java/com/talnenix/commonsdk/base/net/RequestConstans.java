/*
 * Defines the fixed string keys and a few fixed values that the SDK's network and reporting code
 * refer to by name: request parameter names, device-info fields, report-data fields and mediation
 * fields. The class holds only public static final String fields and has no methods or state. Each
 * field is a compile-time constant, so the Java compiler copies its text into every class that
 * uses it. Changing a value therefore needs those classes recompiled too. The texts mix camelCase
 * and snake_case and must keep their exact spelling and case.
 */
package com.talnenix.commonsdk.base.net;

public class RequestConstans {

    /**
     * A value rather than a key name: it is the text "android" itself, unlike the REQUEST_KEY_
     * constants that name fields.
     */
    public static final String PLATFORM = "android";

    /**
     * Carries the SP_KEY_ prefix instead of REQUEST_KEY_, and its text "request_jpid" matches none
     * of the request or report keys in this class.
     */
    public static final String SP_KEY_REQUSET_JPID = "request_jpid";
    /**
     * 请求参数
     */
    public static final String REQUEST_KEY_PARAMETER = "params";
    /**
     * data参数
     */
    public static final String REQUEST_KEY_PARAMETER_DATA = "data";
    /**
     * adjust 归因参数
     */
    public static final String REQUEST_KEY_PARAMETER_ADJUST_TRACK = "adjustTrack";

    /**
     * 平台
     */
    public static final String REQUEST_KEY_PARAMETER_PLATFORM = "platform";
    /**
     * API 版本号
     */
    public static final String REQUEST_KEY_PARAMETER_API_VERSION = "api_version";
    /**
     * token号
     */
    public static final String REQUEST_KEY_PARAMETER_TOKEN = "token";
    /**
     * 请求ID
     */
    public static final String REQUEST_KEY_PARAMETER_REQ_ID = "reqId";
    /**
     * 用户ID
     */
    public static final String REQUEST_KEY_PARAMETER_SESSION = "session";
    /**
     * 系统ID
     */
    public static final String REQUEST_KEY_PARAMETER_SYS_ID = "system_id";

    /**
     * 请求系统备份ID
     */
    public static final String REQUEST_KEY_PARAMETER_SYSBKUP_ID = "sysbkup_id";

    /**
     * 游戏唯一标志
     * GameID
     */
    public static final String REQUEST_KEY_PARAMETER_TALNENIX_APP_ID = "app_id";

    /**
     * 游戏版本
     * Application的 versionCode
     */
    public static final String REQUEST_KEY_PARAMETER_APPVERSION_CODE = "appVersionCode";
    /**
     * 游戏版本
     * Application的 versionName
     */
    public static final String REQUEST_KEY_PARAMETER_APPVERSION = "appVersion";
    /**
     * 游戏名称
     */
    public static final String REQUEST_KEY_PARAMETER_APPNAME = "appName";
    /**
     * SDK版本号
     */
    public static final String REQUEST_KEY_PARAMETER_SDK_VERSION = "sdk_version";
    /**
     * 分类
     */
    public static final String REQUEST_KEY_PARAMETER_CATEGORY = "category";
    /**
     * 设置分类
     */
    public static final String REQUEST_KEY_PARAMETER_SETTING_CATEGORY = "setting_category";

    /**
     * 渠道Code
     */
    public static final String REQUEST_KEY_PARAMETER_USER_CHANNEL = "user_channel";
    /**
     * 打包渠道Code
     */
    public static final String REQUEST_KEY_PARAMETER_CHANNEL = "channel";
    /**
     * 渠道回调
     */
    public static final String REQUEST_KEY_PARAMETER_CHANNEL_CALLBACK = "channel_callback";

    /**
     * 语言
     */
    public static final String REQUEST_KEY_PARAMETER_LANGUAGE = "language";
    /******************************** device info ********************************/

    /**
     * 设备ID
     */
    public static final String REQUEST_KEY_PARAMETER_DEVIDS = "devids";
    /**
     * 网络类型
     */
    public static final String REQUEST_KEY_PARAMETER_NETWORK_TYPE = "networkType";
    /**
     * android系统版本
     */
    public static final String REQUEST_KEY_PARAMETER_OSVERSION = "osVersion";
    /**
     * 手机品牌
     */
    public static final String REQUEST_KEY_PARAMETER_BRAND = "brand";
    /**
     * 手机型号
     */
    public static final String REQUEST_KEY_PARAMETER_MODEL = "model";
    /**
     * 应用包名
     */
    public static final String REQUEST_KEY_PARAMETER_PACKAGE_NAME = "packageName";
    /**
     * 用户类型
     */
    public static final String REQUEST_KEY_PARAMETER_USER_TYPE = "user_type";
    /**
     * 时区
     */
    public static final String REQUEST_KEY_PARAMETER_TIMEZONE = "timeZone";
    /**
     * 广告类型
     */
    public static final String REQUEST_KEY_PARAMETER_AD_TYPE = "adType";

    /**
     * 事件类型
     */
    public static final String REQUEST_KEY_PARAMETER_EVENT_TYPE = "eventType";

    /**
     * 时间戳
     */
    public static final String REQUEST_KEY_PARAMETER_TIMESTAMP = "timestamp";

    /**
     * 汇报时间
     */
    public static final String REQUEST_KEY_PARAMETER_UPDATETIME = "updateTime";

    /**
     * ua
     */
    public static final String REQUEST_KEY_PARAMETER_UA = "ua";

    /**
     * 事件位置
     */
    public static final String REQUEST_KEY_PARAMETER_EVENT_POSITION = "event_position";

    /**
     * 事件会话
     */
    public static final String REQUEST_KEY_PARAMETER_EVENT_SESSION = "event_session";

    /**
     * 游戏附加字段
     */
    public static final String REQUEST_KEY_PARAMETER_EVENT_GAME_EXTRA = "game_extra";
    /**
     * 事件附加字段
     */
    public static final String REQUEST_KEY_PARAMETER_EVENT_EXTRA = "event_extra";

    /**
     * 事件排序
     */
    public static final String REQUEST_KEY_PARAMETER_EVENT_SORT = "event_sort";

    /**
     * The REPORT_DATA_KEY_ group starts here; these names are separate from the
     * REQUEST_KEY_PARAMETER_ group, although some texts repeat across the two groups.
     */
    public static final String REPORT_DATA_KEY_LOG_ID = "log_id";
    public static final String REPORT_DATA_KEY_SID = "sid";
    public static final String REPORT_DATA_KEY_STATE = "state";
    /**
     * The text is camelCase "reqPath", so callers must not rewrite it as "req_path" when adding
     * similar keys.
     */
    public static final String REPORT_DATA_KEY_REQ_PATH = "reqPath";
    /**
     * 请求ID
     */
    public static final String REPORT_DATA_KEY_REQ_ID = "reqId";
    /**
     * Same camelCase style as "reqPath"; the text "timeDifferent" is used as given.
     */
    public static final String REPORT_DATA_KEY_TIME_DIFFERENT = "timeDifferent";

    /**
     * 安装上报标识值
     */
    public static final String REQUEST_KEY_PARAMETER_INSTALL_HASH = "install_scheme_hash";
    /**
     * 安装上报时间
     */
    public static final String REQUEST_KEY_PARAMETER_INSTALL_TS = "install_ts";

    /**
     * 安装上报标识的默认值
     */
    public static final String INSTALL_HASH_VALUE_DEF = "5a1a5708d28ac08882a418ffd58d6233";


    /******************************** mediation info ********************************/
    public static final String REPORT_DATA_KEY_MEDIATION_APPID = "mediation_appid";

    /**
     * All lower case "placementid", while the key at the end of the class is "JPCPlacementID"; the
     * two texts differ, so they name two separate fields.
     */
    public static final String REPORT_DATA_KEY_PLACEMENT_ID = "placementid";

    public static final String REPORT_DATA_KEY_C_GROUP_ID = "cgroup_id";

    /**
     * Paired with the min key below; the two differ only in their "max_"/"min_" prefix.
     */
    public static final String REPORT_DATA_KEY_MAX_TIME_INTERVAL = "max_time_interval";

    public static final String REPORT_DATA_KEY_MIN_TIME_INTERVAL = "min_time_interval";

    /**
     * Differs from "cgroup_id" above only by the leading "c", so the two are easy to swap by
     * mistake.
     */
    public static final String REPORT_DATA_KEY_GROUP_ID = "group_id";

    public static final String REPORT_DATA_KEY_MEDIATION_NAME = "mediation_name";

    /**
     * This and the next two keys share the "Ms" suffix and differ only in their middle letter (t,
     * e, s), so a typo silently picks another field.
     */
    public static final String REPORT_DATA_KEY_CTC_MS = "ctcMs";

    public static final String REPORT_DATA_KEY_CET_MS = "cetMs";

    public static final String REPORT_DATA_KEY_CST_MS = "cstMs";

    /**
     * "reason" and "result" below are both generic words, unlike most keys here, which carry a
     * prefix that marks their group.
     */
    public static final String REPORT_DATA_KEY_REASON = "reason";

    /**
     * "ad_order" and "ad_order_number" below are distinct keys, and neither is a prefix-match
     * substitute for the other.
     */
    public static final String REPORT_DATA_KEY_AD_ORDER = "ad_order";

    public static final String REPORT_DATA_KEY_RESULT = "result";

    public static final String REPORT_DATA_KEY_AD_ORDER_NUMBER = "ad_order_number";
    /**
     * The only key here that starts with a capital letter; keep its case exactly as written.
     */
    public static final String REPORT_DATA_KEY_JP_PLACEMENT_ID = "JPCPlacementID";

}
