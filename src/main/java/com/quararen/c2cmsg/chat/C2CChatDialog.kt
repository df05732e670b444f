/*
 * Shows the same chat fragment inside a bottom dialog. Callers pass the chat through setChatInfo
 * before the dialog builds its view. initViewData hands those fields to
 * C2CChatFragment.newInstance only when no fragment was restored into contentFrame. Back in the
 * chat calls dismiss, which removes the child fragment.
 */
package com.quararen.c2cmsg.chat

import com.quararen.base.BaseBottomDialog
import com.quararen.c2cmsg.R

class C2CChatDialog : BaseBottomDialog() {

    private lateinit var c2cFragment: C2CChatFragment

    var chatId: String = ""
    var userName: String = ""
    var avatar: String = ""

    /**
     * Removes the chat fragment before the base dismiss runs; c2cFragment must already be set by
     * initViewData, or the lateinit access throws.
     */
    override fun dismiss() {
        childFragmentManager.beginTransaction()
            .remove(c2cFragment)
            .commitAllowingStateLoss()
        super.dismiss()
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_c2c
    }

    override fun initViewData() {
        // A dialog restored with its activity keeps the chat it had (the fields are not restored).
        val restored = childFragmentManager.findFragmentById(R.id.contentFrame) as? C2CChatFragment
        c2cFragment = restored ?: C2CChatFragment.newInstance(
            chatId, userName, avatar
        )
        c2cFragment.setOnBackListener {
            dismiss()
        }
        if (restored == null) childFragmentManager.beginTransaction()
            .add(R.id.contentFrame, c2cFragment)
            .commit()
    }

    /**
     * Must be called before initViewData runs, because the values are read only when a new
     * fragment is created.
     */
    fun setChatInfo(chatId: String, username: String, fromUserAvter: String) {
        this.chatId = chatId
        this.userName = username
        this.avatar = fromUserAvter
    }
}
