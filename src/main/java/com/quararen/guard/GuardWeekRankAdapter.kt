package com.quararen.guard

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.GuardWeekRankBean

/** A row of the week's guard ranking, under the name GuardWeekRankActivity gives it. */
typealias GuardItemData = GuardWeekRankBean

/** The week's guard ranking; the room owner sees each guard's intimacy. */
class GuardWeekRankAdapter(context: Context, private val roomOwner: Boolean) :
    BaseQuickAdapter<GuardWeekRankBean, BaseViewHolder>(R.layout.item_guard_rank, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: GuardWeekRankBean) {
        GuardRankAdapter.bindRankRow(helper.itemView, helper.adapterPosition, item, roomOwner)
    }
}
