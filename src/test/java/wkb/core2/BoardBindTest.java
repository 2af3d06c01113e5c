package wkb.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import wkb.core2.canvas.CanvasUtils;
import wkb.core2.export.Wkb;
import wkb.core2.view.CanvasBaseContainer;

public class BoardBindTest extends BoardTest {

    @Test
    public void bindAndInitBuildTheBoardWithOnePage() {
        assertTrue(host.getChildAt(0) instanceof CanvasBaseContainer);
        assertEquals(1, Wkb.getTotalPages());
        assertEquals(0, Wkb.getCurActionSize());
        assertEquals(W, Wkb.getCanvasContainerWidth());
    }

    @Test
    public void aLineDrawnByFingerIsOnThePage() {
        Wkb.setCurActionType(100002);
        stroke(100, 100, 150, 120, 200, 160);
        assertEquals(1, Wkb.getCurActionSize(100002));
        assertEquals(0, Wkb.getActionIndex());
    }
}
