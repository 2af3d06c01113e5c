package net.sytavex.account;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luojilab.component.basiclib.utils.util.SPUtils;
import java.io.IOException;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import net.sytavex.datacore.room.data.User;
import net.sytavex.datacore.room.repository.UserRepository;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.robolectric.RuntimeEnvironment;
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
}
