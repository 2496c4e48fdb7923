/*
 * Callback that receives the reason code of an ad show decision.
 */
package com.talnenix.commonsdk.base.show;

/**
 * 展示广告结果回调接口
 */

public interface ShowAdListener {

    void onShowSuccess(String talnenixShowAdReason);

    void onShowFail(String errReason);

}
