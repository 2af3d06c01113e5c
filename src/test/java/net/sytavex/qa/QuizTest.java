/*
 * Tests asking a question on QuizActivity: validation toasts, subject and class choice on
 * ChooseSubjectActivity, picture picking capped at six tiles, and publishing. openAsk grants
 * consent, logs in for a given org, waits for the Q&A tab and then follows the quiz route. choose
 * and pickPicture each leave one screen and assert the return to QuizActivity, so steps can be
 * chained. After publishing, the tests read the last entry of the server's questions array as the
 * new question and then check its text, class, subject and pictures.
 */
package net.sytavex.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import host.AppTest;
import host.MediaDevice;
import java.io.IOException;
import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.media.activity.ImageGalleryActivity;
import net.sytavex.media.activity.ImagePickActivity;
import net.sytavex.qa.activity.ChooseSubjectActivity;
import net.sytavex.qa.activity.MainActivity;
import net.sytavex.qa.activity.QuizActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import standin.server.StandInServer;

/** Asking a question: text, subject and class, pictures, publish. */
public class QuizTest extends AppTest {

    /** The Q&A tab, then its ask button: the route /qa/quiz as home's button starts it. */
    private void openAsk(int orgId) {
        consentGiven();
        loggedIn(PHONE, PASSWORD, orgId, 101);
        app.start(new Intent(app.app(), MainActivity.class));
        assertTrue(app.waitUntil(5000, () -> app.byText("经典问答") != null));
        // Navigation is started only after the tab has loaded; settle lets the new activity come
        // up before the check.
        Navigate.Companion.gotoQuizActivity();
        app.settle();
        assertTrue(app.current() instanceof QuizActivity);
    }

    private JsonObject newestQuestion() {
        JsonArray questions = StandInServer.data().getAsJsonArray("questions");
        // Takes the last element; an empty array would throw IndexOutOfBoundsException.
        return questions.get(questions.size() - 1).getAsJsonObject();
    }

    private void choose(String row) {
        // Callers tap a subject or class field first; this expects the chooser, waits for the row
        // to load, taps it, and expects the return to the quiz.
        assertTrue(app.current() instanceof ChooseSubjectActivity);
        assertTrue(app.waitUntil(5000, () -> app.byText(row) != null));
        app.tap(row);
        assertTrue(app.current() instanceof QuizActivity);
    }

    @Test
    public void askQuestionWithSubjectAndClass() {
        // at the second school, where two classes teach maths
        openAsk(2);
        app.tap("发布");
        // The checks run in a fixed order: text first, then subject, then class. Each toast only
        // shows once the previous field is filled.
        assertEquals("请输入你的问题", ShadowToast.getTextOfLatestToast());
        app.type("edit_qa", "分数怎么比大小？");
        app.tap("发布");
        assertEquals("请选择学科", ShadowToast.getTextOfLatestToast());

        // subjects of my classes, each once: both classes teach maths
        app.tap("st_subject");
        choose("数学");
        // At this school, choosing maths brings up the class field; after choosing English in the
        // other test it stays absent.
        assertNotNull(app.byId("st_class"));
        app.tap("发布");
        assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());
        app.tap("st_class");
        // Both maths classes are offered. Choosing the competition class leads to clsid 206 below.
        assertNotNull(app.byText("数学提高班"));
        choose("数学竞赛班");

        app.tap("发布");
        // Publishing returns to MainActivity, and the toast is read after that transition.
        assertTrue(app.waitUntil(5000, () -> app.current() instanceof MainActivity));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject question = newestQuestion();
        assertEquals("分数怎么比大小？", question.get("text").getAsString());
        assertEquals(206, question.get("clsid").getAsInt());
        assertEquals("数学", question.get("subject").getAsString());
        // the Q&A tab reloads on the published-question event
        assertTrue(app.waitUntil(5000, () -> app.byText("分数怎么比大小？") != null));
    }

    /** The add tile, then the photo in the picker (/media/imagepick). */
    private void pickPicture() {
        // The add tile is found by its "+" text, so its absence later shows the tile was removed.
        app.tap("+");
        assertTrue(app.current() instanceof ImagePickActivity);
        app.tap("iv_image");
        assertTrue(app.current() instanceof QuizActivity);
    }

    @Test
    public void askWithUpToSixPictures() throws IOException {
        MediaDevice.galleryPhoto(app.app(), "photo.jpg", 40, 30);
        openAsk(1);
        ViewGroup flow = (ViewGroup) app.byId("flow");
        for (int i = 1; i <= 6; i++) {
            pickPicture();
        }
        // six pictures and no add tile any more; the sixth tile opens the gallery too
        assertEquals(6, flow.getChildCount());
        assertNull(app.byText("+"));
        app.tap(flow.getChildAt(5));
        assertTrue(app.current() instanceof ImageGalleryActivity);
        assertEquals("6/6", ((TextView) app.byId("tv_index")).getText().toString());
        app.back();
        app.tap(flow.getChildAt(0).findViewById(R.id.iv_delete));
        // Deleting one picture leaves five pictures, and the add tile comes back, so the child
        // count is again 6.
        assertEquals(6, flow.getChildCount());
        assertNotNull(app.byText("+"));
        // a picture tile opens the gallery at that picture
        app.tap(flow.getChildAt(1));
        assertTrue(app.current() instanceof ImageGalleryActivity);
        // After the delete, child 1 is the second of five pictures: 2/5.
        assertEquals("2/5", ((TextView) app.byId("tv_index")).getText().toString());
        app.back();

        app.type("edit_qa", "这几道题怎么做？");
        app.tap("st_subject");
        assertTrue(app.waitUntil(5000, () -> app.byText("英语") != null));
        // Under org 1 the chooser lists three subjects.
        assertEquals(3, ((ViewGroup) app.byId("rcy")).getChildCount());
        choose("英语");
        // English needs no class choice here; the stored clsid below is 203 without a class being
        // picked.
        assertNull(app.byId("st_class"));
        app.tap("发布");
        // Ten seconds covers five picture uploads before the question is posted.
        assertTrue(app.waitUntil(10000, () -> app.current() instanceof MainActivity));
        JsonObject question = newestQuestion();
        assertEquals(203, question.get("clsid").getAsInt());
        JsonArray images = question.getAsJsonArray("images");
        assertEquals(5, images.size());
        for (JsonElement image : images) {
            assertTrue(image.getAsJsonObject().get("url").getAsString().contains("/files/"));
            // Each stored image must point under /files/ and carry a positive fileid, showing it
            // was uploaded.
            assertTrue(image.getAsJsonObject().get("fileid").getAsInt() > 0);
        }
    }
}
