package homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import com.bilibili.basicbean.event.AudioRecordOverEvent;
import com.bilibili.basicbean.event.VideoPlayOverEvent;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.constant.VVConfiguration;
import com.google.gson.reflect.TypeToken;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import net.sytavex.homework.R;
import net.sytavex.homework.activity.DoHomeworkActivity;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import standin.server.StandInServer;

/** H3: do or redo a homework. */
public class DoHomeworkTest extends HomeworkTestBase {

    @Test
    public void redoKeepsTheEarlierFilesAndUploadsTheNewOnes() throws Exception {
        openList();
        tapInList("应用题");
        assertTrue(app.current() instanceof DoHomeworkActivity);
        assertTrue(app.waitUntil(5000, () -> app.byText("第2题要写单位") != null));
        assertNotNull(app.byText("作业被退回，请重做"));
        app.tap("好的");
        assertNull(app.byText("第2题要写单位"));
        assertNotNull(app.byText("完成两道应用题，写出算式"));
        assertNotNull(app.byText("5\""));
        app.tap("hw308-1.pdf");
        // until the media module is in, ARouter only says the route is missing
        assertTrue(app.waitUntil(5000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("/media/scanpdf")));

        picked(file("page.jpg", 2048));
        // the recorder hands its clip over in milliseconds
        EventBus.getDefault().post(new AudioRecordOverEvent(file("clip.aac", 4096).getPath(), 12500));
        app.settle();
        assertNotNull(app.byText("12\""));

        app.tap("提交");
        assertTrue(app.waitUntil(10000, () -> app.current() == null || !(app.current() instanceof DoHomeworkActivity)));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject task = task(610);
        JsonArray answers = task.getAsJsonArray("parts").get(0).getAsJsonObject().getAsJsonArray("answers");
        assertEquals(2, answers.size());
        assertTrue(answers.get(1).getAsJsonObject().get("resource").getAsString().endsWith(".jpg"));
        JsonArray audios = task.getAsJsonArray("audios");
        assertEquals(901, audios.get(0).getAsJsonObject().get("fileid").getAsInt());
        assertEquals(12, audios.get(1).getAsJsonObject().get("length").getAsInt());
        assertTrue(audios.get(1).getAsJsonObject().get("url").getAsString().endsWith(".aac"));
        // the list reloads: submitted, not graded yet
        assertTrue(app.waitUntil(5000, () -> state("应用题") == null));
    }

    @Test
    public void aLessonWatchedIsEnoughToSubmitNothingAtAllIsNot() throws Exception {
        openList();
        tapInList("古诗朗读视频");
        assertTrue(app.waitUntil(5000, () -> app.byText("播放0次") != null));
        app.tap("静夜思朗读");
        assertTrue(app.waitUntil(5000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("/media/homeworkvideofullscreen")));
        app.tap("提交");
        assertEquals("请先添加图片或语音，或观看微课后再提交", ShadowToast.getTextOfLatestToast());
        assertEquals(0, task(603).getAsJsonArray("parts").get(0).getAsJsonObject().get("status").getAsInt());

        // what the lesson player reports when the student watched 45 s of 90, then it says it is over
        int serial = post("/app/homework/playnew", "{\"taskid\":603,\"resid\":404}").getAsJsonObject().get("serialid").getAsInt();
        post("/app/homework/playcomplete", "{\"serialid\":" + serial + ",\"taskid\":603,\"watchlength\":45,\"learnlength\":60,\"currenttime\":45,\"notnormal\":\"1\"}");
        EventBus.getDefault().post(new VideoPlayOverEvent());
        assertTrue(app.waitUntil(5000, () -> app.byText("播放1次，已观看50%") != null));

        app.tap("提交");
        assertTrue(app.waitUntil(10000, () -> !(app.current() instanceof DoHomeworkActivity)));
        assertEquals(1, task(603).getAsJsonArray("parts").get(0).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void aFailedUploadIsRetriedFromTheProgressDialog() throws Exception {
        openList();
        tapInList("应用题");
        assertTrue(app.waitUntil(5000, () -> app.byText("第2题要写单位") != null));
        app.tap("好的");
        File later = new File(app.app().getCacheDir(), "later.jpg");
        picked(later);
        app.tap("提交");
        assertTrue(app.waitUntil(10000, () -> app.byText("上传失败") != null));
        app.back();
        app.tap("提交");
        assertTrue(app.waitUntil(10000, () -> app.byText("上传失败") != null));
        write(later, 1024);
        app.tap("iv_retry");
        assertTrue(app.waitUntil(10000, () -> !(app.current() instanceof DoHomeworkActivity)));
        assertEquals(2, task(610).getAsJsonArray("parts").get(0).getAsJsonObject().getAsJsonArray("answers").size());
    }

    @Test
    public void sixPicturesAndSixClipsAtMost() throws Exception {
        openList();
        tapInList("古诗朗读视频");
        assertTrue(app.waitUntil(5000, () -> app.byText("播放0次") != null));
        for (int i = 0; i < 6; i++) {
            picked(file("p" + i + ".jpg", 16));
            EventBus.getDefault().post(new AudioRecordOverEvent(file("c" + i + ".aac", 16).getPath(), 2000 + i * 1000));
        }
        app.settle();
        assertEquals(View.INVISIBLE, app.current().findViewById(R.id.add_img).getVisibility());
        assertEquals(View.INVISIBLE, app.current().findViewById(R.id.add_audio).getVisibility());
        app.tap("iv_delete");
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.add_audio).getVisibility());
        assertNull(app.byText("7\""));
    }

    @Test
    public void anUnknownTaskClosesTheScreen() {
        signedIn();
        Activity screen = app.start(new Intent(app.app(), DoHomeworkActivity.class).putExtra("taskid", 999).putExtra("title", "x"));
        assertTrue(app.waitUntil(5000, screen::isFinishing));
        assertEquals("作业不存在", ShadowToast.getTextOfLatestToast());
    }

    /** The picture the image picker hands back (request 102, RESULT_OK, cutImageUri). */
    private void picked(File picture) {
        app.tap("add_img");
        ((DoHomeworkActivity) app.current()).onActivityResult(102, Activity.RESULT_OK, new Intent().putExtra("cutImageUri", Uri.fromFile(picture)));
        app.settle();
    }

    private File file(String name, int size) throws IOException {
        File file = new File(app.app().getCacheDir(), name);
        write(file, size);
        return file;
    }

    private static void write(File file, int size) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    private static JsonObject task(int tid) {
        for (com.google.gson.JsonElement t : StandInServer.data().getAsJsonArray("tasks")) {
            if (t.getAsJsonObject().get("tid").getAsInt() == tid) {
                return t.getAsJsonObject();
            }
        }
        throw new AssertionError("no task " + tid);
    }

    /** A request through the app's own client (its token), as the player module sends it. */
    private static com.google.gson.JsonElement post(String path, String json) throws Exception {
        BaseResponse<Object> response = Rx2AndroidNetworking.post(VVConfiguration.getHost() + path)
                .addJSONObjectBody(new JSONObject(json)).build()
                .getParseObservable(new TypeToken<BaseResponse<Object>>() {
                }).blockingFirst();
        return new com.google.gson.Gson().toJsonTree(response.getData());
    }
}
