package wkb.core2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import host.AppTest;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import wkb.core2.canvas.CanvasUtils;
import wkb.core2.export.Wkb;

/**
 * A board bound and attached to a plain host view, as the record screens do, with a finger on its
 * canvas view. The screen is as large as the board, which the drawing cache needs.
 */
@Config(qualifiers = "w1280dp-h800dp")
public abstract class BoardTest extends AppTest {

    protected static final int W = 1280, H = 800;

    protected Activity activity;
    protected FrameLayout host;
    protected String id;
    /** Messages the board sent to the host: {msgType, actionType}. */
    protected final List<int[]> events = new ArrayList<>();

    @Before
    public void bindBoard() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new FrameLayout(activity);
        activity.setContentView(host);
        id = "wkb-" + UUID.randomUUID();
        Wkb.bind(id);
        Wkb.init(activity, host, W, H, W, H, W, H, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                events.add(new int[]{msg.getData().getInt("wkb.core.handler.msgType"), msg.getData().getInt("wkb.core.handler.actionType")});
            }
        });
        idle();
    }

    @After
    public void unbindBoard() {
        Wkb.unbind(id);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One finger down at the first point, moving through the others, up at the last.
     */
    protected void stroke(float... xy) {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            touch(MotionEvent.ACTION_MOVE, t, xy[i], xy[i + 1]);
        }
        touch(MotionEvent.ACTION_UP, t, xy[xy.length - 2], xy[xy.length - 1]);
        idle();
    }

    /** A finger held down at (x, y) long enough for a long press. */
    protected void press(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis(), x, y);
        app.waitFor(300);
        touch(MotionEvent.ACTION_UP, SystemClock.uptimeMillis(), x, y);
        idle();
    }

    protected void touch(int action, long downTime, float x, float y) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        CanvasUtils.getInstance().getCanvasView().dispatchTouchEvent(e);
        e.recycle();
    }
}
