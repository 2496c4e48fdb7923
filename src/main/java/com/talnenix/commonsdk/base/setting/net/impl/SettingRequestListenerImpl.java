/*
 * Default settings-request callback that only writes the result code and entity, or the failure
 * message, to the error log; it keeps no state and gives nothing back to the caller.
 */
package com.talnenix.commonsdk.base.setting.net.impl;

import com.talnenix.commonsdk.base.setting.SettingEntity;
import com.talnenix.commonsdk.base.setting.net.ISettingRequestListener;
import com.talnenix.commonsdk.base.utils.LogUtils;

/**
 *
 * 描    述：setting请求回调接口的默认实现类
 */

public class SettingRequestListenerImpl implements ISettingRequestListener {


     private static final String TAG = "SettingRequestListenerImpl";

    @Override
    public void onSuccess(int code, SettingEntity settingEntity) {

        LogUtils.e(TAG,"SettingRequestListenerImpl onSuccess code:" + code + " settingEntity:" + settingEntity);
    }

    @Override
    public void onFaile(String msg) {
        LogUtils.e(TAG,"SettingRequestListenerImpl onFaile msg:" + msg);

    }

}
