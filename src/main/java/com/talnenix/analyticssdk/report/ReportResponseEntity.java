/*
 * Read-only pair of status and detail; nothing here sets them, so they stay 0 and null unless
 * filled reflectively.
 */
package com.talnenix.analyticssdk.report;

/**
 * The report server's answer.
 */
public class ReportResponseEntity {
    private int status;
    private String detail;

    public int getStatus() {
        return status;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public String toString() {
        return "ReportResponseEntity{status=" + status + ", detail=" + detail + "}";
    }
}
