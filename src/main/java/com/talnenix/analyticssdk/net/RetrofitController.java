package com.talnenix.analyticssdk.net;

import com.talnenix.analyticssdk.constans.BaseConstans;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the report server: BaseConstans.BASE_URL, or the system property
 * "talnenix.report.url" for a run against another server.
 */
public class RetrofitController {
    private static final RetrofitController INSTANCE = new RetrofitController();
    private Retrofit mRetrofit;

    public static RetrofitController getInstance() {
        return INSTANCE;
    }

    public synchronized Retrofit getRetrofit() {
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("talnenix.report.url", BaseConstans.BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return mRetrofit;
    }
}
