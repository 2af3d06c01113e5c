/*
 * Covers a logged-in session that was ended at the backend while the app still holds its token.
 * One path opens the re-login screen over the settings screen, which prefills the phone and campus
 * code. That screen rejects an empty code and a wrong password, and on success returns RESULT_OK
 * to its caller with a fresh token. The other path sends a password change with the dead token;
 * the app answers by clearing the token and going back to the login screen.
 */
package net.sytavex.account;

import static net.sytavex.account.Checks.expireAtBackend;
import static net.sytavex.account.Checks.row;
import static net.sytavex.account.Checks.storedUser;
import static net.sytavex.account.Checks.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import host.AppTest;
import net.sytavex.account.activity.LoginActivity;
import net.sytavex.account.activity.TokenExpireActivity;
import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.datacore.room.data.User;
import net.sytavex.setting.activity.SettingsActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TokenExpireTest extends AppTest {

    /**
     * Set by expiredOnAScreen; its old token is compared with the new one after re-login.
     */
    private User user;

    /** Logged in and on the home screen, then the session expired at the backend; on to the settings. */
    private Activity expiredOnAScreen() {
        user = loggedIn();
        home();
        app.waitFor(2000);                       // the home screen's own requests answered first
        // Ends the session through the backend's logout call, using the token the app still keeps.
        expireAtBackend(user.getToken());
        Navigate.Companion.gotoSettingsActivity();
        app.settle();
        assertTrue(app.current() instanceof SettingsActivity);
        return app.current();
    }

    @Test
    public void reLoginStoresTheNewSessionAndReturnsOk() {
        Activity caller = expiredOnAScreen();
        // the home page's ask button and Mine's name open it so when the app holds no login
        Navigate.Companion.gotoTokenExpireActivity(caller, 101);
        app.settle();
        Activity reLogin = app.current();
        assertTrue(reLogin instanceof TokenExpireActivity);
        // The phone number is filled in after the screen opens, so the field is polled rather than
        // read at once.
        assertTrue(app.waitUntil(3000, () -> PHONE.equals(((EditText) app.byId("et_account")).getText().toString())));
        assertEquals("1", ((EditText) app.byId("et_org_code")).getText().toString());

        app.type("et_org_code", "");
        app.tap("tv_login");
        assertEquals("请输入机构代码", ShadowToast.getTextOfLatestToast());
        app.type("et_org_code", "1");
        app.type("et_password", "000000");
        app.tap("tv_login");
        assertTrue(app.waitUntil(5000, () -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(app.current() instanceof TokenExpireActivity);

        app.type("et_password", PASSWORD);
        app.tap("tv_login");
        // Success finishes the re-login screen and returns to the settings screen that opened it.
        assertTrue(app.waitUntil(5000, () -> app.current() == caller));
        assertEquals(Activity.RESULT_OK, shadowOf(reLogin).getResultCode());
        assertNotEquals(user.getToken(), token());
        assertEquals(101, row("sessions", "token", token()).get("student_id").getAsInt());
        assertEquals("the password is not kept", "", storedUser().getPassword());
    }

    @Test
    public void expiredSessionLogsOutToLoginOnTheServersCode() {
        expiredOnAScreen();
        app.tap("sv_reset_password");
        app.type("edit_input_old_psd", PASSWORD);
        app.type("edit_input_new_psd", "abc123");
        app.type("edit_input_verify_psd", "abc123");
        app.tap("commit");
        assertTrue(app.waitUntil(5000, () -> app.current() instanceof LoginActivity));
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // The change was refused, so the student's stored password is still the old one.
        assertEquals(PASSWORD, row("students", "student_id", "101").get("password").getAsString());
        assertEquals("", token());
    }
}
