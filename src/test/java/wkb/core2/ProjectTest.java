/*
 * Saves the board to a project folder and loads it back, and also round-trips it through JSON. It
 * checks action counts by type, pen colours, picture bitmaps, an axis step and imported tags. It
 * also loads a hand-written manifest in the older format, refuses a folder that has no manifest,
 * and checks that a closed shape keeps its point count over two save and load cycles. Tests that
 * save first place a picture, so the loader can take the board size from it.
 */
package wkb.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.net.Uri;

import java.io.File;

import net.calritix.vvview.VVTagParams;

import org.json.JSONObject;
import org.junit.Test;

import wkb.core2.canvas.CanvasUtils;
import wkb.core2.canvas.Page;
import wkb.core2.canvas.action.BaseAction;
import wkb.core2.export.ProjectBean;
import wkb.core2.export.Wkb;
import wkb.core2.util.FileUtil;

public class ProjectTest extends BoardTest {

    /**
     * Builds a text tag with the given id at (500, 300), sized 120x40; left is read back after
     * JSON parsing.
     */
    private VVTagParams tag(String id) {
        VVTagParams tag = new VVTagParams(VVTagParams.VV_TEXT, "well done", null);
        tag.tagid = id;
        tag.left = 500;
        tag.top = 300;
        tag.width = 120;
        tag.height = 40;
        return tag;
    }

    /**
     * Counts actions of one type on the first page only.
     */
    private int count(int type) {
        int n = 0;
        for (BaseAction a : Wkb.pageList().get(0).getActionList()) {
            n += a.getActionType() == type ? 1 : 0;
        }
        return n;
    }

    /**
     * The loader takes the board size from the first element of the first page, which must be a
     * picture (as on the picture-correcting screen).
     */
    @Test
    public void aSavedProjectOpensAgainWithWhatWasOnIt() throws Exception {
        Wkb.addImage(Uri.fromFile(InsertTest.png(activity.getCacheDir(), Color.BLUE)), 10, 10);
        Wkb.setCurActionType(100002);
        stroke(100, 100, 150, 130, 200, 180);
        Wkb.setCurActionType(200004);
        Wkb.setPenColor(Color.RED);
        stroke(300, 100, 400, 200);
        Wkb.setCurActionType(200010);
        stroke(500, 400, 800, 700);
        // The seek bar is set to 40 while the axis drawn with tool 200010 is current; after
        // reloading, that axis reports a step of 50.
        CanvasUtils.getInstance().editorSeekBarChange(40);
        Wkb.importVVTags(tag("tag-1"));
        Wkb.nextPage();
        Wkb.setCurActionType(200014);
        stroke(600, 600, 650, 650);

        ProjectBean bean = new ProjectBean();
        bean.setTitle("lesson");
        // saveProject2 returns success and fills in the bean's file path and version 5, which the
        // checks below read.
        assertEquals("success", Wkb.saveProject2(bean));
        String folder = WkbConfig.DEFAULT_SAVE_WORKSPACE + bean.getFilepath() + "/";
        assertTrue(new File(folder + "manifest.json").exists());
        assertTrue(new File(folder + "cover.gnp").exists());
        assertEquals("5", bean.getVersion());
        assertTrue(Wkb.checkProject(bean.getFilepath()));

        // reset leaves one empty page, so whatever follows comes only from the saved files.
        Wkb.reset();
        assertEquals(1, Wkb.getTotalPages());
        assertEquals(0, Wkb.getCurActionSize());

        assertEquals("success", Wkb.importProject2(bean));
        assertEquals(2, Wkb.getTotalPages());
        // The page index that was current at save time, the second page, is restored.
        assertEquals(1, Wkb.getPageIndex());
        Page first = Wkb.pageList().get(0);
        assertEquals(1, count(100002));
        assertEquals(1, count(200004));
        assertEquals(1, count(300001));
        assertEquals(1, Wkb.pageList().get(1).actionSize(200014));
        for (BaseAction a : first.getActionList()) {
            if (a.getActionType() == 200004) {
                assertEquals(Color.RED, a.params().getPenColor());
            }
            if (a.getActionType() == 300001) {
                assertNotNull(a.getBitmap());
            }
        }
        // the axis keeps the step it had, and the tag its id
        JSONObject axis = first.getActionList().get(3).toJson(folder);
        assertEquals(50, axis.getDouble("step"), 0.01);
        assertEquals("tag-1", first.getVVTagParams().get(0).tagid);
        assertEquals("lesson", CanvasUtils.getInstance().getProjectName());
    }

