/*
 * Shows the host's end-of-broadcast summary in a dialog and closes the room screen once the dialog
 * goes away. The constructor bean feeds four text fields and an icon when the dialog is created.
 * The confirm button only dismisses, and the dismiss listener does the finishing. Because of this,
 * every route to dismissal triggers the same exit.
 */
package com.quararen.living.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.quararen.base.been.room.LiveFinishBean
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R
import com.quararen.living.RoomActivity

/**
 * 直播间主播关播
 */
class LiveFinishDialog(private val activity: Activity?, private val data: LiveFinishBean) :
    Dialog(activity!!, R.style.common_dialog) {

    /**
     * Views are bound here, not in the constructor, because findViewById only works after
     * setContentView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatting_dialog_live_finish)
        findViewById<TextView>(R.id.duration_tv).text = data.time
        findViewById<TextView>(R.id.send_num_tv).text = data.send_num
        findViewById<TextView>(R.id.receive_num_tv).text = data.gift_num
        findViewById<TextView>(R.id.gift_price_tv).text = data.gift_price
        ImgUtil.loadImage(context, data.icon, findViewById<ImageView>(R.id.room_icon_iv))
        findViewById<Button>(R.id.sure_bt).setOnClickListener { onSureClick(it) }
        // Any dismissal, whether by the button, back key or outside touch, reaches this listener.
        setOnDismissListener { finishRoomOnDismiss(it) }
    }

    private fun onSureClick(it: View?) {
        dismiss()
    }

    private fun finishRoomOnDismiss(it: DialogInterface?) {
        // The smart cast works because activity is a private val. A null activity has already
        // failed at construction through the !! in the superclass call.
        if (activity is RoomActivity) {
            activity.finish()
        }
    }
}
