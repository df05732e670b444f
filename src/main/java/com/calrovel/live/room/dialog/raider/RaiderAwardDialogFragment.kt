/*
 * Shows a centered dialog that lists treasure-hunt participants or winners, loaded page by page
 * from LiveRoomViewModel. init calls viewModel.lostRaidersPage, so it relies on
 * createViewModelAndObserveLiveData having set the lateinit viewModel first. Each response from
 * raiderLiveData goes to setData. setData picks the title, background and load-more state from
 * isEnd and is_start, then hands the list to loadData. Page 1 replaces the adapter contents, later
 * pages are appended, and an empty page turns load-more off. The inner adapter reads isStart to
 * decide whether a row shows a participant ID or a prize name.
 */
package com.calrovel.live.room.dialog.raider

import android.app.Application
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.living.R
import com.galmeto.base.bean.RaiderModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.utils.GlideHelper
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.viewmodel.LiveRoomViewModel
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.dialog_fragment_raider.*

/**
 * 寻宝获奖名单弹窗
 */
class RaiderAwardDialogFragment : BaseDialogFragment() {


    // Holds the last is_start received. The adapter treats 1 as a round in progress.
    var isStart: Int = 0
    // setIsRaiderEnd sets this to 1. The next setData uses it and resets it to 0, so it affects
    // only one response.
    var isEnd: Int = 0

    private lateinit var mAdapter: RaiderAwardAdapter
    private lateinit var viewModel: LiveRoomViewModel
    // The page number starts at 1. init resets it and load-more increments it. loadData uses it to
    // choose between replacing and appending.
    private var page: Int = 1

    override fun init() {

        page = 1

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerAward.layoutManager = layoutManager

        mAdapter = RaiderAwardAdapter()
        recyclerAward.adapter = mAdapter

        viewModel.lostRaidersPage(page)



        srTabLayout.setEnableRefresh(false)
        // Pull-to-refresh is turned off, so the only way to load more is to fetch the next page.
        // finishLoadMore is called once the response arrives in the observer.
        srTabLayout.setOnLoadMoreListener(OnLoadMoreListener {
            page++
            viewModel.lostRaidersPage(page)
        })

        ivClose.setOnClickListener {

            dismiss()
        }

    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_fragment_raider
    }

    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Center)
    }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(context?.applicationContext as Application, arguments)
        ).get(LiveRoomViewModel::class.java)

        // The observer is bound to this fragment's lifecycle, and null values are ignored.
        viewModel.raiderLiveData.observe(this, object : Observer<CommonParseModel<RaiderModel>> {
            override fun onChanged(t: CommonParseModel<RaiderModel>?) {
                t?.run {

                    setData(data)
                    srTabLayout.finishLoadMore()

                }
            }

        })

    }


    fun setIsRaiderEnd() {
        isEnd = 1
    }

    private fun setData(model: RaiderModel) {
        isStart = model.is_start

        // isEnd is checked first, so a forced end-of-round view takes priority over is_start. An
        // is_start other than 0 or 1 leaves the title and background unchanged.
        if (isEnd == 1) {
            //本轮已结束
            tvTitle.text = "本轮获奖名单"
            ivRuleImg.visibility = View.GONE
            isEnd = 0
            srTabLayout.setEnableLoadMore(false)
            rlRaiderBg.setBackgroundResource(R.drawable.studio_duobao_dbj2_n)

        } else if (model.is_start == 0) {
            //上轮开奖
            tvTitle.text = "上一轮获奖名单"
            srTabLayout.setEnableLoadMore(true)
            rlRaiderBg.setBackgroundResource(R.drawable.studio_duobao_dbj2_n)
        } else if (model.is_start == 1) {
            //本轮参与
            rlEggyProgress.visibility = View.VISIBLE
            rlRaiderBg.setBackgroundResource(R.drawable.studio_duobao_dbj_n)
            tvTitle.text = "当前参与名单"
            // Progress counts toward 10. For example, a progress of 4 shows "4/10" and calls
            // setProgress(0.4). A progress of 10 shows the completion text.
            if (model.progress == 10){
                tvEggyNum.text="已达成"
            }else{
                tvEggyNum.text =  "${model.progress}/10"
            }
            setProgress(model.progress.toDouble()/10)
            srTabLayout.setEnableLoadMore(true)
        }
        loadData(model.list)
    }

    private fun setProgress(progress: Double) {
        val params = ivStart.layoutParams as RelativeLayout.LayoutParams

        // The marker sits at a 60dp base offset plus a share of 190dp. For example, 0.4 gives
        // about 60dp + 76dp, and the progress bar receives 40.
        params.leftMargin = ScreenUtils.dip2px(context, 60F) + ScreenUtils.dip2px(context, (190 * progress).toFloat())

        ivStart.layoutParams = params

        eggyProgress.setProgress((progress * 100).toInt())
    }

    private fun loadData(list: List<RaiderModel.ListBean>?) {

        if (list!!.size > 0) {
            // Page 1 replaces the rows and any later page appends to them.
            if (page == 1) {
                mAdapter.setNewData(list)
            } else {
                mAdapter.addData(list)
            }
        } else {
            // An empty page means there is no more data, so load-more is turned off.
            srTabLayout.setEnableLoadMore(false)
        }
    }

    inner class RaiderAwardAdapter : BaseQuickAdapter<RaiderModel.ListBean, BaseViewHolder>(R.layout.item_raider_award_list, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: RaiderModel.ListBean?) {
            // Rows alternate between two backgrounds, depending on whether the adapter position is
            // even or odd.
            if (helper!!.getPosition() % 2 == 0) {
                helper.setBackgroundRes(R.id.rlRoot, R.drawable.studio_duobao_lbj_n)
            } else {
                helper.setBackgroundRes(R.id.rlRoot, R.drawable.studio_duobao_zbj_n)
            }
            GlideHelper.loadCircle(helper.getView<ImageView>(R.id.ivHeadImg), item?.avatar)
            helper.setText(R.id.tvNickname, item?.nickname)
            //本轮进行中，显示参与者ID
            if (isStart == 1) {
                helper.setText(R.id.tvPer, "ID:" + item?.uid)
                helper.setVisible(R.id.tvAwardName, false)
            } else {
                helper.setVisible(R.id.tvAwardName, true)
                helper.setText(R.id.tvAwardName, item?.prop)
            }
        }

    }
}
