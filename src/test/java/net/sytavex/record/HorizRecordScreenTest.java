/*
 * Drives the landscape record screen through its ARouter route, opened for result 105 as another
 * screen would open it. It checks the board's pen colours, undo and redo, and tool switching, then
 * the preview and hand-back of a finished recording. Each test opens the screen with open(), which
 * relies on the consent and caller set up by RecordTest and AppTest. Board state is read back
 * through the static Wkb facade.
 */
package net.sytavex.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;

import net.sytavex.media.activity.FullScreenVideoPlayActivity;
import net.sytavex.record.activity.HorizRecordScreenActivity;
import net.sytavex.record.util.RecordUtil;
import net.sytavex.record.view.HorizRecordActionButton;

import org.junit.Test;

import wkb.core2.export.Wkb;

public class HorizRecordScreenTest extends RecordTest {

    /**
     * Consent comes first, then a caller activity to return to. Settling and a 300 ms wait let the
     * routed screen start before app.current() is read.
     */
    private Activity open() {
        consentGiven();
        Activity caller = caller();
        ARouter.getInstance().build("/record/horizrecordscreen").with(new Bundle()).navigation(caller, 105);
        app.settle();
        app.waitFor(300);
        return app.current();
    }

    /**
     * Reads which drawable resource the pen button's background was created from, through
     * Robolectric's shadow, so the icon can be compared with R.mipmap ids.
     */
    private int penIcon() {
        HorizRecordActionButton pen = (HorizRecordActionButton) app.byId("horiz_action_pen");
        return shadowOf(pen.getTextView().getBackground()).getCreatedFromResId();
    }

    @Test
    public void penColoursPolygonUndoAndRedo() {
        assertTrue(open() instanceof HorizRecordScreenActivity);
        assertEquals("without a picture the pen is ready", 100002, Wkb.getCurActionType());
        assertEquals(R.mipmap.action_pen_blue, penIcon());

        app.tap("horiz_action_pen");
        app.tap(((ViewGroup) app.byId("rv")).getChildAt(1));
        assertEquals(R.mipmap.action_pen_red, penIcon());
        assertEquals(Color.RED, Wkb.getPenColor());

        stroke(200, 200, 300, 250, 400, 300);
        stroke(200, 400, 300, 450, 400, 500);
        // Two strokes leave the action index at 1, counting the first action as 0. Undo moves it
        // back to 0.
        assertEquals(1, Wkb.getActionIndex());
        app.tap("action_undo");
        assertEquals(0, Wkb.getActionIndex());
        app.tap("action_redo");
        assertEquals(1, Wkb.getActionIndex());
        // With nothing left to redo, a second redo leaves the index at 1.
        app.tap("action_redo");
        assertEquals(1, Wkb.getActionIndex());

        app.tap("action_poly");
        assertEquals(200024, Wkb.getCurActionType());
        assertEquals("the polygon takes the pen's colour", Color.RED, Wkb.getPenColor());
        app.tap("action_cursor");
        assertEquals(400002, Wkb.getCurActionType());
    }

    @Test
    public void recordingIsPreviewedThenHandedBack() throws Exception {
        Activity screen = open();
        app.tap("iv_start");
        app.answerOutside(true);   // the user allows the screen capture
        // Waits past one second, since RecordScreenTest shows that an end tapped sooner is
        // ignored.
        app.waitFor(1100);
        app.tap("ll_end");
        app.tap("预览");
        assertTrue(app.current() instanceof FullScreenVideoPlayActivity);
        assertEquals(RecordUtil.getInstance().getSavePath(), app.current().getIntent().getStringExtra("url"));
        app.back();
        assertSame(screen, app.current());

        app.tap("确定");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(RecordUtil.getInstance().getSavePath(), shadowOf(screen).getResultIntent().getStringExtra("videopath"));
    }
}
