/*
 * Fire-and-forget entry for sending report data: it passes the string to ReportRequestController
 * with a listener that only logs, so callers get no result back.
 */
package com.talnenix.analyticssdk.report;

import android.content.Context;
import android.util.Log;

public class ReportController {
    private static final String TAG = "ReportController";
    public static void reportPost(final Context context, String reportData){
        // Anonymous subclass of the logging default, so that both outcomes are logged under this
        // class's tag instead.
        ReportRequestController.reportPost(context, reportData, new ReportRequestListenerImpl(){
            @Override
            public void onSuccess(int code, ReportResponseEntity reportEntity) {
                Log.e(TAG, "ReportController onSuccess code:" + code + " reportEntity:" + reportEntity);
            }

            @Override
            public void onFaile(String msg) {
                Log.e(TAG, "ReportController onFaile msg:" + msg);
            }
        });
    }
}
