/*
 * Places the anthology widget and works it through its menu. Each test checks the characters the
 * frame draws, the widget's params, its background fill, and whether the reading file was cached
 * under the MD5 of BAIYUTANG_ plus the text's id. Once that file exists the anthology Player view
 * appears. Playback is checked only after the text is chosen again from the menu and the file has
 * been made decodable, and it runs through the shared MP3 player.
 */
package net.calritix.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import net.calritix.alertdialog.R;
import net.calritix.mp3player.MP3Player;

import org.junit.Test;

import wkb.core2.export.Wkb;

public class AnthologyTest extends WidgetTest {

    /**
     * Null until the widget adds its Player view, which the tests treat as the sign that the
     * reading has downloaded.
     */
    private View player() {
        return app.find(v -> v instanceof net.calritix.widgets.anthology.Player);
    }

    /**
     * The fill colour of the widget's GradientDrawable background, which follows the chosen text's
     * typesetting.
     */
    private int background(Widget w) {
        return ((GradientDrawable) w.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void aTextChosenFromTheMenuIsSetAndRead() {
        Widget widget = place(Widget.ANTHOLOGY);
        assertTrue(app.texts().containsAll(java.util.List.of("小学", "初中", "一年级", "二年级", "咏鹅", "静夜思", "唐 - 李白")));

        app.tap("静夜思");
        // The chosen text's id is 2, the same id that names its cached reading BAIYUTANG_2.
        assertEquals("2", widget.params.articleId);
        assertTrue(drawn().containsAll(java.util.List.of("静", "夜", "思", "李", "床", "乡")));
        assertEquals(0xFFFFEBEE, background(widget));   // typesetting 2: the page's theme
        // the reading downloads; once it is there the play button shows and plays it in the background
        assertTrue(app.waitUntil(5000, () -> player() != null));
        assertTrue(cached("BAIYUTANG_2").isFile());
        // the first choice streams the reading, which this host cannot decode; chosen again, the
        // text reads from the downloaded file
        app.tap("目\n录");
        app.tap("静夜思");
        // The clip is registered only after the download, so the player decodes this one second of
        // PCM at level 100.
        decodable(cached("BAIYUTANG_2").getPath(), (short) 100);
        app.tap(player());
        assertEquals(MP3Player.State.PLAYING, Wkb.getUIMP3Player().getMp3Player().getState());
        assertEquals(R.drawable.media_pause_new, playIcon());

        app.tap("译文");
        assertEquals(Widget.ANTHOLOGY_TRANSLATION, widget.params.articleState);
        assertTrue(drawn().containsAll(java.util.List.of("明", "亮", "霜", "床")));
    }

    /**
     * The Player view's first child is its icon, whose source drawable tells play from pause.
     */
    private int playIcon() {
        return shadowOf(((ImageView) ((android.view.ViewGroup) player()).getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aDownloadedReadingPlaysToItsEndAndThePlayButtonComesBack() {
        place(Widget.ANTHOLOGY);
        app.tap("咏鹅");
        assertTrue(app.waitUntil(5000, () -> cached("BAIYUTANG_1").isFile()));
        // chosen again from the menu, the text reads from the downloaded file
        app.tap("目\n录");
        app.tap("咏鹅");
        decodable(cached("BAIYUTANG_1").getPath(), (short) 100);
        app.tap(player());
        assertEquals(R.drawable.media_pause_new, playIcon());
        // The clip lasts one second, so within 4 s the icon must return to play, which shows that
        // playback reached its end.
        assertTrue(app.waitUntil(4000, () -> playIcon() == R.drawable.media_play_new));
        assertEquals(MP3Player.State.STOPPED, Wkb.getUIMP3Player().getMp3Player().getState());
    }

    @Test
    public void aTextWithoutReadingShowsNoPlayButton() {
        Widget widget = place(Widget.ANTHOLOGY);
        app.tap("初中");
        app.tap("陋室铭");
        assertTrue(drawn().containsAll(java.util.List.of("陋", "铭", "馨")));
        assertEquals(0xFFF5F0E1, background(widget));   // typesetting 201
        app.waitFor(1500);
        // After 1.5 s there is still no Player view and no cached file, because this text has no
        // reading.
        assertNull(player());
        assertFalse(cached("BAIYUTANG_4").exists());
    }

    @Test
    public void closingTheMenuWithoutAChoiceTakesTheWidgetOff() {
        place(Widget.ANTHOLOGY);
        // Taps the first ImageView held directly by the MenuView before any text has been chosen.
        app.tap(app.find(v -> v instanceof ImageView && v.getParent() instanceof net.calritix.widgets.anthology.menu.MenuView));
        assertNull(host.findViewWithTag(Widget.ANTHOLOGY));
        // With the anthology gone the page is free again, and importWidget returns 2, as it does
        // on success in place().
        assertEquals(2, Wkb.importWidget(Widget.PERIODIC));
    }
}
