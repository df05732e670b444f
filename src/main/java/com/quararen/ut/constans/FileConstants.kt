/*
 * Creates the app's working folders and stores their paths. init must run before any field is
 * read, or the fields keep their initial values.
 */
package com.quararen.ut.constans

import android.content.Context
import java.io.File

/** The app's working folders, under its files folder; each path ends with a separator. */
object FileConstants {
    @JvmField var CACHE_DIR = ""
    @JvmField var IMAGE_DIR = ""
    @JvmField var AUDIO_DIR = ""
    @JvmField var DOWNLOAD_DIR = ""
    @JvmField var PICTURE_DIR = ""

    @JvmStatic
    fun init(context: Context) {
        // The external app files folder is used when available, else internal files; the cache
        // folder always sits under cacheDir.
        val root = context.getExternalFilesDir(null) ?: context.filesDir
        CACHE_DIR = dir(context.cacheDir, "cache")
        IMAGE_DIR = dir(root, "image")
        AUDIO_DIR = dir(root, "audio")
        DOWNLOAD_DIR = dir(root, "download")
        PICTURE_DIR = dir(root, "picture")
    }

    private fun dir(parent: File, name: String): String {
        val f = File(parent, name)
        f.mkdirs()
        return f.absolutePath + File.separator
    }
}
