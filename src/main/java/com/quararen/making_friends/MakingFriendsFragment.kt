/*
 * The fragment shows a public chat list of broadcast messages, sends free or paid pinned messages
 * through the view model, and runs two countdowns from timing values kept in IntervalTimeManager
 * rather than in the fragment: a send cooldown that disables the send button, and a pin timer that
 * hides the top banner when its display period ends. initViewData fills the list from DataConfig
 * history, restores the banner and both countdowns, then registers IM handlers. Incoming paid
 * messages rebind the banner and restart the pin timer. The user's own free messages restart the
 * cooldown. onDestroy unregisters the listener and cancels every timer.
 */
package com.quararen.making_friends

import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenrinor.vmannotation.vm
import com.meldenix.vm.LifeCircleCallBack
import com.noober.background.drawable.DrawableCreator
import com.quararen.base.BaseFragment
import com.quararen.base.been.BaseBean
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.been.im.MsgType
import com.quararen.base.config.DataConfig
import com.quararen.base.config.EnvironmentConfig
import com.quararen.base.dialog.CommonDialogBuild
import com.quararen.base.dialog.CommonDialogListener
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.utils.ImgUtil
import com.quararen.base.utils.NonDoubleClickListener
import com.quararen.im.been.ActionMsgBean
import com.quararen.im.parser.ImActionMsgListener
import com.quararen.ut.SoftInputUtil
import com.scwang.smartrefresh.layout.util.DensityUtil
import kotlinx.android.synthetic.main.chatting_fragment_making_friends.*
import java.util.Timer
import java.util.TimerTask

class MakingFriendsFragment : BaseFragment() {

    /**
     * Registered at most once per fragment instance, guarded by its initialized flag in
     * initViewData, and unregistered in onDestroy.
     */
    private val imActionMsgListener = ImActionMsgListener()
    private var wordListAdapter: MakingFriendsWordListAdapter? = null


    @vm
    lateinit var makingFriendsVm: MakingFriendsVm


    //定时任务，
    private var countDownTimer: CountDownTimer? = null

