package com.calrovel.live.room.activity

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.calrovel.live.R
import com.fenrinor.vmannotation.vm
import com.meldenix.vm.LifeCircleCallBack
import com.meldenix.vm.VmBinding
import com.quararen.base.been.BaseBean
import com.quararen.base.been.MusicBean
import com.quararen.living.MusicVm

/**
 * "Add music": the online music library (hot songs, a search, songs users uploaded), by name and singer;
 * a tap adds the song to the user's list, which the music dialog plays from.
 */
@Route(path = "/liveroomm/music")
class MusicLibActivity : AppCompatActivity() {

    @vm
    lateinit var musicVm: MusicVm

    private val songs = ArrayList<MusicBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_music_lib)
        VmBinding.bindVm(this)
        val list = findViewById<ListView>(R.id.musicLibList)
        list.setOnItemClickListener { _, _, position, _ ->
            songs[position].run { musicVm.addMusic(url, name, size, singer, uploader, LifeCircleCallBack(lifecycle) { _: BaseBean -> }) }
        }
        findViewById<android.view.View>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<android.view.View>(R.id.musicHotTab).setOnClickListener { musicVm.getHotMusicList(1, shows(list)) }
        findViewById<android.view.View>(R.id.musicUploadTab).setOnClickListener { musicVm.getUserUploadMusic(shows(list), 1) }
        findViewById<android.view.View>(R.id.musicSearchBtn).setOnClickListener {
            musicVm.searchHotMusic(findViewById<EditText>(R.id.musicSearchEt).text.toString(), shows(list))
        }
        musicVm.getHotMusicList(1, shows(list))
    }

    /** Shows the songs an answer brings (a callback answers once). */
    private fun shows(list: ListView) = LifeCircleCallBack<List<MusicBean>>(lifecycle) {
        songs.clear()
        songs.addAll(it)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, it.map { m -> "${m.name}  ${m.singer}" })
    }
}
