package com.calrovel.live.outroom.search

import com.calrovel.live.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** The search history chips: one searched word a row. */
class SearchHistroyAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_history, arrayListOf()) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tvHistory, item)
    }
}
