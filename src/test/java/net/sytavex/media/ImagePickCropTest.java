/*
 * Tests picking from the device gallery and cropping. galleryWith() puts a sized photo in the
 * gallery after consent. The picker is opened from a plain caller, and the result comes back as
 * the "cutImageUri" extra of the finishing screen's result intent, which cutImageUri() reads. Mode
 * 1 routes the pick through a square crop cut to the shorter side. Mode 0 returns the picked
 * file's own path. A free-style crop left untouched returns the full frame. A crop of a missing
 * file stays open on confirm and is cancelled by the left bar button.
 */
package net.sytavex.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import host.MediaDevice;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.media.activity.ImageCropActivity;
import net.sytavex.media.activity.ImagePickActivity;
import net.sytavex.media.activity.SquareImageCropActivity;
import org.junit.Test;

public class ImagePickCropTest extends MediaTest {

    @Test
    public void portraitPickIsCroppedSquare() throws IOException {
        // A 300x200 photo, so the square cut below is expected to be 200x200, the shorter side.
        File photo = galleryWith(300, 200);
        Activity caller = caller();
        // With mode 1 the pick leads on to SquareImageCropActivity; the last argument is not
        // checked by any test.
        Navigate.Companion.gotoImagePickActivity(caller, 1, 7);
        app.settle();
        Activity picker = app.current();
        assertTrue(picker instanceof ImagePickActivity);

        app.tap("iv_image");
        assertTrue(app.current() instanceof SquareImageCropActivity);
        // Gives the crop view time to load the photo before it is confirmed.
        app.waitFor(300);
        app.tap("base_top_bar_right_icon");
        assertTrue(app.waitUntil(3000, () -> app.current() == caller));

        // The result is read from the picker: the crop result is expected to be passed back
        // through it to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        BufferedImage cut = ImageIO.read(new File(cutImageUri(picker).getPath()));
        assertEquals(cut.getWidth(), cut.getHeight());
        assertEquals(200, cut.getHeight());
        // Cropping writes a new file and leaves the gallery photo in place.
        assertTrue(photo.isFile());
    }

    @Test
    public void plainPickReturnsThePickedFile() throws IOException {
        File photo = galleryWith(120, 80);
        Activity caller = caller();
        Navigate.Companion.gotoImagePickActivity(caller, 0, 102);
        app.settle();
        Activity picker = app.current();

        app.tap("iv_image");
        assertEquals(caller, app.current());
        // A plain pick skips cropping and hands back the gallery file's own path.
        assertEquals(photo.getPath(), cutImageUri(picker).getPath());
    }

    @Test
    public void freeStyleCropReturnsTheFramedImage() throws IOException {
        File photo = galleryWith(300, 200);
        Activity caller = caller();
        Navigate.Companion.gotoFreeStyleImageCropActivity(caller, 107, photo.getPath());
        app.settle();
        Activity crop = app.current();
        assertTrue(crop instanceof ImageCropActivity);
        app.waitFor(300);
        app.tap("base_top_bar_right_icon");
        assertTrue(app.waitUntil(3000, () -> app.current() == caller));

        BufferedImage cut = ImageIO.read(new File(cutImageUri(crop).getPath()));
        // No frame change was made, so the cut keeps the whole 300x200 image.
        assertEquals(300, cut.getWidth());
        assertEquals(200, cut.getHeight());
    }

    @Test
    public void missingImageKeepsTheCropOpenAndCrossCancels() {
        consentGiven();
        // This file is never created, so the crop screen has no image to load.
        File gone = new File(app.app().getCacheDir(), "gone.png");
        Activity caller = caller();
        Navigate.Companion.gotoFreeStyleImageCropActivity(caller, 107, gone.getPath());
        app.settle();
        Activity crop = app.current();
        app.waitFor(300);
        app.tap("base_top_bar_right_icon");
        app.waitFor(300);
        // Confirming without a loaded image neither finishes nor leaves the screen.
        assertEquals(crop, app.current());

        app.tap("base_top_bar_left");
        assertEquals(caller, app.current());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    private static Uri cutImageUri(Activity screen) {
        // Fails the test when the finishing screen set no URI extra.
        Uri uri = shadowOf(screen).getResultIntent().getParcelableExtra("cutImageUri");
        assertNotNull(uri);
        return uri;
    }

    /** A photo of this size in the device's gallery, once the privacy terms are agreed. */
    private File galleryWith(int width, int height) throws IOException {
        consentGiven();
        return MediaDevice.galleryPhoto(app.app(), "photo.png", width, height);
    }
}
