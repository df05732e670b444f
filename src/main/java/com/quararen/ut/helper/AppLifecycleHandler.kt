/*
 * Counts started activities through the application's lifecycle callbacks so that isForeground is
 * true while at least one is started; nothing is counted until register has been called with the
 * Application.
 */
package com.quararen.ut.helper

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Knows whether the app is in the foreground: some activity of it is started. */
object AppLifecycleHandler : Application.ActivityLifecycleCallbacks {
    private var started = 0

    val isForeground: Boolean
        get() = started > 0

    @JvmStatic
    fun register(application: Application) {
        // Removing first means a second register call cannot add a second listener, which would
        // count every start twice and keep isForeground true after all activities stop.
        application.unregisterActivityLifecycleCallbacks(this)
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        started++
    }

    override fun onActivityStopped(activity: Activity) {
        if (started > 0) started--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
