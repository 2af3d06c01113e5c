/*
 * Opens the collection screen and deletes one collected item from its row, then checks that the
 * server's count of collected answers drops to 2 and that the row goes. It then picks a date in
 * the calendar filter and expects the empty-list text while the count stays 2.
 */
package net.sytavex.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.coach.activity.collect.MyCollectActivity;
import org.junit.Test;
import standin.server.StandInServer;

/** My collection (/coach/mycollect, Mine's "我的收藏"): subject tabs, removing, the date filter. */
public class MyCollectTest extends CoachTest {

    /**
     * Counts answers marked "collect":"20" by splitting each answers array's compact JSON on that
     * text: one match gives two pieces, so length minus one is the count, and the text ends with
     * ']' so no trailing empty piece is dropped.
     */
    private static int collected() {
        int n = 0;
        for (JsonElement task : StandInServer.data().getAsJsonArray("tasks")) {
            for (JsonElement part : task.getAsJsonObject().getAsJsonArray("parts")) {
                n += part.getAsJsonObject().getAsJsonArray("answers").toString().split("\"collect\":\"20\"").length - 1;
            }
        }
        return n;
    }

    @Test
    public void collectionsByTabRemoveOneAndFilterByDate() {
        loggedIn();
        caller();
        Navigate.Companion.gotoMyCollectActivity();
        app.settle();
        assertTrue(app.current() instanceof MyCollectActivity);
        assertTrue(app.waitUntil(5000, () -> app.byText("两位数加法") != null));
        assertTrue(app.texts().containsAll(java.util.List.of("全部科目", "语文", "数学", "英语", "第一单元生字练习")));

        app.tap(inRow("两位数加法", "iv_del"));
        assertTrue(app.waitUntil(5000, () -> collected() == 2));
        assertTrue(app.waitUntil(5000, () -> app.byText("两位数加法") == null));

        app.tap(shown("ll_calendarview"));
        app.tap("fl_current");
        app.tap("确定");
        assertTrue(app.waitUntil(5000, () -> app.byText("暂无收藏") != null));
        assertEquals(2, collected());
    }
}
