/*
 * Holds a page background as either a colour string (type 1) or a file name (type 2), and converts
 * it to and from JSON. The default is type 1 with white. toJson writes only the value that matches
 * the type. The JSON constructor reads "color" and "file" whenever they are present, whatever the
 * type.
 */
package wkb.core2.project;

import org.json.JSONException;
import org.json.JSONObject;

public class Background {
    private int type;
    private String color;
    private String file;

    public Background() {
        type = 1;
        color = "#ffffff";
    }

    /**
     * Any type other than 1 or 2 stores the type but leaves both color and file null.
     */
    public Background(int type, String typeValue) {
        this.type = type;
        switch (type) {
            case 1:
                color = typeValue;
                break;
            case 2:
                file = typeValue;
                break;
        }
    }

    public Background(JSONObject background) throws JSONException {
        type = background.getInt("type");
        if (background.has("color")) {
            color = background.getString("color");
        }
        if (background.has("file")) {
            file = background.getString("file");
        }
    }

    /**
     * For a type other than 1 or 2, only "type" is written.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject background = new JSONObject();
        background.put("type", type);
        if (type == 1) {
            background.put("color", color);
        } else if (type == 2) {
            background.put("file", file);
        }
        return background;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
