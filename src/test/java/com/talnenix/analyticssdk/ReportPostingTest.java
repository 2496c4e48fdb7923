/*
 * Checks ReportRequestController.reportPost against TestHost's local report server. Each test
 * posts one body, waits for the listener to be called once and compares the recorded text. A
 * success is written as the code plus the status and detail, a null entity as "null", and a
 * failure as "failed".
 */
package com.talnenix.analyticssdk;

import static com.talnenix.TestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talnenix.TestHost;
import com.talnenix.analyticssdk.report.ReportRequestController;
import com.talnenix.analyticssdk.report.ReportRequestListenerImpl;
import com.talnenix.analyticssdk.report.ReportResponseEntity;
import com.talnenix.aneLibrary.TalneNixANE;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * POST /report and what its listener hears.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportPostingTest {
    private final List<String> heard = new ArrayList<String>();

    /**
     * The body's eventType "e" is what the first test later finds in TestHost.reports.
     */
    private void post(TestHost host) throws Exception {
        ReportRequestController.reportPost(host.activity, "{\"eventType\":\"e\"}", new ReportRequestListenerImpl() {
            @Override
            public void onSuccess(int code, ReportResponseEntity entity) {
                // A null entity joins the text as "null", so an answer without a body reads as
                // "500 null".
                heard.add(code + " " + (entity == null ? null : entity.getStatus() + " " + entity.getDetail()));
            }

            @Override
            public void onFaile(String msg) {
                heard.add("failed");
            }
        });
        // Fails unless the recorded list reaches one entry within await's five seconds.
        assertTrue(await(() -> heard.size() == 1));
    }

    @Test
    public void postedReportGivesTheServersAnswer() throws Exception {
        TestHost host = new TestHost(new TalneNixANE());
        post(host);
        assertEquals("200 1 kept", heard.get(0));
        assertEquals("e", TestHost.reports.get(0).getString("eventType"));
    }

    @Test
    public void errorStatusStillReachesOnSuccessWithoutABody() throws Exception {
        TestHost host = new TestHost(new TalneNixANE());
        // Set after the constructor, because TestHost resets reportStatus to 200.
        TestHost.reportStatus = 500;
        post(host);
        assertEquals("500 null", heard.get(0));
    }

    @Test
    public void droppedConnectionReachesOnFaile() throws Exception {
        TestHost host = new TestHost(new TalneNixANE());
        // 0 makes the server close the connection without answering.
        TestHost.reportStatus = 0;
        post(host);
        assertEquals("failed", heard.get(0));
    }
}
