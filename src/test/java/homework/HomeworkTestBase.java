package homework;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import host.AppTest;
import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.homework.R;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The homework tab as the home page holds it: the fragment of /homework/homeworkfragment in a
 * started activity (HomePageFragment's tab once the home module is in), with student 101 signed in.
 */
@Config(qualifiers = "w360dp-h900dp")
public abstract class HomeworkTestBase extends AppTest {

    private FragmentActivity home;

    /** loggedIn(), with the Room writes off the main thread as Room asks. */
    protected void signedIn() {
        consentGiven();
        Thread login = new Thread(() -> loggedIn(PHONE, PASSWORD, 1, 101));
        login.start();
        try {
            login.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected void openList() {
        signedIn();
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, Navigate.Companion.getHomeWorkFragment()).commitNow();
        this.home = home;
        assertTrue(app.waitUntil(5000, () -> app.byText("课外阅读") != null));
    }

    /** Taps a row of the tab; the driver starts what the tab's activity asked for. */
    protected void tapInList(String text) {
        app.tap(text);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        if (started != null) {
            app.start(started.intent);
            app.settle();
        }
    }

    /** A finger dragging the list up past its end. */
    protected void pullUp() {
        View list = app.byId("srf");
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 600, 0));
        app.settle();
    }

    protected TextView row(String title, int id) {
        View view = app.byText(title);
        while (view.getId() != R.id.ll_root) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    protected String state(String title) {
        TextView state = row(title, R.id.tv_work_state);
        return state.getVisibility() == View.VISIBLE ? state.getText().toString() : null;
    }
}
