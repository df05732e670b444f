package com.galmeto.base.utils

import android.graphics.Bitmap
import android.provider.MediaStore
import com.quararen.ut.AppCache

object BitMapUitls {

    /** Adds the bitmap to the phone's photo album, off the main thread. */
    @JvmStatic
    fun savePhotoAsnc(bitmap: Bitmap) {
        Thread {
            MediaStore.Images.Media.insertImage(
                AppCache.getContext().contentResolver, bitmap,
                "IMG_" + System.currentTimeMillis(), null
            )
        }.start()
    }
}
