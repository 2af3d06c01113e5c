/*
 * Checks the pointer view and the cursor view, both found in host by tag. The pointer shows, takes
 * black from its edit bar and hides. The cursor is visible while a finger is down and gone after
 * the finger lifts, both for tool 3000002 and for the pen when showing the pointer while writing
 * is on.
 */
package wkb.core2;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;

import wkb.core2.export.Wkb;

public class PointerCursorTest extends BoardTest {

    private View tagged(String tag) {
        return host.findViewWithTag(tag);
    }

    @Test
    public void thePointerShowsTakesAColourFromItsBarAndHides() {
        View pointer = tagged("VIEW_TAG_POINTERVIEW");
        Wkb.showPointer();
        assertEquals(View.VISIBLE, pointer.getVisibility());
        long t = SystemClock.uptimeMillis();
        pointer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // 300 ms passes between the press on the pointer and the tap on its bar's black button.
        app.waitFor(300);
        app.tap("pointer_editbar_black");
        assertEquals(Color.BLACK, WkbCore.INSTANCE.getConfig().getPointerColor());
        Wkb.hidePointer();
        assertEquals(View.GONE, pointer.getVisibility());
    }

    @Test
    public void theVirtualPointerCursorFollowsTheFingerAndTheWritingCursorTheTool() {
        View cursor = tagged("VIEW_TAG_CUSORVIEW");
        Wkb.setCurActionType(3000002);
        Wkb.setCursorType(1);
        assertEquals(R.drawable.cursor_black_2, Wkb.getCursorImageResourceId());
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, 300, 300);
        assertEquals(View.VISIBLE, cursor.getVisibility());
        touch(MotionEvent.ACTION_UP, t, 300, 300);
        assertEquals(View.GONE, cursor.getVisibility());
        // Touches with tool 3000002 move the cursor only and add no action.
        assertEquals(0, Wkb.getCurActionSize());

        // with the pointer shown while writing, the pen tool shows its own cursor during a stroke
        Wkb.setShowPointerWhenWriting(true, true);
        Wkb.setCurActionType(100002);
        assertEquals(R.drawable.cursor_pen, Wkb.getCursorImageResourceId());
        touch(MotionEvent.ACTION_DOWN, t, 100, 100);
        touch(MotionEvent.ACTION_MOVE, t, 150, 150);
        assertEquals(View.VISIBLE, cursor.getVisibility());
        touch(MotionEvent.ACTION_UP, t, 150, 150);
        assertEquals(View.GONE, cursor.getVisibility());
    }
}
