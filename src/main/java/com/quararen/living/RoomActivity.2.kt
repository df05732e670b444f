package com.quararen.living

import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.WebTransportModel
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.weigdt.WaveView
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.adapter.GuardHeaderAdapter
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.HeartPkRankDialog
import com.galmeto.base.env.WebUrlConfig
import org.libpag.PAGFile
import org.libpag.PAGView

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener, MicClickListener, C2CimMsgListener,
    ShowUserCardListener, OnMusicIconListener, ImConnectListener, RoomMsgCallback {
    private var timestamp = 0L
    private lateinit var mPresent: ViewGroup
    private lateinit var guardHeaderAdapter: GuardHeaderAdapter
    private var heartPkRankDialog: HeartPkRankDialog? = null
    private lateinit var guardHeaders: ArrayList<UserInfo>
    private var position = 0
    private var count = 0
    private var type = 0

    /**
     * Created on first use and reused for the life of the activity.
     */
    private val raiderAwardDialogFragment by lazy { RaiderAwardDialogFragment() }

    private fun onGuardHeadersChanged(list: ArrayList<UserInfo>) {
        updateUserList(list)
    }

    private fun initGuardHeaders() {
        guardHeaders = arrayListOf()
        guardHeaderAdapter = GuardHeaderAdapter(guardHeaders)
        mPresent.findViewById<RecyclerView>(R.id.rv_contribute_users).adapter = guardHeaderAdapter
        // The lambda's position shadows the field of the same name, so the clicked item's index is
        // passed here.
        guardHeaderAdapter.setOnItemClickListener { adapter, view, position ->
            onRankClick(this, adapter, view, position)
        }
        // A span count of 1 with horizontal orientation gives a single row that scrolls sideways.
        val llm = GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false)
        mPresent.findViewById<RecyclerView>(R.id.rv_contribute_users).layoutManager = llm
    }


    private fun initMicWaves() {
        mPresent.findViewById<PAGView>(R.id.mic_water).setComposition(PAGFile.Load(resources.assets, "soudxing.pag"))
        // 扩散波纹
        mPresent.findViewById<WaveView>(R.id.station_mic_water).apply {
            duration = 1000
            speed = 250
            color = Color.rgb(62, 196, 255)
            style = Paint.Style.FILL
            interpolator = LinearOutSlowInInterpolator()
            initialRadius = 5F
        }
    }

    /**
     * 显示心动pk排行
     */
    private fun showHeartPkRank(view: View) {
        // The dialog is created once and reused. The isAdded check keeps it from being shown again
        // while it is already attached, which would make the fragment manager throw.
        if (heartPkRankDialog == null) {
            heartPkRankDialog = HeartPkRankDialog()
        }
        heartPkRankDialog?.let {
            if (!it.isAdded) it.show(supportFragmentManager)
        }
    }

    /**
     * 打开pk页面
     */
    private fun openPkPage(view: View) {


        val webBean = WebTransportModel().apply {
            this.url = WebUrlConfig.INSTANCE.roomPkUrl
            title = "pk"
            // This is null when there is no active room session.
            agentId = AudioRoomManager.roomSession?.hostUid
        }

        // The PK page opens only when a URL is configured. If it is empty, nothing is shown.
        if (webBean.url.isNotEmpty()) {
            showWebDialog2(webBean)
        }

    }

}
