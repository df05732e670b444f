/*
 * Shows a room's guard page: GuardVm fetches guard info for the routed room id, and the activity
 * caches the returned GuardBean and fills the header, the explain grid and the rank list from it.
 * The cached bean then drives later clicks: the rank screen, the purchase dialog's category list
 * and whether a purchase counts as new. A purchase goes through GuardVm.openGuard; its result may
 * post a room message and always reloads the page, which feeds updateGuardInfo again.
 */
package com.quararen.guard

import android.view.View
import android.view.ViewStub
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.quararen.base.BaseActivity
import com.quararen.base.been.BaseBean
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.GuardBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.config.EnvironmentConfig
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.utils.ImgUtil
import com.quararen.base.utils.TimeUtil
import com.quararen.base.web.WebActivity
import com.quararen.ut.StatusBarUtil
import kotlinx.android.synthetic.main.activity_guard.*

@Route(path = "/guard/guard")
class GuardActivity : BaseActivity() {

    // Filled by ARouter.inject from the room_id extra; stays empty until then.
    @Autowired(name = "room_id")
    @JvmField
    var roomId = ""

    private var explainAdapter: GuardExplainAdapter? = null
    private var rankAdapter: GuardRankAdapter? = null
    private var emptyView: View? = null

    // Latest info from the server; null until the first load returns, which the click handlers
    // check.
    private var guardBean: GuardBean? = null

    @vm
    lateinit var guardVm: GuardVm


    override fun getLayoutId(): Int = R.layout.activity_guard

    override fun initViewData() {
        super.initViewData()
        // Must run before loadGuardInfo below, otherwise roomId is still empty when the request is
        // made.
        ARouter.getInstance().inject(this)
        StatusBarUtil.setStatusBarTranslucent(this, true)
        rv_explain.layoutManager = GridLayoutManager(this, 3)
        explainAdapter = GuardExplainAdapter(this)
        rv_explain.adapter = explainAdapter

        rankAdapter = GuardRankAdapter(this)
        rv_rank.layoutManager = LinearLayoutManager(this)
        rv_rank.adapter = rankAdapter

        guardVm.loadGuardInfo(roomId)

        initClickListeners()

    }

    override fun observeLiveData() {

        guardVm.guardInfoLiveData.observe(this) { updateGuardInfo(it) }

        guardVm.buyGuardLiveData.observe(this, ::onBuyGuardResult)

    }


    private fun initClickListeners() {
        tv_more.setOnClickListener { openGuardRank(it) }
        iv_back.setOnClickListener { onBackClick(it) }
        tv_check_rule.setOnClickListener { showGuardRule(it) }
        tv_pay.setOnClickListener { showOpenGuardDialog(it) }
    }


    private fun updateGuardInfo(guard: GuardBean) {

        guardBean = guard

        // An empty mic_list shows the no_data placeholder and leaves the rank list as it was.
        if (guard.mic_list.isEmpty()) {
            // A ViewStub can be inflated only once and leaves the hierarchy afterwards, so the
            // inflated view is kept and later calls only toggle its visibility.
            if (emptyView == null) {
                emptyView = findViewById<ViewStub>(R.id.no_data).inflate()
            }
            emptyView?.visibility = View.VISIBLE
        } else {
            emptyView?.visibility = View.GONE
            // identity 1 marks the room owner, matching the IS_ROOM_OWNER flag passed in
            // openGuardRank.
            rankAdapter?.updateRank(guard.mic_list, guard.user_info.identity == 1)
        }

        ImgUtil.loadImageWithPlaceholder(this, guard.master_info.face, iv_face, R.drawable.base_avter_placeholder)
        iv_level.setImageLevel(guard.user_info.grade)

        explainAdapter?.updateExplain(guard.user_info.guard, guard.user_info.guard == 1)

        tv_name.text = "${guard.master_info.nickname}的守护"

        if (guard.user_info.identity == 0) {
            //观众
            tv_pay.visibility = View.VISIBLE

            // 0 没购买 1 买了
            if (guard.user_info.guard == 0) {

                ll_content.visibility = View.GONE

                // The join price shown is the second entry of category_list.
                tv_pay.text = "加入守护（${guard.category_list[1].price}钻/月）"

            } else {

                ll_content.visibility = View.VISIBLE

                // The renewal label shows the current expiry, converting the expire_time string to
                // a Long for TimeUtil.
                tv_pay.text = "续费（${TimeUtil.formatTime(guard.user_info.expire_time.toLong())}）"

                tv_content.text = "最近7天，我贡献了${guard.user_info.intimacy}亲密度，获得勋章"

            }

        } else {

            // Any identity other than 0, such as the owner, gets neither the pay button nor the
            // contribution block.
            ll_content.visibility = View.GONE
            tv_pay.visibility = View.GONE

        }

    }

    /**
     * 打开守护排行榜
     */
    private fun openGuardRank(view: View) {
        // Taps are ignored until guard info has loaded.
        val bean = guardBean ?: return
        ARouter.getInstance()
            .build("/guard/guardRank")
            .withString("ROOM_ID", roomId)
            .withBoolean("IS_ROOM_OWNER", bean.user_info.identity == 1)
            .navigation()
    }

    /**
     * 显示守护规则
     */
    private fun showGuardRule(view: View) {
        WebActivity.start(
            this,
            EnvironmentConfig.instance.getConfig().new_main + "/html/anchor/guard",
            "守护规则"
        )
    }

    /**
     * 显示开守护的弹框
     */
    private fun showOpenGuardDialog(view: View) {
        val build = OpenGuardDialog(this)

        build.setOnBuyClick {
            buyGuard(it)
        }
        // Null before the first load; the chosen index comes back through setOnBuyClick.
        build.setCategoryList(guardBean?.category_list)
        build.show()
    }

    /**
     * 购守护
     */
    private fun buyGuard(i: Int) {
        // The dialog's Int choice is sent as the type string, so 2 becomes "2".
        guardVm.openGuard(roomId, i.toString())
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onBuyGuardResult(bean: BaseBean){
        // Checks the bean cached before this purchase, so only a first purchase (guard 0)
        // announces itself; renewals skip the message.
        if(guardBean != null && guardBean?.user_info  !=null  && guardBean?.user_info?.guard == 0){
            val userInfo = com.quararen.base.been.UserInfo()  //发送购买守护的用户自己时
            userInfo.uid = UserInfoManager.getUid().toInt()

            // The announcement goes out only while a room session exists, to that session's IM
            // group, with the owner info from ChatRoomInfo and the buyer as a UserInfo carrying
            // just the uid.
            AudioRoomManager.getRoomSession()?.let { roomSession ->
                ImSender.send2GroupMessage(
                    AudioRoomManager.getRoomSession()?.imGroupId!!,
                    MsgUtils.buildMsgJson(
                        MsgType.SPECIAL_MSG,
                        roomSession.roomId!!,
                        "守护了主播，Ta将获得守护的专属勋章和礼物",
                        (roomSession as ChatRoomInfo).ownInfo,
                        userInfo
                    )
                    ,null)
            }
        }

        // Reloads in every case so the pay label and contribution block switch to the renewal
        // state.
        guardVm.loadGuardInfo(roomId)
    }


}
