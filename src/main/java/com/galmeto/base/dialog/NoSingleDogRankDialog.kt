/*
 * Shows a centered ranking dialog that lists users with their avatars, nicknames and counts, plus
 * the viewer's own rank and count. init builds the list and requests page 1 from DialogViewModel.
 * Pull-to-refresh resets page to 1, and load-more increments it, before each request. The single
 * observer of dogRankLiveData reads the shared page field to decide whether a response replaces
 * the list and the viewer's summary or is appended to the list. So page must be set before each
 * request is made.
 */
package com.galmeto.base.dialog

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.im.ImManager
import com.galmeto.base.R
import com.galmeto.base.bean.DogRankModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.utils.GlideHelper
import com.galmeto.base.viewmodel.DialogViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 单身狗 榜单
 */
class NoSingleDogRankDialog : BaseDialogFragment() {


    lateinit var viewModel: DialogViewModel
    /**
     * Current page, shared by the refresh and load-more listeners and the LiveData observer; it
     * starts at 1 to match the first request in init.
     */
    private var page = 1

    /**
     * Binds one rank row; the typeface is created once by the dialog and shared by every row.
     */
    class RankAdapter(val typeface: Typeface) :
        BaseQuickAdapter<DogRankModel.InfoBean, BaseViewHolder>(
            R.layout.item_dialog_no_dog_rank,
            arrayListOf()
        ) {
        override fun convert(helper: BaseViewHolder, item: DogRankModel.InfoBean) {
            // Rows are recycled, so each branch sets the visibility of both the image and the text
            // instead of relying on layout defaults.
            when (helper.adapterPosition) {
                // Positions 0 to 2 show a medal image in ivRankNum and hide the numeric text.
                0 -> {
                    helper.setGone(R.id.ivRankNum, true)
                    helper.setGone(R.id.tvRankNum, false)
                    helper.setBackgroundRes(R.id.ivRankNum, R.drawable.dog_num1)
                }
                1 -> {
                    helper.setGone(R.id.ivRankNum, true)
                    helper.setGone(R.id.tvRankNum, false)
                    helper.setBackgroundRes(R.id.ivRankNum, R.drawable.dog_num2)
                }
                2 -> {
                    helper.setGone(R.id.ivRankNum, true)
                    helper.setGone(R.id.tvRankNum, false)
                    helper.setBackgroundRes(R.id.ivRankNum, R.drawable.dog_num3)
                }
                else -> {
                    helper.setGone(R.id.ivRankNum, false)
                    helper.setGone(R.id.tvRankNum, true)
                    helper.setText(R.id.tvRankNum, "${helper.adapterPosition + 1}")

                }
            }

            helper.setTypeface(R.id.tvRankNum, typeface)

            GlideHelper.loadCircle(helper.getView<ImageView>(R.id.ivRankAvatar), item.avatar)
            helper.setText(R.id.tvRankName, item.nickname)
            // The score gets the 次 suffix, e.g. score 12 shows "12次".
            helper.setText(R.id.tvRankTime, "${item.score}次")
        }

    }


    lateinit var adapter: RankAdapter

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()


        // viewModel must be assigned here because init calls it directly.
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(ImManager.instance.application, arguments)
        )
            .get(DialogViewModel::class.java)

        viewModel.dogRankLiveData.observe(this) {

            // Page 1 answers come from the first load or a refresh, so they replace the list and
            // update the viewer's own rank and count; later pages only extend the list.
            if (page == 1) {
                adapter.setNewData(it.data!!.list)
                view!!.findViewById<TextView>(R.id.tvMineRank).text =
                    "我的排名：${it.data!!.info.rank}名"
                view!!.findViewById<TextView>(R.id.tvMineTime).text =
                    "我的次数：${it.data!!.info.score}次"
            } else {
                adapter.addData(it.data!!.list)
            }

        }

    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_no_dog_rank
    }

    override fun onStart() {
        super.onStart()

        // Centering is applied each time the dialog starts.
        applyGravityStyle(GravityEnum.Center)
    }

    override fun init() {
        viewModel.dogGameList(1)
        // The font is loaded from assets once here and handed to the adapter, rather than loaded
        // for each row.
        val typeface = Typeface.createFromAsset(
            context?.assets,
            "DIN-BoldItalic.otf"
        )
        adapter = RankAdapter(typeface)
        view!!.findViewById<RecyclerView>(R.id.dogRecycler).layoutManager =
            LinearLayoutManager(context)

        view!!.findViewById<RecyclerView>(R.id.dogRecycler).adapter = adapter

        // Refresh goes back to page 1, whose answer the observer treats as a replacement.
        view!!.findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnRefreshListener {
            page = 1
            viewModel.dogGameList(page)
            it.finishRefresh()
        }

        // Load-more advances page before the request, so the observer appends the answer.
        view!!.findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnLoadMoreListener {
            page += 1
            viewModel.dogGameList(page)
            it.finishLoadMore()
        }

        view!!.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }


}
