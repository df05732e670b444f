package com.quararen.guard

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.GuardWeekRankBean

/** The week's guard ranking; the room owner sees each guard's intimacy. */
class GuardWeekRankAdapter(context: Context, private val roomOwner: Boolean) :
    BaseQuickAdapter<GuardWeekRankBean, BaseViewHolder>(R.layout.item_guard_rank, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: GuardWeekRankBean) {
        GuardRankAdapter.bindRankRow(helper.itemView, helper.adapterPosition, item, roomOwner)
    }
}
