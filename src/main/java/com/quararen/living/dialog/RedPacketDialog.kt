/*
 * Shows a single red packet in a dialog and lets the user grab it, choosing between a
 * follow-the-host gate, a password entry or an immediate grab when the view is set up. Grabs go
 * through redPacketVm.grabRedPacket, and the result comes back through grabRedPacketLiveData,
 * which switches the layout to the result view and notifies the callback. Following the host goes
 * through userVm.addConcern, and on success followSuccess makes the password-or-grab choice again.
 * The caller learns of grabs, follows, sends and dismissal through RedPacketCallback, which may be
 * null.
 */
package com.quararen.living.dialog

import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.AbsoluteSizeSpan
import android.view.View
import androidx.lifecycle.Observer
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.BaseDialogFragment
import com.quararen.base.been.FollowBean
import com.quararen.base.been.im.RedPacketBean
import com.quararen.base.been.room.GotRedPacketBean
import com.quararen.base.commonbz.UserVm
import com.quararen.base.config.SPLIT_TYPE_1
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.utils.ImgUtil
import com.quararen.base.utils.ToastUtil
import com.quararen.living.R
import com.quararen.living.redPacket.RedPacketVm
import kotlinx.android.synthetic.main.chatting_dialog_red_packet.*

class RedPacketDialog(
    private val redPacketBean: RedPacketBean,
    private val isFollow: Boolean,
    var callback: RedPacketCallback?
) : BaseDialogFragment() {

    @vm
    lateinit var userVm: UserVm


    override fun getViewLayoutId(): Int {
        return R.layout.chatting_dialog_red_packet
    }

    @vm
    lateinit var redPacketVm: RedPacketVm

    override fun initViewData() {

        password_pt.initStyle(
            R.drawable.base_bg_pwd_white,
            4,
            10f,
            R.color.red,
            R.color.text_color_00,
            15
        )
        password_pt.setShowPwd(true)
        // Completing the password field is what sends the grab request, using the field's text as
        // the password.
        password_pt.setOnTextFinishListener {
            onPasswordFinished(it)
        }
        close_iv.setOnClickListener {
            onCloseClick(it)
        }
        send_tv.setOnClickListener {
            onSendClick(it)
        }

        get_btn.setOnClickListener {
            onGetClick(it)
        }

        look_other_tv.setOnClickListener {
            onLookOtherClick(it)
        }

        attention_btn.setOnClickListener {
            onAttentionClick(it)
        }


        redPacketBean.face?.let {
            ImgUtil.loadImage(requireContext(), it, header_iv)
        }

        nick_tv.text = "${redPacketBean.nickname}的红包"


        say_hi_tv.text = redPacketBean.say_text

        total_diamond_tv.text = "红包共${redPacketBean.diamonds}钻石"
        total_diamond_attention_tv.text = "红包共${redPacketBean.diamonds}钻石"


        // The follow gate is shown only when the packet needs a follow, the user does not yet
        // follow and is not the room host, and the grab layout and send button stay hidden until a
        // grab result arrives. Otherwise a packet whose secret_status is "1" waits for the
        // password, and any other packet is grabbed as soon as the dialog opens.
        if (redPacketBean.need_follow == 1 && !isFollow&&!AudioRoomManager.isRoomHost()) {
            attention_layout.visibility = View.VISIBLE
            total_diamond_attention_tv.visibility= View.VISIBLE
            grab_layout.visibility = View.GONE
            send_tv.visibility = View.INVISIBLE
        } else if (redPacketBean.secret_status == "1") {
            password_layout.visibility = View.VISIBLE
            // Only the packet's sender sees the secret text, and everyone else must type it.
            if (redPacketBean.user_id == UserInfoManager.getUid())  {
                password_tv.visibility= View.VISIBLE
                password_tv.text ="密令："+redPacketBean.secret_order
            }
            total_diamond_attention_tv.visibility= View.VISIBLE

        } else {
            // No password is needed in this branch, so whatever the password field holds is sent
            // unchanged.
            redPacketVm.grabRedPacket(
                redPacketBean.id.toString(),
                password_pt.pwdText
            )
        }

        // For this split type, viewers other than the sender see neither the diamond totals nor
        // the link to the luck ranking.
        if(redPacketBean.split_type== SPLIT_TYPE_1 ){
            if(redPacketBean.user_id!= UserInfoManager.getUid()){
                total_diamond_attention_tv.visibility= View.GONE
                look_other_tv.visibility=View.GONE
                total_diamond_tv.visibility=View.GONE
            }

        }
    }

    // Each grab result lands here, whether the grab came from opening the dialog, entering the
    // password or following.
    override fun observeLiveData() {
        redPacketVm.grabRedPacketLiveData.observe(this, Observer {
            onGotRedPacket(it)
        })
    }

    private fun onGotRedPacket(gotRedPacketBean: GotRedPacketBean) {

        // The view switches first, and then the callback lets the opener react, for example the
        // list dialog reporting the grab and reloading.
        showGotResult(gotRedPacketBean)
        callback?.onRedPacketGot()
    }

    private fun onSendClick(view: View?) {
        callback?.onSend()
        dismiss()
    }


    // Only validates the length; grabbing is triggered by the text-finish listener.
    private fun onGetClick(view: View?) {
        val pwd = password_pt.pwdText
        if (pwd.length != 4) {
            ToastUtil.show(requireContext(), "请输入4位数的红包密令")
        }
    }

    private fun onLookOtherClick(view: View?) {
        // Opens the ranking for this packet, identified by its id, on the same fragment manager
        // this dialog uses.
        RedPacketLuckRankDialog(redPacketBean.id.toString()).show(requireFragmentManager(),"")
    }

    private fun onAttentionClick(view: View?) {
        // The host uid is force-unwrapped, so this throws if there is no room session or no host
        // uid. The success callback is tied to this dialog's lifecycle.
        userVm.addConcern(
            true,
            AudioRoomManager.roomSession?.hostUid!!,
            LifeCircleCallBack(
                lifecycle,
                ::followSuccess
            ))
    }


    private fun onPasswordFinished(pwd: String) {
        redPacketVm.grabRedPacket(redPacketBean.id.toString(), password_pt.pwdText)
    }

    private fun onCloseClick(view: View?) {
        dismiss()
    }

    private fun showGotResult(gotRedPacketBean: GotRedPacketBean) {
        password_layout.visibility = View.GONE
        attention_layout.visibility = View.GONE
        total_diamond_attention_tv.visibility= View.GONE
        grab_layout.visibility = View.VISIBLE
        send_tv.visibility = View.VISIBLE
        // For example, a hit with 50 diamonds gives "50钻石" of length 4, and the 24dp span then
        // covers indices 2 to 4, which is the two-character suffix. A miss enlarges the whole
        // message.
        val content = if (gotRedPacketBean.got) {
            "${gotRedPacketBean.diamonds}钻石"
        } else {
            "手慢了，红包抢完了"
        }
        val reusltStr = SpannableString(content)
        reusltStr.setSpan(
            AbsoluteSizeSpan(24, true),
            if (gotRedPacketBean.got) {
                reusltStr.length - 2
            } else {
                0
            },
            reusltStr.length,
            SPAN_EXCLUSIVE_EXCLUSIVE
        )
        win_diamond_tv.text = reusltStr
    }


    // Every dismissal that goes through this override, including close and send, notifies the
    // callback after the fragment has been dismissed.
    override fun dismiss() {
        super.dismiss()
        callback?.dismiss()
    }


    // Once the user follows, the same choice as in initViewData applies without the follow gate: a
    // secret packet shows a cleared password field, and any other packet is grabbed at once.
    private fun followSuccess(followBean: FollowBean) {
        callback?.onFollow()
        if (redPacketBean.secret_status == "1") {
            password_layout.visibility = View.VISIBLE
            password_pt.reset()
            attention_layout.visibility = View.GONE
            if (redPacketBean.user_id == UserInfoManager.getUid())  {
                password_tv.visibility= View.VISIBLE
                password_tv.text ="密令："+redPacketBean.secret_order
            }
        } else {
            redPacketVm.grabRedPacket(
                redPacketBean.id.toString(),
                password_pt.pwdText
            )
        }
    }


    // Implemented by whoever opens the dialog. onRedPacketGot fires on every grab result,
    // including a miss.
    interface RedPacketCallback {
        fun onRedPacketGot()

        fun onSend()

        fun dismiss()

        fun onFollow()
    }
}
