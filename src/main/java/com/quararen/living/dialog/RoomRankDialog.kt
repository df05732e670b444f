/*
 * Bottom dialog that hosts an AudioRoomRankControlFragment and closes itself when the live room
 * asks to show a user card. initViewData adds the child fragment and registers the dialog with
 * LiveRoomListenerManager; dismiss and onDestroyView both unregister it, so the listener does not
 * outlive the view.
 */
package com.quararen.living.dialog

import android.os.Bundle
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.UserInfo
import com.quararen.living.R
import com.quararen.living.callback.LiveRoomListenerManager
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.fragment.AudioRoomRankControlFragment

class RoomRankDialog : BaseBottomDialog(), ShowUserCardListener {

    private lateinit var controlFragmentAudio: AudioRoomRankControlFragment


    /**
     * Closes the rank list whenever a user card is about to be shown.
     */
    override fun onShowUserCard(userInfo: UserInfo) {
        dismiss()
    }

    override fun dismiss() {
        super.dismiss()
        LiveRoomListenerManager.removeListener(this);

    }

    override fun onDestroyView() {
        LiveRoomListenerManager.removeListener(this)
        super.onDestroyView()
    }

    companion object {
        /**
         * The "type" and "RANK_TYPE" ints travel in the arguments bundle, so they survive fragment
         * re-creation.
         */
        fun newInstance(type: Int, rankType: Int): RoomRankDialog {
            val dialog = RoomRankDialog()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putInt("RANK_TYPE", rankType)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getViewLayoutId() = R.layout.chatting_dialog_room_rank

    override fun initViewData() {
        controlFragmentAudio = AudioRoomRankControlFragment()

        // The fragment is created on the line above and so is never added yet; the add branch is
        // the one taken.
        if (!controlFragmentAudio.isAdded) {
            childFragmentManager.beginTransaction().add(R.id.cotent_fl, controlFragmentAudio).commit()

        } else {
            childFragmentManager.beginTransaction().show(controlFragmentAudio).commit()
        }
        LiveRoomListenerManager.addListener(this);

    }


}
