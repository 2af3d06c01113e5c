/*
 * Looks words up in an SQLite dictionary file cached on external storage, and starts a download of
 * that file when it is absent. The static block fixes the cache folder and a file name made of the
 * MD5 of dbName plus ".db3", so getDictSource and search point at the same file. search opens that
 * file through DbUtil, runs a prefix LIKE query capped by limit, and copies each row onto a new
 * Word by reflection, matching columns to the names from Word.getFields. The file has to exist in
 * the cache before search is called.
 */
package net.calritix.widgets.dict.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.calritix.widgets.DbUtil;
import net.calritix.widgets.dict.model.Word;
import net.ixrono.utils.HttpUtil;
import net.ixrono.utils.Md5Utils;

public class DictUtil {

    private DbUtil dbUtil;

    private static final String cachePath;

    private static final String dbFileName;

    private static final String dbName = "Oxford_English-Chinese_Dictionary";

    private static final String dbSuffix = ".db3";

    private static final String dbUrl = "http://static1.dict-cdn.example/web/sitestatic/wkb/wkb_resources/%s" + dbSuffix +
            "?";

    private int limit = 20;

    private static final String sqlTemplate = "select * from Words where word like ? limit 0,%d";

    static {
        cachePath = Environment.getExternalStorageDirectory().toString() + File.separator + "junheng"
                + File.separator + "wkb" + File.separator + "cache" + File.separator;
        dbFileName = Md5Utils.getMD5(dbName) + dbSuffix;
    }

    public DictUtil(Context context) {
        this.dbUtil = new DbUtil(context);
        this.dbUtil.setPath(cachePath);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public List<Word> search(String key) throws NoSuchFieldException, IllegalAccessException {
        this.dbUtil.open(dbFileName);
        String[] fields = Word.getFields();
        // With the default limit of 20 the query ends in "limit 0,20", meaning offset 0 and at
        // most 20 rows.
        String sql = String.format(Locale.CHINA, sqlTemplate, this.limit);
        // Appending % makes a prefix match, so "app" finds "apple". A null key becomes the text
        // "null".
        Cursor cursor = this.dbUtil.query(sql, new String[]{String.valueOf(key) + "%"});
        List<Word> words = new ArrayList<>();
        // getCount guards the empty result, so no row is read when nothing matches.
        if (cursor.getCount() > 0) {
            do {
                words.add(getWords(cursor, fields));
            } while (cursor.moveToNext());
        }
        cursor.close();
        this.dbUtil.close();
        return words;
    }

    /**
     * Returns the local dictionary path if cached; otherwise starts a download and returns null.
     */
    public String getDictSource(HttpUtil.OnCompleteListener onCompleteListener) {
        String cacheUrl = cachePath + dbFileName;
        File file = new File(cacheUrl);
        if (file.exists()) {
            return cacheUrl;
        }
        // A random number after the "?" makes each request URL differ. The null return tells the
        // caller the file is not there yet.
        String url = String.format(dbUrl, dbName) + Math.random();
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.setOnCompleteListener(onCompleteListener);
        httpUtil.getSource(url, cacheUrl);
        return null;
    }

    private Word getWords(Cursor cursor, String[] fields) throws NoSuchFieldException, IllegalAccessException {
        Word word  = new Word();
        for (int i = 0; i < fields.length; i++) {
            int columnIndex = cursor.getColumnIndex(fields[i]);
            String value = cursor.getString(columnIndex);
            Field field = word.getClass().getDeclaredField(fields[i]);
            field.setAccessible(true);
            field.set(word, value);
        }
        return word;
    }
}
