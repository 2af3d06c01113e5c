/*
 * Holds a board page's document page number and rectangle, and converts both to and from a JSON
 * object with keys page and rect, the rectangle as an array of left, top, right, bottom.
 */
package wkb.core2.project;

import android.graphics.RectF;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The document page (1-based) shown on a board page and where it lies.
 */
public class PPTPage {
    private int page;
    private RectF rect;

    public PPTPage(int page, RectF rect) {
        this.page = page;
        this.rect = rect;
    }

    public PPTPage(JSONObject json) throws JSONException {
        page = json.getInt("page");
        rect = new RectF();
        // A missing rect leaves a rectangle of zeros, which toJson then writes out as four zeros;
        // an array shorter than four throws JSONException.
        JSONArray r = json.optJSONArray("rect");
        if (r != null) {
            rect.set((float) r.getDouble(0), (float) r.getDouble(1), (float) r.getDouble(2), (float) r.getDouble(3));
        }
    }

    public int getPage() {
        return page;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("page", page);
        JSONArray r = new JSONArray();
        r.put(rect.left);
        r.put(rect.top);
        r.put(rect.right);
        r.put(rect.bottom);
        json.put("rect", r);
        return json;
    }
}
