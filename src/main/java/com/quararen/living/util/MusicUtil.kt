package com.quararen.living.util

import android.os.Environment
import com.quararen.base.been.MusicBean
import com.quararen.ut.AppCache
import java.io.File

/**
 * The music on the device: the audio files in the app's music folder. Each one's musicId is a
 * positive number taken from its path, so a positive musicId marks local music.
 */
object MusicUtil {

    private val audio = setOf("mp3", "m4a", "aac", "wav", "flac", "ogg")

    private fun files(): List<File> {
        val dir = AppCache.getContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC) ?: return emptyList()
        return dir.listFiles()?.filter { it.isFile && it.extension.lowercase() in audio }?.sortedBy { it.name } ?: emptyList()
    }

    private fun musicIdOf(file: File): Long = (file.absolutePath.hashCode().toLong() and 0xFFFFFFFFL) + 1L

    @JvmStatic
    fun getMusicList(): List<MusicBean> = files().mapIndexed { index, file ->
        MusicBean().apply {
            id = file.absolutePath.hashCode().toLong()
            musicId = musicIdOf(file)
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
        files().firstOrNull { musicIdOf(it) == musicId }?.delete()
    }
}
