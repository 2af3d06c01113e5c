/*
 * Covers placing content on the board through Wkb: a generated PNG inserted as a picture and then
 * filtered from its edit bar, a text box that is typed into, recoloured and committed when another
 * tool draws, an empty text box that leaves no action, and a page background switched between a
 * colour and a drawable. Each test reads the result back from CanvasUtils' current action or from
 * the first page's actions.
 */
package wkb.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

import wkb.core2.canvas.CanvasUtils;
import wkb.core2.canvas.action.ImageAction;
import wkb.core2.export.Wkb;
import wkb.core2.view.TextareaView;

public class InsertTest extends BoardTest {

    /**
     * Writes a solid 120x80 bitmap of the given colour as a PNG named after the colour's int
     * value, so different colours give different files in one folder. The 120 width is what the
     * picture's params are checked against, and ProjectTest and PdfExportTest reuse this helper.
     */
    static File png(File dir, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(dir, "p" + color + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void aPictureIsPlacedAndFilteredFromItsEditBar() throws Exception {
        Wkb.addImage(Uri.fromFile(png(activity.getCacheDir(), Color.rgb(200, 200, 200))), 10, 10);
        assertEquals(1, Wkb.getCurActionSize(300001));
        ImageAction image = (ImageAction) CanvasUtils.getInstance().getAction();
        ImageView view = image.getImageView();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(CanvasUtils.getInstance().getMovableFrameLayout(), view.getParent());
        assertEquals(120, image.params().getWidth(), 0);
        // the noise-reduced copy the filters start from is written in the background
        assertTrue(app.waitUntil(3000, () -> new File(Uri.parse(image.getImageSrc2()).getPath()).exists()));

        // The tool is switched to type 400002 before the press at (50, 40), which falls inside the
        // picture placed at (10, 10), and only then is the sharpen button tapped.
        Wkb.setCurActionType(400002);
        press(50, 40);
        app.tap("object_editbar_image_sharpen");
        assertEquals("tag_image_1", image.getImageStatus());
        Bitmap shown = image.getBitmap();
        assertEquals(Color.WHITE, shown.getPixel(60, 40));
    }

    @Test
    public void aTextIsWrittenColouredAndCommitted() {
        Wkb.setCurActionType(300003);
        stroke(300, 300, 300, 300);
        app.waitFor(250);
        TextareaView area = CanvasUtils.getInstance().getAction().getTextareaView();
        assertNotNull(area.getParent());
        area.getEditText().setText("hello board");
        // the colour picker shows over the text: a tap on its second swatch makes it red
        View picker = host.getChildAt(2);
        assertEquals(View.VISIBLE, picker.getVisibility());
        app.waitFor(100);
        // The x offset of picker width / 6 * 1.5 is the middle of the second of six equal
        // swatches; for a 600-pixel picker that is 150.
        picker.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, picker.getWidth() / 6f * 1.5f, 5, 0));
        assertEquals(Color.RED, area.getEditText().getCurrentTextColor());

        // Drawing with the pen commits the open text as a 300003 action and hides the picker.
        Wkb.setCurActionType(100002);
        stroke(600, 600, 700, 650);
        assertEquals(1, Wkb.getCurActionSize(300003));
        assertEquals("hello board", Wkb.pageList().get(0).getAction(0).getTextValue());
        assertEquals(View.GONE, picker.getVisibility());
    }

    @Test
    public void anEmptyTextIsDropped() {
        Wkb.setCurActionType(300003);
        stroke(300, 300, 300, 300);
        app.waitFor(250);
        Wkb.setCurActionType(100002);
        stroke(600, 600, 700, 650);
        assertEquals(0, Wkb.getCurActionSize(300003));
    }

    @Test
    public void theBackgroundTakesAColourOrAPicture() {
        Wkb.setBackgroundColor(Color.YELLOW);
        assertEquals(Color.YELLOW, Wkb.getBackgroundColor());
        Wkb.setBackgroundRes(R.drawable.background_green);
        assertEquals(R.drawable.background_green, Wkb.getBackgroundResoure());
        // After a drawable background is set, the colour reads back as 0, so only one of the two
        // settings holds at a time.
        assertEquals(0, Wkb.getBackgroundColor());
    }
}
