/*
 * Drives the login screen from a launch with consent given. Typing the phone number loads its
 * students into a picker; a student and campus are picked, and a password or SMS code login is
 * sent. Each successful login is checked on both sides before the home screen follows: the
 * backend's session row stored under the saved token, and the user row kept in the app's database.
 * The failure paths check the toast each missing input or wrong answer gives, and that no token
 * gets saved.
 */
package net.sytavex.account;

import static net.sytavex.account.Checks.row;
import static net.sytavex.account.Checks.storedUser;
import static net.sytavex.account.Checks.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.google.gson.JsonObject;
import host.AppTest;
import java.time.Duration;
import net.sytavex.account.activity.LoginActivity;
import net.sytavex.datacore.room.data.User;
import net.sytavex.homepage.activity.HomePageActivity;
import net.sytavex.media.activity.WebDetailActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /**
     * Gives consent before launching, then waits up to four seconds for the login screen to become
     * the current activity.
     */
    private Activity openLogin() {
        consentGiven();
        app.launch();
        assertTrue(app.waitUntil(4000, () -> app.current() instanceof LoginActivity));
        return app.current();
    }

    private String text(String id) {
        return ((TextView) app.byId(id)).getText().toString();
    }

    /** Types the phone, waits for its students in the picker, picks student and campus. */
    private void pick(String student, String campus) {
        app.type("et_account", PHONE);
        // The picker fills only after the phone's students arrive, so the tap first waits for the
        // student's name to show.
        assertTrue(app.waitUntil(3000, () -> app.byText(student) != null));
        app.tap(student);
        app.tap(campus);
        app.tap("btn_pop_ok");
    }

    @Test
    public void passwordLoginWithPickedStudentAndCampusStoresUserAndOpensHome() throws Exception {
        Activity login = openLogin();
        pick("张小红", "启航培训学校");
        assertEquals("启航培训学校", text("tv_mechanism_name"));
        app.type("et_password", PASSWORD);
        app.tap("cb");
        app.tap("btn_login");
        assertTrue(app.waitUntil(5000, login::isFinishing));

        // The app's saved token is the key of the backend session, so its row shows which student
        // and campus were sent: 102 and 1 for the picked pair.
        JsonObject session = row("sessions", "token", token());
        assertEquals(102, session.get("student_id").getAsInt());
        assertEquals(1, session.get("org_id").getAsInt());
        User user = storedUser();
        assertEquals("102", user.getUserid());
        assertEquals("1", user.getOrgcode());
        assertEquals("the password is not kept", "", user.getPassword());
        assertTrue(app.waitUntil(5000, () -> app.current() instanceof HomePageActivity));
    }

    @Test
    public void passwordLoginChecksCampusPasswordAndAgreementAndShowsWrongPassword() throws Exception {
        openLogin();
        // The checks run in a fixed order: campus, then password, then agreement. Each tap shows
        // only the first check that is missing.
        app.tap("btn_login");
        assertEquals("请选择机构", ShadowToast.getTextOfLatestToast());

        pick("张小明", "星辰学堂");
        app.tap("ll_mechanism");                   // the picker opens again from the loaded list
        assertNotNull(app.byText("张小刚"));
        app.tap("img_close");
        assertNull(app.byText("张小刚"));

        app.tap("btn_login");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        app.type("et_password", "654321");
        app.tap("btn_login");
        assertEquals("请先同意服务协议与隐私政策", ShadowToast.getTextOfLatestToast());
        app.tap("cb");
        app.tap("btn_login");
        // A wrong password shows its error line and its toast, but not the account-not-found line.
        // The saved token stays empty.
        assertTrue(app.waitUntil(5000, () -> app.byId("tv_pwd_error") != null));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(app.byId("tv_account_not_find"));
        assertEquals("", token());
    }

    @Test
    public void smsCodeLoginCountsDownAndStoresUser() throws Exception {
        Activity login = openLogin();
        app.tap("验证码登录");
        // Gives the switch to code login half a second before typing into the account field.
        app.waitFor(500);
        app.type("et_account", PHONE);
        assertTrue(app.waitUntil(3000, () -> app.byText("张小明") != null));
        app.tap("img_close");                      // SMS login needs no campus
        app.tap("btn_get_verification");
        // The backend records the sent code under the mobile number, and the test later reads it
        // back to type it in.
        assertTrue(app.waitUntil(3000, () -> row("smsCodes", "mobile", PHONE) != null));
        View button = app.byId("btn_get_verification");
        assertFalse(button.isEnabled());
        // Either 60 or 59 is accepted, because a second may pass before the label is read.
        assertTrue(((TextView) button).getText().toString().matches("(60|59)秒后重新获取"));
        // Idling the main looper for 61 seconds runs the countdown past zero, which re-enables the
        // button and restores its label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", ((TextView) button).getText().toString());

        app.type("et_password", row("smsCodes", "mobile", PHONE).get("code").getAsString());
        app.tap("cb");
        app.tap("btn_login");
        assertTrue(app.waitUntil(5000, login::isFinishing));
        assertNull(row("smsCodes", "mobile", PHONE));           // the code is used up
        // With the picker closed no campus was chosen. Even so, the stored orgcode is the one
        // asserted here, and the session belongs to student 101.
        assertEquals("hbb", storedUser().getOrgcode());
        assertEquals(101, row("sessions", "token", token()).get("student_id").getAsInt());
        assertTrue(app.waitUntil(5000, () -> app.current() instanceof HomePageActivity));

    }

    @Test
    public void smsLoginOfUnknownNumberShowsAccountNotFoundAndAgreementOpensWebPage() {
        openLogin();
        app.tap("验证码登录");
        app.waitFor(500);
        app.type("et_account", "13700000000");     // no students: no picker
        // With no picker to wait for, a fixed pause lets the student lookup finish before checking
        // that no list appeared.
        app.waitFor(1500);
        assertNull(app.byId("rv_stu_name"));
        app.tap("btn_login");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        app.type("et_password", "123456");
        app.tap("cb");
        app.tap("btn_login");
        assertTrue(app.waitUntil(5000, () -> app.byId("tv_account_not_find") != null));
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("", token());

        // Taps the link span inside the text view, which opens the web screen on the privacy page.
        app.tapLink("tv_privacy", "《隐私政策》");
        assertTrue(app.current() instanceof WebDetailActivity);
        assertEquals("https://vendor.example/company/product/androidprivacy", ((WebView) app.byId("webview")).getUrl());
    }

    @Test
    public void switchingStudentSendsTheCampusShownForTheNewStudent() throws Exception {
        Activity login = openLogin();
        app.type("et_account", PHONE);
        assertTrue(app.waitUntil(3000, () -> app.byText("张小明") != null));
        app.tap("张小明");
        app.tap("启航培训学校");
        // another student: the highlighted first row is now his only campus
        app.tap("张小刚");
        app.tap("btn_pop_ok");
        // The campus label follows the new student's only campus. The session records student 103
        // and campus 3, not the campus first picked.
        assertEquals("明德书院", text("tv_mechanism_name"));
        app.type("et_password", "888888");
        app.tap("cb");
        app.tap("btn_login");
        assertTrue(app.waitUntil(5000, login::isFinishing));
        JsonObject session = row("sessions", "token", token());
        assertEquals(103, session.get("student_id").getAsInt());
        assertEquals(3, session.get("org_id").getAsInt());
    }
}