    /**
     * 开始发送倒计时
     */
    private fun startSendCountdown() {
        // lastIntervalTime is in milliseconds and intervalCount in seconds. Example: a send at
        // 100000 ms with intervalCount 10 blocks until 110000 ms, so at 104000 ms millisInFuture
        // is 6000.
        if (System.currentTimeMillis() - IntervalTimeManager.lastIntervalTime < IntervalTimeManager.intervalCount * 1000) {
            val millisInFuture =
                IntervalTimeManager.lastIntervalTime + IntervalTimeManager.intervalCount * 1000 - System.currentTimeMillis()
            // Cancels any running cooldown first, so two timers never fight over the button's text
            // and state.
            countDownTimer?.cancel()
            countDownTimer = object : CountDownTimer(millisInFuture, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates, so 5999 ms left shows as 5. The safe calls keep
                    // ticks harmless when the view is no longer available.
                    send_btn?.setText((millisUntilFinished / 1000).toString())
                    send_btn?.setEnabled(false)
                    send_btn?.setBackground(
                        DrawableCreator.Builder().setCornersRadius(DensityUtil.dp2px(16f).toFloat())
                            .setSolidColor(Color.parseColor("#cccccc"))
                            .build()
                    )

                }

                // Restores the enabled label and the blue gradient once the cooldown runs out.
                override fun onFinish() {
                    send_btn?.setText("发送")
                    send_btn?.setEnabled(true)
                    send_btn?.setBackground(
                        DrawableCreator.Builder().setCornersRadius(DensityUtil.dp2px(16f).toFloat())
                            .setGradientColor(
                                Color.parseColor("#4FAAFF"),
                                Color.parseColor("#87D5FF")
                            ).setGradientAngle(-180)
                            .build()
                    )
                }

            }
            countDownTimer?.start()
        }
    }


    //显示置顶消息
    private fun showTopMsgIfActive() {
        val currentTopMsgBean = DataConfig.instance.getTopMsgBean()
        currentTopMsgBean?.let {
            // Times here are in seconds. Example: a pin sent at 1000 with intervalTime 60, viewed
            // at 1030, gives 30 < 60, so the banner is shown.
            if (System.currentTimeMillis() / 1000 - it.msg!!.time < it.msg!!.intervalTime) {
                bindTopMsg(it)
            }
        }
    }


    private var topMsgTimer: Timer? = null
    private var topMsgTimerTask: TimerTask? = null

    //开启置顶消息的定时任务


    /**
     * 开始置顶消息的的定时器，时间倒了，就隐藏置顶信息
     */
    private fun startTopMsgTimer() {
        // Drops any earlier schedule, so only the most recent pin period can hide the banner.
        topMsgTimer?.cancel()
        topMsgTimerTask?.cancel()
        topMsgTimerTask = null
        // lastTriggerTime is a start time in seconds and triggerCount a duration in seconds. The
        // timer only starts while that window is still open.
        if (System.currentTimeMillis() / 1000 - IntervalTimeManager.lastTriggerTime < IntervalTimeManager.triggerCount) {
            topMsgTimer = Timer()
            topMsgTimerTask = object : TimerTask() {
                override fun run() {
                    val task = this
                    // TimerTask runs on the Timer's background thread, so view changes are posted
                    // to the main thread.
                    activity!!.runOnUiThread {
                        // A task that fired just before being replaced still reaches here, and
                        // this identity check makes it do nothing.
                        if (topMsgTimerTask !== task) return@runOnUiThread
                        //重置计时状态
                        IntervalTimeManager.triggerCount = 0
                        // Clearing both values makes the window check in startTopMsgTimer fail
                        // until a new paid message sets them again.
                        IntervalTimeManager.lastTriggerTime = 0L
                        //隐藏置顶消息
                        top_msg_rl?.visibility = View.GONE
                    }
                }

            }
            //倒计时结束后
            val remainingMillis =
                (IntervalTimeManager.lastTriggerTime + IntervalTimeManager.triggerCount) * 1000 - System.currentTimeMillis()
            // Example: lastTriggerTime 1000 and triggerCount 60, scheduled at 1030000 ms, give
            // (1060 * 1000) − 1030000 = 30000 ms.
            topMsgTimer?.schedule(topMsgTimerTask, remainingMillis)

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatting_fragment_making_friends
    }

    override fun initViewData() {
        //初始化公共消息显示列表
        initCommonMsgList()

        //显示置顶消息
        showTopMsgIfActive()
        //开启置顶消息的定时任务
        startTopMsgTimer()

        //开始计算发送倒计时
        startSendCountdown()

        //初始化信息监听
        if (!imActionMsgListener.initialized) {
            imActionMsgListener.register()
            // Falls back to an empty id when no IM environment bean is configured.
            imActionMsgListener.bigGroupId =
                EnvironmentConfig.instance.imDevelopBean?.imBigGroupID ?: ""
            //监听IM的Action消息
            monitorImAction()
        }


        // Sends whatever is typed as a free message. The input is cleared only through the success
        // callback, so a failed send keeps the text.
        send_btn.setOnClickListener(NonDoubleClickListener {
            var inputText = word_chat_btn.text.toString()
            makingFriendsVm.sendBroadcastMsg(
                TYPE_FREE,
                inputText,
                LifeCircleCallBack<BaseBean>(lifecycle) {
                    clearChatInput()
                })
        })
        //展开或收起发送置顶消息按钮
        open_iv.setOnClickListener {
            // Toggles the paid-send option and flips the arrow icon to match.
            if (send_top_msg_tv.visibility == View.VISIBLE) {
                send_top_msg_tv.visibility = View.GONE
                open_iv.setImageResource(R.drawable.chatting_toutiao_up)
            } else {
                send_top_msg_tv.visibility = View.VISIBLE
                open_iv.setImageResource(R.drawable.chatting_toutiao_down)
            }
        }

        //点击发送置顶消息
        send_top_msg_tv.setOnClickListener {

            //发送置顶消息需要花费钻石，先确认
            CommonDialogBuild()
                .setContext(context)
                .setContent(
                    "本条交友消息需花费" +
                            "${EnvironmentConfig.instance.imDevelopBean.headline_cost}钻石，是否发送？"
                )
                .setTitle("提示")
                .setNegativeText("取消")
                .setPositiveText("确定")
                .setListener(object : CommonDialogListener() {
                    // Reads the text at confirmation time, not when the dialog opened, and sends
                    // it as a paid message.
                    override fun onDialogPositiveClick() {
                        var inputText = word_chat_btn.text.toString()

                        //发送消息
                        makingFriendsVm.sendBroadcastMsg(
                            TYPE_PAID,
                            inputText,
                            LifeCircleCallBack<BaseBean>(lifecycle) {
                                clearChatInput()
                            })
                    }

                }).build()
                .show()
        }
        // The keyboard's send action is honoured only while the button is enabled, so it obeys the
        // same cooldown as the button.
        word_chat_btn.setOnEditorActionListener { v, actionId, event ->
            //监听发送键位
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (send_btn.isEnabled()) {
                    var inputText = word_chat_btn.text.toString()
                    makingFriendsVm.sendBroadcastMsg(
                        TYPE_FREE,
                        inputText,
                        LifeCircleCallBack<BaseBean>(lifecycle) {
                            clearChatInput()
                        })
                }
            }
            // Returning false leaves the editor action unconsumed, so default handling still runs.
            false

        }


    }

    /**
     * 清空聊天输入框
     */
    private fun clearChatInput() {
        // Clearing the text, dropping focus and hiding the keyboard together return the screen to
        // its idle state after a send.
        word_chat_btn.setText("")
        word_chat_btn.clearFocus()
        SoftInputUtil.hideSoftInput(word_chat_btn)
    }


    /**
     * 初始化公共消息列表
     */
    private fun initCommonMsgList() {
        wordListAdapter = MakingFriendsWordListAdapter(requireActivity())

        common_msg_rl.setAdapter(wordListAdapter)
        common_msg_rl.setLayoutManager(LinearLayoutManager(requireContext()))
        // Copies the shared history, so the adapter's list is separate from
        // DataConfig.commonMsgList.
        var historyList = ArrayList<ActionMsgBean>(DataConfig.commonMsgList)
        wordListAdapter!!.replaceData(historyList)
        // Scrolls to the newest entry, since history is ordered oldest first.
        common_msg_rl.scrollToPosition(historyList.size - 1)

    }


    override fun observeLiveData() {

    }

    /**
     * 监听Im的Action消息
     */
    private fun monitorImAction() {

        // registerMsgHandler returns the listener, which lets the gift handler below be chained
        // onto it.
        imActionMsgListener.registerMsgHandler(MsgType.FULL_SERVICE_MSG.value) { bean: MsgBean ->
            //置顶消息
            if (bean.msg!!.type.toString() == TYPE_PAID) {

                //处理消息
                wordListAdapter!!.appendData(arrayListOf<ActionMsgBean>(bean))
                common_msg_rl.scrollToPosition(wordListAdapter!!.itemCount - 1)
                bindTopMsg(bean)
                /**
                 * 更新置顶消息倒计时
                 */
                IntervalTimeManager.apply {
                    // Stores the pin's duration and start time, both in seconds, so
                    // startTopMsgTimer can compute how long the banner stays.
                    triggerCount = bean.msg!!.intervalTime
                    lastTriggerTime = bean.msg!!.time
                }
                startTopMsgTimer()


            } else {
                //处理消息
                wordListAdapter!!.appendData(arrayListOf<ActionMsgBean>(bean))
                common_msg_rl.scrollToPosition(wordListAdapter!!.itemCount - 1)
                //如果是自己发送的消息，需要开启倒计时
                if (bean.msg!!.fromUserInfo.uid.toString() == UserInfoManager.instance.uid) {
                    //更新最后一次发送时间以及发送时间间隔，用于倒计时归零
                    IntervalTimeManager.intervalCount = bean.msg!!.intervalTime
                    // Uses the local clock as the cooldown start, not the message's own time
                    // field, so the millisecond check in startSendCountdown works.
                    IntervalTimeManager.lastIntervalTime = System.currentTimeMillis()

                    // Only the sender's own messages restart the cooldown. Other users' free
                    // messages just join the list.
                    startSendCountdown()
                }

            }

        }
            .registerMsgHandler(
                MsgType.FULL_SERVICE_GIFT.value//送礼回报，普通消息加进
            ) { msg: MsgGiftMsg ->
                //处理消息
                wordListAdapter!!.appendData(arrayListOf<ActionMsgBean>(msg))
                // Gift reports are only appended and scrolled into view. They never touch the
                // banner or the timers.
                common_msg_rl.scrollToPosition(wordListAdapter!!.itemCount - 1)
            }
    }

    /**
     * 组件销毁
     */
    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops IM callbacks from reaching this fragment's adapter and views after
        // it is destroyed.
        imActionMsgListener.unregister()
        countDownTimer?.cancel()
        // Cancelling both the Timer and its task stops a pending hide from posting to a destroyed
        // activity.
        topMsgTimer?.cancel()
        topMsgTimerTask?.cancel()
    }

    /**
     * 绑定置顶消息
     */

    private fun bindTopMsg(bean: MsgBean) {
        // Each bind replaces the click listener, so a tap always opens the room of the latest
        // pinned message.
        top_msg_rl.visibility = View.VISIBLE
        top_msg_rl.setOnClickListener {
            joinRoomFromTopMsg(bean, it)
        }
        ImgUtil.loadImage(
            requireContext(),
            bean.msg!!.fromUserInfo.avatar,
            header_iv
        )
        user_nick_tv.text = bean.msg!!.fromUserInfo.nickname
        msg_tv.text = bean.msg!!.content

        // The !! requires every pinned sender to carry a wealth level.
        wealth_level_iv.setWealthLevel(bean.msg!!.fromUserInfo.wealth_level!!.grade)
        // A gender value of 1 selects the male badge background and icon. Any other value selects
        // the female ones.
        user_age
            .setBackgroundResource(
                if (bean.msg!!.fromUserInfo.gender == 1) R.drawable.base_sex_man_bg
                else R.drawable.base_sex_women_bg
            )
        user_age.setCompoundDrawablesWithIntrinsicBounds(
            if (bean.msg!!.fromUserInfo.gender == 1) R.drawable.base_sex_man
            else R.drawable.base_sex_women, 0,
            0, 0
        )
    }

    /**
     * 进入聊天室
     */
    private fun joinRoomFromTopMsg(bean: MsgBean, view: View) {
        // Joins the room id carried in the pinned message.
        RoomJoinOpt.instance.joinRoomFromList(requireActivity(), bean.msg!!.roomId, true)
    }

    companion object {

        /**
         * Message type codes, compared as strings against msg.type: "0" is a free message and "1"
         * a paid pinned one.
         */
        const val TYPE_FREE = "0"
        const val TYPE_PAID = "1"

    }

}
