/*
 * Retrofit service for sending a report: it posts a caller-built JSON body to /report with JSON
 * content and accept headers, and types the reply as ReportResponseEntity.
 */
package com.talnenix.analyticssdk.net;

import com.talnenix.analyticssdk.report.ReportResponseEntity;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface IReportRetrofit {
    /**
     * 请求
     *
     * @param body 传输的 JSON 数据
     * @return Call<ReportResponseEntity>
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @POST("/report")
    Call<ReportResponseEntity> reportPost(@Body RequestBody body);
}
