package wkb.core2.project;

import java.io.File;
import java.util.UUID;

import wkb.core2.util.FileUtil;

public class Common {

    /**
     * Copies the file into the folder (which ends with a separator) under a new random name with
     * the suffix, and returns that name; null when there is no file or the copy fails.
     */
    public static String saveFile(File file, String dir, String suffix) {
        if (file == null || !file.exists()) {
            return null;
        }
        String name = UUID.randomUUID().toString() + suffix;
        return FileUtil.copyFile(file, dir + name) ? name : null;
    }
}
