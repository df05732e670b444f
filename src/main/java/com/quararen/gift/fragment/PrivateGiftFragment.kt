/*
 * Shows the gift grid of list key 11 and the diamond balance in a private chat, and sends the
 * chosen gift to the chat named by the "chatId" argument. refresh fills both, and send reports to
 * the OnSendSuccess listener.
 */
package com.quararen.gift.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenrinor.vmannotation.vm
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.BaseFragment
import com.quararen.base.been.GiftItemBean
import com.quararen.gift.GiftManager
import com.quararen.gift.R
import com.quararen.gift.SendGiftVm
import com.quararen.gift.adapter.GiftAdapter

/** The gift panel of a private chat: the gifts, the diamond balance, and send to the chat's peer. */
class PrivateGiftFragment : BaseFragment() {

    /**
     * Every method has a body, so an implementer may override either pair. onSuccess and onFail
     * forward to onGiftSent and onGiftFailed, which do nothing unless overridden.
     */
    interface OnSendSuccess {
        fun onSuccess(gift: GiftItemBean) = onGiftSent(gift)

        fun onFail(msg: String) = onGiftFailed(msg)

        /** onSuccess and onFail, as C2CChatFragment names them. */
        fun onGiftSent(gift: GiftItemBean) {}

        fun onGiftFailed(msg: String) {}
    }

    /**
     * Must be set before initViewData, since refresh calls it there.
     */
    @vm
    lateinit var sendGiftVm: SendGiftVm

    private val giftAdapter = GiftAdapter()
    private var onSendSuccess: OnSendSuccess? = null

    /**
     * Read from the arguments on each send; it is "" when the fragment was not built by
     * newInstance.
     */
    private val chatId: String
        get() = arguments?.getString("chatId") ?: ""

    override fun getLayoutId(): Int = R.layout.gift_fragment_private

    fun setOnSendSuccess(listener: OnSendSuccess) {
        onSendSuccess = listener
    }

    fun setSendSuccessListener(listener: OnSendSuccess) = setOnSendSuccess(listener)

    override fun initViewData() {
        requireView().findViewById<RecyclerView>(R.id.rv_gifts).apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = giftAdapter
        }
        requireView().findViewById<View>(R.id.tv_send).setOnClickListener { send() }
        // Both the grid and the balance are filled as soon as the view is set up.
        refresh()
    }

    override fun observeLiveData() {
    }

    /** Shows the gifts and the balance anew. */
    fun refresh() {
        // Category 0 takes every gift under the key; when the key has no list yet the grid is
        // empty and nothing can be chosen.
        giftAdapter.showGifts(GiftManager.getInstance().getGiftList(GIFT_KEY, 0))
        sendGiftVm.fetchDiamonds(LifeCircleCallBack(lifecycle) {
            view?.findViewById<TextView>(R.id.tv_balance)?.text = "${it.balance}钻"
        })
    }

    private fun send() {
        // Nothing is sent without a chosen gift, such as when the list is empty.
        val gift = giftAdapter.chosen ?: return
        sendGiftVm.sendC2CGift(1, chatId, gift.id.toString(), LifeCircleCallBack(lifecycle, {
            // The balance shown is taken from the send reply itself, without a separate fetch.
            view?.findViewById<TextView>(R.id.tv_balance)?.text = "${it.balance}钻"
            onSendSuccess?.onSuccess(gift)
        }, {
            // A failure always reaches the listener with the same fixed message, whatever went
            // wrong.
            onSendSuccess?.onFail("赠送失败")
        }))
    }

    companion object {
        private const val GIFT_KEY = 11

        /**
         * The only place chatId is stored, under the key the chatId getter reads.
         */
        fun newInstance(chatId: String): PrivateGiftFragment = PrivateGiftFragment().apply {
            arguments = Bundle().apply { putString("chatId", chatId) }
        }
    }
}
