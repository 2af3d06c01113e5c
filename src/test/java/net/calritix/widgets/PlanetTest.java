/*
 * Places the planet widget at full width and polls its private object3DDataList by reflection
 * until the globe's model has loaded. It then picks maps from the title list and checks the legend
 * by counting pixels of its red.
 */
package net.calritix.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.List;

import org.andresoviedo.android_3d_model_engine.model.Object3DData;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The 3D renderer is a stand-in that draws nothing: the globe's model is read off the widget. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlanetTest extends WidgetTest {

    /**
     * Counts pixels of exactly this red in the lower right quarter of a fresh frame; zero means no
     * legend is shown.
     */
    private int legendRed() {
        return pixels(0xFFA60000, W / 2, H / 2, W, H);
    }

    @Test
    public void theGlobeLoadsAndAMapChosenFromTheListShowsItsLegend() throws Exception {
        Widget widget = place(Widget.PLANET);
        assertEquals(W, widget.getWidth());
        // The field is private, and it is read in a poll because the model list fills in after the
        // widget is placed.
        java.lang.reflect.Field models = widget.getClass().getDeclaredField("object3DDataList");
        models.setAccessible(true);
        assertTrue(app.waitUntil(3000, () -> {
            try {
                List<?> loaded = (List<?>) models.get(widget);
                // The model counts as loaded when the first one's vertices array has 18 entries.
                return loaded != null && ((Object3DData) loaded.get(0)).vertices.length == 18;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }));

        app.tap("卫星地图");
        View plates = app.byText("六大板块");
        assertTrue(plates.isShown());
        app.tap(plates);
        app.waitFor(300);
        assertTrue(app.texts().contains("六大板块"));
        // Choosing a map hides the list's container, and the title now carries the chosen name.
        assertEquals(View.GONE, ((View) plates.getParent()).getVisibility());
        assertTrue(legendRed() > 0);

        // the moon has no legend
        app.tap("六大板块");
        app.tap("月球");
        app.waitFor(300);
        assertEquals(0, legendRed());
        // the title opens and closes the list
        app.tap("月球");
        app.tap("月球");
        app.waitFor(100);
        assertEquals(View.GONE, ((View) plates.getParent()).getVisibility());
    }
}
