package com.talnenix.commonsdk.base.constans;

/**
 * SDK versions, the keys of the basic config and the setting server's address.
 */
public class BaseConstans {
    public static final String SDK_VERSION = "1.0";
    public static final String API_VERSION = "1";

    /**
     * Keys of the basic config (assets/talnenix_config.properties).
     */
    public static final String APP_SETTING_APPID = "app_id";
    public static final String BASE_GAME_MAIN_ACTIVITY_CLASS_NAME = "main_activity";

    /**
     * Setting server, written with a trailing slash. SettingRequestController takes the system
     * property "talnenix.setting.url" instead when it is set.
     */
    public static final String SETTING_BASE_URL = "https://server.adreport.example/";
}
