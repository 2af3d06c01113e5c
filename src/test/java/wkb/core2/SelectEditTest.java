/*
 * Tests selecting and editing board shapes. Each test draws actions through rectangle(), switches
 * the current action type, and drives strokes, presses and edit-bar taps through BoardTest's
 * helpers. It then reads back each action's bounds and params. The order of calls matters: an
 * action type must be set before the strokes it should govern, and the edit-bar taps act on
 * whatever the stroke or press just before them chose.
 */
package wkb.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import org.junit.Test;

import wkb.core2.canvas.CanvasUtils;
import wkb.core2.canvas.action.BaseAction;
import wkb.core2.export.Wkb;

public class SelectEditTest extends BoardTest {

    /**
     * Draws one stroke from (l, t) to (r, b) under type 200004 and returns the action CanvasUtils
     * reports as current, which the tests treat as the shape just drawn. Type 200004 stays current
     * afterwards, so callers switch type before anything else.
     */
    private BaseAction rectangle(float l, float t, float r, float b) {
        Wkb.setCurActionType(200004);
        stroke(l, t, r, b);
        return CanvasUtils.getInstance().getAction();
    }

    @Test
    public void aSelectedShapeMovesScalesAndIsCopiedAndDeletedFromItsEditBar() {
        BaseAction rect = rectangle(100, 100, 300, 200);
        Wkb.setCurActionType(400002);
        // The stroke starts inside the rectangle and moves by (20, 10), so the left edge goes from
        // 100 to 120.
        stroke(150, 150, 170, 160);
        assertTrue(rect.params().isSelected());
        assertEquals(120, rect.getRectF().left, 1);
        // the bottom-right handle scales keeping the proportions
        RectF r = new RectF(rect.getRectF());
        // The stroke starts 3 px past the bottom-right corner and moves 50 px right and 0 px down.
        // The height still grows by the width's ratio: 200x100 becomes 250x125.
        stroke(r.right + 3, r.bottom + 3, r.right + 53, r.bottom + 3);
        assertEquals(r.width() + 50, rect.getRectF().width(), 1);
        assertEquals(r.height() * (r.width() + 50) / r.width(), rect.getRectF().height(), 1);

        // The point (200, 170) lies inside the moved and scaled rectangle, so the copy tap acts on
        // it.
        press(200, 170);
        app.tap("object_editbar_copy");
        assertEquals(2, Wkb.getCurActionSize(200004));
        // The copy is read as the page's second action, index 1, after the original at index 0.
        BaseAction copy = CanvasUtils.getInstance().getPages().current().getAction(1);
        // the two lie 20 px apart
        assertEquals(20, Math.abs(rect.getRectF().left - copy.getRectF().left), 1);

        // Pressing the copy's center chooses it over the original, so delete clears only the
        // copy's visibility.
        press(copy.getRectF().centerX(), copy.getRectF().centerY());
        app.tap("object_editbar_delete");
        assertFalse(copy.params().isVisible());
        assertTrue(rect.params().isVisible());
    }

    @Test
    public void withRotationOnADragTurnsTheSelectedShape() {
        BaseAction rect = rectangle(100, 100, 300, 200);
        CanvasUtils.getInstance().setBitmapIsRotation(true);
        Wkb.setCurActionType(400002);
        // A zero-length stroke at the rectangle's center selects it; with rotation switched on,
        // the selection reports itself rotatable.
        stroke(200, 150, 200, 150);
        assertTrue(rect.params().isRotatable());
        // A three-point drag from (250, 150) through (250, 250) to (200, 300) turns the shape, so
        // its bounding width moves more than 5 px away from 200.
        stroke(250, 150, 250, 250, 200, 300);
        assertNotEquals(200f, rect.getRectF().width(), 5);
    }

    @Test
    public void aMultiSelectionFrameMovesEverythingInsideIt() {
        BaseAction a = rectangle(100, 100, 200, 200);
        BaseAction b = rectangle(300, 100, 400, 200);
        BaseAction outside = rectangle(700, 500, 800, 600);
        Wkb.setCurActionType(400003);
        // The frame from (50, 50) to (450, 250) encloses the first two rectangles but not the one
        // starting at (700, 500).
        stroke(50, 50, 450, 250);
        assertTrue(a.params().isSelected() && b.params().isSelected());
        assertFalse(outside.params().isSelected());
        // The drag starts inside a and moves by (10, 20): both selected lefts shift by 10, and the
        // outside shape stays at 700.
        stroke(150, 150, 160, 170);
        assertEquals(110, a.getRectF().left, 1);
        assertEquals(310, b.getRectF().left, 1);
        assertEquals(700, outside.getRectF().left, 1);
    }

    @Test
    public void aCropIsCopiedAsAPictureAndAShapeToTheNextPage() {
        BaseAction rect = rectangle(100, 100, 300, 200);
        Wkb.setCurActionType(400004);
        // The crop frame surrounds the rectangle with 20 px to spare; copying it adds one action
        // of type 300001.
        stroke(80, 80, 320, 220);
        app.tap("object_editbar_copy");
        assertEquals(1, Wkb.getCurActionSize(300001));
        // a crop no wider than 30 px is dropped
        Wkb.setCurActionType(400004);
        stroke(500, 500, 520, 520);
        assertEquals(0, Wkb.getCurActionSize(400004));

        Wkb.setCurActionType(400002);
        press(rect.getRectF().centerX(), rect.getRectF().centerY());
        // copy2next adds a second page but leaves page 0 current; after nextPage that page holds
        // one action of type 200004.
        app.tap("object_editbar_copy2next");
        assertEquals(2, Wkb.getTotalPages());
        assertEquals(0, Wkb.getPageIndex());
        Wkb.nextPage();
        assertEquals(1, Wkb.getCurActionSize(200004));
    }

    @Test
    public void theHandToolMovesThePageWithItsShapes() {
        BaseAction rect = rectangle(100, 100, 300, 200);
        Wkb.setCurActionType(3000004);
        // The moves go to (520, 510) and then (560, 540), so the page shifts by the difference:
        // margins 40 and 30, and the rectangle's left goes from 100 to 140.
        stroke(500, 500, 520, 510, 560, 540);
        // the first move of a drag only marks where the finger is
        assertEquals(40, Wkb.getPageLeftMargin(), 1);
        assertEquals(30, Wkb.getPageTopMargin(), 1);
        assertEquals(140, rect.getRectF().left, 1);
    }

    @Test
    public void aPlacedRulerIsSelectedAndMoves() {
        // Placing under type 202002 switches the current type to 400002, so the next stroke drags
        // the placed ruler instead of placing another.
        Wkb.setCurActionType(202002);
        stroke(300, 300, 500, 300);
        assertEquals(400002, Wkb.getCurActionType());
        BaseAction ruler = CanvasUtils.getInstance().getAction();
        float left = ruler.getRectF().left;
        // The drag moves by (20, 20), so the ruler's left grows by exactly 20.
        stroke(400, 310, 420, 330);
        assertEquals(left + 20, ruler.getRectF().left, 1);
    }
}
