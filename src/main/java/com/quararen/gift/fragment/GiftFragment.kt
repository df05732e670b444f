/*
 * Drives the room's gift panel. initViewData wires a user strip, a gift grid and the buttons.
 * showTab fills the grid for a send type. send stores the chosen gift in GiftManager, then hands
 * the tab, the count and the users list to SendGiftVm. The outcome comes back through
 * sendListener, which refreshes the balance or calls OnGiftListener. users is the one list shared
 * by setTargetUser, setRoomUsers, UserAdapter and send, so its isSelected flags are what a send
 * carries.
 */
package com.quararen.gift.fragment

import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.user.UserInfoModel
import com.fenrinor.vmannotation.VmType
import com.meldenix.vm.LifeCircleCallBack
import com.meldenix.vm.createVm
import com.quararen.base.BaseFragment
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.OpenChestGiftBean
import com.quararen.base.been.UserInfo
import com.quararen.base.been.balance.DiamondsBean
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.commonbz.UserVm
import com.quararen.gift.GetGifListVm
import com.quararen.gift.GiftManager
import com.quararen.gift.R
import com.quararen.gift.SendGiftVm
import com.quararen.gift.adapter.GiftAdapter
import com.quararen.gift.listener.OnGiftListener
import com.quararen.gift.listener.OnSendGiftListener

/**
 * The room's gift panel: whom to give to (the host and the users on the mics), the gifts of the tab chosen
 * (gifts, lucky gifts, chests, the bag, guard gifts, noble gifts), the chest odds, the lucky rank and record,
 * exchange, the noble centre, how many to send (empty: the gift's own number), the diamond balance, recharge, and send.
 * sendGiftVm and userVm are set by GiftFragment_vmBinding.
 */
class GiftFragment : BaseFragment() {
    /**
     * Both must be assigned before initViewData runs, because refreshBalance there calls
     * sendGiftVm; a lateinit read before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var sendGiftVm: SendGiftVm
    lateinit var userVm: UserVm

    private var listener: OnGiftListener? = null
    /**
     * Host first when set by setRoomUsers; send passes the whole list, unselected entries
     * included, and the isSelected flags tell who is chosen.
     */
    private val users = ArrayList<UserInfo>()
    private var kissBean: EnterRoomBean.KissBean? = null
    private val giftAdapter = GiftAdapter()
    private val userAdapter = UserAdapter()
    /** Loads the bag, the guard and the noble gifts. */
    private val getGifListVm by lazy { createVm(GetGifListVm::class.java, VmType.FROM_NEW) }

    /** The tab shown: its send type (SendGiftVm.sendGift), also its GiftManager list key. */
    private var tab = TABS[0]

    override fun getLayoutId(): Int = R.layout.gift_fragment_gift

    fun setOnGiftListener(listener: OnGiftListener?) {
        this.listener = listener
    }

    /** Gives to user alone. */
    fun setTargetUser(user: UserInfo) {
        // A user not yet listed goes to the front; a listed one keeps its place.
        val same = users.firstOrNull { it.uid == user.uid }
        if (same == null) users.add(0, user)
        // Every flag is rewritten, so exactly the target ends selected: with A selected and B the
        // target, A is cleared and B set.
        users.forEach { it.isSelected = it.uid == user.uid }
        userAdapter.setNewData(users)
    }

    /** The room's host and the users who may be given to. */
    fun setRoomUsers(hostInfo: UserInfo, roomUsers: List<UserInfo>, kissBean: EnterRoomBean.KissBean) {
        this.kissBean = kissBean
        // Rebuilt from scratch, so a user added earlier by setTargetUser is dropped unless
        // roomUsers holds them; the host appears once even if roomUsers lists them, since that uid
        // is filtered out.
        users.clear()
        users.add(hostInfo)
        users.addAll(roomUsers.filter { it.uid != hostInfo.uid })
        userAdapter.setNewData(users)
    }

