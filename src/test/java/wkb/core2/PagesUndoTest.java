/*
 * Checks the board's undo history and page list through Wkb. The action index moves between -1 and
 * the last action, a stroke drawn after an undo drops the redo tail, and an eraser stroke hides a
 * stroke rather than removing it. Pages are added, inserted, moved, swapped, turned and deleted,
 * and the host hears of each change.
 */
package wkb.core2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;

import wkb.core2.export.Wkb;

public class PagesUndoTest extends BoardTest {

    /**
     * Draws a three-point pen stroke from (100, y) to (300, y + 30); passing a different y keeps
     * strokes apart.
     */
    private void line(float y) {
        stroke(100, y, 200, y + 10, 300, y + 30);
    }

    @Test
    public void undoAndRedoStepThroughThePageActions() {
        Wkb.setCurActionType(100002);
        line(100);
        line(200);
        // Two strokes give index 1. Two undos reach -1, and a third undo leaves it at -1.
        assertEquals(1, Wkb.getActionIndex());
        Wkb.preStep();
        Wkb.preStep();
        assertEquals(-1, Wkb.getActionIndex());
        Wkb.preStep();
        assertEquals(-1, Wkb.getActionIndex());
        Wkb.nextStep();
        assertEquals(0, Wkb.getActionIndex());
        // a new stroke drops what was undone
        line(300);
        // After one redo to index 0, line(300) replaces the undone second stroke, so there are
        // still 2 actions and nextStep leaves the index at 1.
        assertEquals(2, Wkb.getCurActionSize());
        Wkb.nextStep();
        assertEquals(1, Wkb.getActionIndex());
    }

    @Test
    public void erasingHidesAStrokeAndUndoShowsItAgain() {
        Wkb.setCurActionType(100002);
        line(100);
        Wkb.setCurActionType(900001);
        stroke(200, 90, 200, 140);
        assertFalse(Wkb.pageList().get(0).getAction(0).params().isVisible());
        Wkb.preStep();
        assertTrue(Wkb.pageList().get(0).getAction(0).params().isVisible());
    }

    @Test
    public void pagesAreAddedInsertedMovedSwappedTurnedAndDeleted() {
        Wkb.setCurActionType(100002);
        line(100);
        Wkb.nextPage();
        assertEquals(2, Wkb.getTotalPages());
        assertEquals(1, Wkb.getPageIndex());
        assertEquals(0, Wkb.getCurActionSize());
        assertTrue(Wkb.insertPage(1, false));
        assertEquals(3, Wkb.getTotalPages());
        // With 3 pages, inserting at 9 is refused and returns false.
        assertFalse(Wkb.insertPage(9, true));

        Wkb.trun2Page(0);
        assertEquals(1, Wkb.getCurActionSize());
        Wkb.moveBackward();
        assertEquals(1, Wkb.getPageIndex());
        assertEquals(1, Wkb.pageList().get(1).actionSize());
        Wkb.swapPages(1, 2);
        assertEquals(1, Wkb.pageList().get(2).actionSize());
        Wkb.deletePage(2);
        assertEquals(2, Wkb.getTotalPages());
        // Page 2 holds the stroke after the move and the swap, so deleting it leaves no actions on
        // the two remaining pages.
        assertEquals(0, Wkb.getTotalActionSize());
        Wkb.prePage();
        Wkb.prePage();
        assertEquals(0, Wkb.getPageIndex());

        idle();
        // the host heard of each change: 10012 page shown, 10018 deleted, 10019 added, 10020 moved
        assertTrue(has(10012) && has(10018) && has(10019) && has(10020));
        Bitmap thumb = Wkb.getThumb(320);
        assertNotNull(thumb);
        assertEquals(320, thumb.getWidth());
    }

    /**
     * Returns true if any recorded event has msgType in its first slot.
     */
    private boolean has(int msgType) {
        for (int[] e : events) {
            if (e[0] == msgType) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void swappingPagesKeepsTheCurrentPageShown() {
        Wkb.setCurActionType(100002);
        line(100);
        Wkb.nextPage();
        // the empty second page is current and moves to the front
        Wkb.swapPages(0, 1);
        assertEquals(0, Wkb.getPageIndex());
        assertEquals(0, Wkb.getCurActionSize());
        assertEquals(1, Wkb.pageList().get(1).actionSize());
    }
}
