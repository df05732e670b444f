/*
 * Broadcasts recording volume values to observers registered through the inherited
 * registerObserver and unregisterObserver.
 */
package com.quararen.living.callback

import android.database.Observable

class RecordVolumeObservable : Observable<RecordVolumeObservable.RecordVolumeObserver>() {


    fun notifyVolumeChanged(volume: Int) {
        // Walks backwards so an observer that unregisters itself during the callback doesn't cause
        // the next one to be skipped.
        for (i in mObservers.size - 1 downTo 0) {
            mObservers[i].onVolumeChanged(volume)
        }
    }



    interface RecordVolumeObserver {
        fun onVolumeChanged(value: Int)
    }
}
