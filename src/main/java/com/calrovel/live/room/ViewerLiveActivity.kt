package com.calrovel.live.room

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.calrovel.live.R
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.live.LiveModel

/**
 * The viewer's live room: shows the room it was started for (cover, anchor, room id). The video
 * stream itself can't be played here; the cover stands in for it.
 */
@Route(path = "/diamond/ViewerLiveActivity")
class ViewerLiveActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_room)
        val liveModel = intent.getParcelableExtra<LiveModel>("chatRoomMsg")
        Glide.with(this).load(liveModel?.cover).into(findViewById(R.id.ivLiveCover))
        Glide.with(this).load(liveModel?.host?.avatar).into(findViewById(R.id.ivAnchorAvatar))
        findViewById<TextView>(R.id.tvAnchorName).text = liveModel?.host?.username
        findViewById<TextView>(R.id.tvRoomId).text = "房间号 %s".format(liveModel?.avRoomId ?: "")
        findViewById<TextView>(R.id.tvLiveState).text = "观看直播"
        findViewById<ImageView>(R.id.ivCloseLive).setOnClickListener { finish() }
    }

    companion object {
        /** Opens the room of liveModel; enterModel is the server's enter reply, liveList the page it was picked from. */
        @JvmStatic
        fun startToViewerLive(context: Context?, liveModel: LiveModel, enterModel: NewEnterModel?, liveList: ArrayList<LiveModel>?) {
            context ?: return
            val intent = Intent(context, ViewerLiveActivity::class.java)
            intent.putExtra("chatRoomMsg", liveModel)
            intent.putExtra("fragmentData", enterModel)
            intent.putParcelableArrayListExtra("liveList", liveList)
            context.startActivity(intent)
        }
    }
}
