/*
 * Drives the message screens through the app and checks the effect on StandInServer's notice data.
 * The first test taps a news row and checks the detail's texts. It then polls isread until the
 * opened notice changes while the other notice stays as it was. Finally it taps the top bar's
 * right icon to change the rest. The second test opens the system list, forces a load-more, and
 * checks that one row has a click listener and that a linked message carries exactly one
 * ClickableSpan.
 */
package net.sytavex.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import com.google.gson.JsonElement;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.coach.activity.message.MessageDetailActivity;
import net.sytavex.coach.activity.message.MessageListActivity;
import net.sytavex.coach.activity.message.MessageSysListActivity;
import org.junit.Test;
import standin.server.StandInServer;

/** Homework news (/coach/messagelist, Mine's "我的消息") with its detail, and system messages. */
public class MessageListTest extends CoachTest {

    /**
     * Looks up a notice by sanid in the server data and returns its isread as text, or null when
     * no notice has that sanid; each call rereads the data, so it can be polled inside waitUntil.
     */
    private static String isread(int sanid) {
        for (JsonElement n : StandInServer.data().getAsJsonArray("notices")) {
            if (n.getAsJsonObject().get("sanid").getAsInt() == sanid) {
                return n.getAsJsonObject().get("isread").getAsString();
            }
        }
        return null;
    }

    @Test
    public void newsRowOpensItsDetailWhichMarksItReadAndAllReadMarksTheRest() {
        loggedIn();
        caller();
        Navigate.Companion.gotoMessageListActivity();
        app.settle();
        assertTrue(app.current() instanceof MessageListActivity);
        assertTrue(app.waitUntil(5000, () -> app.byText("家长会通知") != null));
        app.tap("家长会通知");
        assertTrue(app.current() instanceof MessageDetailActivity);
        assertTrue(app.texts().containsAll(java.util.List.of("家长会通知", "本周六上午九点召开家长会", "03-08")));
        // Opening the detail must turn notice 1101 to "20", while 1102, never opened, must still
        // read "10", so the change is tied to the opened row and not to the whole list.
        assertTrue(app.waitUntil(5000, () -> "20".equals(isread(1101))));
        assertEquals("10", isread(1102));

        app.back();
        app.tap("base_top_bar_right_icon");
        assertTrue(app.waitUntil(5000, () -> "20".equals(isread(1102))));
    }

    @Test
    public void systemMessagesShowTheirTextAndLinks() {
        loggedIn();
        caller();
        Navigate.Companion.gotoMessageSysListActivity();
        app.settle();
        assertTrue(app.current() instanceof MessageSysListActivity);
        assertTrue(app.waitUntil(5000, () -> app.byText("系统维护通知") != null));
        ((SmartRefreshLayout) app.byId("srf")).autoLoadMore();
        assertTrue(app.waitUntil(5000, () -> app.byText("寒假期间请按时完成作业，作息表见通知") != null));
        assertTrue(app.texts().containsAll(java.util.List.of("系统消息", "欢迎使用", "寒假作息提醒")));
        View sub = app.byText("系统将于周日凌晨维护");
        assertTrue(sub.hasOnClickListeners());
        TextView link = (TextView) app.byText("欢迎使用学生端");
        assertEquals("欢迎使用学生端\n请阅读《用户协议》", link.getText().toString());
        ClickableSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
    }
}
