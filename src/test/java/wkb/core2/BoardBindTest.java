/*
 * Checks what Wkb.bind and Wkb.init build on the host view. It also checks that each bound id
 * keeps a separate board, with its own actions and sizes, until it is unbound.
 */
package wkb.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;

import wkb.core2.canvas.CanvasUtils;
import wkb.core2.export.Wkb;
import wkb.core2.view.CanvasBaseContainer;
import wkb.core2.view.CanvasView;

public class BoardBindTest extends BoardTest {

    @Test
    public void bindAndInitBuildTheBoardWithOnePage() {
        assertTrue(host.getChildAt(0) instanceof CanvasBaseContainer);
        // the music player and the colour picker wait hidden above the board
        assertEquals(View.GONE, host.getChildAt(1).getVisibility());
        assertEquals(View.GONE, host.getChildAt(2).getVisibility());
        assertTrue(CanvasUtils.getInstance().getCanvasView() instanceof CanvasView);
        assertEquals(1, Wkb.getTotalPages());
        assertEquals(0, Wkb.getCurActionSize());
        assertEquals(W, Wkb.getCanvasContainerWidth());
        assertEquals(100002, Wkb.getCurActionType());
    }

    @Test
    public void eachBoundIdKeepsItsOwnBoardUntilUnbound() {
        Wkb.setCurActionType(100002);
        stroke(100, 100, 150, 120, 200, 160);
        CanvasUtils first = CanvasUtils.getInstance();

        FrameLayout other = new FrameLayout(activity);
        Wkb.bind("other-" + id);
        Wkb.init(activity, other, W, H, W, H, 640, 400, null);
        // Binding a second id switches CanvasUtils to a different instance: an empty board sized
        // by its own init call.
        assertNotSame(first, CanvasUtils.getInstance());
        assertEquals(0, Wkb.getCurActionSize());
        assertEquals(640, Wkb.getCanvasContainerWidth());
        Wkb.unbind("other-" + id);

        // Rebinding the first id brings back its board, still holding the one stroke drawn before.
        Wkb.bind(id);
        assertEquals(1, Wkb.getCurActionSize(100002));
        // a 4:3 canvas in the 16:10 container is centred with its own width
        Wkb.setCanvasAspectratio(43, true);
        // The 800-high container fits a 4:3 canvas 800 × 4 / 3 = 1066.67 wide, read back as 1066.
        assertEquals(1066, Wkb.getCanvasContainerWidth());
        assertEquals(43, Wkb.getCanvasAspectratio());
    }
}
