/*
 * Default listener whose callbacks just log. ReportRequestController takes this class rather than
 * the interface, so callers subclass it and override only the callbacks they need.
 */
package com.talnenix.analyticssdk.report;

import android.util.Log;

public class ReportRequestListenerImpl implements IReportRequestListener {

    private static final String TAG = "ReportRequestListImpl";

    @Override
    public void onSuccess(int code, ReportResponseEntity reportEntity) {
        Log.e(TAG, "ReportRequestListenerImpl onSuccess code:" + code + " reportEntity:" + reportEntity);
    }

    @Override
    public void onFaile(String msg) {
        Log.e(TAG, "ReportRequestListenerImpl onFaile msg:" + msg);
    }
}