    override fun initViewData() {
        val view = requireView()
        view.findViewById<RecyclerView>(R.id.rv_users).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = userAdapter
        }
        // Users may have been set before the view existed, so the list is pushed again once the
        // adapter is attached.
        userAdapter.setNewData(users)
        view.findViewById<RecyclerView>(R.id.rv_gifts).apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = giftAdapter
        }
        // The tab views are matched to send types by index, so TABS and TAB_VIEWS must keep the
        // same length and order.
        TAB_VIEWS.forEachIndexed { index, id ->
            view.findViewById<TextView>(id).setOnClickListener { showTab(TABS[index]) }
        }
        view.findViewById<View>(R.id.tv_recharge).setOnClickListener { listener?.onRechargeClick() }
        view.findViewById<View>(R.id.tv_chest_explain).setOnClickListener { listener?.onChestExplainClick() }
        view.findViewById<View>(R.id.tv_luck_rank).setOnClickListener { listener?.onLuckRankClick() }
        view.findViewById<View>(R.id.tv_luck_record).setOnClickListener { listener?.onLuckRecordClick() }
        view.findViewById<View>(R.id.tv_change_coin).setOnClickListener { listener?.onChangeCoinClick() }
        view.findViewById<View>(R.id.tv_noble).setOnClickListener { listener?.onNobleClick() }
        view.findViewById<View>(R.id.tv_send).setOnClickListener { send() }
        // Reopens the tab field's current value, which outlives a recreated view, not always the
        // first tab.
        showTab(tab)
        refreshBalance()
    }

    override fun observeLiveData() {
    }

    private fun showTab(tab: Int) {
        // Stored before the loads below, so each callback can compare it and drop a reply for a
        // tab already left; switching from the bag (4) to gifts (11) before the bag arrives keeps
        // the gifts shown.
        this.tab = tab
        TAB_VIEWS.forEachIndexed { index, id ->
            requireView().findViewById<TextView>(id).setTextColor(if (TABS[index] == tab) Color.parseColor("#FF7B4DFF") else Color.parseColor("#FF999999"))
        }
        // the bag (4), the guard (3) and the noble gifts (7) are not kept: empty until they come
        giftAdapter.showGifts(GiftManager.getInstance().getGiftList(tab, 0))
        // Only the bag is shown with pack true, so its grid shows counts rather than prices.
        if (tab == 4) getGifListVm.loadPackGifts(LifeCircleCallBack(lifecycle) { if (this.tab == 4) giftAdapter.showGifts(it.list, true) })
        if (tab == 3) getGifListVm.loadGuardGifts(LifeCircleCallBack(lifecycle) { if (this.tab == 3) giftAdapter.showGifts(it) })
        if (tab == 7) getGifListVm.loadNobleGifts(LifeCircleCallBack(lifecycle) { if (this.tab == 7) giftAdapter.showGifts(it) })
    }

    private fun send() {
        // sendGift is given no gift here, so the chosen one is put in GiftManager under the tab's
        // send type first; a null choice removes any earlier one.
        GiftManager.getInstance().setSelectedGift(tab, giftAdapter.chosen)
        // A blank or non-numeric count, such as "" or "abc", becomes -1.
        sendGiftVm.sendGift(tab, requireView().findViewById<EditText>(R.id.et_count).text.toString().toIntOrNull() ?: -1, users, sendListener)
    }

    private fun refreshBalance() {
        sendGiftVm.fetchDiamonds(LifeCircleCallBack(lifecycle) {
            // view? makes a reply arriving after the view is gone change nothing.
            view?.findViewById<TextView>(R.id.tv_balance)?.text = "${it.balance}钻"
        })
    }

    /**
     * Most outcomes end in refreshBalance; a failure is reported to the room as insufficient
     * balance.
     */
    private val sendListener = object : OnSendGiftListener {
        override fun onSendSingleGiftSuccess(data: DiamondsBean, gift: GiftItemBean, num: Int, toUserId: String, toNickname: String?, me: UserInfoModel?) {
            // OnGiftListener takes non-null name and user, so nulls become "" and a new
            // UserInfoModel.
            listener?.onLuckGiftResult(data, gift, num, toUserId, toNickname ?: "", me ?: UserInfoModel())
            refreshBalance()
        }

        override fun onSendGiftSuccess(data: DiamondsBean) = refreshBalance()

        override fun onSendFail() {
            listener?.onInsufficientBalance()
        }

        override fun onSendGuardGiftSuccess(giftId: Int, res: DiamondsBean) = refreshBalance()

        override fun onSendNobleGiftSuccess(res: DiamondsBean) = refreshBalance()

        override fun onSendPackGiftSuccess(count: Int, gift: GiftItemBean, res: DiamondsBean) {
            // Reloads the bag only while it is still shown, so the counts update; the balance is
            // not refreshed here.
            if (tab == 4) showTab(4)
        }

        override fun onOpenChestSuccess(bean: OpenChestGiftBean, gift: GiftItemBean) {
            listener?.onChestGiftOpened(bean)
            refreshBalance()
        }
    }

    /** The users to give to; a tap selects or unselects one. */
    private class UserAdapter : BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.gift_item_user, ArrayList()) {
        init {
            setOnItemClickListener { _, _, position ->
                data[position].isSelected = !data[position].isSelected
                notifyItemChanged(position)
            }
        }

        override fun convert(helper: BaseViewHolder, item: UserInfo) {
            helper.setText(R.id.tv_user, item.nickname)
            helper.getView<TextView>(R.id.tv_user)
                .setBackgroundColor(if (item.isSelected) Color.parseColor("#FF7B4DFF") else Color.parseColor("#FFE0E0E6"))
        }
    }

    companion object {
        /** Send types: gifts (11), lucky gifts (1), chests (12), the bag (4), guard gifts (3), noble gifts (7). */
        private val TABS = listOf(11, 1, 12, 4, 3, 7)
        private val TAB_VIEWS = listOf(R.id.tv_tab_gift, R.id.tv_tab_lucky, R.id.tv_tab_chest, R.id.tv_tab_pack, R.id.tv_tab_guard, R.id.tv_tab_noble)
    }
}