    @Test
    public void theBoardGoesToJsonAndBackWithItsTags() throws Exception {
        Wkb.addImage(Uri.fromFile(InsertTest.png(activity.getCacheDir(), Color.BLUE)), 10, 10);
        Wkb.setCurActionType(100004);
        stroke(100, 100, 140, 120, 200, 180);
        Wkb.setCurActionType(200003);
        stroke(300, 300, 400, 360);
        Wkb.importVVTags(tag("t-9"));
        String json = Wkb.project2Json();

        Wkb.reset();
        // The client kind passed here ends up on the parsed tag's client field.
        assertEquals("success", Wkb.projectParseJson(json, VVTagParams.TEA_CLIENT));
        assertEquals(1, count(100004));
        assertEquals(1, count(200003));
        VVTagParams tag = Wkb.pageList().get(0).getVVTagParams().get(0);
        assertEquals("t-9", tag.tagid);
        assertEquals(VVTagParams.TEA_CLIENT, tag.client);
        assertEquals(500, tag.left, 0);
    }

    @Test
    public void aProjectInTheOlderFormatOpens() throws Exception {
        String folder = WkbConfig.DEFAULT_SAVE_WORKSPACE + "project-old/";
        // As ARGB ints, -256 is 0xFFFFFF00 (yellow) and -16776961 is 0xFF0000FF (blue), which the
        // last two asserts read back.
        String manifest = "{\"aspectratio\":0,\"background-image\":0,\"background-color\":-256,\"pdfmodel\":false,"
                + "\"pdffile\":\"\",\"totalpages\":1,\"page-index\":0,\"version\":\"1.2\",\"version-code\":2,"
                + "\"pages\":[{\"actions\":["
                + "{\"action-type\":100002,\"path\":{\"pen-color\":-16776961,\"pen-width\":3,\"pen-style\":0,"
                + "\"points\":[[10,10],[60,40],[90,80]]}},"
                + "{\"action-type\":200004,\"path\":{\"pen-color\":-16777216,\"pen-width\":3,\"pen-style\":0,"
                + "\"points\":[[100,100],[200,100],[200,180],[100,180]]}}]}]}";
        FileUtil.writeString2File(manifest, new File(folder + "manifest.json"));
        ProjectBean bean = new ProjectBean();
        bean.setFilepath("project-old");
        bean.setVersion("1.2");

        assertEquals("success", Wkb.importProject2(bean));
        assertEquals(1, count(100002));
        assertEquals(1, count(200004));
        assertEquals(Color.BLUE, Wkb.pageList().get(0).getAction(0).params().getPenColor());
        assertEquals(Color.YELLOW, Wkb.getBackgroundColor());
    }

    @Test
    public void aProjectWithoutItsManifestDoesNotOpen() {
        ProjectBean bean = new ProjectBean();
        bean.setFilepath("nothing-here");
        bean.setVersion("5");
        assertFalse(Wkb.checkProject("nothing-here"));
        // With version 5 and no manifest, importProject2 returns this failure string; with version
        // 1.3, importProject returns false.
        assertEquals("failed, manifest is empty.", Wkb.importProject2(bean));
        bean.setVersion("1.3");
        assertFalse(Wkb.importProject(bean));
    }

    @Test
    public void aClosedShapeKeepsItsPointsOverSavesAndLoads() throws Exception {
        Wkb.addImage(Uri.fromFile(InsertTest.png(activity.getCacheDir(), Color.BLUE)), 10, 10);
        Wkb.setCurActionType(200004);
        stroke(300, 100, 400, 200);
        ProjectBean bean = new ProjectBean();
        bean.setTitle("shape");
        // n[i] holds the rectangle's JSON point count after the i-th save and load; both rounds
        // must agree.
        int[] n = new int[2];
        for (int i = 0; i < 2; i++) {
            assertEquals("success", Wkb.saveProject2(bean));
            Wkb.reset();
            assertEquals("success", Wkb.importProject2(bean));
            for (BaseAction a : Wkb.pageList().get(0).getActionList()) {
                if (a.getActionType() == 200004) {
                    n[i] = a.toJson("").getJSONArray("points").length();
                }
            }
        }
        assertTrue(n[0] > 0);
        assertEquals(n[0], n[1]);
    }
}
