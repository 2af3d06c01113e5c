package wkb.core2.project;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The document behind the pages: type 1 an image PDF file, type 2 an animated PPT folder, both
 * named relative to the ppt folder.
 */
public class PPT {
    private int type;
    private String file;

    public PPT(int type, String file) {
        this.type = type;
        this.file = file;
    }

    public PPT(JSONObject json) throws JSONException {
        type = json.getInt("type");
        file = json.getString("file");
    }

    public int getType() {
        return type;
    }

    public String getFile() {
        return file;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("file", file);
        return json;
    }
}
