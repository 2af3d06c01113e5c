/*
 * Static file helpers over java.io: existence checks, folder creation, byte copies of single files
 * and whole trees, and UTF-8 reads and writes of text. Copies and writes create missing parent
 * folders first. Depending on the method, a failure is either logged and reported as false or
 * null, or thrown as an IOException.
 */
package wkb.core2.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {

    public static boolean checkFilePathExists(String path) {
        // A null path counts as absent instead of throwing.
        return path != null && new File(path).exists();
    }

    public static void createDirectory2(String path) {
        // The result of mkdirs is ignored, so a failure here shows up only at the next file
        // operation.
        new File(path).mkdirs();
    }

    /**
     * Copies the file to the path, creating its folder; false when the copy failed.
     */
    public static boolean copyFile(File src, String dstPath) {
        File dst = new File(dstPath);
        File dir = dst.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        // try-with-resources closes both streams even when the copy fails partway through. An
        // existing target file is overwritten.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies the folder's files and subfolders into the target folder.
     */
    public static void copyDirectory(File from, File to) throws IOException {
        to.mkdirs();
        File[] files = from.listFiles();
        // listFiles returns null when the source is not a folder or cannot be read. In that case
        // the empty target folder is kept.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                copyDirectory(f, new File(to, f.getName()));
            } else if (!copyFile(f, new File(to, f.getName()).getPath())) {
                // The first failed file stops the whole copy, and files already copied stay in
                // place.
                throw new IOException("Cannot copy " + f);
            }
        }
    }

    /**
     * The file as UTF-8 text, or null when it cannot be read.
     */
    public static String readStringFromFile(Context context, String path) {
        try (InputStream in = new FileInputStream(path)) {
            // The buffer is sized from the file's length. If fewer bytes arrive, only those are
            // decoded; any bytes beyond that length are not read.
            byte[] data = new byte[(int) new File(path).length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void writeString2File(String text, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        // Any existing content of the file is replaced.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
