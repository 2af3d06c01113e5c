/*
 * Robolectric tests of the app's start on the AppTest harness: the first launch's consent popup
 * and what accepting or cancelling it does, the splash wait before login, the stored token on
 * requests, and how a notification tap opens screens. Each test drives the app through the
 * inherited app field, tapping views by id name and letting time pass before asserting on the open
 * activities.
 */
package com.cynovan.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baserx.BaseNetResponse;
import com.luojilab.component.basiclib.manager.UserManager;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import host.AppTest;
import java.security.Permission;
import net.sytavex.account.activity.LoginActivity;
import net.sytavex.coach.activity.detail.RedoDetailActivity;
import net.sytavex.coach.activity.detail.WorkDetailActivity;
import net.sytavex.homepage.activity.HomePageActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** The program's start: App, the splash and its privacy consent, the login state. */
public class StartTest extends AppTest {

    @Test
    public void firstStartAsksForConsentThenInitsAndOpensLogin() {
        app.launch();
        assertTrue(app.current() instanceof SplashActivity);
        assertNotNull("privacy popup", app.byId("tv_ok"));
        assertFalse(App.Companion.getHasInit());

        app.tap("tv_ok");
        assertTrue(UserManager.Companion.isCanInit());
        assertNull(app.byId("tv_ok"));
        // The waits of 1500 ms and then 700 ms bracket the splash's hand-off: the splash must
        // still be showing at 1.5 s and login must be open by 2.2 s.
        app.waitFor(1500);
        assertTrue("still the splash", app.current() instanceof SplashActivity);
        app.waitFor(700);
        assertTrue(app.current() instanceof LoginActivity);
        assertEquals(1, app.activities().size());

        Object login = app.current();
        // a push tap opens home first, whose refused requests log out to a login screen of its own
        app.start(push("1"));
        // waitUntil polls for up to 5 s, and the comparison with the earlier login object requires
        // a new LoginActivity rather than the first one.
        assertTrue(app.waitUntil(5000, () -> app.current() instanceof LoginActivity && app.current() != login));
    }

    @Test
    public void thePopupIgnoresOutsideTapsAndBackAndCancelEndsTheProcess() {
        app.launch();
        View popup = app.byId("tv_ok").getRootView();
        // An ACTION_OUTSIDE touch at (-10, -10) acts as a tap beside the popup; together with back
        // and 2.5 s of waiting it must leave both the popup and the splash in place.
        popup.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -10, -10, 0));
        app.back();
        app.waitFor(2500);
        assertNotNull("popup still open", app.byId("tv_ok"));
        assertTrue(app.current() instanceof SplashActivity);

        SecurityManager before = System.getSecurityManager();
        // System.exit is turned into a SecurityException carrying its status, so the test survives
        // the cancel and can check that the exit status was 0; the empty checkPermission lets
        // every other check pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            app.tap("tv_cancel");
            fail("declining goes on");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The earlier manager is restored even when an assertion fails, so later tests do not
            // run under the exit-blocking one.
            System.setSecurityManager(before);
        }
        // Robolectric's ShadowProcess records the kill of this process, and cancelling must leave
        // consent unset.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(UserManager.Companion.isCanInit());
    }

    @Test
    public void laterStartsWaitTwoSecondsThenOpenLoginWithoutAToken() {
        consentGiven();
        assertTrue(App.Companion.getHasInit());
        UserManager.Companion.clearToken();
        assertFalse(UserManager.Companion.isLogin());
        app.launch();
        // A later start shows no popup; the app must still be on the splash at 1.5 s and reach
        // login within the next 1.5 s.
        assertEquals(null, app.byId("tv_ok"));
        app.waitFor(1500);
        assertTrue(app.current() instanceof SplashActivity);
        assertTrue(app.waitUntil(1500, () -> app.current() instanceof LoginActivity));
    }

    @Test
    public void theStoredTokenGoesWithEveryRequest() {
        loggedIn();
        assertTrue(UserManager.Companion.isLogin());
        // The info request gets code 200 while the token is stored and -1 once it is cleared, so
        // its answer depends on the token being sent.
        assertEquals(200, studentInfo().getCode());

        UserManager.Companion.clearToken();
        assertFalse(UserManager.Companion.isLogin());
        assertEquals(-1, studentInfo().getCode());
    }

    @Test
    public void aPushTapOpensHomeFirstWhenNoScreenIsOpenElseItsScreenAlone() {
        loggedIn();
        app.start(push("3"));                    // a returned homework: its redo screen over home
        assertTrue(app.waitUntil(5000, () -> app.current() instanceof RedoDetailActivity));
        assertTrue(app.activities().stream().anyMatch(a -> a instanceof HomePageActivity));
        // The count taken here lets the next push prove that it adds exactly one screen and no
        // second home.
        int open = app.activities().size();

        app.start(push("2"));                    // a corrected one, with screens open: no second home
        assertTrue(app.waitUntil(5000, () -> app.current() instanceof WorkDetailActivity));
        assertEquals(open + 1, app.activities().size());
        app.start(push("9"));                    // a type the app does not know opens nothing
        app.settle();
        assertTrue(app.current() instanceof WorkDetailActivity);
    }

    /** A notification tap: the extras the push payload gives. */
    private static Intent push(String type) {
        // The extras a notification tap carries; only type differs between the tests and picks the
        // screen, while the ids and title stay fixed.
        return new Intent(RuntimeEnvironment.getApplication(), PushActivity.class).putExtra("type", type)
                .putExtra("htid", "302").putExtra("smid", "703").putExtra("title", "两位数加法");
    }

    /**
     * Posts to the student info endpoint and blocks for the first parsed response, so the test can
     * read its code synchronously.
     */
    private static BaseNetResponse<Object> studentInfo() {
        return Rx2AndroidNetworking.post("https://api.service.example/app/student/info").build()
                .getParseObservable(new TypeToken<BaseNetResponse<Object>>() {}).blockingFirst();
    }

    private static void assertNull(Object o) {
        assertEquals(null, o);
    }
}
