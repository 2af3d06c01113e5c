package net.sytavex.account;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luojilab.component.basiclib.utils.util.SPUtils;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import net.sytavex.datacore.room.data.User;
import net.sytavex.datacore.room.repository.UserRepository;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import standin.server.StandInServer;

/** What the account and settings tests read back: the stored login, the backend's rows, toasts. */
public final class Checks {
    private Checks() {
    }

    public static String token() {
        return SPUtils.getInstance("sp_vvstu").getString("tag_token", "");
    }

    public static User storedUser() {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, c) -> UserRepository.Companion.getUser(RuntimeEnvironment.getApplication(), c));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The backend's row of this table whose key has this value, or null. */
    public static JsonObject row(String table, String key, String value) {
        JsonArray rows = StandInServer.data().getAsJsonArray(table);
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject row = rows.get(i).getAsJsonObject();
            if (row.has(key) && row.get(key).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** Ends this session at the backend, as a logout of the same account elsewhere does. */
    public static void expireAtBackend(String token) {
        Request request = new Request.Builder().url("https://auth.service.example/app/student/auth/logout")
                .header("Authorization", "Bearer " + token).post(RequestBody.create(new byte[0])).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new AssertionError(response);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A photo in the device's gallery: a file in its pictures, listed by a stand-in media store. */
    public static File galleryPhoto() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File photo = new File(dir, "photo.png");
        ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", photo);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                cursor.addRow(new Object[]{photo.getPath()});
                return cursor;
            }
            @Override public String getType(Uri uri) { return "image/png"; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        return photo;
    }
}
