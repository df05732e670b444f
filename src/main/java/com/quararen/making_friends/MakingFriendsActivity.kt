/*
 * Shows a screen with two broadcast pages in a pager and an input box for sending broadcast
 * messages through the view model. A message is sent either free (type "0", from the button or the
 * keyboard) or paid (type "1", only after a confirm dialog and only from inside an audio room).
 * The send cooldown is kept in IntervalTimeManager's lastIntervalTime and intervalCount.
 * startCountdown reads those values when the screen opens and again whenever an IM full-service
 * message of type "0" resets them. The IM listener is attached once in initViewData and detached
 * in onDestroy, where the timer is also cancelled.
 */
package com.quararen.making_friends

import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.meldenix.vm.LifeCircleCallBack
import com.noober.background.drawable.DrawableCreator
import com.quararen.base.BaseActivity
import com.quararen.base.been.im.MsgType
import com.quararen.base.config.EnvironmentConfig
import com.quararen.base.dialog.CommonDialogBuild
import com.quararen.base.dialog.CommonDialogListener
import com.quararen.base.utils.ToastUtil
import com.quararen.im.parser.ImActionMsgListener
import com.quararen.ut.SoftInputUtil
import com.scwang.smartrefresh.layout.util.DensityUtil
import kotlinx.android.synthetic.main.chatting_activity_making_friends.*

@Route(path = "/broadcast/makingFriends")
class MakingFriendsActivity : BaseActivity() {

    // Every send path goes through this view model, passing a callback that clears the input after
    // the send.
    @vm
    lateinit var makingFriendsVm: MakingFriendsVm

    // Kept so a new countdown cancels the previous one, and so onDestroy can stop ticks once the
    // screen is gone.
    private var countDownTimer: CountDownTimer? = null
    private val imListener = ImActionMsgListener()

    override fun getLayoutId(): Int {
        return R.layout.chatting_activity_making_friends
    }

    override fun observeLiveData() {
    }

