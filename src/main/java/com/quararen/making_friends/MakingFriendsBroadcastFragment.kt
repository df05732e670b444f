/*
 * Shows a friend-making broadcast panel: a scrolling message list plus one pinned top message. The
 * list starts from DataConfig.commonMsgList, is replaced by the list the view model loads, and
 * grows as IM full-service messages arrive. A message of type TOP_MSG_TYPE is also pinned, and its
 * time and intervalTime go into IntervalTimeManager, which any later instance reads to decide
 * whether the pin is still live and when a Timer hides it.
 */
package com.quararen.making_friends

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenrinor.vmannotation.vm
import com.quararen.base.BaseFragment
import com.quararen.base.been.MakeFriendBean
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.config.DataConfig
import com.quararen.base.config.EnvironmentConfig
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.LevelView
import com.quararen.im.parser.ImActionMsgListener
import java.util.Timer
import java.util.TimerTask

class MakingFriendsBroadcastFragment : BaseFragment() {

    /**
     * Created in initCommonMsgList, which runs before anything else that uses it; the IM callbacks
     * and updateCommonMsgs dereference it with !!.
     */
    private var adapter: MakingFriendsAdapter? = null
    /**
     * Both are cancelled and replaced each time initTopMsgTimer runs, so at most one hide is
     * pending per fragment.
     */
    private var hideTimer: Timer? = null
    private var hideTimerTask: TimerTask? = null
    companion object {
        const val NORMAL_MSG_TYPE = "0"
        const val TOP_MSG_TYPE = "1"
    }

    override fun getLayoutId() = R.layout.chatting_fragment_making_friends_broadcast

    @vm
    lateinit var makingFriendsVm: MakingFriendsVm

    /**
     * The cached pin is shown before the timer is set up, so the timer can hide it when its
     * interval ends; the listener is registered last, after the adapter exists.
     */
    override fun initViewData() {
        initCommonMsgList()
        showCachedTopMsg()
        makingFriendsVm.getMakeFriendsMsgList()
        initTopMsgTimer()
        monitorImAction()
    }

