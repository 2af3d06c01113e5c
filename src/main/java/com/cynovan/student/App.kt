/*
 * Sets up process-wide libraries when the application starts and keeps a record of live activities
 * for other code to read. onCreate always initializes ARouter, then stops unless
 * UserManager.isCanInit() returns true. When it does, onCreate registers this object for activity
 * lifecycle callbacks and runs the companion init() once, guarded by hasInit. The callbacks keep
 * the companion's foreActivities set and currentActivity in step with activity creation, start and
 * destruction, and PushActivity reads the set to pick its routes.
 */
package com.cynovan.student

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

import androidx.lifecycle.LifecycleObserver

import com.alibaba.android.arouter.launcher.ARouter
import com.bilibili.boxing.BoxingMediaLoader
import com.bilibili.boxing.loader.IBoxingMediaLoader
import com.dueeeke.factory.CustomIjkPlayerFactory
import com.dueeeke.videoplayer.player.VideoViewConfig
import com.dueeeke.videoplayer.player.VideoViewManager
import com.igexin.sdk.PushManager
import com.luojilab.component.basiclib.baseUI.BaseApplication
import com.luojilab.component.basiclib.manager.UserManager
import com.luojilab.component.basiclib.network.okhttp.OkHttpUtils
import com.lzy.okgo.OkGo
import com.tencent.bugly.crashreport.CrashReport

import net.sytavex.datacore.room.AppDatabase
import net.sytavex.media.loader.BoxingGlideLoader

import timber.log.Timber

class App : BaseApplication(), Application.ActivityLifecycleCallbacks, LifecycleObserver {
    companion object {
        /**
         * Class names of activities that are created and not yet destroyed. Because it is a set,
         * two live instances of one class count once, and destroying either one removes the name.
         */
        val foreActivities = HashSet<String>()
        var hasInit: Boolean = false
        /**
         * Static reference that other code can read; only the lifecycle callbacks below set or
         * clear it.
         */
        var currentActivity: Activity? = null

        /**
         * Works with any Application; the Room step gets that application's base context rather
         * than the application itself.
         */
        fun init(application: Application) {
            initLog()

            initPlayer(application)
            initBoxingGlideLoader()
            initOkgo()
            initRoom(application.baseContext)

            initSdk(application)
        }

        private fun initARouter(application: Application) {
            // Log and debug modes are switched on before ARouter.init so that they apply.
            if (BuildConfig.DEBUG) {
                ARouter.openLog()     // 打印日志
                ARouter.openDebug()   // 开启调试模式
            }
            ARouter.init(application)
        }

        private fun initLog() {
            if (BuildConfig.DEBUG) {
                Timber.plant(Timber.DebugTree())
            }
        }

        private fun initPlayer(application: Application) {
            //播放器配置，注意：此为全局配置，按需开启
            VideoViewManager.setConfig(
                VideoViewConfig.newBuilder()
                    .setPlayerFactory(CustomIjkPlayerFactory.create(application))
                    .build()
            )
        }

        private fun initSdk(context: Context) {
            //个推
            PushManager.getInstance().initialize(context)
        }

        private fun initBugly(context: Context) {
            CrashReport.initCrashReport(
                context,
                context.getString(R.string.key_bugly),
                true
            )
        }

        private fun initBoxingGlideLoader() {
            val boxingGlideLoader: IBoxingMediaLoader = BoxingGlideLoader()
            BoxingMediaLoader.getInstance().init(boxingGlideLoader)
        }

        private fun initOkgo() {
            // Takes its context from BaseApplication, not from the application passed to init(),
            // and gives OkGo the client from OkHttpUtils.
            OkGo.getInstance().init(BaseApplication.getAppContext())
                .setOkHttpClient(OkHttpUtils.getPureOkHttpClient())
        }

        private fun initRoom(context: Context) {
            // Called only so the database instance is created now; the returned value is
            // discarded.
            AppDatabase.getInstance(context)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // ARouter is set up before the isCanInit() check, so routing is ready on every launch even
        // when the rest of the setup is skipped.
        initARouter(this)
        // When this is false, no lifecycle callbacks are registered, so foreActivities stays empty
        // and currentActivity stays null for the whole process.
        if(!UserManager.isCanInit()) {
            return
        }
        registerActivityLifecycleCallbacks(this)
        // hasInit becomes true after this block, so init() runs at most once while the companion
        // state lives.
        if (!hasInit) {
            if(UserManager.isCanInit()) {
                init(this)
            }
            hasInit = true
        }
    }

    private fun initOkgo() {
        OkGo.getInstance().init(BaseApplication.getAppContext())
            .setOkHttpClient(OkHttpUtils.getPureOkHttpClient())
    }

    private fun initBoxingGlideLoader() {
        val boxingGlideLoader: IBoxingMediaLoader = BoxingGlideLoader()
        BoxingMediaLoader.getInstance().init(boxingGlideLoader)
    }

    private fun initRoom() {
        AppDatabase.getInstance(this)
    }

    private fun initARouter() {
        if (BuildConfig.DEBUG) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(this)
    }

    private fun initLog() {
        if (BuildConfig.DEBUG) {
            Timber.plant(Timber.DebugTree())
        }
    }

    private fun initPlayer() {
        VideoViewManager.setConfig(
            VideoViewConfig.newBuilder()
                .setPlayerFactory(CustomIjkPlayerFactory.create(this))
                .build()
        )
    }

    private fun initBugly() {
        CrashReport.initCrashReport(
            applicationContext,
            applicationContext.getString(R.string.key_bugly),
            true
        )
    }

    private fun disableAPIDialog() {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Fires for every activity, including PushActivity during its own super.onCreate, so
        // PushActivity is already counted by the time it reads the set.
        foreActivities.add(activity.componentName.className)
    }

    override fun onActivityStarted(activity: Activity) {
        // Not cleared on stop; cleared on destroy when it still points at that activity.
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The identity check stops this from clearing a newer activity that started after this
        // one.
        if (currentActivity === activity) {
            currentActivity = null
        }
        foreActivities.remove(activity.componentName.className)
    }
}
