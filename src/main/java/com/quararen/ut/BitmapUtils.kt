package com.quararen.ut

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object BitmapUtils {

    /**
     * Writes the bitmap as a JPEG to path, creating its folder; false when there is no bitmap or
     * the write fails.
     */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, path: String): Boolean {
        bitmap ?: return false
        return try {
            val file = File(path)
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
