package com.talnenix.commonsdk.base.setting;

import android.content.Context;

import com.google.gson.Gson;
import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.commonsdk.base.utils.SpUtils;
import com.talnenix.commonsdk.base.utils.StringUtils;

/**
 * Holds the settings in force: the setting server's (kept in memory and in SpUtils for the next
 * start) or the built-in default.
 */
public class SettingController {
    private static final String TAG = "SettingController";
    private static final String SP_KEY_SERVER_SETTING = "setting_server_json";
    private static final SettingController INSTANCE = new SettingController();

    /** The settings came from the server (this start's answer or the copy kept from an earlier one). */
    public boolean mIsUserServerID = false;
    /** The settings are the copy kept from an earlier start. */
    public boolean mUsePreSetting = false;

    private SettingEntity mServerSetting = null;
    private final SettingEntity mDefSetting = new SettingEntity();

    public static SettingController getInstance() {
        return INSTANCE;
    }

    /**
     * The server's settings, or the copy kept from an earlier start; null when there is neither.
     */
    public SettingEntity getServerAppSetting(Context context) {
        try {
            if (mServerSetting == null) {
                String json = SpUtils.getStrValueFromSP(context, SP_KEY_SERVER_SETTING);
                if (!StringUtils.isEmpty(json)) {
                    mServerSetting = new Gson().fromJson(json, SettingEntity.class);
                }
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, "getServerAppSetting failed:" + e);
        }
        return mServerSetting;
    }

    public void setServerAppSetting(Context context, SettingEntity settingEntity) {
        mServerSetting = settingEntity;
        SpUtils.setParam(context, SP_KEY_SERVER_SETTING, new Gson().toJson(settingEntity));
    }

    /**
     * The built-in default: no units, so each unit gets ShowADController's defaults.
     */
    public SettingEntity getDefSetting() {
        return mDefSetting;
    }

    public SettingEntity.UnitBean getUnitBean(SettingEntity settingEntity, String unitId) {
        if (settingEntity == null || settingEntity.getUnits() == null) {
            return null;
        }
        for (SettingEntity.UnitBean unitBean : settingEntity.getUnits()) {
            if (unitBean != null && unitBean.getUnitId() != null && unitBean.getUnitId().equals(unitId)) {
                return unitBean;
            }
        }
        return null;
    }

    private SettingEntity getSetting(Context context) {
        SettingEntity setting = mIsUserServerID ? getServerAppSetting(context) : null;
        return setting == null ? mDefSetting : setting;
    }

    private SettingEntity.UnitBean getUnit(Context context, String unitId) {
        SettingEntity.UnitBean unitBean = getUnitBean(getSetting(context), unitId);
        return unitBean == null ? new SettingEntity.UnitBean() : unitBean;
    }

    public String getThridPartPlatFormName(Context context) {
        return getSetting(context).getMediationName();
    }

    public String getThridPartAppID(Context context) {
        return getSetting(context).getMediationAppId();
    }

    public String getAppSID(Context context) {
        return getSetting(context).getAppSid();
    }

    public String getGrouID(Context context) {
        return getSetting(context).getGroupId();
    }

    public String getLogID(Context context) {
        return getSetting(context).getLogId();
    }

    /**
     * The third-party placement id of the unit; units are keyed by their id alone.
     */
    public String getThridPartUnitID(Context context, String adType, String unitId) {
        return getUnit(context, unitId).getPlacementId();
    }

    public String getUnitSID(Context context, String unitId) {
        return getUnit(context, unitId).getSid();
    }

    public String getAdOrder(Context context, String unitId) {
        return getUnit(context, unitId).getAdOrder();
    }

    public String getmaxTimeInterval(Context context, String unitId) {
        return getUnit(context, unitId).getMaxTimeInterval();
    }

    public String getMinTimeInterval(Context context, String unitId) {
        return getUnit(context, unitId).getMinTimeInterval();
    }
}
