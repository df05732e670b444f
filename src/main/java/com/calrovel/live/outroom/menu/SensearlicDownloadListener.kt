/*
 * Reacts to download progress callbacks. Only when done is reported does it store the bean's
 * version in the resources preferences and ask TabMenuActivity to run initBeauty. Start and error
 * only log.
 */
package com.calrovel.live.outroom.menu

import android.util.Log

import com.quararen.renovace2.request.download.DownloadListener
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.ResourcesModel

class SensearlicDownloadListener(val sensearlic: ResourcesModel.SensearlicBean, val activity: TabMenuActivity) : DownloadListener {
    override fun onProgress(currentLength: Long, total: Long, done: Boolean) {
        if (done) {
            Log.d("sensearlicDown2","completed currentOffset}")
            // The version is saved only after completion, so an error leaves the previously stored
            // version in place.
            SpUtil.getInstance("resources").put("sensearlic_version",sensearlic.version)
            activity.initBeauty()
        }
    }
    override fun onStart() {
        Log.d("sensearlicDown2","onStart}")
    }
    override fun onError(error: Throwable?) {
        Log.d("sensearlicDown2","onError currentOffset}")
    }
}
