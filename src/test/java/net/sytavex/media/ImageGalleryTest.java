/*
 * Opens the image gallery through Navigate with a zero-based start index and a list of images. The
 * counter reads "position/total" counting from one, paging the ViewPager updates it, and a tap on
 * the photo finishes the gallery back to its caller. An empty list still opens the screen, with a
 * blank counter and the pager present.
 */
package net.sytavex.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bilibili.basicbean.img.ImageBean;

import java.util.Arrays;
import java.util.Collections;

import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.media.activity.ImageGalleryActivity;
import net.sytavex.media.view.ProgressPhotoView;
import org.junit.Test;

public class ImageGalleryTest extends MediaTest {

    private static final String IMAGES = "https://api.service.example/files/sample/";

    @Test
    public void swipesCountsAndClosesOnTap() {
        consentGiven();
        Activity caller = caller();
        // Start index 1 is zero-based, so the counter shows 2/3.
        Navigate.Companion.gotoImageGalleryActivity(1, Arrays.asList(new ImageBean(IMAGES + "a.png"),
                new ImageBean(IMAGES + "b.png"), new ImageBean(IMAGES + "c.png")));
        app.settle();
        assertTrue(app.current() instanceof ImageGalleryActivity);
        assertEquals("2/3", ((TextView) app.byId("tv_index")).getText().toString());

        ((ViewPager) app.byId("vp")).setCurrentItem(2);
        app.settle();
        assertEquals("3/3", ((TextView) app.byId("tv_index")).getText().toString());

        ProgressPhotoView photo = (ProgressPhotoView) app.byId("photoview");
        // The tap goes to the inner image view, where the close-on-tap handling is expected.
        app.tap(photo.getImageView());
        assertEquals(caller, app.current());
    }

    @Test
    public void emptyListShowsNothing() {
        consentGiven();
        caller();
        // Index 0 with no images must not fail; the counter stays empty instead of showing
        // something like 1/0.
        Navigate.Companion.gotoImageGalleryActivity(0, Collections.<ImageBean>emptyList());
        app.settle();
        assertTrue(app.current() instanceof ImageGalleryActivity);
        assertEquals("", ((TextView) app.byId("tv_index")).getText().toString());
        assertNotEquals(null, app.byId("vp"));
    }
}
