/*
 * Checks the homework list built by openList: each row's state label, tag and time, read through
 * row() and state(). Then the history screen must show its first page and load the last item only
 * after pullUp drags the list past its end. The second test opens rows by state. A graded row
 * opens its result and leaves the list once seen. A submitted row opens the doing screen with
 * nothing to add.
 */
package net.sytavex.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import net.sytavex.homework.R;
import net.sytavex.homework.activity.DoHomeworkActivity;
import net.sytavex.homework.activity.HomeWorkRecordActivity;
import net.sytavex.homework.activity.SubmitedHomeworkActivity;
import org.junit.Test;

/** H1 current homework list (the route /homework/homeworkfragment) and H2 its history. */
public class HomeWorkListTest extends HomeworkTestBase {

    @Test
    public void currentListShowsEachStateAndItsHistoryPagesByOffset() {
        openList();
        assertEquals("已退回", state("应用题"));
        assertEquals("待完成", state("古诗朗读视频"));
        assertEquals("随堂作业", row("古诗朗读视频", R.id.tv_work_tag).getText().toString());
        assertEquals("03/08 18:00 - 12/31 22:00", row("古诗朗读视频", R.id.tv_work_time).getText().toString());
        // expired before returned: 两位数加法 was sent back after its end time
        assertEquals("已截止", state("两位数加法"));
        // A graded row shows its score in the state label.
        assertEquals("9", state("第一单元生字练习"));
        // submitted, not yet graded: no label, greyed title
        assertNull(state("课外阅读"));
        assertEquals(0xFF999999, row("课外阅读", R.id.tv_work_des).getCurrentTextColor());

        app.tap("查看作业记录");
        assertTrue(app.current() instanceof HomeWorkRecordActivity);
        assertTrue(app.waitUntil(5000, () -> app.byText("Unit 1 单词") != null));
        assertNotNull(app.byText("作业记录"));
        assertNotNull(app.byText("第一单元生字练习"));
        assertNull(app.byText("Unit 2 句型"));
        pullUp();
        assertTrue(app.waitUntil(5000, () -> app.byText("Unit 2 句型") != null));
        // With all three records loaded, autoLoadMore must return false.
        assertFalse("all 3 loaded", ((SmartRefreshLayout) app.byId("srf")).autoLoadMore());
    }

    @Test
    public void rowsOpenByStateAndAGradedRowLeavesOnceSeen() {
        openList();
        app.tap("第一单元生字练习");
        assertTrue(app.current() instanceof SubmitedHomeworkActivity);
        assertTrue(app.waitUntil(5000, () -> app.byText("9分") != null));
        app.back();
        // Seen once, the graded row is gone when the list shows again.
        assertNull(app.byText("第一单元生字练习"));

        app.tap("课外阅读");
        assertTrue(app.current() instanceof DoHomeworkActivity);
        assertTrue(app.waitUntil(5000, () -> app.byText("阅读短文并回答问题") != null));
        // submitted: nothing to add, nothing to submit
        assertNull(app.byText("提交"));
        assertEquals(View.INVISIBLE, app.current().findViewById(R.id.add_img).getVisibility());
    }
}
