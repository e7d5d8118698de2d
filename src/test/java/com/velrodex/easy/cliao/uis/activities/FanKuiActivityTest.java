/*
 * Checks the feedback and report screens, both opened from rows of the me tab. Blank text is
 * refused with a toast and reaches nothing. Each accepted text lands on the server with its kind,
 * feedback or suggestion, which the test reads back from /test/feedback.
 */
package com.velrodex.easy.cliao.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.widget.EditText;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FanKuiActivityTest {

    @Test
    public void anEmptyTextIsRefusedAFeedbackAndAReportReachTheServer() throws Exception {
        MeTab.user("11000000011", "反馈者");
        Activity main = MeTab.logIn("11000000011");

        FanKuiActivity feedback = (FanKuiActivity) MeTab.row(main, R.id.set_feedback);
        // This snapshot of the stored entries shows that the refused tap adds nothing.
        String before = StandIn.get("/test/feedback");
        ((EditText) feedback.findViewById(R.id.tv_text)).setText("   ");
        feedback.findViewById(R.id.ok).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, StandIn.get("/test/feedback"));
        shadowOf(getMainLooper()).idle(); // ButterKnife takes the next tap once the looper has run

        ((EditText) feedback.findViewById(R.id.tv_text)).setText("聊天记录希望能搜索");
        feedback.findViewById(R.id.ok).performClick();
        StandIn.waitFor(() -> "感谢你的反馈".equals(ShadowToast.getTextOfLatestToast()));

        // The report row opens the same activity, and its text is stored under the kind
        // suggestion.
        FanKuiActivity report = (FanKuiActivity) MeTab.row(main, R.id.set_report);
        ((EditText) report.findViewById(R.id.tv_text)).setText("有人发广告");
        report.findViewById(R.id.ok).performClick();
        StandIn.waitFor(() -> "感谢你的举报".equals(ShadowToast.getTextOfLatestToast()));
        String held = StandIn.get("/test/feedback");
        // Both entries must be held, each with its kind next to its content.
        assertTrue(held.contains("\"kind\":\"feedback\",\"content\":\"聊天记录希望能搜索\""));
        assertTrue(held.contains("\"kind\":\"suggestion\",\"content\":\"有人发广告\""));
    }
}
