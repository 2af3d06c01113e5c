package wkb.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import wkb.core2.canvas.CanvasUtils;
import wkb.core2.canvas.action.BaseAction;
import wkb.core2.export.Wkb;

public class DrawToolsTest extends BoardTest {

    /** Tools drawn with one drag; 200018 (rainbow) draws nothing, 200005/200009/200015 take taps. */
    private static final int[] DRAG_TOOLS = {100002, 100003, 100004, 100005, 200001, 200002, 200003, 200004,
            200006, 200007, 200008, 200010, 200011, 200012, 200013, 200014, 200016, 200017, 200019, 200020,
            200021, 200022, 200023, 200024, 200025, 200026, 200027, 200028, 200029, 200030, 200031, 201001,
            201019, 202001, 202002};

    @Test
    public void eachToolDrawsAnActionOnThePage() {
        List<Integer> missing = new ArrayList<>();
        for (int type : DRAG_TOOLS) {
            Wkb.setCurActionType(type);
            stroke(300, 200, 340, 240, 400, 300, 460, 360);
            if (Wkb.getCurActionSize(type) != 1) {
                missing.add(type);
            }
        }
        assertEquals("tools that added no action", new ArrayList<Integer>(), missing);
    }

    @Test
    public void tapToolsFinishOverSeveralTouches() {
        // polygon: a drag, a tap, then a tap back on the first vertex closes it
        Wkb.setCurActionType(200005);
        stroke(100, 100, 300, 100);
        stroke(300, 300, 300, 300);
        assertEquals(0, Wkb.getCurActionSize(200005));
        stroke(102, 101, 102, 101);
        assertEquals(1, Wkb.getCurActionSize(200005));
        // angle: two drags give its three points
        Wkb.setCurActionType(200015);
        stroke(500, 100, 600, 100);
        assertEquals(0, Wkb.getCurActionSize(200015));
        stroke(500, 200, 500, 200);
        assertEquals(1, Wkb.getCurActionSize(200015));
        // curve: kept open until a second without touches has passed
        Wkb.setCurActionType(200009);
        stroke(100, 400, 150, 450, 200, 420);
        assertEquals(0, Wkb.getCurActionSize(200009));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        assertEquals(1, Wkb.getCurActionSize(200009));
        // compass: on the page from the touch that places it
        Wkb.setCurActionType(202003);
        stroke(700, 400, 700, 400);
        assertEquals(1, Wkb.getCurActionSize(202003));
    }

    @Test
    public void penColourWidthFillAndDottedGoToTheToolsDrawnNext() {
        Wkb.setCurActionType(200004);
        Wkb.setPenColor(Color.RED);
        Wkb.setPenWidth(8);
        Wkb.setShapeFill(true);
        stroke(100, 100, 300, 200);
        BaseAction rect = CanvasUtils.getInstance().getAction();
        assertEquals(Color.RED, rect.params().getPenColor());
        assertEquals(8f, rect.params().getPenWidth(), 0);
        assertEquals(Paint.Style.FILL, rect.params().getPenStyle());
        // dotted is its own setting, not the fill
        Wkb.setShapeFill(false);
        Wkb.setShapeDotted(true);
        assertTrue(WkbCore.INSTANCE.getConfig().getShapeDotted(200004));
        assertEquals(false, Wkb.getShapeFill());
        // a colour picked under a non-line tool goes back to the last line tool
        Wkb.setCurActionType(100002);
        Wkb.setCurActionType(400002);
        Wkb.setPenColor(Color.BLUE);
        assertEquals(100002, Wkb.getCurActionType());
        assertEquals(Color.BLUE, Wkb.getPenColor());
    }

    @Test
    public void aRightTriangleEndingInLineWithItsStartIsKept() {
        // the last move shares x with the press
        Wkb.setCurActionType(200020);
        stroke(300, 200, 400, 300, 300, 350);
        assertEquals(1, Wkb.getCurActionSize(200020));
    }

    @Test
    public void aTapWithTheBubbleToolAddsNothing() {
        Wkb.setCurActionType(200008);
        stroke(500, 300);
        assertEquals(0, Wkb.getCurActionSize(200008));
    }
}
