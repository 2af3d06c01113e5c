/*
 * Checks the coach tab on the home screen after login: its homework list, class picker,
 * new-message dot, and the rows' states and taps. The tab loads several lists, so each test waits
 * for known homework titles before asserting. The backend's stored JSON is read to confirm the
 * push id was registered.
 */
package net.sytavex.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.luojilab.component.basiclib.utils.util.AppUtils;
import com.luojilab.component.basiclib.utils.util.SPUtils;
import java.util.Collections;
import net.sytavex.coach.activity.message.MessageGroupListActivity;
import net.sytavex.coach.activity.submitwork.SubmitHomeWorkActivity;
import org.junit.Test;
import standin.server.StandInServer;

/**
 * The coach tab (/coach/coachhomefragment), the home screen's first tab.
 */
public class CoachHomeTest extends CoachTest {

    private void openCoachTab() {
        loggedIn();
        caller();
    }

    @Test
    public void tabShowsHomeworkNewMessageDotAndRegistersPushId() {
        openCoachTab();
        // Passes the driver's screen description as the failure message, to show what was on
        // screen if the homework never appears.
        assertTrue(app.describe(), app.waitUntil(8000, () -> app.byText("课外阅读") != null));
        assertTrue(app.texts().containsAll(java.util.List.of("作业", "错题本", "全科目", "语文", "两位数加法")));
        assertTrue(app.waitUntil(3000, () -> app.byId("ci_new_message").getVisibility() == View.VISIBLE));
        // The registered push id shows up as a cid key somewhere in the backend's data.
        assertTrue(StandInServer.data().toString().contains("\"cid\""));
        // The app records its current version code in preferences, and the test polls for it.
        assertTrue(app.waitUntil(3000, () -> SPUtils.getInstance().getInt("AppVersionCode", 0) == AppUtils.getAppVersionCode()));
        app.tap("fl_notifi_message");
        assertTrue(app.current() instanceof MessageGroupListActivity);
    }

    @Test
    public void pickingAClassSetsTheTitleAndFiltersTheHomework() {
        openCoachTab();
        assertTrue(app.waitUntil(8000, () -> app.byText("两位数加法") != null));
        app.tap("ll_arrow");
        assertTrue(app.waitUntil(5000, () -> app.byText("西区校区") != null));
        app.tap("tv_history");                   // finished classes come in, marked, and go again
        assertTrue(app.waitUntil(5000, () -> app.byText("(结课)二年级英语班") != null));
        app.tap("tv_history");
        assertTrue(app.waitUntil(5000, () -> app.byText("(结课)二年级英语班") == null));
        View mathClass = app.byText("三年级数学B班");
        // The class row's checkbox sits beside its title, so it is found through the title's
        // parent.
        app.tap(((View) mathClass.getParent()).findViewById(R.id.cb_ischeck));
        app.tap("tv_confirm");
        // Waiting for another class's homework to vanish shows that the filtered list has arrived.
        assertTrue(app.waitUntil(5000, () -> app.byText("课外阅读") == null));
        assertEquals("三年级数学B班", ((TextView) app.byId("ll_arrow").findViewById(R.id.tv_title)).getText().toString());
        assertTrue(app.byText("两位数加法") != null);
        assertNull(app.byText("第一单元生字练习"));
    }

    @Test
    public void homeworkRowsShowTheirStateAndOpenTheSubmitScreen() {
        openCoachTab();
        assertTrue(app.waitUntil(8000, () -> app.byText("古诗朗读视频") != null));
        // Rows mark their states with distinct views: an unread dot and score, a redo tag, and a
        // status block.
        assertTrue(inRow("第一单元生字练习", "v_isread").isShown());
        assertTrue(inRow("第一单元生字练习", "tv_score").isShown());
        assertTrue(inRow("两位数加法", "iv_redo_tag").isShown());
        assertTrue(inRow("课外阅读", "ll_status20").isShown());

        app.tap(inRow("两位数加法", "tv_redo_work"));
        assertTrue(app.current() instanceof SubmitHomeWorkActivity);
        assertTrue(app.waitUntil(5000, () -> onScreen("tv_redo") != null));
        app.back();
        app.waitFor(1000);                       // a second tap within a moment is taken as a double tap
        app.tap("第一单元生字练习");
        assertTrue(app.current() instanceof SubmitHomeWorkActivity);
        app.back();
        // Opening the homework clears its unread dot once the list shows again.
        assertTrue(app.waitUntil(5000, () -> !inRow("第一单元生字练习", "v_isread").isShown()));

        app.tap("数学");                         // the 数学 page lists only its task beside the 全科目 page
        // Two copies of the title mean both the all-subjects page and the maths page hold the
        // task. The other subject's task appears only once.
        assertTrue(app.waitUntil(5000, () -> Collections.frequency(app.texts(), "两位数加法") == 2));
        assertEquals(1, Collections.frequency(app.texts(), "课外阅读"));
    }
}
