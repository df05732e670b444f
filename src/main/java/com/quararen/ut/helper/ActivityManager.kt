/*
 * One shared instance, registered as lifecycle callbacks by init, keeps the created activities and
 * the one last created or resumed. currentActivity and finishAll read that state.
 */
package com.quararen.ut.helper

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Tracks the app's live activities, newest last. */
class ActivityManager private constructor() : Application.ActivityLifecycleCallbacks {

    companion object {
        private val instance = ActivityManager()

        @JvmStatic
        fun getInstance(): ActivityManager = instance

        @JvmStatic
        fun get(): ActivityManager = instance
    }

    private val activities = ArrayList<Activity>()

    /** The activity the user sees now (the last one resumed or created), or null. */
    var topActivity: Activity? = null
        private set

    fun init(application: Application) {
        // Unregistering first keeps a second init from registering the same callbacks twice.
        application.unregisterActivityLifecycleCallbacks(this)
        application.registerActivityLifecycleCallbacks(this)
    }

    fun currentActivity(): Activity? = topActivity ?: activities.lastOrNull()

    fun finishAll() {
        // Works over a copy, since finish can lead to onActivityDestroyed changing the list.
        ArrayList(activities).forEach { it.finish() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Remove-then-add moves a re-created activity to the end without a duplicate entry.
        activities.remove(activity)
        activities.add(activity)
        topActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        topActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
        // When the top activity goes, the newest remaining one takes its place, or null when none
        // is left.
        if (topActivity === activity) topActivity = activities.lastOrNull()
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
