package net.sytavex.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.widget.TextView;

import com.google.gson.JsonObject;

import host.MediaDevice;
import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.media.activity.CloudDiskVideoFullScreenPlayWithRecordActivity;
import net.sytavex.media.activity.FullScreenVideoPlayActivity;
import net.sytavex.media.activity.HomeWorkVideoFullScreenPlayWithRecordActivity;
import net.sytavex.media.activity.PortraitFullScreenVideoPlayActivity;
import org.junit.Test;
import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The players run on the DKPlayer stand-in's plain player, which reads the duration through
 * Robolectric's MediaMetadataRetriever and keeps a play clock; nothing is decoded.
 */
public class VideoPlayTest extends MediaTest {

    private static final String LESSON = "https://api.service.example/files/sample/lesson402.mp4";
    private static final String CLASS_VIDEO = "https://api.service.example/files/sample/read.mp4";

    /** The play record the server holds, once the end of the play has been reported. */
    private JsonObject endedPlay() {
        // The one-element array lets the lambda store a value, since locals it captures must be
        // effectively final.
        JsonObject[] found = new JsonObject[1];
        app.waitUntil(3000, () -> {
            for (com.google.gson.JsonElement e : StandInServer.data().getAsJsonArray("playRecords")) {
                if (e.getAsJsonObject().has("endtime")) {
                    // Later matches overwrite earlier ones, so the last record with an end time
                    // wins.
                    found[0] = e.getAsJsonObject();
                }
            }
            return found[0] != null;
        });
        // waitUntil's own result is ignored, so this gives the failure a message.
        assertTrue("no ended play reported", found[0] != null);
        return found[0];
    }

    @Test
    public void homeworkLessonWatchedToTheEndIsReportedAsNormal() throws Exception {
        signedIn();
        // A 2000 ms clip ends well inside endedPlay's three-second wait.
        MediaDevice.videoOverWifi(app.app(), LESSON, 2000);
        Activity caller = caller();
        Navigate.Companion.gotoHomeWorkVideoFullScreenPlayWithRecordActivity(caller, 111, LESSON, "古诗精讲", 601, 402);
        app.settle();
        assertTrue(app.current() instanceof HomeWorkVideoFullScreenPlayWithRecordActivity);
        assertTrue(app.texts().contains("古诗精讲"));

        JsonObject play = endedPlay();
        assertEquals("homework", play.get("kind").getAsString());
        // The two ids passed to Navigate come back as taskid 601 and resid 402.
        assertEquals(601, play.get("taskid").getAsInt());
        assertEquals(402, play.get("resid").getAsInt());
        assertEquals("0", play.get("notnormal").getAsString());
        // currenttime is in whole seconds: the 2000 ms clip ends at 2.
        assertEquals(2, play.get("currenttime").getAsInt());
        // The watch length may be off by one second either way, because of clock rounding.
        assertTrue(play.get("watchlength").getAsInt() >= 1 && play.get("watchlength").getAsInt() <= 3);
    }

    @Test
    public void cloudDiskVideoLeftEarlyIsReportedAsNotNormal() throws Exception {
        signedIn();
        MediaDevice.videoOverWifi(app.app(), CLASS_VIDEO, 60000);
        caller();
        Navigate.Companion.gotoCloudDiskVideoFullScreenPlayWithRecordActivity(CLASS_VIDEO, "朗读示范", 201, 1403);
        app.settle();
        assertTrue(app.current() instanceof CloudDiskVideoFullScreenPlayWithRecordActivity);
        // Leaving after 1.5 s of a 60 s clip is what makes the report notnormal "1", with a
        // current time of 1 or 2 seconds.
        app.waitFor(1500);
        app.back();

        JsonObject play = endedPlay();
        assertEquals("classstorage", play.get("kind").getAsString());
        // 201 and 1403 from the Navigate call come back as clsid and resid.
        assertEquals(201, play.get("clsid").getAsInt());
        assertEquals(1403, play.get("resid").getAsInt());
        assertEquals("1", play.get("notnormal").getAsString());
        assertTrue(play.get("currenttime").getAsInt() >= 1 && play.get("currenttime").getAsInt() <= 2);
    }

    @Test
    public void portraitPlayerChangesSpeedAndReturnsTheWatchTime() {
        consentGiven();
        MediaDevice.videoOverWifi(app.app(), CLASS_VIDEO, 60000);
        caller();
        Navigate.Companion.gotoPortraitFullScreenVideoPlayActivity("视频播放", CLASS_VIDEO);
        app.settle();
        Activity player = app.current();
        assertTrue(player instanceof PortraitFullScreenVideoPlayActivity);
        // Lets the player start before the speed menu is opened.
        app.waitFor(300);

        app.tap("tv_spend");
        app.tap("1.5X");
        // The speed label shows the chosen option.
        assertEquals("1.5X", ((TextView) app.byId("tv_spend")).getText().toString());
        app.waitFor(2000);
        app.back();
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        long watched = shadowOf(player).getResultIntent().getLongExtra("witch_time", -1);
        // 2 s of waiting at 1.5X is 3 s of media, so the range 1 to 3 admits either way of
        // counting; -1 means the extra was missing.
        assertTrue("watched " + watched, watched >= 1 && watched <= 3);
    }

    @Test
    public void screenVideoPlaysUnderItsTitle() {
        consentGiven();
        MediaDevice.videoOverWifi(app.app(), CLASS_VIDEO, 60000);
        Activity caller = caller();
        Navigate.Companion.gotoFullScreenVideoPlayActivity(caller, 111, "朗读示范", CLASS_VIDEO);
        app.settle();
        assertTrue(app.current() instanceof FullScreenVideoPlayActivity);
        assertTrue(app.texts().contains("朗读示范"));
        // The player's own back view finishes it and returns to the caller.
        app.tap("back");
        assertEquals(caller, app.current());
    }
}
