/*
 * Lists the room's red packets in a three-column grid, loading them through redPacketVm and
 * reloading whenever a red packet IM message arrives for the room's group. The adapter and this
 * dialog share one ArrayList, which onDataLoaded refills in place before notifying the adapter.
 * Tapping a packet opens RedPacketDialog for it. Grabs and follows are forwarded to the
 * RedPacketListCallback, and a grab also reloads the list. The IM listener is registered when the
 * view is set up and unregistered on dismiss or when the view is destroyed.
 */
package com.quararen.living.dialog

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.quararen.base.BaseDialogFragment
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.im.RedPacketBaseBean
import com.quararen.base.been.im.RedPacketBean
import com.quararen.base.been.im.RedPacketMsg
import com.quararen.im.parser.ImActionMsgListener
import com.quararen.living.R
import com.quararen.living.adapter.RedPacketListAdapter
import com.quararen.living.redPacket.RedPacketVm
import kotlinx.android.synthetic.main.chatting_dialog_red_packet_list.*

class RedPacketListDialog(private var callback: RedPacketListCallback) : BaseDialogFragment() {

    // Holds the last loaded base data, which stays null until the first load and is passed to the
    // send screen.
    private var redPacketBaseBean: RedPacketBaseBean? = null

    private var adapter: RedPacketListAdapter? = null


    override fun getViewLayoutId(): Int {
        return R.layout.chatting_dialog_red_packet_list
    }

    @vm
    lateinit var redPacketVm: RedPacketVm

    // Assigned in setupAdapter, which initViewData runs before the first load is requested. The
    // adapter holds this same list instance.
    private lateinit var data: ArrayList<RedPacketBean>

    val imListener = ImActionMsgListener()

    override fun initViewData() {
        // Registers at most once per listener, then binds to the current room's IM group, which is
        // null when there is no room session.
        if (!imListener.isRegistered)
            imListener.register()
        imListener.groupId = AudioRoomManager.roomSession?.imGroupId
        setupAdapter()
        monitorImAction()
        close_iv.setOnClickListener {
            onCloseClick(it)
        }
        redPacketVm.loadRedPacketBaseData()
    }

    override fun observeLiveData() {
        redPacketVm.redPacketBaseLiveData.observe(this, Observer {
            onDataLoaded(it)
        })
    }


    private fun setupAdapter() {
        data = ArrayList()
        adapter = RedPacketListAdapter(data)
        adapter?.bindToRecyclerView(red_packet_rl)
        red_packet_rl.layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        adapter?.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
    }

    private fun monitorImAction() {
        // Any red packet message reloads the whole list, and the message content itself is
        // ignored.
        imListener.addListener(MsgType.RED_PACKET_MSG.value) { _: RedPacketMsg ->
            redPacketVm.loadRedPacketBaseData()
        }
    }

    private fun onCloseClick(view: View?) {
        dismiss()
    }

    // Opens the red packet that was clicked.
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes data directly, so it refers to the list as it was when tapped. The
        // follow flag is true only when the room manager's isFollow equals 1.
        RedPacketDialog(
                data[position],
                AudioRoomManager.isFollow == 1,
                object :
                        RedPacketDialog.RedPacketCallback {
                    override fun dismiss() {
                    }

                    override fun onRedPacketGot() {
                        callback.onRedPacketGrabbed(position)
                        redPacketVm.loadRedPacketBaseData()
                    }

                    override fun onSend() {
                        // Opens the send screen through the router, passing the latest base data,
                        // which is null if nothing has loaded yet.
                        ARouter.getInstance().build("/liveroomm/sendRedPacket")
                                .withParcelable("data", redPacketBaseBean)
                                .navigation()
                    }

                    override fun onFollow() {
                        callback.onFollow()
                    }
                }).show(requireFragmentManager(), "")
    }


    // Replaces every item instead of merging, so the grid mirrors info.collections exactly. The
    // list is refilled in place because the adapter keeps a reference to it.
    private fun onDataLoaded(info: RedPacketBaseBean) {
        redPacketBaseBean = info
        adapter?.cancelAll()
        data.clear()
        data.addAll(info.collections)
        adapter?.notifyDataSetChanged()
    }

    // Releases the IM listener so that messages stop triggering reloads after the dialog closes.
    override fun dismiss() {
        super.dismiss()
        imListener.unregister()
        adapter?.cancelAll()
    }

    override fun onDestroyView() {
        // The back key and outside touches close the dialog without calling dismiss().
        if (imListener.isRegistered)
            imListener.unregister()
        super.onDestroyView()
    }

    interface RedPacketListCallback {
        fun onRedPacketGrabbed(position: Int)
        fun onFollow()
    }
}
