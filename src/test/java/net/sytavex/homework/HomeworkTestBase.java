package net.sytavex.homework;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import host.AppTest;
import net.sytavex.aroutenavigate.Navigate;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import standin.server.StandInServer;

/**
 * The homework tab as the home page holds it: the fragment of /homework/homeworkfragment in a
 * started activity (HomePageFragment's second tab once the home module is in), student 101 signed
 * in. The devices: a photo in the gallery, Robolectric's microphone and codec, Wi-Fi.
 */
@Config(qualifiers = "w360dp-h900dp")
public abstract class HomeworkTestBase extends AppTest {

    protected void openList() {
        loggedIn();
        // as in a fresh process: playing on mobile data not yet allowed
        VideoViewManager.instance().setPlayOnMobileNetwork(false);
        AppCompatActivity home = (AppCompatActivity) app.start(new Intent(app.app(), AppCompatActivity.class));
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, Navigate.Companion.getHomeWorkFragment()).commitNow();
        app.waitUntil(5000, () -> app.byText("课外阅读") != null);
    }

    /** A finger dragging the list up past its end. */
    protected void pullUp() {
        View list = app.byId("srf");
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 600, 0));
        app.settle();
    }

    protected TextView row(String title, int id) {
        View view = app.byText(title);
        while (view.getId() != R.id.ll_root) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    protected String state(String title) {
        TextView state = row(title, R.id.tv_work_state);
        return state.getVisibility() == View.VISIBLE ? state.getText().toString() : null;
    }

    protected static JsonObject task(int tid) {
        for (JsonElement t : StandInServer.data().getAsJsonArray("tasks")) {
            if (t.getAsJsonObject().get("tid").getAsInt() == tid) {
                return t.getAsJsonObject();
            }
        }
        throw new AssertionError("no task " + tid);
    }

    /** Robolectric's microphone, in real time (44.1 kHz mono 16-bit), and an AAC codec passing the chunks through. */
    protected void microphone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size * 1000L / 88200);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC,
                new ShadowMediaCodec.CodecConfig(1 << 16, 1 << 16, (in, out) -> out.put(in)));
        shadowOf(app.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** Add a picture: the picker, the photo tapped. */
    protected void addPicture() {
        app.tap("add_img");
        app.tap("iv_image");
    }

    /** Add a voice clip: the recorder, a clip of about this long, handed over. */
    protected void addClip(long millis) {
        app.tap("add_audio");
        app.tap("iv_action");
        app.waitFor(millis);
        app.tap("iv_action");
        app.tap("tv_complete");
    }
}
