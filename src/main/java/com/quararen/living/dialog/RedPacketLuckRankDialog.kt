/*
 * Shows the ranking of who grabbed a red packet for one collection id. Setup asks the view model
 * for the grab list. Each emission of its rank LiveData fills a vertical list with the entries and
 * shows the grab count against the split count and the total diamonds. The close and back buttons
 * both just dismiss the dialog.
 */
package com.quararen.living.dialog

import androidx.recyclerview.widget.LinearLayoutManager
import com.fenrinor.vmannotation.vm
import com.quararen.base.BaseDialogFragment
import com.quararen.base.been.room.RedPacketRankBean
import com.quararen.living.R
import com.quararen.living.adapter.RedPacketLuckRankAdapter
import com.quararen.living.redPacket.RedPacketVm
import kotlinx.android.synthetic.main.chatting_dialog_red_packet_luck_rank.*

class RedPacketLuckRankDialog(private val collection_id: String) : BaseDialogFragment() {
    @vm
    lateinit var redPacketVm: RedPacketVm

    override fun getViewLayoutId(): Int = R.layout.chatting_dialog_red_packet_luck_rank

    override fun initViewData() {
        close_iv.setOnClickListener {onCloseClicked() }
        back_btn.setOnClickListener {onBackClicked()}
        redPacketVm.getGrabList(this.collection_id)
    }

    override fun observeLiveData() {
        redPacketVm.redPacketRankLiveData.observe(this) { showRankData(it) }
    }

    private fun showRankData(bean: RedPacketRankBean) {
        // The layout manager and adapter are rebuilt on every emission, so a new rank result
        // replaces the list shown instead of adding to it.
        rank_rl.layoutManager = LinearLayoutManager(
            context
        )
        val list = bean.items
        rank_rl.adapter = RedPacketLuckRankAdapter(list)
        // For example, grab_count 3 and split_count 10 show as 领取3/10个.
        got_num_tv.text = "领取${bean.grab_count}/${bean.split_count}个"
        total_diamond_tv.text = "总金额${bean.diamonds}钻"
    }

    private fun onBackClicked() {
        dismiss()
    }

    private fun onCloseClicked() {
        dismiss()
    }
}
