/*
 * Sends a report string to the server asynchronously and routes the outcome to a listener.
 * reportPost fetches the shared Retrofit client, creates the IReportRetrofit service, wraps the
 * text as a JSON body and enqueues the call. Retrofit later invokes onResponse or onFailure, and
 * each forwards to the listener. Every stage catches Throwable and only prints it, so no exception
 * reaches the caller.
 */
package com.talnenix.analyticssdk.report;

import android.content.Context;
import android.util.Log;

import com.talnenix.analyticssdk.net.IReportRetrofit;
import com.talnenix.analyticssdk.net.RetrofitController;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ReportRequestController {
    private static final String TAG = "ReportRequestController";

    /**
     * Returns at once, and the outcome arrives later through requestCallBack, which may be null.
     * If the client is missing, or an error occurs before enqueue, neither callback runs.
     */
    public static void reportPost(final Context context, String requestString, final ReportRequestListenerImpl requestCallBack){
        try {
            Log.e(TAG, "ReportRequestController request start:" + requestString);
            Retrofit retrofitClient = RetrofitController.getInstance().getRetrofit();
            if (retrofitClient == null){
                Log.e(TAG, "ReportRequestController retrofit is null return");
                return;
            }
            IReportRetrofit service = retrofitClient.create(IReportRetrofit.class);
            // The string is sent as-is, with no JSON validation. OkHttp encodes it as UTF-8
            // because the media type names no charset.
            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json"),
                    requestString);

            Call<ReportResponseEntity> call = service.reportPost(body);

            call.enqueue(new Callback<ReportResponseEntity>() {
                @Override
                public void onResponse(Call<ReportResponseEntity> call, Response<ReportResponseEntity> response) {
                    try {
                        Log.e(TAG, "ReportRequestController onResponse");
                        if (response != null) {
                            int code = response.code();
                            String message = response.message();
                            Log.e(TAG, "ReportRequestController onResponse code:" + code + "  message:" + message);
                            // For a non-2xx status Retrofit leaves body() null, yet onSuccess
                            // still runs, for example with (500, null), so callers must check the
                            // code.
                            ReportResponseEntity reportEntity = response.body();
                            // These defaults feed only the log line below when there is no body.
                            String detail = "";
                            int status = 0;
                            if (reportEntity != null){
                                detail = reportEntity.getDetail();
                                status = reportEntity.getStatus();
                            }
                            if (requestCallBack != null) {
                                Log.i(TAG, "ReportRequestController onResponse onSuccess entity:" + reportEntity + "  detail:" + detail + "  status:" + status);
                                requestCallBack.onSuccess(code, reportEntity);
                            }
                        }
                    }catch (Throwable throwable){
                        throwable.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ReportResponseEntity> call, Throwable t) {
                    try {
                        Log.e(TAG, "ReportRequestController onFailure");
                        // Network errors end up here. getMessage() may be null, and that null is
                        // what the listener receives.
                        t.printStackTrace();
                        if (requestCallBack != null) {
                            Log.i(TAG, "ReportRequestController onFaile:" + t.getMessage());
                            requestCallBack.onFaile(t.getMessage());
                        }
                    }catch (Throwable throwable){
                        throwable.printStackTrace();
                    }
                }
            });
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }
}
