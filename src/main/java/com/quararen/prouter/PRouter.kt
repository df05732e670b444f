/*
 * Wraps ARouter for the app: init must run once before any navigate call, and every navigate form
 * ends in Postcard.navigation.
 */
package com.quararen.prouter

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter

/** The app's entry to ARouter: init once, then navigate by path or prepared Postcard. */
object PRouter {

    @JvmStatic
    fun init(application: Application, debug: Boolean) {
        // Logging and debug mode are turned on only when debug is true, ahead of ARouter.init.
        if (debug) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(application)
    }

    @JvmStatic
    fun navigate(context: Context?, postcard: Postcard) {
        postcard.navigation(context)
    }

    @JvmStatic
    fun navigate(context: Context?, path: String) {
        navigate(context, ARouter.getInstance().build(path))
    }

    /**
     * Same as navigate(context, path), under another name.
     */
    @JvmStatic
    fun navigateByPath(context: Context?, path: String) = navigate(context, path)
}
