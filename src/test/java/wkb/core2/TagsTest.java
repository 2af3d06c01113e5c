/*
 * Tests the VVTag overlay through Wkb's export calls. Tags are imported or placed by a tap, found
 * in the host view by their tagid, then clicked and closed through their inner views, animated,
 * updated with new text, scaled with a Matrix and kept with their page. A VVTagListener records
 * each event in heard in the order it arrives, so the assertions read heard by index.
 */
package wkb.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.calritix.vvview.AnimView;
import net.calritix.vvview.VVTag;
import net.calritix.vvview.VVTagListener;
import net.calritix.vvview.VVTagParams;

import org.junit.Test;

import wkb.core2.export.Wkb;

public class TagsTest extends BoardTest {

    /**
     * Filled by the listener as "click <tagid> <text>" or "close <tagid>"; JUnit makes a new
     * instance per test, so each test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Finds the tag view whose view tag equals the tagid; it gives null once no view carries it,
     * which the tests use to see a closed tag or a page change.
     */
    private VVTag tag(String tagid) {
        return (VVTag) host.findViewWithTag(tagid);
    }

    /**
     * Depth-first search that checks v itself first, then each child in order, and returns the
     * first view of the given type, or null when there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tagsAreAddedClickedAnimatedUpdatedAndClosed() {
        Wkb.setVVTagsEditable(true);
        Wkb.setVVTagListener(new VVTagListener() {
            @Override
            public void onClose(VVTagParams params) {
                heard.add("close " + params.tagid);
            }

            @Override
            public void onTagClick(VVTagParams params, boolean isPlay) {
                heard.add("click " + params.tagid + " " + params.text);
            }
        });
        VVTagParams text = new VVTagParams(VVTagParams.VV_TEXT, "good", null);
        text.tagid = "t1";
        text.left = 300;
        text.top = 200;
        Wkb.importVVTags(text);
        VVTagParams audio = new VVTagParams(VVTagParams.VV_AUDIO, "listen", "http://static1.media.example/a.mp3");
        audio.tagid = "a1";
        Wkb.importVVTags(audio);
        // a tick placed by a tap on the board
        Wkb.setCurActionType(VVTagParams.VV_RIGHT);
        // A zero-length stroke under VV_RIGHT places a third tag at (600, 500), after t1 and a1.
        stroke(600, 500, 600, 500);
        assertEquals(3, Wkb.pageList().get(0).getVVTagParams().size());

        // A tap on the tag's image reports its tagid and text, which gives "click t1 good".
        tag("t1").findViewById(R.id.imgPhotoEditor).performClick();
        assertEquals("click t1 good", heard.get(0));

        Wkb.vvTagAnimate("a1", true);
        assertTrue(find(tag("a1"), AnimView.class).animateState());

        VVTagParams change = new VVTagParams(VVTagParams.VV_TEXT, "better", null);
        change.tagid = "t1";
        // The update is matched to the existing tag by tagid t1, and the shown text becomes
        // "better".
        Wkb.updateVVTags(change);
        assertEquals("better", ((TextView) tag("t1").findViewById(R.id.tvPhotoEditorText)).getText().toString());

        // Closing reports "close t1" as the second event, removes the view so the lookup gives
        // null, and drops the page's tag params from 3 to 2.
        tag("t1").findViewById(R.id.imgPhotoEditorClose).performClick();
        assertEquals("close t1", heard.get(1));
        assertNull(tag("t1"));
        assertEquals(2, Wkb.pageList().get(0).getVVTagParams().size());
    }

    @Test
    public void aTextTagGrowsWithTheBoard() {
        VVTagParams text = new VVTagParams(VVTagParams.VV_TEXT, "good", null);
        text.tagid = "t1";
        Wkb.importVVTags(text);
        TextView shown = tag("t1").findViewById(R.id.tvPhotoEditorText);
        float size = shown.getTextSize();
        Matrix twice = new Matrix();
        twice.setScale(2, 2);
        // A scale of 2 doubles the text size, so a size of 14 becomes 28.
        tag("t1").translate(twice);
        assertEquals(2 * size, shown.getTextSize(), 0.01f);
    }

    @Test
    public void tagsStayWithTheirPage() {
        VVTagParams tick = new VVTagParams(VVTagParams.VV_WRONG);
        tick.tagid = "w1";
        Wkb.importVVTags(tick);
        // On the next page the tag's view cannot be found; going back shows it again as VISIBLE.
        Wkb.nextPage();
        assertNull(tag("w1"));
        Wkb.prePage();
        assertEquals(View.VISIBLE, tag("w1").getVisibility());
    }
}
