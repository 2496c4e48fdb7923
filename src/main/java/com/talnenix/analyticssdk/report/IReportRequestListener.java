/*
 * Report outcome callbacks: an HTTP code with its body, or a failure message.
 */
package com.talnenix.analyticssdk.report;

public interface IReportRequestListener {
    void onSuccess(int code, ReportResponseEntity reportEntity);
    void onFaile(String code);
}
