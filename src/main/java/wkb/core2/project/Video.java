package wkb.core2.project;

import android.graphics.Matrix;
import android.graphics.RectF;

import net.calritix.mp4player.MP4PlayerParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page's video: a file name in the video folder (or an http URL), its place and rotation.
 */
public class Video {
    private String src;
    private RectF rect;
    private int degree;

    public Video(String src, RectF rect, int degree) {
        this.src = src;
        this.rect = rect;
        this.degree = degree;
    }

    public Video(JSONObject json) throws JSONException {
        src = json.getString("src");
        degree = json.optInt("degree", 0);
        JSONArray r = json.getJSONArray("rect");
        rect = new RectF((float) r.getDouble(0), (float) r.getDouble(1), (float) r.getDouble(2), (float) r.getDouble(3));
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("src", src);
        JSONArray r = new JSONArray();
        r.put(rect.left);
        r.put(rect.top);
        r.put(rect.right);
        r.put(rect.bottom);
        json.put("rect", r);
        json.put("degree", degree);
        return json;
    }

    /**
     * Player settings for the page: a local name is resolved in videoDir, and the place is mapped
     * through the matrix.
     */
    public MP4PlayerParams toParams(String videoDir, Matrix matrix) {
        RectF r = new RectF(rect);
        matrix.mapRect(r);
        MP4PlayerParams params = new MP4PlayerParams();
        params.src = src.startsWith("http") ? src : videoDir + src;
        params.left = r.left;
        params.top = r.top;
        params.width = r.width();
        params.height = r.height();
        params.degree = degree;
        return params;
    }
}
