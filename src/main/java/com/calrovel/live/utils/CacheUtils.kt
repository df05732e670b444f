/*
 * Reports and clears the cache kept in three directories: image, audio and download. getCacheSize
 * adds up their sizes, and getCacheSizeFormat turns that total into a KB or MB label.
 */
package com.calrovel.live.utils

import com.quararen.ut.FileUtil
import com.quararen.ut.constans.FileConstants
import com.galmeto.base.ext.floatFormat
import java.io.File

class CacheUtils {

    fun clearCache() {
        FileUtil.clearDir(File(FileConstants.IMAGE_DIR))
        FileUtil.clearDir(File(FileConstants.AUDIO_DIR))
        FileUtil.clearDir(File(FileConstants.DOWNLOAD_DIR))
    }

    /**
     * Get the cache size
     */

    fun getCacheSizeFormat():String{
        // Integer division rounds down to whole KB, so 1023 bytes shows as 0KB. The strict test
        // keeps exactly 1024 KB as "1024KB". For 3,145,728 bytes, size is 3072, so 3072 / 1024 =
        // 3.0 goes to floatFormat with 2 decimals, followed by "MB".
        val size = getCacheSize() / 1024
        if (size >  1024) {
            return "${floatFormat(( size.toDouble()  / (1024)),2)}" + "MB"
        }
        return "${size}" + "KB"
    }

     fun getCacheSize(): Long {
        return FileUtil.getDirSize(FileConstants.IMAGE_DIR)+
                FileUtil.getDirSize(FileConstants.AUDIO_DIR)+
                FileUtil.getDirSize(FileConstants.DOWNLOAD_DIR)
    }
}
