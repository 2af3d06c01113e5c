/*
 * Opens the message group list from the home screen and checks it against the backend's message
 * rows. One test marks everything read, follows rows to their screens, and loads a second page to
 * reach an older homework message. The other turns notifications off before opening, then checks
 * the prompt and the banner.
 */
package net.sytavex.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import net.sytavex.coach.activity.detail.WorkDetailActivity;
import net.sytavex.coach.activity.message.MessageGroupListActivity;
import net.sytavex.coach.activity.message.MessageSysListActivity;
import org.junit.Test;
import standin.server.StandInServer;

/** The message groups the coach tab's bell opens: rows by type, clear-all, the notification prompt. */
public class MessageGroupTest extends CoachTest {

    private void openGroups() {
        loggedIn();
        MessageGroupListActivity.goTo(caller());
        app.settle();
        assertTrue(app.waitUntil(5000, () -> app.byText("新作业：课外阅读") != null));
    }

    @Test
    public void rowsOpenTheirScreensAndClearAllMarksEverythingRead() {
        openGroups();
        assertTrue(app.texts().containsAll(java.util.List.of("我的消息", "系统消息", "系统维护通知", "点击查看 >>")));
        assertTrue(inRow("新作业：课外阅读", "iv_read").isShown());

        app.tap("base_top_bar_right_icon");
        // The backend's JSON may be written with or without a space after the colon, so both
        // spellings of an unread flag must be gone.
        assertTrue(app.waitUntil(5000, () -> !StandInServer.dataJson().contains("\"isread\": \"0\"")
                && !StandInServer.dataJson().contains("\"isread\":\"0\"")));
        assertTrue(app.waitUntil(5000, () -> !inRow("新作业：课外阅读", "iv_read").isShown()));

        app.tap("系统消息");
        assertTrue(app.current() instanceof MessageSysListActivity);
        app.back();

        ((SmartRefreshLayout) onScreen("srf")).autoLoadMore();
        assertTrue(app.waitUntil(5000, () -> app.byText("作业已批改：第一单元生字练习") != null));
        app.tap("作业已批改：第一单元生字练习");
        assertTrue(app.current() instanceof WorkDetailActivity);
        assertTrue(app.waitUntil(5000, () -> app.byText("(满分：10分)") != null));
    }

    @Test
    public void notificationsOffBringThePromptAndTheBanner() {
        NotificationManager manager = (NotificationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Turned off before the screen opens, so the prompt and banner are there on first show.
        shadowOf(manager).setNotificationsEnabled(false);
        openGroups();
        assertTrue(app.byText("打开通知，及时收到作业消息") != null);
        app.tap("去开启");
        // The settings intent leaves the app, so it is read from the driver's list of outside
        // intents.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, app.outsideIntents().get(0).getAction());
        app.tap("关闭");
        assertNull(app.byId("ll_notifications"));
    }
}
