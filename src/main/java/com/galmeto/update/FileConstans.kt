package com.galmeto.update

import android.content.Context
import java.io.File

/** Where downloaded updates are kept. */
class FileConstans {
    /** The app's external cache folder (internal cache when there is none), ending in a separator. */
    fun getPath(context: Context): String {
        val dir = context.externalCacheDir ?: context.cacheDir
        return dir.absolutePath + File.separator
    }
}
