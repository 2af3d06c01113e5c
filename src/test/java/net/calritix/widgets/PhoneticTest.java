package net.calritix.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.calritix.widgets.phonetic.typesetting.Painter;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Real text metrics lay out the chart: the alphabet starts at the 10% margins, seven cells a row. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneticTest extends WidgetTest {

    @Test
    public void aLetterOfTheAlphabetIsMarkedAndReadByItsSmallForm() {
        Widget widget = place(Widget.PHONETIC);
        finger(W / 2f + 34, 24);   // the menu's second item: the alphabet
        assertEquals("1", widget.params.articleState);

        float cell = W * 0.8f / 7, left = W * 0.1f + cell;   // "B b"
        finger(left + cell / 2, W * 0.1f + 12);
        assertTrue(pixels(Painter.SELECTED_COLOR, (int) left, (int) (W * 0.1f), (int) (left + cell), (int) (W * 0.1f + 80)) > 0);
        assertTrue(app.waitUntil(5000, () -> cached("BAIYUTANG_alphabet_b").isFile()));
    }
}
