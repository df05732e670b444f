package com.quararen.base.imgpicker

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.fenrinor.mediapicker.PickCallback
import com.quararen.matisse.KdMatisse
import com.quararen.matisse.MimeType
import java.util.EnumSet

/** Picking photos from the album or the camera; init keeps the application the pickers work in. */
object PhotoUtils {

    lateinit var application: Application
        private set

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    @JvmStatic
    fun getInstance() = this

    fun pickPhoto(activity: FragmentActivity?, onPicked: (String) -> Unit) = choosePhoto(activity, onPicked)

    /** Lets the user pick one JPEG or PNG from the album; onPicked gets its path. */
    fun choosePhoto(activity: FragmentActivity?, onPicked: (String) -> Unit) {
        KdMatisse(activity ?: return)
            .createSelection(EnumSet.of(MimeType.JPEG, MimeType.PNG), true)
            .maxCount(1)
            .forResult(object : PickCallback {
                override fun onSuccess(pathList: List<String>) {
                    pathList.firstOrNull()?.let(onPicked)
                }
            })
    }
}
