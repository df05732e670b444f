/*
 * Shows a closed-room screen with the room icon and a three-column grid of recommended rooms.
 * Tapping a room joins it and dismisses the dialog. The recommendation list is loaded once during
 * setup into hostList, the same list the adapter was built on. Dismissing the dialog also finishes
 * the host activity when that host is a RoomActivity, and a cancel is routed through the same
 * dismiss handling.
 */
package com.quararen.living.dialog

import android.content.DialogInterface
import androidx.recyclerview.widget.GridLayoutManager
import com.fenrinor.vmannotation.vm
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.BaseDialogFragment
import com.quararen.base.been.VoiceHostModel
import com.quararen.base.commonbz.RoomListVm
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R
import com.quararen.living.RoomActivity
import com.quararen.living.adapter.ChatCommendListAdapter
import kotlinx.android.synthetic.main.chatting_dialog_room_closed.*

class RoomClosedDialog(private val icon: String) : BaseDialogFragment() {
    // Shared with the adapter, so positions from item clicks index straight into it.
    private val hostList = ArrayList<VoiceHostModel>()
    private lateinit var adapter: ChatCommendListAdapter

    @vm
    lateinit var roomListVm: RoomListVm

    override fun getViewLayoutId() = R.layout.chatting_dialog_room_closed

    override fun initViewData() {
        ImgUtil.loadImage(requireContext(), icon, room_icon_iv)

        adapter = ChatCommendListAdapter(hostList)

        room_rv.layoutManager = GridLayoutManager(context, 3)

        room_rv.adapter = adapter

        // Joins the tapped room by its chat_room_id, then dismisses, which also triggers the
        // activity finish set up below.
        adapter.setOnItemClickListener{ adapter, view, position ->

            RoomJoinOpt.instance.joinRoom(
                requireContext(),
                hostList[position].chat_room_id
            )
            dismiss()
        }

        // The callback is tied to the dialog lifecycle. The results are appended to the shared
        // list, so the adapter must be told that its data changed.
        roomListVm.getRecommendRoomList( 1, LifeCircleCallBack(lifecycle) { list ->
            hostList.addAll(list)
            adapter.notifyDataSetChanged()
        })

        // Closing this dialog also leaves the room screen
        dialog?.setOnDismissListener {
            if(activity is RoomActivity) {
                activity?.finish()
            }
        }


    }


    // A cancel, such as back or an outside touch, gets the same handling as an explicit dismiss.
    override fun onCancel(dialog: DialogInterface) {
        onDismiss(dialog)
    }
}
