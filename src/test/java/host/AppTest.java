package host;

import android.app.Activity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cynovan.student.App;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.google.gson.Gson;
import com.luojilab.component.basiclib.baseUI.BaseApplication;
import com.luojilab.component.basiclib.manager.UserManager;
import java.lang.reflect.Field;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import net.sytavex.datacore.base.BaseNetResponse;
import net.sytavex.datacore.http.api.LoginApi;
import net.sytavex.datacore.http.manager.RetrofitManager;
import net.sytavex.datacore.room.AppDatabase;
import net.sytavex.datacore.room.data.User;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.server.StandInServer;

/**
 * Base of the tests: the real App under Robolectric (the manifest's Application), the backend
 * stand-in with its data as shipped, and an {@link AppDriver} to reach screens the way the app
 * does. Each test is a fresh process: what the app keeps in static fields for the life of a
 * process (App's init flag, ARouter, the Room instance, the EventBus) is cleared afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Students of the stand-in's data file (stubs/server/standin-data.json). */
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";

    protected AppDriver app;

    @Before
    public void startBackend() {
        StandInServer.start();
        StandInServer.reset();
        app = new AppDriver();
    }

    @After
    public void endProcess() throws Exception {
        for (Activity activity : app.activities()) {
            activity.finish();
        }
        ARouter.getInstance().destroy();
        App.Companion.setHasInit(false);
        App.Companion.getForeActivities().clear();
        App.Companion.setCurrentActivity(null);
        AppDatabase database = (AppDatabase) staticField(AppDatabase.class, "instance").get(null);
        if (database != null) {
            database.close();
        }
        staticField(AppDatabase.class, "instance").set(null, null);
        staticField(EventBus.class, "defaultInstance").set(null, null);
        VideoViewManager.instance().setPlayOnMobileNetwork(false);
    }

    private static Field staticField(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * The app started again with the privacy consent given on an earlier start: the consent flag is
     * stored and the Application's onCreate runs as at every later cold start.
     */
    protected void consentGiven() {
        UserManager.Companion.setCanInit(true);
        RuntimeEnvironment.getApplication().onCreate();
    }

    /**
     * A student logged in on an earlier start: logs in at the backend through the app's own login
     * API and stores the user the way the login screen does (token, account, Room row).
     */
    protected User loggedIn(String phone, String password, int orgId, int studentId) {
        LoginApi api = RetrofitManager.Companion.create(LoginApi.class);
        String json = new Gson().toJson(new net.sytavex.datacore.http.usecase.LoginUseCase.Params(
                phone, password, orgId, studentId));
        RequestBody body = RequestBody.create(json, MediaType.get("application/json; charset=utf-8"));
        try {
            BaseNetResponse<User> response = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> api.login(body, continuation));
            if (response.getCode() != 200) {
                throw new AssertionError("login refused: " + response.getMessage());
            }
            User user = response.getData();
            BuildersKt.runBlocking(Dispatchers.getIO(),   // as the login screen does: off the main thread
                    (scope, continuation) -> UserManager.Companion.insertUser(user, continuation));
            return user;
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The first student of the data file, logged in with consent given. */
    protected User loggedIn() {
        consentGiven();
        return loggedIn(PHONE, PASSWORD, 1, 101);
    }

    /** The home screen a start reaches once logged in, the update prompt of the stand-in's newer version put off. */
    protected Activity home() {
        app.launch();
        if (!app.waitUntil(5000, () -> app.byText("以后再说") != null)) {
            throw new AssertionError("no update prompt on the home screen: " + app.describe());
        }
        app.tap("以后再说");
        return app.current();
    }

    protected static BaseApplication application() {
        return (BaseApplication) RuntimeEnvironment.getApplication();
    }
}
