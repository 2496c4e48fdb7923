/*
 * Builds a JSON request body from the caller's app id and user type plus app and device facts from
 * CommonDeviceUtil. It posts the body with Retrofit to setting/batch and hands the parsed
 * SettingEntity or an error message to a SettingRequestListenerImpl. The call is asynchronous:
 * settingPost returns once the request is queued, and the listener runs later from Retrofit's
 * callback. Any exception while building the body or the call goes to the same listener's onFaile
 * at once.
 */
package com.talnenix.commonsdk.base.setting.net;

import android.content.Context;

import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.net.RequestConstans;
import com.talnenix.commonsdk.base.setting.SettingEntity;
import com.talnenix.commonsdk.base.setting.net.impl.SettingRequestListenerImpl;
import com.talnenix.commonsdk.base.utils.CommonDeviceUtil;
import com.talnenix.commonsdk.base.utils.LogUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Asks the setting server for the app's settings. An answer without settings (an error status)
 * and a failed request both reach onFaile.
 */
public class SettingRequestController {
    private static final String TAG = "SettingRequestController";

    /**
     * Each call builds its own Retrofit instance, so a change to the system property
     * "talnenix.setting.url" takes effect on the next call.
     */
    public static void settingPost(Context context, String appId, String userType, final SettingRequestListenerImpl requestCallBack) {
        try {
            // Whole seconds as a string: for example, 1234567 ms gives "1234". This one string
            // goes both into the body and into the token.
            String timestamp = "" + System.currentTimeMillis() / 1000;
            JSONObject body = new JSONObject();
            body.put(RequestConstans.REQUEST_KEY_PARAMETER_TALNENIX_APP_ID, appId);
            body.put(RequestConstans.REQUEST_KEY_PARAMETER_USER_TYPE, userType);
            body.put(RequestConstans.REQUEST_KEY_PARAMETER_PLATFORM, RequestConstans.PLATFORM);
            body.put(RequestConstans.REQUEST_KEY_PARAMETER_API_VERSION, BaseConstans.API_VERSION);
            body.put(RequestConstans.REQUEST_KEY_PARAMETER_SDK_VERSION, BaseConstans.SDK_VERSION);
            body.put(RequestConstans.REQUEST_KEY_PARAMETER_PACKAGE_NAME, CommonDeviceUtil.getPackageName(context));
            body.put(RequestConstans.REQUEST_KEY_PARAMETER_APPVERSION, CommonDeviceUtil.getAppVersionName(context));
            body.put(RequestConstans.REQUEST_KEY_PARAMETER_DEVIDS, CommonDeviceUtil.getDevids(context));
            body.put(RequestConstans.REQUEST_KEY_PARAMETER_TIMESTAMP, timestamp);
            // Hashes the same timestamp string that the body carries, so the two always agree.
            body.put(RequestConstans.REQUEST_KEY_PARAMETER_TOKEN,
                    CommonDeviceUtil.getToken(timestamp, CommonDeviceUtil.getAppName(context), RequestConstans.PLATFORM));
            LogUtils.e(TAG, "SettingRequestController request start:" + body);

            // When the system property is set, it replaces the built-in base URL; TestHost points
            // it at its local server this way.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("talnenix.setting.url", BaseConstans.SETTING_BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            Call<SettingEntity> call = retrofit.create(ISettingRetrofit.class)
                    .settingPost(RequestBody.create(MediaType.parse("application/json"), body.toString()));
            call.enqueue(new Callback<SettingEntity>() {
                @Override
                public void onResponse(Call<SettingEntity> call, Response<SettingEntity> response) {
                    LogUtils.e(TAG, "SettingRequestController onResponse code:" + response.code());
                    // Retrofit gives a body only for a successful status that Gson parsed. An
                    // error status such as 500 has a null body and goes to onFaile with the code
                    // and message.
                    if (response.body() != null) {
                        requestCallBack.onSuccess(response.code(), response.body());
                    } else {
                        requestCallBack.onFaile("code:" + response.code() + " " + response.message());
                    }
                }

                @Override
                public void onFailure(Call<SettingEntity> call, Throwable t) {
                    LogUtils.e(TAG, "SettingRequestController onFailure:" + t);
                    // String.valueOf turns a null message into the text "null" rather than passing
                    // null on.
                    requestCallBack.onFaile(String.valueOf(t.getMessage()));
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            // Covers errors before the request is queued, such as a JSONException from put or a
            // malformed base URL; the listener hears of these on the calling thread.
            requestCallBack.onFaile(String.valueOf(e.getMessage()));
        }
    }
}
