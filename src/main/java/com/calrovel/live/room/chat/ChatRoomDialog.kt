/*
 * Shows a ChatRoomFragment, built from the five constructor values, in a dialog that slides up
 * from the bottom. onActivityCreated makes the window resize around the soft keyboard. onStart
 * applies bottom gravity and the animation each time the dialog starts. init embeds the fragment,
 * titles the dialog from anchorName and makes the back icon dismiss it.
 */
package com.calrovel.live.room.chat

import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.quararen.c2cmsg.ChatRoomFragment
import com.calrovel.live.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class ChatRoomDialog(
    private val peer: String,
    private val isNoWords: Int,
    private val anchorName: String,
    private val chatName: String,
    private val fansLevel: Int
) :
    BaseDialogFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both dialog and window are force-unwrapped, so this throws if either is null.
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Bottom)
        setAnimationStyle(R.style.BottomDialogAnimation)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_fragment_chat_room

    override fun init() {
        val messageFragment = ChatRoomFragment.newInstance(peer,isNoWords,anchorName,chatName,fansLevel)

        val transaction = childFragmentManager.beginTransaction()
        // The fragment was just created, so it is added here under the tag "chatRoomFragment".
        if (!messageFragment.isAdded) {
            transaction
                .add(R.id.frame_base_content, messageFragment, "chatRoomFragment")
                .show(messageFragment)
        }
        // Commits synchronously, so the fragment exists before init continues, and does not throw
        // if state was already saved.
        transaction.commitNowAllowingStateLoss()

        val tvGroupTitle = view?.findViewById<TextView>(R.id.tvGroupTitle)
        val ivBack = view?.findViewById<ImageView>(com.galmeto.im.R.id.ivBack)

        // The title is anchorName followed by a fixed suffix.
        tvGroupTitle?.text = "${anchorName}粉丝群"



        ivBack?.setOnClickListener {
            dismiss()
        }
    }
}
