package net.sytavex.record;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import host.AppTest;
import host.MediaDevice;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.After;
import org.robolectric.annotation.Config;

import wkb.core2.canvas.CanvasUtils;

/**
 * Record screens are opened by routes from other modules' screens; a plain activity is the caller
 * here, on a device with a microphone and screen capture (host.MediaDevice).
 */
@Config(qualifiers = "w1280dp-h800dp")
abstract class RecordTest extends AppTest {

    @After
    public void platformDefaults() {
        MediaDevice.reset();
    }

    protected Activity caller() {
        MediaDevice.ready(app);
        return app.start(new Intent(app.app(), AppCompatActivity.class));
    }

    /** A photo of the homework in the app's files, as the picker or the crop leaves it. */
    protected File picture() throws IOException {
        File file = new File(app.app().getCacheDir(), "homework.png");
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    protected Uri pictureUri() throws IOException {
        return Uri.fromFile(picture());
    }

    /** A finger on the board: down at the first point, through the others, up at the last. */
    protected void stroke(float... xy) {
        View canvas = CanvasUtils.getInstance().getCanvasView();
        long down = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        canvas.dispatchTouchEvent(MotionEvent.obtain(down, down + xy.length * 10, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
        app.settle();
    }

    protected String text(String id) {
        return ((android.widget.TextView) app.byId(id)).getText().toString();
    }
}
