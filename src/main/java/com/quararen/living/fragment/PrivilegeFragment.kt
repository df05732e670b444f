/*
 * Shows one of two privilege panels, chosen by the "type" argument that newInstance stores, and
 * sets titles, icons and button text to match. initViewData reads that argument once, fills the
 * views and wires the button to openGuard or openNoble. Each of those helpers opens an ARouter
 * route and then dismisses the DialogFragment that hosts this fragment, so the panel must be shown
 * as a child of a dialog.
 */
package com.quararen.living.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.BaseFragment
import com.quararen.living.R
import kotlinx.android.synthetic.main.chatting_fragment_privilege.*

class PrivilegeFragment : BaseFragment() {


    companion object {
        const val TYPE_NOBLE = 0
        const val TYPE_GUARD = 1
        fun newInstance(type: Int): PrivilegeFragment {
            val fragment = PrivilegeFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var type = TYPE_NOBLE

    override fun initViewData() {
        // A missing bundle falls back to TYPE_NOBLE, and a bundle without the key also yields 0,
        // which is TYPE_NOBLE; every value other than TYPE_GUARD takes the else branch.
        type = arguments?.getInt("type") ?: TYPE_NOBLE
        if (type == TYPE_GUARD) {
            title_tv.text = "守护团专属特权"
            medal_tv.text = "专属勋章"
            // Passing 0 for left, right and bottom leaves those sides empty, so the icon sits only
            // above the text.
            medal_tv.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.chatting_icon_exclusive_medal, 0, 0
            )
            gift_tv.text = "专属礼物"
            gift_tv.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.chatting_icon_exclusive_gift, 0, 0
            )
            moods_tv.text = "人气加成"
            moods_tv.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.chatting_icon_moods_up, 0, 0
            )
            open_bt.text = "加入守护团"
            // The fragment itself is passed so the helper can reach parentFragment and close the
            // dialog after navigating.
            open_bt.setOnClickListener {
                openGuard(this, it)
            }

        } else {

            title_tv.text = "贵族专属特权"
            medal_tv.text = "贵族勋章"
            medal_tv.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.chatting_icon_noble_medal, 0, 0
            )
            gift_tv.text = "开通特效"
            gift_tv.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.chatting_icon_noble_special, 0, 0
            )
            moods_tv.text = "贵族麦位"
            moods_tv.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.chatting_icon_noble_mic, 0, 0
            )
            open_bt.text = "立即开通"
            open_bt.setOnClickListener {
                openNoble(this, it)

            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatting_fragment_privilege
    }

    override fun observeLiveData() {
    }


}

/**
 * The cast needs parentFragment to be a DialogFragment; a null or different parent makes it throw
 * after navigation has already started.
 */
private fun openNoble(
    context: PrivilegeFragment, view: View
) {
    ARouter.getInstance().build("/userCenter/nobleCenter").navigation()
    (context.parentFragment as DialogFragment).dismiss()
}

private fun openGuard(
    context: PrivilegeFragment, view: View
) {
    // The room id comes from the current AudioRoomManager session; with no session the extra is
    // put as null.
    ARouter.getInstance().build("/guard/guard").withString(
        "room_id", AudioRoomManager.roomSession?.roomId
    ).navigation()
    (context.parentFragment as DialogFragment).dismiss()
}
