/*
 * Converts a view tag between VVTagParams and a JSON object. Each constructor sets only one of the
 * two fields, so only the matching direction works and the other method returns null.
 */
package wkb.core2.project;

import net.calritix.vvview.VVTagParams;

import org.json.JSONException;
import org.json.JSONObject;

public class VVTag {

    private VVTagParams params;
    private JSONObject jsonObject;

    public VVTag(VVTagParams params) {
        this.params = params;
    }

    public VVTag(JSONObject json) {
        this.jsonObject = json;
    }

    public VVTagParams toParams() throws JSONException {
        // json -> params

        if (jsonObject == null) return null;

        // The keys type, top, left, width and height are read without a has check, so JSON lacking
        // any of them throws JSONException. Every other key is optional and leaves the new
        // VVTagParams value as it was.
        int type = jsonObject.getInt("type");
        VVTagParams p = new VVTagParams(type);

        if (jsonObject.has("tagid")) {
            p.tagid = jsonObject.getString("tagid");
        }
        if (jsonObject.has("target")) {
            p.target = jsonObject.getString("target");
        }
        if (jsonObject.has("text")) {
            p.text = jsonObject.getString("text");
        }
        if (jsonObject.has("textColor")) {
            p.textColor = jsonObject.getInt("textColor");
        }
        if (jsonObject.has("textSize")) {
            p.textSize = (float)jsonObject.getDouble("textSize");
        }
        if (jsonObject.has("scale")) {
            p.scale = (float)jsonObject.getDouble("scale");
        }
        p.top = (float)jsonObject.getDouble("top");
        p.left = (float)jsonObject.getDouble("left");
        p.width = (float)jsonObject.getDouble("width");
        p.height = (float)jsonObject.getDouble("height");
        // Tags coming from JSON always have both flags forced off, whatever the JSON holds.
        p.editable = false;
        p.editmodel = false;
        return p;
    }

    /**
     * Returns null when built from JSON.
     */
    public JSONObject toJson() throws JSONException {
        // params -> Web
        if (params == null) return null;

        // Every field is written unconditionally, but org.json drops a null value, so a null
        // tagid, target or text leaves its key out.
        JSONObject json = new JSONObject();
        json.put("tagid", params.tagid);
        json.put("type", params.type);
        json.put("target", params.target);
        json.put("text", params.text);
        json.put("top", params.top);
        json.put("textColor", params.textColor);
        json.put("scale", params.scale);
        json.put("textSize", params.textSize);
        json.put("left", params.left);
        json.put("width", params.width);
        json.put("height", params.height);
        json.put("editable", params.editable);
        json.put("editmodel", params.editmodel);

        return json;
    }
}
