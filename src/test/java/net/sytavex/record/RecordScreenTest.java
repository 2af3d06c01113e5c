/*
 * Covers the portrait record screen, opened for result 105 with a cut picture. It checks
 * recording, pausing, ending and handing the video back; the board's pen colour and undo; the
 * guarded exit; refusal of the microphone; and the module's own launcher shell. Tests read board
 * state through Wkb and recording state through the RecordUtil singleton. Results are checked with
 * Robolectric's activity shadow.
 */
package net.sytavex.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.util.Arrays;

import net.sytavex.record.activity.MainActivity;
import net.sytavex.record.activity.RecordScreenActivity;
import net.sytavex.record.util.RecordUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import wkb.core2.export.Wkb;

public class RecordScreenTest extends RecordTest {

    /**
     * Set by open() and by the microphone test. It is compared with app.current() to show the
     * record screen finished back to the activity that started it.
     */
    private Activity caller;

    /** Opened for result 105 as picture correcting opens it, with the cut picture if there is one. */
    private Activity open(Uri picture) {
        consentGiven();
        caller = caller();
        Bundle extras = new Bundle();
        extras.putParcelable("cutImageUri", picture);
        ARouter.getInstance().build("/record/recordscreen").with(extras).navigation(caller, 105);
        app.settle();
        app.waitFor(300);
        return app.current();
    }

    @Test
    public void recordsTheBoardAndHandsTheVideoBack() throws Exception {
        Activity screen = open(pictureUri());
        assertTrue(screen instanceof RecordScreenActivity);
        // Before anything is drawn, the imported picture counts as the board's one action.
        assertEquals(1, Wkb.getCurActionSize());

        app.tap("iv_start");
        app.answerOutside(true);   // the user allows the screen capture
        // Over two seconds of recording moves the clock off 00:00 and lets the returned duration
        // be checked against 2000 ms.
        app.waitFor(2100);
        assertNotEquals("00:00", text("tv_time"));

        // The first tap on iv_action pauses, so the time label must not move during the next 1100
        // ms. The second tap resumes.
        app.tap("iv_action");
        assertTrue(RecordUtil.getInstance().getDuration() > 0);
        String paused = text("tv_time");
        app.waitFor(1100);
        assertEquals(paused, text("tv_time"));
        app.tap("iv_action");

        app.tap("ll_end");
        app.tap("确定");
        assertSame(caller, app.current());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertTrue(result.getLongExtra("duration", 0) >= 2000);
        File video = new File(result.getStringExtra("videopath"));
        assertTrue(video.getName().endsWith(".mp4"));
        assertTrue(video.length() > 0);
    }

    @Test
    public void penColourAndUndoWorkOnTheBoard() throws Exception {
        open(pictureUri());
        app.tap("action_color");
        // Before the pen is chosen, the colour button opens no colour list.
        assertNull("colours are offered only for the pen", app.byId("rv"));

        app.tap("action_pen");
        assertEquals(100002, Wkb.getCurActionType());
        app.tap("action_color");
        ViewGroup colours = (ViewGroup) app.byId("rv");
        app.tap(colours.getChildAt(1));
        assertNull(app.byId("rv"));
        // Child 1 of the colour list is the yellow pen colour, and picking it also closes the
        // list.
        assertEquals(app.app().getColor(R.color.re_pen_color_yellow), Wkb.getPenColor());

        stroke(300, 200, 400, 260, 500, 300);
        assertEquals(1, Wkb.getActionIndex());
        app.tap("action_undo");
        assertEquals(0, Wkb.getActionIndex());
        // Undo stops at index 0, so the picture under the strokes cannot be undone.
        app.tap("action_undo");
        assertEquals("the picture itself stays", 0, Wkb.getActionIndex());

        app.tap("action_erasear");
        assertEquals(900001, Wkb.getCurActionType());
        app.tap("action_hand");
        assertEquals(3000004, Wkb.getCurActionType());
    }

    @Test
    public void endingWithinASecondIsIgnoredAndLeavingAsksFirst() throws Exception {
        Activity screen = open(pictureUri());
        app.tap("iv_start");
        app.answerOutside(true);   // the user allows the screen capture
        // An end tapped right after the start is ignored: recording goes on and no confirm view
        // appears.
        app.tap("ll_end");
        assertTrue(RecordUtil.getInstance().isRecording());
        assertNull(app.byId("tv_ensure"));

        // Back while recording asks before leaving. 取消 keeps the screen; confirming returns to the
        // caller with RESULT_CANCELED and recording stopped.
        app.back();
        assertNotNull(app.byText("确定退出录制？"));
        app.tap("取消");
        assertSame(screen, app.current());
        app.back();
        app.tap("确定");
        assertSame(caller, app.current());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertTrue(!RecordUtil.getInstance().isRecording());
    }

    @Test
    public void withoutTheMicrophoneTheScreenCloses() {
        consentGiven();
        caller = caller();
        // The microphone permission is denied before the route, so the screen must ask for it.
        // Answering no closes the screen back to the caller.
        shadowOf(app.app()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        ARouter.getInstance().build("/record/recordscreen").with(new Bundle()).navigation(caller, 105);
        app.settle();
        Activity screen = app.current();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        app.answerOutside(false);
        assertSame(caller, app.current());
    }

    @Test
    public void theModulesOwnShellStarts() {
        consentGiven();
        Activity shell = app.start(new Intent(app.app(), MainActivity.class));
        assertSame(shell, app.current());
        // Once started, the shell's content view must hold exactly one child.
        assertEquals(1, ((ViewGroup) shell.findViewById(android.R.id.content)).getChildCount());
    }
}
