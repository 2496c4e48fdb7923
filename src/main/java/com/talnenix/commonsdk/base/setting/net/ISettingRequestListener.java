package com.talnenix.commonsdk.base.setting.net;

import com.talnenix.commonsdk.base.setting.SettingEntity;

/**
 * Result callbacks for one setting request.
 */
public interface ISettingRequestListener {
    void onSuccess(int code, SettingEntity settingEntity);

    void onFaile(String msg);
}
