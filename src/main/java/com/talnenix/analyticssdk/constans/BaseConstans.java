/*
 * Holds the base domain constant for network request configuration.
 */
package com.talnenix.analyticssdk.constans;

/**
 * 说明:  网络请求所用到的一些配置
 */
public class BaseConstans {
    public static final String BASE_URL = "https://server.analytics.example/"; //基本域名
}
