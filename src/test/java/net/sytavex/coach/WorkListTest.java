/*
 * Opens the homework list, checks a corrected part's score and opens its detail. There, collecting
 * an answer must set that answer's collect to "20" in the server data and remove the bare button
 * text. A second test narrows the list by subject and checks the returned tab's reason text.
 */
package net.sytavex.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.coach.activity.detail.WorkDetailActivity;
import net.sytavex.coach.activity.worklist.WorkListActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import standin.server.StandInServer;

/** My homework (/coach/worklist, Mine's "我的作业") and a corrected part's detail. */
public class WorkListTest extends CoachTest {

    private void openWorkList() {
        loggedIn();
        caller();
        Navigate.Companion.gotoWorkListActivity();
        app.settle();
        assertTrue(app.current() instanceof WorkListActivity);
        // app.describe() is the failure message, so a timeout reports what the screen held.
        assertTrue(app.describe(), app.waitUntil(5000, () -> app.byText("Unit 1 单词") != null));
    }

    /**
     * Walks every task, part and answer for the given sdid and returns its collect text, or null
     * when no answer matches.
     */
    private static String collectOf(int sdid) {
        for (JsonElement task : StandInServer.data().getAsJsonArray("tasks")) {
            for (JsonElement part : task.getAsJsonObject().getAsJsonArray("parts")) {
                for (JsonElement answer : part.getAsJsonObject().getAsJsonArray("answers")) {
                    JsonObject a = answer.getAsJsonObject();
                    if (a.get("sdid").getAsInt() == sdid) {
                        return a.get("collect").getAsString();
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void correctedPartOpensItsDetailWhereAnAnswerIsCollected() {
        openWorkList();
        assertTrue(app.texts().contains("得分：9分"));
        app.tap("第一单元生字练习");
        assertTrue(app.current() instanceof WorkDetailActivity);
        assertTrue(app.describe(), app.waitUntil(5000, () -> app.byText("(满分：10分)") != null));
        assertTrue(app.texts().containsAll(java.util.List.of("9'0''", "（建议用时：10分钟）", "已收藏", "收藏",
                "2024-03-02 19:00:00提交")));
        app.tap("收藏");
        assertTrue(app.waitUntil(5000, () -> "20".equals(collectOf(802))));
        // texts() entries are matched whole, so this waits for the bare button text to go while
        // the longer collected label may stay.
        assertTrue(app.waitUntil(2000, () -> !app.texts().contains("收藏")));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void returnedTabShowsTheReasonAndSubjectFilterNarrowsTheList() {
        openWorkList();
        app.tap(shown("ll_subject"));
        assertTrue(app.waitUntil(3000, () -> app.byText("英语") != null));
        app.tap("英语");
        assertTrue(app.waitUntil(5000, () -> app.byText("第一单元生字练习") == null));
        assertTrue(app.byText("Unit 1 单词") != null);

        app.tap("被打回");
        assertTrue(app.waitUntil(5000, () -> app.byText("两位数加法") != null));
        assertTrue(app.texts().contains("(被打回原因：第3题步骤不完整，请重做)"));
        app.tap("两位数加法");
        // Tapping a returned row must leave the list screen in front.
        assertTrue(app.current() instanceof WorkListActivity);
    }
}
