/*
 * Converts a page widget between WidgetParams and a JSON object. The constructor chosen decides
 * which direction is available, and the other method returns null. JSON read by toParams must hold
 * left, top, right, bottom, page and type, or a JSONException is thrown.
 */
package wkb.core2.project;

import android.graphics.RectF;

import net.calritix.widgets.WidgetParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Widget {

    private WidgetParams params;
    private JSONObject jsonObject;

    public Widget(WidgetParams params) {
        this.params = params;
    }

    public Widget(JSONObject json) {
        this.jsonObject = json;
    }

    public WidgetParams toParams() throws JSONException {
        // json -> params

        if (jsonObject == null) return null;

        WidgetParams p = new WidgetParams();
        p.left = (float)jsonObject.getDouble("left");
        p.top = (float)jsonObject.getDouble("top");
        p.right = (float)jsonObject.getDouble("right");
        p.bottom = (float)jsonObject.getDouble("bottom");
        // The page is read as a double and cast to int, so 3 and 3.0 both give 3, and 3.9 is
        // truncated to 3.
        p.pageIndex = (int) jsonObject.getDouble("page");
        p.type = jsonObject.getString("type");
        p.tagid = jsonObject.getString("type");

        // Marks each params object built here as coming from the JSON side.
        p.fromWebview = true;

        if (jsonObject.has("virtualRectF")) {
            p.virtualRectF = new RectF();

            JSONArray jarr = jsonObject.getJSONArray("virtualRectF");

            // The array needs at least four entries, in left, top, right, bottom order. getInt
            // truncates fractions, so 10.7 is stored as 10.0.
            p.virtualRectF.left = jarr.getInt(0);
            p.virtualRectF.top = jarr.getInt(1);
            p.virtualRectF.right = jarr.getInt(2);
            p.virtualRectF.bottom = jarr.getInt(3);
        }

        if (jsonObject.has("articleId")) {
            p.articleId = jsonObject.getString("articleId");
        }

        if (jsonObject.has("articleState")) {
            p.articleState = jsonObject.getString("articleState");
        }

        return p;
    }

    public JSONObject toJson() throws JSONException {
        // params -> Web
        if (params == null) return null;

        JSONObject json = new JSONObject();
        json.put("type", params.type);
        json.put("left", params.left);
        json.put("top", params.top);
        json.put("right", params.right);
        json.put("bottom", params.bottom);
        json.put("page", params.pageIndex);

        // Writes the rectangle as four floats in the same order toParams reads them. articleId and
        // articleState are written only when non-null, matching their optional reads.
        if (params.virtualRectF != null) {
            JSONArray arr = new JSONArray();
            arr.put(params.virtualRectF.left);
            arr.put(params.virtualRectF.top);
            arr.put(params.virtualRectF.right);
            arr.put(params.virtualRectF.bottom);

            json.put("virtualRectF", arr);
        }

        if (params.articleId != null) {
            json.put("articleId", params.articleId);
        }

        if (params.articleState != null) {
            json.put("articleState", params.articleState);
        }

        return json;
    }
}
