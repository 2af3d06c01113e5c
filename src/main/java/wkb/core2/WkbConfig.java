package wkb.core2;

import android.os.Environment;

/**
 * Folders of the board's files on external storage. Each path ends with a separator, so names are
 * appended directly.
 */
public class WkbConfig {

    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/junheng/wkb/";

    /** Saved projects, one folder each. */
    public static final String DEFAULT_SAVE_WORKSPACE = ROOT + "workspace/";

    /** Images placed on the board and their filtered copies. */
    public static final String DEFAULT_SAVE_WORKSPACE_IMAGES = ROOT + "images/";

    /** Index files of recoverable recordings. */
    public static final String DEFAULT_SAVE_VIDEOMUX_INFO = ROOT + "videomux/";

    /** Downloaded online PPT resources (the one folder given without the separator). */
    public static final String DEFAULT_SAVE_RESOURCES = ROOT + "resources";
}
