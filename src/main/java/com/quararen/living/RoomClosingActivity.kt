/*
 * Screen shown after a room closes, listing recommended rooms in a three-column grid. Tapping a
 * room joins it and finishes this screen. Results from roomListVm.getRecommendRoomList are
 * appended to hostList, which the adapter shares, and then the adapter is notified.
 */
package com.quararen.living

import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.vmannotation.vm
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.BaseActivity
import com.quararen.base.been.VoiceHostModel
import com.quararen.base.commonbz.RoomListVm
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.living.adapter.ChatCommendListAdapter
import kotlinx.android.synthetic.main.chatting_activity_room_closing.*

@Route(path = "/liveroomm/roomClosing")
class RoomClosingActivity : BaseActivity() {
    @vm
    lateinit var roomListVm: RoomListVm
    // The adapter wraps this same list instance, so items have to be added to it rather than
    // replacing the list.
    private var hostList = ArrayList<VoiceHostModel>()
    private var chatCommendAdapter: ChatCommendListAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.chatting_activity_room_closing
    }

    override fun isToolBarEnable(): Boolean {
        return true
    }

    override fun observeLiveData() {
    }

    override fun initViewData() {
        super.initViewData()
        chatCommendAdapter = ChatCommendListAdapter(hostList)
        room_rv.layoutManager = GridLayoutManager(this, 3)
        room_rv.adapter = chatCommendAdapter
        chatCommendAdapter?.setOnItemClickListener { adapter, view, i ->
            val roomId = hostList[i].chat_room_id
            RoomJoinOpt.joinRoom(this, roomId)
            finish()
        }
        // Only page 1 is requested, and no later page is ever loaded.
        roomListVm.getRecommendRoomList(1, LifeCircleCallBack<MutableList<VoiceHostModel>>(lifecycle,
            {
                hostList.addAll(it)
                chatCommendAdapter?.notifyDataSetChanged()
            }))
    }
}
