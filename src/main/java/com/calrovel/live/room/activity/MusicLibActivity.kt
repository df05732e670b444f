package com.calrovel.live.room.activity

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.calrovel.live.R
import com.quararen.living.util.MusicUtil

/** "Add music": the music files found on the device, by name and singer. */
@Route(path = "/liveroomm/music")
class MusicLibActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_music_lib)
        val names = MusicUtil.getMusicList().map { "${it.name}  ${it.singer}" }
        findViewById<ListView>(R.id.musicLibList).adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, names)
        findViewById<android.view.View>(R.id.ivBack).setOnClickListener { finish() }
    }
}
