/*
 * Starts the update check from a plain caller through Navigate.startUpdate, once with false and
 * once with true. Both wait for the offer to upgrade to 2.1.0. Accepting downloads the package and
 * sends an ACTION_VIEW package-archive intent out of the app. Its content URI's path, with the
 * provider's shared prefix removed, points to a file in the external cache that must equal the
 * served package byte for byte. With true, the checking text shows at once; putting the offer off
 * closes it and sends nothing out.
 */
package net.sytavex.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.net.URL;

import net.sytavex.aroutenavigate.Navigate;
import org.junit.Test;

/**
 * The update check of the home screen (silent) and of the settings (with a loading dialog), against
 * the backend's version 2.1.0 (version code 210, above the manifest's 1).
 */
public class UpdateTest extends MediaTest {

    private static final String APP_FILE = "https://adminwebapi.vendor.example/files/app/student-2.1.0.apk";

    @Test
    public void silentCheckOffersTheNewVersionDownloadsAndHandsItToTheInstaller() throws Exception {
        consentGiven();
        FragmentActivity home = (FragmentActivity) caller();
        Navigate.Companion.startUpdate(home, false);
        // The offer appears only after the backend answers, hence the wait.
        assertTrue(app.waitUntil(3000, () -> app.byText("是否升级到2.1.0版本？") != null));
        assertNotNull(app.byText("修复已知问题"));

        app.tap("立即更新");
        // The installer intent is only sent after the download finishes, so it is polled for up to
        // five seconds.
        assertTrue(app.waitUntil(5000, () -> !app.outsideIntents().isEmpty()));
        Intent install = app.outsideIntents().get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri apk = install.getData();
        assertEquals("com.cynovan.student.updatefileprovider", apk.getAuthority());
        String shared = "/update_external_cache/";
        assertTrue(apk.getPath().startsWith(shared));
        // Removing the shared prefix maps the URI onto the external cache dir: for example,
        // /update_external_cache/a.apk becomes <externalCacheDir>/a.apk.
        File saved = new File(app.app().getExternalCacheDir(), apk.getPath().substring(shared.length()));
        try (InputStream served = new URL(APP_FILE).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
    }

    @Test
    public void settingsCheckShowsLoadingAndTheOfferCanBePutOff() {
        consentGiven();
        FragmentActivity settings = (FragmentActivity) caller();
        Navigate.Companion.startUpdate(settings, true);
        // Checked without waiting: the loading text must be up before the backend has answered.
        assertNotNull(app.byText("正在检查新版本…"));
        assertTrue(app.waitUntil(3000, () -> app.byText("是否升级到2.1.0版本？") != null));

        app.tap("以后再说");
        // Gives the dialog time to close before checking that no offer and no outgoing intent
        // remain.
        app.waitFor(500);
        assertEquals(null, app.byText("是否升级到2.1.0版本？"));
        assertTrue(app.outsideIntents().isEmpty());
    }
}
