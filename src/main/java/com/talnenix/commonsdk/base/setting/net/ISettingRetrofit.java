/*
 * Retrofit interface for the single setting call: a POST to setting/batch whose JSON reply Gson
 * turns into a SettingEntity.
 */
package com.talnenix.commonsdk.base.setting.net;

import com.talnenix.commonsdk.base.setting.SettingEntity;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Setting endpoint, relative to BaseConstans.SETTING_BASE_URL (or the system property
 * "talnenix.setting.url").
 */
public interface ISettingRetrofit {
    /**
     * Retrofit requires the base URL to end in "/", and this relative path is appended after it.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("setting/batch")
    Call<SettingEntity> settingPost(@Body RequestBody body);
}
