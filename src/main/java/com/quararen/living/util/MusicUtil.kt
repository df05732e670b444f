package com.quararen.living.util

import android.os.Environment
import com.quararen.base.been.MusicBean
import com.quararen.ut.AppCache
import java.io.File

/**
 * The music on the device: the audio files in the app's music folder. Each one's musicId is its
 * place in the folder (1 on), so a positive musicId marks local music.
 */
object MusicUtil {

    private val audio = setOf("mp3", "m4a", "aac", "wav", "flac", "ogg")

    private fun files(): List<File> {
        val dir = AppCache.getContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC) ?: return emptyList()
        return dir.listFiles()?.filter { it.isFile && it.extension.lowercase() in audio }?.sortedBy { it.name } ?: emptyList()
    }

    @JvmStatic
    fun getMusicList(): List<MusicBean> = files().mapIndexed { index, file ->
        MusicBean().apply {
            id = file.absolutePath.hashCode().toLong()
            musicId = index + 1L
            name = file.nameWithoutExtension
            size = String.format("%.1f", file.length() / 1024.0 / 1024.0)
            url = file.absolutePath
        }
    }

    /** The same as getMusicList, in the form some callers use. */
    @JvmStatic
    fun getLocalMusicList(): List<MusicBean> = getMusicList()

    /** Deletes the local file of that musicId. */
    @JvmStatic
    fun deleteMusic(musicId: Long) {
        files().getOrNull((musicId - 1).toInt())?.delete()
    }
}
