/*
 * This screen lets the user pick a room background. On start it asks the view model for the
 * background list. When the list arrives, it builds selectable items, preselects the entry that
 * equals the injected initialBg or else the first entry, and previews that choice. Tapping an item
 * moves the selection and the preview. Saving returns the chosen URL in the "roomBg" result extra.
 */
package com.quararen.living

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.fenrinor.vmannotation.vm
import com.quararen.base.BaseActivity
import com.quararen.base.been.RoomBgBean
import com.quararen.base.utils.ImgUtil
import com.quararen.living.adapter.RoomBgAdapter
import com.quararen.living.create.CreateRoomVm
import com.quararen.ut.StatusBarUtil
import kotlin.jvm.JvmField

@Route(path = "/liveroomm/switchRoomBg")
class SwitchRoomBgActivity : BaseActivity() {

    @vm
    lateinit var createRoomVm: CreateRoomVm

    private val bgType = "1"

    private var selectedBgUrl = ""

    @JvmField
    @Autowired
    var initialBg:String = ""

    override fun getLayoutId(): Int =
        R.layout.activity_switch_room_bg

    override fun initViewData() {
        super.initViewData()
        StatusBarUtil.setStatusBarMode(this, true)
        // Fills the Autowired initialBg from the route extras; the list observer compares entries
        // against this value.
        ARouter.getInstance().inject(this)

        findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            finish()
        }

        // Until the list arrives, selectedBgUrl is still empty, so saving that early returns an
        // empty URL.
        findViewById<TextView>(R.id.save_tv).setOnClickListener {
            val extra = Intent()
            extra.putExtra("roomBg",selectedBgUrl)
            setResult(Activity.RESULT_OK,extra)
            finish()
        }

        createRoomVm.loadDeployList(bgType)

    }

    override fun observeLiveData() {
        // This value is declared outside the observer, so it persists across list emissions. It
        // changes only when an entry matches initialBg.
        var selectPos = 0
        createRoomVm.deployListLiveData.observe(this) {
            val rooms = ArrayList<RoomBgBean>()
            it.forEachIndexed { index, it ->
                rooms.add(RoomBgBean(it, false))
                // Example: for the list [a, b, c] with initialBg b, item b is selected and
                // selectPos becomes 1. If the list has duplicates, every match is flagged, and the
                // last match sets selectPos.
                if (initialBg == it) {
                    rooms[index] = RoomBgBean(it, true)
                    selectedBgUrl = it
                    selectPos = index
                }
            }

            // When nothing matched, the first item is selected, and selectPos stays 0, so the
            // scroll below lands on that item.
            if (selectedBgUrl == ""&& rooms.isNotEmpty()) {
                rooms[0].isSelect = true
                selectedBgUrl = rooms[0].url
            }
            ImgUtil.loadImage(
                this,
                selectedBgUrl,
                findViewById<SimpleDraweeView>(R.id.room_bg_sv),
                Int.MAX_VALUE
            )
            val mRoomBgList = rooms
            val roomBgAdapter = RoomBgAdapter(mRoomBgList)
            findViewById<RecyclerView>(R.id.room_bg_rv).adapter = roomBgAdapter
            // A one-row grid laid out horizontally gives a sideways-scrolling strip.
            findViewById<RecyclerView>(R.id.room_bg_rv).layoutManager =
                GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.room_bg_rv).scrollToPosition(selectPos)
            roomBgAdapter.setOnItemClickListener { adapter, view, position ->
                mRoomBgList.forEach {
                    if (it.isSelect) it.isSelect = false
                }
                ImgUtil.loadImage(
                    this,
                    mRoomBgList[position].url,
                    findViewById<SimpleDraweeView>(R.id.room_bg_sv),
                    Int.MAX_VALUE
                )
                selectedBgUrl = mRoomBgList[position].url
                mRoomBgList[position].isSelect = true
                // Every item is rebound with the "select" payload, since the old and new
                // selections can be anywhere in the list.
                adapter.notifyItemRangeChanged(0, mRoomBgList.size, "select")
            }
        }
    }
}
