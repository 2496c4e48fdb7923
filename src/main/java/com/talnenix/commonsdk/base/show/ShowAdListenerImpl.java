/*
 * Default show-result listener that only writes the reason code to the error log, for both success
 * and failure; showAdByStrategy takes this type for its callbacks.
 */
package com.talnenix.commonsdk.base.show;

import com.talnenix.commonsdk.base.utils.LogUtils;

/**
 *
 * 描    述：展示广告回调接口的默认实现类
 */

public class ShowAdListenerImpl implements ShowAdListener {

     private static final String TAG = "ShowAdListenerImpl";

    @Override
    public void onShowSuccess(String talnenixShowAdReason) {
        LogUtils.e(TAG, "ShowAdListenerImpl showSuccess talnenixShowAdReason:" + talnenixShowAdReason);

    }

    @Override
    public void onShowFail(String errReason) {
        LogUtils.e(TAG, "ShowAdListenerImpl showFail reason:" + errReason);

    }



}
