package net.sytavex.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.media.activity.ImageCropActivity;
import net.sytavex.media.activity.ImagePickActivity;
import net.sytavex.media.activity.SquareImageCropActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

public class ImagePickCropTest extends MediaTest {

    @Test
    public void portraitPickIsCroppedSquare() throws IOException {
        File photo = galleryWith(300, 200);
        Activity caller = caller();
        Navigate.Companion.gotoImagePickActivity(caller, 1, 7);
        app.settle();
        Activity picker = app.current();
        assertTrue(picker instanceof ImagePickActivity);

        app.tap("iv_image");
        assertTrue(app.current() instanceof SquareImageCropActivity);
        app.waitFor(300);
        app.tap("base_top_bar_right_icon");
        assertTrue(app.waitUntil(3000, () -> app.current() == caller));

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        BufferedImage cut = ImageIO.read(new File(cutImageUri(picker).getPath()));
        assertEquals(cut.getWidth(), cut.getHeight());
        assertEquals(200, cut.getHeight());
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
        assertEquals(300, cut.getWidth());
        assertEquals(200, cut.getHeight());
    }

    @Test
    public void missingImageKeepsTheCropOpenAndCrossCancels() {
        consentGiven();
        File gone = new File(app.app().getCacheDir(), "gone.png");
        Activity caller = caller();
        Navigate.Companion.gotoFreeStyleImageCropActivity(caller, 107, gone.getPath());
        app.settle();
        Activity crop = app.current();
        app.waitFor(300);
        app.tap("base_top_bar_right_icon");
        app.waitFor(300);
        assertEquals(crop, app.current());

        app.tap("base_top_bar_left");
        assertEquals(caller, app.current());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    private static Uri cutImageUri(Activity screen) {
        Uri uri = shadowOf(screen).getResultIntent().getParcelableExtra("cutImageUri");
        assertNotNull(uri);
        return uri;
    }

    /** A photo in the device's pictures, listed by the media store, readable by the app. */
    private File galleryWith(int width, int height) throws IOException {
        consentGiven();
        shadowOf(app.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File photo = new File(dir, "photo.png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", photo);
        ContentProvider mediaStore = new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                cursor.addRow(new Object[]{photo.getPath()});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return "image/png";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
        return photo;
    }
}
