package net.calritix.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.calritix.mp3player.MP3Player;
import net.calritix.widgets.pinyin.typesetting.Painter;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import wkb.core2.export.Wkb;

/** Real text metrics lay out the chart: the first row starts at the 10% margins, six cells a row. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PinyinTest extends WidgetTest {

    private static final float CELL = (W * 0.8f) / 6;

    private void fingerOnCell(int column) {
        finger(W * 0.1f + CELL * (column + 0.5f), W * 0.1f + 12);
    }

    private int marked(int column) {
        int left = (int) (W * 0.1f + CELL * column);
        return pixels(Painter.SELECTED_COLOR, left, (int) (W * 0.1f), (int) (left + CELL), (int) (W * 0.1f + 80));
    }

    @Test
    public void aTouchedInitialIsMarkedAndReadAndTheMenuChangesTheChart() {
        Widget widget = place(Widget.PINYIN);
        assertEquals(0, marked(0));

        fingerOnCell(0);    // b
        assertTrue(marked(0) > 0);
        // the host cannot decode the streamed clip: the player reports the error and stops
        assertTrue(app.waitUntil(5000, () -> Wkb.getUIMP3Player().getMp3Player().getState() == MP3Player.State.STOPPED));
        assertTrue(app.waitUntil(5000, () -> cached("BAIYUTANG_PINYIN_b").isFile()));
        // one syllable at a time: another touch waits for the reading to end
        fingerOnCell(1);    // p
        app.waitFor(500);
        assertEquals(0, marked(1));
        assertFalse(cached("BAIYUTANG_PINYIN_p").exists());

        finger(W / 2f, 24); // the menu's middle item: finals
        assertEquals("1", widget.params.articleState);
    }

    @Test
    public void aSyllableWithoutAClipLetsTheNextOneBeRead() {
        place(Widget.PINYIN);
        fingerOnCell(2);    // m: no clip on the server, the download's 404 ends the reading
        assertTrue(app.waitUntil(5000, () -> marked(2) == 0));
        assertFalse(cached("BAIYUTANG_PINYIN_m").exists());
        fingerOnCell(1);
        assertTrue(marked(1) > 0);
        assertTrue(app.waitUntil(5000, () -> cached("BAIYUTANG_PINYIN_p").isFile()));
    }
}
