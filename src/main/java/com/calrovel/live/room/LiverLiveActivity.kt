package com.calrovel.live.room

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calrovel.live.R

/**
 * The anchor's own live room, opened with its avRoomId. Pushing the camera stream can't be done
 * here; the room is shown with a plain stand-in for the picture.
 */
class LiverLiveActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_room)
        findViewById<TextView>(R.id.tvRoomId).text = "房间号 %s".format(intent.getStringExtra("avRoomId") ?: "")
        findViewById<TextView>(R.id.tvLiveState).text = "直播中"
        findViewById<ImageView>(R.id.ivCloseLive).setOnClickListener { finish() }
    }

    companion object {
        @JvmStatic
        fun startToLiverLive(context: Context, avRoomId: String) {
            context.startActivity(Intent(context, LiverLiveActivity::class.java).putExtra("avRoomId", avRoomId))
        }
    }
}
