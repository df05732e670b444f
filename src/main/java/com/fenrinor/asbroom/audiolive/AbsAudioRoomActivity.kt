/*
 * A base activity that pages vertically through room sessions, one room per page, and hands page
 * changes to AudioRoomManager. initViewData registers the activity as a monitor, adds an optional
 * cover view, then calls initAdapter before wiring the RecyclerView, so subclasses must have
 * roomSessions, mRoomContentView and adapter ready by then. The pager's reload callback drives
 * onSelect, which either resumes a minimized room or dispatches a room change. Room-change
 * notifications come back through onRoomSessionChange to initRoomSessionView. The monitor is
 * removed in onDestroy.
 */
package com.fenrinor.asbroom.audiolive

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.OrientationHelper
import com.fenrinor.asbroom.R
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.RoomStatus
import com.fenrinor.asbroom.RoomStatusMonitor
import com.fenrinor.asbroom.weight.PagerLayoutManager
import com.fenrinor.base_mvvm.mvvm.BaseVmActivity
import kotlinx.android.synthetic.main.activity_abs_audio_room.*
import kotlin.math.floor

abstract class AbsAudioRoomActivity<T : RoomSession> : BaseVmActivity(), RoomStatusMonitor {
    /**
     * Index into roomSessions of the room on screen; read once at setup for the first scroll and
     * updated by onSelect.
     */
    open var currentPositon: Int = 0

    // 分页回调中记录的滚动位置
    private var scrollPos: Int = 0

    abstract var roomSessions: List<T>

    abstract var mRoomContentView: ViewGroup

    open var adapter = RoomAdapter<T>()

    abstract var roleType: RoleType

    override fun getLayoutId(): Int {
        return R.layout.activity_abs_audio_room
    }

    override fun onDestroy() {
        super.onDestroy()
        AudioRoomManager.removeMonitor(this)
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun initViewData() {
        AudioRoomManager.roleType = roleType
        AudioRoomManager.addMonitor(this)
        //cover
        val coverContentView = getCoverLayout(flCoverContent)
        if (coverContentView != null) {
            flCoverContent.addView(coverContentView)
        }
        initAdapter()
        initRecyView()
        initOtherView()
    }

    open fun getCoverLayout(parent: ViewGroup?): View? {
        return null
    }

    open fun initOtherView() {}

    abstract fun initAdapter()

    private fun initRecyView() {
        recyclerView.layoutManager = mLayoutManager
        recyclerView.animation = null
        recyclerView.adapter = adapter
        adapter.setNewData(roomSessions)
        // Also aligned through the layout manager with offset 0 so the chosen page starts at the
        // top.
        recyclerView.scrollToPosition(currentPositon)
        mLayoutManager.scrollToPositionWithOffset(currentPositon, 0)
    }

    /**
     * Relies on scrollPos from the latest onReloadPage; before any callback it is 0, so this
     * scrolls to index 1.
     */
    fun autoScrollToNextRoom() {
        recyclerView.smoothScrollToPosition(scrollPos + 1)
        mLayoutManager.scrollToPositionWithOffset(scrollPos, 0)
    }

    override fun onResumeFromMin(roomSession: RoomSession) {
        super.onResumeFromMin(roomSession)
    }

    override fun onRoomSessionChange(roomSession: RoomSession) {
        initRoomSessionView(roomSession)

    }

    abstract fun initRoomSessionView(currentRoomSession: RoomSession)

    open fun onSelect(position: Int, v: View?, isFist: Boolean) {
        this.currentPositon = position
        var roomSession = roomSessions[position]
        var sameRoom = false//是否同一个房间
        // Only the first selection can restore a room: if the manager is in the minimized-window
        // state and holds a session with the same roomId, that room is resumed rather than
        // changed.
        if (isFist && AudioRoomManager.roomStatus == RoomStatus.status_min_window) {
            sameRoom = AudioRoomManager.getRoomSession()?.roomId == roomSession.roomId
        }
        if (sameRoom) {
            //还原房间
            AudioRoomManager.reJoin = true
            AudioRoomManager.resumeFromMinWindow(roomSession)
        } else {
            showLoading(true)//loading展示
            // The reJoin flag is set before the manager is called, so it can tell a resume from a
            // fresh change.
            AudioRoomManager.reJoin = false
            AudioRoomManager.disPatchChangeRoom(roomSession)
        }


    }

    abstract fun loadMoreRoomList(page: Int)


    override fun onMinimizeWindow() {

    }

    override fun onCloseRoom() {
    }

    /**
     * Lazy so the abstract mRoomContentView is read only on first use in initRecyView, after the
     * subclass is set up.
     */
    private val mLayoutManager by lazy {
        val manager = PagerLayoutManager(this@AbsAudioRoomActivity, OrientationHelper.VERTICAL)
        manager.setReloadListener(mRoomContentView, object : PagerLayoutManager.IreloadInterface {
            override fun onReloadPage(position: Int, scrollPos: Int, isBottom: Boolean, view: View?) {
                this@AbsAudioRoomActivity.scrollPos = scrollPos
                // -1000 表示首次加载当前页
                if (position == -1000) {
                    onSelect(currentPositon, view, true)
                    return
                }
                // Repeated callbacks for the page already shown do not select it again.
                if (position != currentPositon) {
                    onSelect(position, view, false)
                }
                // 滑到最后一个房间时按每页8条加载下一页
                if (position == roomSessions.size - 1 && floor(roomSessions.size / 8f).toInt() != 0) {
                    loadMoreRoomList(floor(roomSessions.size / 8f).toInt() + 1)
                }
            }

            override fun onDestroyPage(isNext: Boolean, position: Int, view: View?) {
            }
        })
        manager
    }


    companion object {
        const val PARTY_ROOM_TYPE = "partyRoomType"
        const val CUR_ROOM_INFO = "curRoomInfo"
        const val USER_ID = "userId"
        const val FOLLOW_PATH = "followPath"
        const val FOLLOW_NAME = "followName"
        const val IS_HOT_LIST_JOIN = "isHotListJoin"

    }
}
