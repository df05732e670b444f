package com.calrovel.live

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Lets the main looper run until done() holds or millis pass (the backend answers on other threads; 30 s by default, as a loaded two-core machine is slow). */
fun idleUntil(millis: Long = 30_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + millis
    while (!done() && System.currentTimeMillis() < end) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