    override fun observeLiveData() {
        // Each loaded list replaces the adapter contents, including items appended from IM
        // messages.
        makingFriendsVm.makeFriendsMsgLiveData.observe(this) {
            updateCommonMsgs(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the IM listener and any pending hide task.
        imActionMsgListener.release()
        hideTimer?.cancel()
        hideTimerTask?.cancel()
    }

    private fun showCachedTopMsg() {
        DataConfig.topMsg?.let {
            // Times are in seconds; the cached message is shown only while its interval lasts
            if (System.currentTimeMillis() / 1000 - it.msg!!.time < it.msg!!.intervalTime) {
                // Example: time 100, intervalTime 60 and now 130 s gives 30 < 60, so the message
                // is shown.
                forwardTopMsg(it)
            }
        }
    }

    private fun initTopMsgTimer() {
        hideTimer?.cancel()
        hideTimerTask?.cancel()
        hideTimerTask = null
        // Hide the top message once lastTriggerTime + triggerCount (in seconds) has passed
        if (System.currentTimeMillis() / 1000 - IntervalTimeManager.lastTriggerTime < IntervalTimeManager.triggerCount) {
            hideTimer = Timer()
            hideTimerTask = object : TimerTask() {
                // This runs on the Timer thread, so the work is posted to the UI thread, where a
                // task replaced by a newer top message does nothing. Zeroing the counters stops
                // later fragments from scheduling again for an expired message.
                override fun run() {
                    val task = this
                    activity!!.runOnUiThread {
                        if (hideTimerTask !== task) return@runOnUiThread
                        IntervalTimeManager.triggerCount = 0
                        IntervalTimeManager.lastTriggerTime = 0L
                        view?.findViewById<RelativeLayout>(R.id.top_msg_rl)?.visibility = View.GONE
                    }
                }

            }
            // Delay in ms until the end time, positive because of the check above. Example:
            // lastTriggerTime 1000, triggerCount 30, now 1,010,000 ms gives 1,030,000 − 1,010,000
            // = 20,000 ms.
            hideTimer?.schedule(hideTimerTask!!, (IntervalTimeManager.lastTriggerTime + IntervalTimeManager.triggerCount) * 1000 - System.currentTimeMillis())
        }
    }

    private fun initCommonMsgList() {
        adapter = MakingFriendsAdapter(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.common_msg_rl).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.common_msg_rl).layoutManager = LinearLayoutManager(requireContext())
        val data = DataConfig.commonMsgList
        adapter!!.replaceWithMsgs(data)
        requireView().findViewById<RecyclerView>(R.id.common_msg_rl).scrollToPosition(data.size - 1)
    }

    private val imActionMsgListener = ImActionMsgListener()
    private fun monitorImAction() {
        // Registers callbacks only once per listener instance, even if initViewData runs again.
        if (imActionMsgListener.isInit == false) {
            imActionMsgListener.init()
            imActionMsgListener.groupId = EnvironmentConfig.getInstance().getImConfig().imBigGroupID
            imActionMsgListener.addListener(MsgType.FULL_SERVICE_MSG.value) { msgBean ->
                if (msgBean.msg!!.type.toString() == TOP_MSG_TYPE) {
                    adapter!!.appendMsgs(arrayListOf(msgBean))
                    view?.findViewById<RecyclerView>(R.id.common_msg_rl)?.scrollToPosition(adapter!!.itemCount - 1)
                    // forwardTopMsg calls requireView, which throws when the view is gone, so only
                    // the pinning is skipped then.
                    if (view != null) forwardTopMsg(msgBean)
                    // Recorded before initTopMsgTimer so the new hide is scheduled from this
                    // message's time and interval, and a later fragment instance can resume the
                    // countdown.
                    IntervalTimeManager.triggerCount = msgBean.msg!!.intervalTime
                    IntervalTimeManager.lastTriggerTime = msgBean.msg!!.time
                    initTopMsgTimer()
                } else {
                    adapter!!.appendMsgs(arrayListOf(msgBean))
                    view?.findViewById<RecyclerView>(R.id.common_msg_rl)?.scrollToPosition(adapter!!.itemCount - 1)
                }

            }
        }
    }

    private fun forwardTopMsg(msgBean: MsgBean) {
        requireView().findViewById<RelativeLayout>(R.id.top_msg_rl).visibility = View.VISIBLE
        // Tapping the pin joins the room given by this message's roomId.
        requireView().findViewById<RelativeLayout>(R.id.top_msg_rl).setOnClickListener {
            RoomJoinOpt.joinRoomFromList(requireContext(), msgBean.msg!!.roomId, true)
        }
        ImgUtil.loadImage(requireContext(), msgBean.msg!!.fromUserInfo.avatar, requireView().findViewById<ImageView>(R.id.header_iv))
        requireView().findViewById<TextView>(R.id.user_nick_tv).text = msgBean.msg!!.fromUserInfo.nickname
        requireView().findViewById<TextView>(R.id.msg_tv).text = msgBean.msg!!.content
        requireView().findViewById<LevelView>(R.id.wealth_level_iv).setWealthLevel(msgBean.msg!!.fromUserInfo.wealth_level!!.grade)
        // Gender 1 selects the man background and icon; any other value selects the women ones.
        requireView().findViewById<TextView>(R.id.user_age).setBackgroundResource(if (msgBean.msg!!.fromUserInfo.gender == 1) R.drawable.base_sex_man_bg else R.drawable.base_sex_women_bg)
        requireView().findViewById<TextView>(R.id.user_age).setCompoundDrawablesWithIntrinsicBounds(if (msgBean.msg!!.fromUserInfo.gender == 1) R.drawable.base_sex_man else R.drawable.base_sex_women, 0, 0, 0)
    }

    private fun updateCommonMsgs(data: List<MakeFriendBean>) {
        adapter!!.replaceItems(data)
        requireView().findViewById<RecyclerView>(R.id.common_msg_rl).scrollToPosition(adapter!!.itemCount - 1)
    }
}