    override fun initViewData() {
        super.initViewData()
        startCountdown()
        initContent()
        // The isAttached guard stops the listener from being attached twice and stops
        // monitorImAction from registering a duplicate handler.
        if (!imListener.isAttached) {
            imListener.attach()
            imListener.groupId = EnvironmentConfig.getInstance().getSystemConfig().imBigGroupID
            monitorImAction()
        }
        back_btn.setOnClickListener { finish() }
        // The free send uses type "0", the same value as FREE_MSG_TYPE.
        send_btn.setOnClickListener { makingFriendsVm.sendBroadcastMsg("0", word_chat_btn.text.toString(), LifeCircleCallBack(lifecycle) { clearInputAfterSend() }) }
        rule_btn.setOnClickListener { ARouter.getInstance().build("/common/agreement").withInt("type", 2).navigation() }
        // When roomSession is null, a toast is shown and the paid-send option stays in its current
        // state.
        open_iv.setOnClickListener {
            if (AudioRoomManager.roomSession == null) {
                ToastUtil.show(this, "在房间内才可以发送头条交友消息")
                return@setOnClickListener
            }
            // Toggles the paid-send entry and flips the arrow icon to match.
            if (send_top_msg_tv.visibility == View.VISIBLE) {
                send_top_msg_tv.visibility = View.GONE
                open_iv.setImageResource(R.drawable.chatting_toutiao_up)
            } else {
                send_top_msg_tv.visibility = View.VISIBLE
                open_iv.setImageResource(R.drawable.chatting_toutiao_down)
            }
        }
        send_top_msg_tv.setOnClickListener {
            // The dialog shows the cost from headline_cost in the system config, and only the
            // positive click sends the paid type "1".
            CommonDialogBuild().setContext(this@MakingFriendsActivity).setContent("本条交友消息需花费${EnvironmentConfig.getInstance().getSystemConfig().headline_cost}钻石，是否发送？").setTitle("提示").setCancelText("取消").setConfirmText("确定").setListener(object : CommonDialogListener() {
                override fun onDialogPositiveClick() {
                    makingFriendsVm.sendBroadcastMsg("1", word_chat_btn.text.toString(), LifeCircleCallBack(lifecycle) { clearInputAfterSend() })
                }
            }).build().show()
        }
        // The keyboard send action checks send_btn.isEnabled, so the cooldown that disables the
        // button also blocks sending from the keyboard; the listener returns false in every case.
        word_chat_btn.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (send_btn.isEnabled) makingFriendsVm.sendBroadcastMsg("0", word_chat_btn.text.toString(), LifeCircleCallBack(lifecycle) { clearInputAfterSend() })
                return@OnEditorActionListener false
            }
            false
        })
    }

    // Empties the field, drops focus and hides the keyboard, leaving the screen ready for the next
    // message.
    private fun clearInputAfterSend() {
        word_chat_btn.setText("")
        word_chat_btn.clearFocus()
        SoftInputUtil.hideSoftInput(word_chat_btn)
    }

    override fun onDestroy() {
        super.onDestroy()
        imListener.detach()
        countDownTimer?.cancel()
    }

    /**
     * 发送冷却倒计时
     */
    private fun startCountdown() {
        // The countdown starts only while the window is still open. For example, with
        // intervalCount 30 and the last send 10 s ago, 10000 < 30000, so a timer of 30000 - 10000
        // = 20000 ms starts. Once the window has passed, nothing is changed.
        if (System.currentTimeMillis() - IntervalTimeManager.lastIntervalTime < IntervalTimeManager.intervalCount * 1000) {
            countDownTimer?.cancel()
            // The remaining milliseconds are the window end (lastIntervalTime + intervalCount *
            // 1000) minus the current time, ticking once per second.
            countDownTimer = object : CountDownTimer(IntervalTimeManager.lastIntervalTime + IntervalTimeManager.intervalCount * 1000 - System.currentTimeMillis(), 1000) {
                override fun onFinish() {
                    // When the countdown finishes, the button gets its label back, is re-enabled
                    // and gets the blue gradient.
                    send_btn?.text = "发送"
                    send_btn?.isEnabled = true
                    send_btn?.background = DrawableCreator.Builder()
                        .setCornersRadius(DensityUtil.dp2px(16F).toFloat())
                        .setGradientColor(
                            Color.parseColor("#4FAAFF"),
                            Color.parseColor("#87D5FF"))
                        .setGradientAngle(-180)
                        .build()
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Integer division drops the fraction, so 19500 ms remaining shows "19".
                    send_btn?.text = (millisUntilFinished / 1000).toString()
                    send_btn?.isEnabled = false
                    send_btn?.background = DrawableCreator.Builder()
                        .setCornersRadius(DensityUtil.dp2px(16F).toFloat())
                        .setSolidColor(Color.parseColor("#cccccc"))
                        .build()
                }
            }.start()
        }
    }

    private fun monitorImAction() {
        // Only full-service messages whose inner type is "0" restart the cooldown. The !! throws
        // if msg is null.
        imListener.addMsgListener(MsgType.FULL_SERVICE_MSG.value) {
            if (it.msg!!.type.toString() == "0") {
                // intervalTime is treated as seconds, because startCountdown multiplies
                // intervalCount by 1000.
                IntervalTimeManager.intervalCount = it.msg!!.intervalTime
                IntervalTimeManager.lastIntervalTime = System.currentTimeMillis()
                startCountdown()
            }
        }
    }

    // The fragment order must match the title order passed to title_tab.setup, because each page
    // is paired with the title at the same index.
    private fun initContent() {
        val fragments = ArrayList<Fragment>()
        fragments.add(MakingFriendsBroadcastFragment())
        fragments.add(GiftBroadcastFragment())
        content_vp.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }
        }
        title_tab.setup(listOf("交友广播", "礼物广播"), content_vp)
    }

    // These hold the same values as the "0" and "1" literals passed to sendBroadcastMsg above.
    companion object {
        /**
         * 发送免费消息
         */
        const val FREE_MSG_TYPE = "0"
        /**
         * 发送付费消息
         */
        const val PAID_MSG_TYPE = "1"
    }
}
