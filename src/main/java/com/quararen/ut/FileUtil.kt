package com.quararen.ut

import java.io.File

/** Files and folders on disk. */
object FileUtil {

    /** Deletes one file; false when there was none or it could not be deleted. */
    @JvmStatic
    fun deleteFile(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        return file.isFile && file.delete()
    }

    /** Deletes everything inside the folder, keeping the folder itself. */
    @JvmStatic
    fun clearDir(dir: File) {
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }

    /** Bytes taken by the files under the folder (0 when it doesn't exist). */
    @JvmStatic
    fun getDirSize(path: String): Long =
        File(path).walkTopDown().filter { it.isFile }.sumOf { it.length() }
}
