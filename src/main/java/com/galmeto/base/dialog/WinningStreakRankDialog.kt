/*
 * Shows a bottom-anchored ranking dialog with three tabs and a scrolling list. init builds the
 * adapter, requests the default tab through DialogViewModel and wires the tabs. Each tab stores
 * its code in gameType, asks for that ranking and highlights itself. Each beeRankLiveData emission
 * replaces the list, toggles the empty-state text and shows the user's own rank and win count.
 * gameType is shared state: RankAdapter reads it while binding rows to decide whether the score
 * column is visible.
 */
package com.galmeto.base.dialog

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.im.ImManager
import com.galmeto.base.R
import com.galmeto.base.bean.BeeRankModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.utils.GlideHelper
import com.galmeto.base.utils.numberFormat
import com.galmeto.base.viewmodel.DialogViewModel
import kotlinx.android.synthetic.main.dialog_winning_streak_rank.*

class WinningStreakRankDialog : BaseDialogFragment() {

    lateinit var viewModel: DialogViewModel
    // Tab code sent to beeGameRank: 2 for yesterday, which is the default, 1 for today and 3 for
    // record.
    var gameType = 2
    lateinit var adapter: RankAdapter
    override fun getViewLayoutId(): Int {
        return R.layout.dialog_winning_streak_rank
    }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        // The factory receives the application and this fragment's arguments, and the view model
        // is scoped to this fragment. init uses viewModel, so this method must run before init.
        viewModel = ViewModelProviders.of(this, ViewModelFactory(ImManager.application, arguments))
            .get(DialogViewModel::class.java)
        // The observer writes to adapter, which init assigns, so it relies on emissions arriving
        // after init has run.
        viewModel.beeRankLiveData.observe(this) {
            val listSize = it.data.rank.size
            if (listSize > 0) {
                tvNoData.visibility = View.GONE
            } else {
                tvNoData.visibility = View.VISIBLE
            }
            // setNewData replaces the whole list and rebinds the rows, so the score visibility
            // follows the current gameType. An empty rank list leaves the list blank with tvNoData
            // shown.
            adapter.setNewData(it.data.rank)
            tvMineRank.text = "我的排名 ${it.data.info.rank_num}"
            tvMineTime.text = "连胜次数 ${it.data.info.win_num}"
        }
    }

    override fun init() {
        // The typeface is loaded once here and passed to the adapter for the rank numbers.
        val tf = Typeface.createFromAsset(context?.assets, "DIN-BoldItalic.otf")
        // Refresh and load more are both turned off, so the layout only wraps the list.
        srTabLayout.setEnableRefresh(false)
        srTabLayout.setEnableLoadMore(false)
        adapter = RankAdapter(tf)
        winningRecycler.layoutManager = LinearLayoutManager(context)
        winningRecycler.adapter = adapter
        // This first request uses the default gameType of 2, matching the yesterday tab selected
        // on the next line.
        viewModel.beeGameRank(gameType)
        clickTab(iBtnYesterday)
        iBtnYesterday.setOnClickListener {
            gameType = 2
            viewModel.beeGameRank(gameType)
            clickTab(iBtnYesterday)
        }
        iBtnToday.setOnClickListener {
            gameType = 1
            viewModel.beeGameRank(gameType)
            clickTab(iBtnToday)
        }
        iBtnRecord.setOnClickListener {
            gameType = 3
            viewModel.beeGameRank(gameType)
            clickTab(iBtnRecord)
        }
        ivClose.setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Bottom)

    }

    // All three tabs are cleared before one is selected, so exactly one tab appears selected.
    private fun clickTab(tab: View) {
        iBtnYesterday.isSelected = false
        iBtnToday.isSelected = false
        iBtnRecord.isSelected = false
        tab.isSelected = true
    }

    inner class RankAdapter(val typeface: Typeface) :
        BaseQuickAdapter<BeeRankModel.RankBean, BaseViewHolder>(R.layout.item_dialog_winning_rank, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: BeeRankModel.RankBean) {
            // Rows are recycled, so every branch sets both the medal image and the number text
            // explicitly. Positions 0 to 2 show a medal; other positions show position + 1, for
            // example position 4 shows "5".
            when (helper.adapterPosition) {
                0 -> {
                    helper.setBackgroundRes(R.id.ivRankNum, R.drawable.sport_grade1_img_n).setGone(R.id.ivRankNum, true)
                        .setGone(R.id.tvRankNum, false)
                }
                1 -> {
                    helper.setBackgroundRes(R.id.ivRankNum, R.drawable.sport_grade2_img_n).setGone(R.id.ivRankNum, true)
                        .setGone(R.id.tvRankNum, false)
                }
                2 -> {
                    helper.setBackgroundRes(R.id.ivRankNum, R.drawable.sport_grade3_img_n).setGone(R.id.ivRankNum, true)
                        .setGone(R.id.tvRankNum, false)
                }
                else -> {
                    helper.setText(R.id.tvRankNum, (helper.adapterPosition + 1).toString()).setGone(R.id.tvRankNum, true)
                        .setGone(R.id.ivRankNum, false)
                }
            }
            // The score column shows only for gameType 2. The value is read at bind time, so rows
            // pick up a tab change when they are rebound.
            if (gameType == 2) {
                helper.setGone(R.id.tvRankScore, true)
            } else {
                helper.setGone(R.id.tvRankScore, false)
            }
            helper.setTypeface(R.id.tvRankNum, typeface)
            GlideHelper.loadCircle(helper.getView<ImageView>(R.id.ivRankAvatar), item.avatar)
            // The score column shows the pollen value passed through numberFormat, and the time
            // column shows win_num.
            helper.setText(R.id.tvRankID, "ID:${item.uid}").setText(R.id.tvRankName, item.nickname)
                .setText(R.id.tvRankScore, item.pollen.numberFormat()).setText(R.id.tvRankTime, item.win_num.toString())
        }

    }
}
