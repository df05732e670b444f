/*
 * Bottom sheet with one button per platform; each builds a share entity from the stored host info,
 * hands it to IcedShare with the hosting activity, then closes.
 */
package com.quararen.living.dialog

import android.view.View
import com.galmeto.base.env.WebUrlConfig
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.UserInfo
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.IcedShareEntity
import com.quararen.lib_multi_share.PlatformType
import com.quararen.living.R

/**
 * Shares the room (its detail page, titled with the host's name) to WeChat, Moments, QQ or
 * QZone.
 */
class ShareFragmentDialog : BaseBottomDialog() {

    /**
     * setUserInfo has to run before a button is tapped, because share reads the nickname and
     * room_id from this field.
     */
    private var userInfo: UserInfo? = null

    fun setUserInfo(userInfo: UserInfo) {
        this.userInfo = userInfo
    }

    override fun getViewLayoutId(): Int = R.layout.chatting_dialog_share

    override fun initViewData() {
        requireView().findViewById<View>(R.id.share_wx).setOnClickListener { share(PlatformType.WEIXIN) }
        requireView().findViewById<View>(R.id.share_moment).setOnClickListener { share(PlatformType.WEIXIN_MONMENT) }
        requireView().findViewById<View>(R.id.share_qq).setOnClickListener { share(PlatformType.QQ) }
        requireView().findViewById<View>(R.id.share_qzone).setOnClickListener { share(PlatformType.QZONE) }
        requireView().findViewById<View>(R.id.cancel_btn).setOnClickListener { dismiss() }
    }

    private fun share(platformType: PlatformType) {
        val entity = IcedShareEntity(platformType).apply {
            title = "${userInfo?.nickname}的房间"
            description = "快来和我一起聊天吧"
            // The room id goes into a query parameter, e.g. room_id 8 gives roomDetail followed by
            // ?roomId=8.
            url = WebUrlConfig.roomDetail + "?roomId=" + userInfo?.room_id
        }
        IcedShare.share(requireActivity(), entity)
        // Closes right after handing off, without waiting for the share's outcome.
        dismiss()
    }
}
