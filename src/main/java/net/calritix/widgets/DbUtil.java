package net.calritix.widgets;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Read-only access to a widget's SQLite file. The file is taken from the folder set with setPath,
 * or else copied once from the app's assets into its database folder. Query results come back on
 * their first row.
 */
public class DbUtil {

    private final Context context;
    private String path;
    private SQLiteDatabase db;

    public DbUtil(Context context) {
        this.context = context;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void open(String dbFile) {
        File file = path != null ? new File(path, dbFile) : context.getDatabasePath(dbFile);
        if (path == null && !file.exists()) {
            copyFromAssets(dbFile, file);
        }
        db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    public Cursor query(String sql, String[] args) {
        Cursor cursor = db.rawQuery(sql, args);
        cursor.moveToFirst();
        return cursor;
    }

    public Cursor fetchData(String table, String[] columns, Object selection) {
        Cursor cursor = db.query(table, columns, selection == null ? null : selection.toString(), null, null, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    public void close() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    private void copyFromAssets(String name, File file) {
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
    }
}
