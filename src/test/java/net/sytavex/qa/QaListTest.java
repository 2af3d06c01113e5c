/*
 * Tests the Q&A tab of MainActivity against the server's data: which questions are listed,
 * swipe-to-delete on a row, and the classic and answered lists paged by pulling up. openQaTab logs
 * in and waits for a known open question, so each test starts with the list loaded. row climbs
 * from a title's text view to its enclosing row, and hasQuestion checks the server's questions
 * array, so each action is verified both on screen and in storage. Each detail screen opened from
 * the lists is closed with back before the next step.
 */
package net.sytavex.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.google.gson.JsonElement;
import host.AppTest;
import net.sytavex.media.activity.ImageGalleryActivity;
import net.sytavex.qa.activity.MainActivity;
import net.sytavex.qa.activity.QAClassicActivity;
import net.sytavex.qa.activity.QAHistoryActivity;
import net.sytavex.qa.activity.QaDetailActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import standin.server.StandInServer;

/** The Q&A tab: my open questions, deleting one, the classic and answered lists. */
public class QaListTest extends AppTest {

    private void openQaTab() {
        loggedIn();
        // Q&A's own shell around /qa/qafragment (home hosts the same fragment as its first tab).
        app.start(new Intent(app.app(), MainActivity.class));
        assertTrue(app.waitUntil(5000, () -> app.byText("这首诗的作者是谁？") != null));
    }

    /**
     * Precondition: the title must sit inside a view whose id is sm. The walk climbs parents until
     * it reaches that view, which is the swipeable row.
     */
    private View row(String title) {
        View view = app.byText(title);
        while (!"sm".equals(host.AppDriver.idName(view))) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Rereads data() on each call, so the result reflects deletions made during the test.
     */
    private boolean hasQuestion(int id) {
        for (JsonElement q : StandInServer.data().getAsJsonArray("questions")) {
            if (q.getAsJsonObject().get("questionid").getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void myOpenQuestionsAndDeletingAnUnansweredOne() {
        openQaTab();
        assertTrue(app.texts().containsAll(java.util.List.of("经典问答", "查看已解决的问题", "“藏”字的两个读音怎么区分？")));
        // This question is resolved: it shows only on the answered list opened later.
        assertFalse(app.texts().contains("“厉害”的“厉”怎么写？"));
        // the answered one carries the new-answer notice and can't be swiped open
        View answered = row("“藏”字的两个读音怎么区分？");
        assertEquals(View.VISIBLE, answered.findViewById(R.id.tv_notice).getVisibility());
        Device.swipeLeft(app, answered);
        // A scroll of 0 after the swipe means no delete menu slid out on the answered row.
        assertEquals(0, answered.getScrollX());
        app.settle();                            // a drag that opens no menu ends as the row's tap
        assertTrue(app.current() instanceof QaDetailActivity);
        app.back();

        View unanswered = row("这首诗的作者是谁？");
        assertNotEquals(View.VISIBLE, unanswered.findViewById(R.id.tv_notice).getVisibility());
        Device.swipeLeft(app, unanswered);
        // A positive scrollX means the row slid aside and uncovered its delete button.
        assertTrue(unanswered.getScrollX() > 0);
        app.tap(unanswered.findViewById(R.id.bt_delete));
        assertTrue(app.texts().contains("确定删除这个问题吗？"));
        app.tap("确定");
        // Waiting for the row to go orders the toast and server checks after the delete request.
        assertTrue(app.waitUntil(5000, () -> app.byText("这首诗的作者是谁？") == null));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(hasQuestion(1603));
        // Only 1603 is removed; the answered question 1601 stays on the server.
        assertTrue(hasQuestion(1601));
    }

    @Test
    public void noHistoryLinkWithoutAnsweredQuestions() {
        consentGiven();
        // Logs in as a second account; the test expects it to have no answered questions, so
        // neither the link text nor tv_title should exist.
        loggedIn("13900000002", PASSWORD, 2, 104);
        app.start(new Intent(app.app(), MainActivity.class));
        assertTrue(app.waitUntil(5000, () -> app.byText("经典问答") != null));
        assertNull(app.byText("查看已解决的问题"));
        assertNull(app.byId("tv_title"));
    }

    @Test
    public void classicAndAnsweredListsPageByPage() {
        openQaTab();
        app.tap("经典问答");
        assertTrue(app.current() instanceof QAClassicActivity);
        assertTrue(app.waitUntil(5000, () -> app.byText("“的地得”怎么用？") != null));
        assertTrue(app.texts().contains("进位加法为什么要写小1？"));
        // This row belongs to the next page, so it must be absent until the pull-up.
        assertNull(app.byText("apple 的复数怎么写？"));
        // Drags srf upward from 10 px above its bottom to 1000 px above it; the wait below
        // confirms that the next page was appended.
        Device.pullUp(app, app.byId("srf"));
        assertTrue(app.waitUntil(5000, () -> app.byText("apple 的复数怎么写？") != null));
        // a row opens the question; its pictures open in the gallery
        app.tap("进位加法为什么要写小1？");
        assertTrue(app.current() instanceof QaDetailActivity);
        assertTrue(app.waitUntil(5000, () -> app.byText("小1表示向前一位进的一个十。") != null));
        app.tap("image");
        assertTrue(app.current() instanceof ImageGalleryActivity);
        // A question with one picture opens the gallery at 1/1.
        assertEquals("1/1", ((TextView) app.byId("tv_index")).getText().toString());
        app.back();
        app.back();
        // The three backs close the gallery, the detail screen and the classic list, in that
        // order.
        app.back();

        app.tap("查看已解决的问题");
        assertTrue(app.current() instanceof QAHistoryActivity);
        assertTrue(app.waitUntil(5000, () -> app.byText("“厉害”的“厉”怎么写？") != null));
        // Dates on the answered list read month/day and time; the second page brings the older one
        // below.
        assertTrue(app.texts().contains("02/26 10:00"));
        assertNull(app.byText("apple 的复数怎么写？"));
        Device.pullUp(app, app.byId("srf"));
        assertTrue(app.waitUntil(5000, () -> app.byText("apple 的复数怎么写？") != null));
        assertTrue(app.texts().contains("02/11 10:00"));

        // a resolved and rated question: its rating shows, no bar to ask on or resolve
        app.tap("“厉害”的“厉”怎么写？");
        assertTrue(app.current() instanceof QaDetailActivity);
        assertTrue(app.waitUntil(5000, () -> app.byText("厂字头里面一个万字。") != null));
        // The stored rating of 5 shows exactly, and the resolve button is absent for a resolved
        // question.
        assertEquals(5f, ((com.iarcuschin.simpleratingbar.SimpleRatingBar) app.byId("sp_foot_rating")).getRating(), 0);
        assertNull(app.byId("tv_yet_resolv"));
    }
}
