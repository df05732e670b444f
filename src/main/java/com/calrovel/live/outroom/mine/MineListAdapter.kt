/*
 * Binds each MineModel to an item_mine row, setting the icon background and title, and forwards
 * taps on llIcon to the callback supplied through setOnClickMineListener.
 */
package com.calrovel.live.outroom.mine

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.galmeto.base.bean.MineModel

class MineListAdapter : BaseQuickAdapter<MineModel, BaseViewHolder>(R.layout.item_mine, arrayListOf<MineModel>()) {
    /**
     * Must be set through setOnClickMineListener before any row is tapped, or invoking the
     * uninitialized lateinit throws.
     */
    lateinit var mListen: (MineModel) -> Unit

    fun setOnClickMineListener(listener: (MineModel) -> Unit) {
        mListen = listener
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, comment: MineModel) {
        helper.itemView.findViewById<ImageView>(R.id.ivIcon).setBackgroundResource(comment.imgIcon)
        helper.itemView.findViewById<TextView>(R.id.tvTitle).text = comment.mineTitle
        helper.setOnClickListener(R.id.llIcon){
            mListen.invoke(comment)
        }
    }
}
