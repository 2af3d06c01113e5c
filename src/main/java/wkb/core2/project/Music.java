package wkb.core2.project;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The project's background music: a file name in the audio folder and the title shown.
 */
public class Music {
    private String file;
    private String title;

    public Music(String file, String title) {
        this.file = file;
        this.title = title;
    }

    public Music(JSONObject json) throws JSONException {
        file = json.getString("file");
        title = json.optString("title", "");
    }

    public String getFile() {
        return file;
    }

    public String getTitle() {
        return title;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("file", file);
        json.put("title", title);
        return json;
    }
}
