/*
 * Exercises the settings screen of a logged-in user, reached by its route after the splash. It
 * covers logout, password change, cache clearing, avatar upload, the about pages, the
 * personal-centre route and the update check. Backend effects are checked through the Checks
 * helpers, which read stored rows (sessions, students, uploads) and the saved token and user.
 * Screen effects are read from toasts, on-screen texts and the current activity. Every test starts
 * through openSettings(), which also keeps the logged-in user for the session checks.
 */
package net.sytavex.setting;

import static net.sytavex.account.Checks.row;
import static net.sytavex.account.Checks.storedUser;
import static net.sytavex.account.Checks.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import host.AppTest;
import host.MediaDevice;
import java.io.File;
import java.io.FileOutputStream;
import net.sytavex.account.activity.LoginActivity;
import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.datacore.room.data.User;
import net.sytavex.media.activity.ImagePickActivity;
import net.sytavex.media.activity.WebDetailActivity;
import net.sytavex.setting.activity.AboutUsActivity;
import net.sytavex.setting.activity.PersonalCenterActivity;
import net.sytavex.setting.activity.SettingPassWordActivity;
import net.sytavex.setting.activity.SettingsActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

    /**
     * The user that loggedIn() returned, kept so tests can find its session row by token.
     */
    private User user;

    /** Logged in, started: past the splash, the settings route as Mine's settings row opens it. */
    private Activity openSettings() {
        user = loggedIn();
        app.launch();
        app.waitFor(2500);
        Navigate.Companion.gotoSettingsActivity();
        app.settle();
        assertTrue(app.current() instanceof SettingsActivity);
        return app.current();
    }

    /** The cache size the clear-cache row shows. */
    private String cacheSize() {
        // Picks the first on-screen text shaped like a number and a unit, such as 300.00KB, or an
        // empty string when none shows.
        return app.texts().stream().filter(t -> t.matches("[\\d.]+(B|KB|MB|GB)")).findFirst().orElse("");
    }

    @Test
    public void logoutRevokesSessionAndOpensLoginPrefilledWithTheAccount() {
        openSettings();
        app.tap("sv_exit_login");
        app.tap("确定");
        assertTrue(app.waitUntil(5000, () -> app.current() instanceof LoginActivity));
        // Logout must mark the session revoked on the backend and clear the token stored on the
        // device.
        assertTrue(row("sessions", "token", user.getToken()).get("revoked").getAsBoolean());
        assertEquals("", token());
        assertTrue(app.waitUntil(3000, () -> app.byText("张小刚") != null));   // the prefilled phone's students
        // Closing the student list makes the account field readable; it must hold the logged-in
        // PHONE.
        app.tap("img_close");
        assertEquals(PHONE, ((EditText) app.byId("et_account")).getText().toString());
    }

    @Test
    public void changePasswordChecksTheFieldsThenLogsOut() {
        openSettings();
        app.tap("sv_reset_password");
        assertTrue(app.current() instanceof SettingPassWordActivity);
        // With only the old password typed, commit stops at the missing new password. Next, the
        // two new passwords differ in their last character and are refused.
        app.type("edit_input_old_psd", PASSWORD);
        app.tap("commit");
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        app.type("edit_input_new_psd", "abc123");
        app.type("edit_input_verify_psd", "abc124");
        app.tap("commit");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());

        // Once the new passwords match, the change goes through. The student row holds abc123, the
        // session is revoked, the token is cleared and the test ends on the login screen.
        app.type("edit_input_verify_psd", "abc123");
        app.tap("commit");
        assertTrue(app.waitUntil(5000, () -> app.current() instanceof LoginActivity));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abc123", row("students", "student_id", "101").get("password").getAsString());
        assertTrue(row("sessions", "token", user.getToken()).get("revoked").getAsBoolean());
        assertEquals("", token());
    }

    @Test
    public void clearCacheShowsTheSizeAndEmptiesIt() throws Exception {
        File cached = new File(app.app().getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 300 × 1024 bytes show as 300.00KB. The pattern also allows 300 to 309 KB, leaving
            // room for other files already in the cache.
            out.write(new byte[300 * 1024]);
        }
        openSettings();
        assertTrue(cacheSize(), cacheSize().matches("30\\d\\.\\d\\dKB"));
        app.tap("sv_clear_cache");
        app.tap("确定");
        // Confirming empties the cache directory, so the file is gone and the size reads 0.00B.
        assertFalse(cached.exists());
        assertEquals("0.00B", cacheSize());
    }

    @Test
    public void avatarIsPickedUploadedAndSaved() throws Exception {
        openSettings();
        // A 120 × 80 photo is put in the gallery so the picker has one image to tap.
        MediaDevice.galleryPhoto(app.app(), "photo.png", 120, 80);
        app.tap("rl_setting_portrait");
        assertTrue(app.current() instanceof ImagePickActivity);
        app.tap("iv_image");                     // the gallery's photo, then the square crop's OK
        app.waitFor(300);
        app.tap("base_top_bar_right_icon");
        // Upload and save go through the backend, so the success toast is polled for up to 8
        // seconds.
        assertTrue(app.waitUntil(8000, () -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast())));

        String head = row("students", "student_id", "101").get("head").getAsString();
        // The avatar URL stored on the student must match a recorded upload.
        JsonObject upload = row("uploads", "url", head);
        assertNotNull(upload);
        assertTrue(app.waitUntil(3000, () -> {
            User stored = storedUser();          // replaced row by row: delete, then insert
            return stored != null && head.equals(stored.getUseravatar());
        }));
    }

    @Test
    public void aboutUsShowsVersionAndOpensLinks() {
        openSettings();
        app.tap("tv_service_agreement");
        assertTrue(app.current() instanceof WebDetailActivity);
        assertEquals("https://www.example-school.example/company/product/androiduseragreement",
                ((WebView) app.byId("webview")).getUrl());
        app.back();

        app.tap("sv_about_us");
        assertTrue(app.current() instanceof AboutUsActivity);
        assertNotNull(app.byText("Version 1.0"));
        app.tap("tv_official_node");
        // The official-site link leaves the app through a chooser. Its wrapped EXTRA_INTENT
        // carries the view intent whose data is checked.
        Intent chooser = app.outsideIntents().get(app.outsideIntents().size() - 1);
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("https://www.example-school.example/company/index/index"), view.getData());
    }

    @Test
    public void personalCentreOpensByItsRoute() {
        openSettings();
        // Opened straight by its route rather than from a row on the settings screen.
        ARouter.getInstance().build("/personalcenter/detail").navigation();
        app.settle();
        assertTrue(app.current() instanceof PersonalCenterActivity);
    }

    @Test
    public void checkUpdateOffersTheBackendsNewVersion() {
        openSettings();
        app.tap("sv_check_update");
        // The checking dialog shows first, and the backend's newer version is then offered within
        // 3 seconds.
        assertNotNull(app.byText("正在检查新版本…"));
        assertTrue(app.waitUntil(3000, () -> app.byText("是否升级到2.1.0版本？") != null));
    }
}
