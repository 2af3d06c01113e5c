package net.sytavex.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.haibin.calendarview.MonthView;
import com.luojilab.component.basiclib.manager.UserManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import host.AppTest;
import host.MediaDevice;
import java.time.LocalDate;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import net.sytavex.account.activity.LoginActivity;
import net.sytavex.datacore.room.data.User;
import net.sytavex.datacore.room.repository.UserRepository;
import net.sytavex.mine.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import standin.server.StandInServer;

/**
 * Mine, in the module's own shell (MainActivity): the profile, switching student or campus, the
 * timetable, class reports and the links to other modules.
 */
public class MineTest extends AppTest {

    private void openMine() {
        loggedIn();
        app.start(new Intent(app.app(), MainActivity.class));
        assertTrue(app.waitUntil(5000, () -> "三年级".equals(text("tv_classname"))));
    }

    private String text(String id) {
        View view = app.byId(id);
        // Returns null for a missing view or one that is not a TextView, so predicates comparing
        // against a constant simply stay false until the view appears.
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    private JsonObject session() {
        // The first session is the one the login created; switching and logout update it there.
        return StandInServer.data().getAsJsonArray("sessions").get(0).getAsJsonObject();
    }

    @Test
    public void profileFromServer() {
        openMine();
        assertEquals("张小明", text("username"));
        assertNotNull(app.byText("启航培训学校"));
        // logged in, a tap on the name opens nothing
        app.tap("username");
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void notLoggedInTheServerSendsToLogin() {
        consentGiven();
        app.start(new Intent(app.app(), MainActivity.class));
        assertTrue(app.waitUntil(5000, () -> app.current() instanceof LoginActivity));
        // Going to login clears the stack, leaving the login screen as the only activity.
        assertEquals(1, app.activities().size());
        assertTrue(ShadowToast.showedToast(app.app().getString(
                com.luojilab.component.basiclib.R.string.token_expiration_please_login_again)));
    }

    @Test
    public void switchStudentOfTheSamePassword() {
        openMine();
        app.tap("stv_user_switch");
        assertTrue(app.waitUntil(5000, () -> app.byText("张小红") != null));
        app.tap("张小红");
        // Picking a student alone leaves OK disabled until a campus is chosen.
        assertFalse("OK waits for a campus", app.byId("btn_pop_ok").isEnabled());
        app.tap("btn_mechanism");
        app.tap("btn_pop_ok");
        assertTrue(app.waitUntil(5000, () -> "张小红".equals(text("username"))));
        assertEquals("一年级", text("tv_classname"));
        // The server session now carries the second student's id.
        assertEquals(102, session().get("student_id").getAsInt());
    }

    /** Switches to 张小刚, whose password differs: the server asks for a new login. */
    private void switchToOtherPassword() {
        openMine();
        app.tap("stv_user_switch");
        assertTrue(app.waitUntil(5000, () -> app.byText("张小刚") != null));
        app.tap("张小刚");
        app.tap("明德书院");
        app.tap("btn_pop_ok");
        // The password field appearing is the sign that the server refused the switch without a
        // new login.
        assertTrue(app.waitUntil(5000, () -> app.byId("et_switch_password") != null));
    }

    @Test
    public void switchAsksForThePassword() {
        switchToOtherPassword();
        app.type("et_switch_password", "000000");
        app.tap("btn_switch_login");
        assertTrue(app.waitUntil(5000, () -> "密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // A wrong password shows a toast but keeps the popup for another try.
        assertNotNull("the popup stays for another try", app.byId("et_switch_password"));
        app.type("et_switch_password", "888888");
        app.tap("btn_switch_login");
        assertTrue(app.waitUntil(5000, () -> "张小刚".equals(text("username"))));
        assertNull(app.byId("et_switch_password"));
        assertEquals("五年级", text("tv_classname"));
        // storedUser() reads the Room row, so this checks that the switch was stored, not just
        // shown.
        assertEquals("103", storedUser().getUserid());
        assertEquals("the password is not kept", "", storedUser().getPassword());
        assertNotNull(app.byText("明德书院"));
    }

    @Test
    public void logoutFromThePasswordPopup() {
        switchToOtherPassword();
        app.tap("btn_switch_logout");
        // Logout must first mark the server session revoked, and only then reach the login screen
        // with a single activity.
        assertTrue(app.waitUntil(5000, () -> session().get("revoked").getAsBoolean()));
        assertTrue(app.waitUntil(5000, () -> app.current() instanceof LoginActivity));
        assertEquals(1, app.activities().size());
        assertFalse(UserManager.Companion.isLogin());
    }

    @Test
    public void timetableShowsTheDaysCourses() {
        openMine();
        app.tap("stv_timetable");
        // The selected day starts as today, which has no courses in the server data.
        assertTrue(app.waitUntil(5000, () -> app.byText("今日暂无课程") != null));
        LocalDate today = LocalDate.now();
        assertEquals(String.format("%d年%02d月", today.getYear(), today.getMonthValue()), text("tv_calender_month"));
        // back to March 2024, one month per fling, then the 4th
        MonthView month = (MonthView) app.find(v -> v instanceof MonthView);
        // One fling per month between the target month and the current one; for example, a current
        // month three months later gives three flings.
        for (int i = (today.getYear() - 2024) * 12 + today.getMonthValue() - 3; i > 0; i--) {
            // A left-to-right swipe across the middle of the month view moves back one month.
            touch(month, 0.2f, 0.5f, 0.9f, 0.5f);
            app.waitFor(100);
        }
        assertTrue(app.waitUntil(5000, () -> "2024年3月".equals(text("tv_calender_month"))));
        LocalDate first = LocalDate.of(2024, 3, 1);
        // getValue() % 7 turns Monday 1 to Saturday 6 and Sunday 7 into 0, the column of the 1st
        // in a Sunday-first grid; +3 moves to the 4th. For example, a Friday 1st gives 5, so cell
        // 8.
        int cell = first.getDayOfWeek().getValue() % 7 + 3;
        // Rows are the ceiling of (offset + days) / 7: a 31-day month starting on Friday gives (5
        // + 31 + 6) / 7 = 6.
        int rows = (first.getDayOfWeek().getValue() % 7 + first.lengthOfMonth() + 6) / 7;
        float x = (cell % 7 + 0.5f) / 7;
        // The fractions are the centre of the cell: cell 8 in 6 rows gives x = 1.5 / 7 ≈ 0.21 and
        // y = 1.5 / 6 = 0.25.
        float y = (cell / 7 + 0.5f) / rows;
        // The same start and end point make this a tap, with no move events.
        touch(month, x, y, x, y);
        assertTrue(app.waitUntil(5000, () -> app.byText("三年级语文A班") != null));
        assertNotNull(app.byText("301教室课室"));
        assertNotNull(app.byText("18:00-19:30"));
    }

    /** A finger from one point to another of the view, as fractions of its size. */
    private void touch(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        int w = view.getWidth();
        int h = view.getHeight();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX * w, fromY * h, 0));
        // Sends four moves at quarter steps when the points differ: 0.2 to 0.9 gives 0.375, 0.55,
        // 0.725 and 0.9.
        for (int i = 1; i <= 4 && (fromX != toX || fromY != toY); i++) {
            float x = fromX + (toX - fromX) * i / 4;
            float y = fromY + (toY - fromY) * i / 4;
            // Event times go up 5 ms per move, so the gesture's speed is fixed and flings behave
            // the same from run to run.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 5 * i, MotionEvent.ACTION_MOVE, x * w, y * h, 0));
        }
        // The up comes 25 ms after the down, just after the last move at +20.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 25, MotionEvent.ACTION_UP, toX * w, toY * h, 0));
        // Lets any resulting refresh, page change or click run before the caller checks.
        app.settle();
    }

    private View row(String title) {
        // The parent of the title text is taken as the list row holding the unread point; this
        // needs the title to be a direct child of that row.
        return (View) app.byText(title).getParent();
    }

    @Test
    public void classReportsMarkReadOnOpen() {
        openMine();
        app.tap("stv_class_report");
        assertTrue(app.waitUntil(5000, () -> app.byText("3月11日语文课课后报告") != null));
        // Only unread reports show the point.
        assertTrue(row("3月11日语文课课后报告").findViewById(R.id.point).isShown());
        assertFalse(row("3月6日数学课课后报告").findViewById(R.id.point).isShown());
        // The first page holds two reports, so the oldest one is absent until the next load.
        assertNull("one page of two", app.byText("3月4日语文课课后报告"));
        SmartRefreshLayout srf = (SmartRefreshLayout) app.byId("srf");
        // Pulling while a refresh is still running could be ignored, so the layout must be idle
        // first; the result itself is not checked.
        app.waitUntil(5000, () -> srf.getState() == RefreshState.None);
        // An upward swipe from 90% to 10% of the height pulls up to load the next page.
        touch(srf, 0.5f, 0.9f, 0.5f, 0.1f);
        assertTrue(app.waitUntil(5000, () -> app.byText("3月4日语文课课后报告") != null));

        app.tap("3月11日语文课课后报告");
        assertTrue(app.waitUntil(5000, () -> "86".equals(text("tv_in_ava"))));
        assertEquals("语", text("tv_subject"));
        assertEquals("三年级语文A班课后报告", text("tv_title"));
        assertEquals("2024-03-11  18:00-19:30", text("tv_time"));
        assertEquals("2", text("tv_out_sort"));
        app.back();
        assertFalse(row("3月11日语文课课后报告").findViewById(R.id.point).isShown());
        // Opening the report must also mark it read on the server, where it is the third entry.
        assertEquals("1", StandInServer.data().getAsJsonArray("reports").get(2).getAsJsonObject().get("readflag").getAsString());

        // a report without an after-class score
        app.tap("3月6日数学课课后报告");
        assertTrue(app.waitUntil(5000, () -> "75".equals(text("tv_in_ava"))));
        // A report without an after-class score shows "--" for both the score and the rank.
        assertEquals("--", text("tv_out_ava"));
        assertEquals("--", text("tv_out_sort"));
    }

    @Test
    public void seeScoreOpensTheQueryPage() {
        openMine();
        app.tap("stv_see_score");
        // The opened screen is recognised by its url extra, which must equal the server's
        // scoreQueryUrl.
        assertTrue(app.waitUntil(5000, () -> app.current().getIntent().hasExtra("url")));
        assertEquals(StandInServer.data().get("scoreQueryUrl").getAsString(), app.current().getIntent().getStringExtra("url"));
    }

    @Test
    public void changeAvatar() throws Exception {
        openMine();
        // The photo must be in the gallery before the picker opens, so that it shows up under
        // iv_image.
        MediaDevice.galleryPhoto(app.app(), "me.png", 80, 60);
        app.tap("iv_portrait");
        app.tap("iv_image");
        app.waitFor(300);
        app.tap("base_top_bar_right_icon");
        // The crop, upload and profile update run one after another, hence the ten-second wait for
        // the success toast.
        assertTrue(app.waitUntil(10000, () -> "头像修改成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        String head = StandInServer.data().getAsJsonArray("students").get(0).getAsJsonObject().get("head").getAsString();
        // The new head must be a .jpg under a new name, not the old avatar.
        assertTrue(head, head.endsWith(".jpg") && !head.contains("head101"));
        assertTrue(app.waitUntil(5000, () -> {
            User user = storedUser();   // read once: the row is replaced while the avatar is stored
            return user != null && head.equals(user.getUseravatar());
        }));
    }

    private User storedUser() {
        try {
            // Runs the suspending getUser on the IO dispatcher and blocks until it returns. The
            // Java lambda receives the continuation as c and passes it on.
            return BuildersKt.runBlocking(Dispatchers.getIO(), (scope, c) -> UserRepository.Companion.getUser(app.app(), c));
        } catch (InterruptedException e) {
            // Rethrown as an AssertionError, so callers do not have to declare
            // InterruptedException.
            throw new AssertionError(e);
        }
    }

    @Test
    public void linksOpenCoachScreens() {
        openMine();
        // Each pair holds the view id to tap and the simple class name of the screen it must open.
        String[][] links = {{"stv_my_message", "MessageListActivity"}, {"stv_worklist", "WorkListActivity"},
                {"stv_collection", "MyCollectActivity"}};
        for (String[] link : links) {
            app.tap(link[0]);
            assertEquals(link[1], app.current().getClass().getSimpleName());
            // Returns to Mine before the next link, so each tap starts from the same screen.
            app.back();
        }
    }
}
