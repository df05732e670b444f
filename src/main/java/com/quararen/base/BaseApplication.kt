/*
 * Application base that installs MultiDex when the base context attaches, then in onCreate stores
 * the context and debug flag and starts the shared helpers (cache, user, lifecycle, router,
 * images) in a fixed order.
 */
package com.quararen.base

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.quararen.base.helper.UserInfoManager
import com.quararen.cache.CacheManager
import com.quararen.cache.MMKVUtils
import com.quararen.prouter.PRouter
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.quararen.ut.constans.Constants
import com.quararen.ut.constans.FileConstants
import com.quararen.ut.helper.ActivityManager
import com.quararen.ut.helper.AppLifecycleHandler

abstract class BaseApplication : Application() {
    companion object {
        lateinit var mContext: Context
    }


    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installed here, before onCreate, so classes in secondary dex files can load during
        // startup.
        MultiDex.install(base)
    }

    override fun onCreate() {
        super.onCreate()
        mContext = this
        // Set before PRouter.init, which is handed this flag.
        Constants.isDebug = AppUtil.isDebug(this)
        // Initialised early because other code takes its context from AppCache, such as the lazy
        // values in KdRequestInterceptor.
        AppCache.init(this)
        FileConstants.init(this)

        UserInfoManager.instance.loadUser()
        CacheManager.init(MMKVUtils.create("audio_living"))
        AppLifecycleHandler.register(this)
        ActivityManager.getInstance().init(this)
        PRouter.init(this,Constants.isDebug)
        // Drawees (SimpleDraweeView) are inflated by the screens, so Fresco must be up first.
        com.quararen.base.utils.ImgUtil.init(this)

    }

}
