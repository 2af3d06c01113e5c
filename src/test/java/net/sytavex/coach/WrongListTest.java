/*
 * Opens the wrong-question book from the coach tab and checks it both as a list and through one
 * question's detail. The list is narrowed by mastery filter, subject and search in turn. The
 * detail changes the mastery and reason of wrong 902, which wrong() reads back from the server. It
 * also steps between questions, where reaching an end is reported by a toast.
 */
package net.sytavex.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.sytavex.coach.activity.wronglist.WrongListDetailActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import standin.server.StandInServer;

/** The wrong-question book, the coach tab's second tab: filters, search, and one question's review. */
public class WrongListTest extends CoachTest {

    /**
     * Taps the tab by its label; the 8-second wait covers the list's first load.
     */
    private void openWrongBook() {
        loggedIn();
        caller();
        app.tap("错题本");
        assertTrue(app.waitUntil(8000, () -> app.byText("两位数加法-①-第3题") != null));
    }

    /**
     * Returns the wrong entry with this id from the server data, or null; the polls call get on it
     * directly.
     */
    private static JsonObject wrong(int id) {
        for (JsonElement w : StandInServer.data().getAsJsonArray("wrongs")) {
            if (w.getAsJsonObject().get("id").getAsInt() == id) {
                return w.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void filtersSearchAndSubjectNarrowTheList() {
        openWrongBook();
        assertTrue(app.texts().containsAll(java.util.List.of("第一单元生字练习-①-第2题", "粗心大意", "SX-0302-3", "2024-03-06")));

        app.tap("ll_master");
        assertTrue(app.waitUntil(3000, () -> app.byId("rb_not_mastered") != null));
        app.tap("rb_not_mastered");
        app.tap("btn_wrong_filter_pop_confirm");
        // After the not-mastered filter the addition question must leave while the character
        // question stays.
        assertTrue(app.waitUntil(5000, () -> app.byText("两位数加法-①-第3题") == null));
        assertTrue(app.byText("第一单元生字练习-①-第2题") != null);

        app.tap("ll_subject");
        app.tap("英语");
        assertTrue(app.waitUntil(5000, () -> app.byText("第一单元生字练习-①-第2题") == null));
        assertTrue(app.byText("Unit 1 单词-①-第1题") != null);
        assertNull(app.byText("粗心大意"));   // its row showed another question's reason before

        app.tap("ll_search");
        app.type("et_text", "生字");
        app.tap("tv_enter");
        // With the English subject still chosen, searching this term must give the empty-list
        // text.
        assertTrue(app.waitUntil(5000, () -> app.byText("暂无错题") != null));
    }

    @Test
    public void aQuestionIsReviewedMarkedAndGivenAReason() {
        openWrongBook();
        app.tap("两位数加法-①-第3题");
        assertTrue(app.current() instanceof WrongListDetailActivity);
        assertTrue(app.waitUntil(5000, () -> app.byText("SX-0302-3") != null));
        app.tap("未掌握");
        assertTrue(app.waitUntil(5000, () -> wrong(902).get("grasp").getAsInt() == 0));
        app.tap("不理解题意");
        app.tap("btn_ok");
        assertTrue(app.waitUntil(5000, () -> "不理解题意".equals(wrong(902).get("reason").getAsString())));
        assertTrue(app.waitUntil(3000, () -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));

        app.tap("上一题");
        // The opened question is first in the list, so stepping back only shows a toast.
        assertEquals("当前已经是第一题了！", ShadowToast.getTextOfLatestToast());
        app.tap("下一题");
        assertTrue(app.waitUntil(5000, () -> app.byText("YW-0301-2") != null));
    }

    @Test
    public void aSearchedQuestionStepsOnlyThroughTheFoundOnes() {
        openWrongBook();
        app.tap("ll_search");
        app.type("et_text", "加法");
        app.tap("tv_enter");
        assertTrue(app.waitUntil(5000, () -> app.byText("第一单元生字练习-①-第2题") == null));
        app.tap("两位数加法-①-第3题");
        assertTrue(app.waitUntil(5000, () -> app.byText("SX-0302-3") != null));
        // the steps' id list is in once the step button takes its colour
        assertTrue(app.waitUntil(5000, () -> ((TextView) app.byId("tv_end")).getCurrentTextColor() != 0xFF575A5C));
        // The search left a single match, so stepping forward finds nothing and toasts instead.
        app.tap("下一题");
        assertEquals("没有更多数据！", ShadowToast.getTextOfLatestToast());
    }
}
