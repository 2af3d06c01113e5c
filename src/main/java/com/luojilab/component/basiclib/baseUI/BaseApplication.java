/*
 * Application subclass that, at process start, enables multidex, keeps a static reference to
 * itself and builds one OkHttp client that AndroidNetworking and RetrofitManager share. The client
 * carries an interceptor that reads a saved token from SharedPreferences on each request and adds
 * it as a bearer Authorization header when the token is present. Fragmentation is installed with
 * its floating stack bubble and debug off. getAppContext returns the stored instance, so it yields
 * null until onCreate has run.
 */
package com.luojilab.component.basiclib.baseUI;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.androidnetworking.AndroidNetworking;
import com.luojilab.component.basiclib.network.okhttp.OkHttpUtils;
import com.luojilab.component.basiclib.utils.util.SPUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.Fragmentation;

import net.sytavex.datacore.http.manager.RetrofitManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BaseApplication extends Application {


    /**
     * Set in onCreate and returned by getAppContext; it stays null before onCreate.
     */
    private static BaseApplication mAppCotext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, which comes before onCreate, so classes in secondary dex
        // files can load by the time initialization code runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the network setup, so code reached during initialization can already use
        // getAppContext.
        mAppCotext = this;
        initAndroidNetworking();
        initFragmentation();
    }

    private void initFragmentation() {
        Fragmentation.builder()
                // 显示悬浮球 ; 其他Mode:SHAKE: 摇一摇唤出   NONE：隐藏
                .stackViewMode(Fragmentation.BUBBLE)
                .debug(false)
                .install();
    }


    private void initAndroidNetworking() {
        List<Interceptor> list = new ArrayList<>();
        Interceptor originInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The token is read on each request rather than once, so a token saved or cleared
                // after startup applies to the next call without rebuilding the client.
                String localToken = SPUtils.getInstance("sp_vvstu").getString("tag_token");
                // A missing or empty token sends the request unchanged, for example before login.
                if (!TextUtils.isEmpty(localToken)) {
                    Request.Builder builder = chain.request().newBuilder();
                    builder.addHeader("Authorization","Bearer "+localToken);
                    Request familyToken = builder.build();
                    return chain.proceed(familyToken);
                } else {
                    return chain.proceed(chain.request());
                }
            }
        };
        list.add(originInterceptor);
        // Both networking layers below receive this same client instance, so both get the auth
        // header.
        OkHttpClient okHttpClient = OkHttpUtils.getOkHttpClient(list);

        //初始化AndroidNetworking
        AndroidNetworking.initialize(this, okHttpClient);

        //初始化RetrofitManager
        RetrofitManager.Companion.initialize(okHttpClient);
    }


    public static Application getAppContext() {
        return mAppCotext;
    }
}
