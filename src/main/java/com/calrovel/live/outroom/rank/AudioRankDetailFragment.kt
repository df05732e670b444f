/*
 * Shows one ranking board as a fragment: a header holds the top three entries and the day, week
 * and month tabs, and a list below holds the remaining entries. The "posi" argument picks the
 * board variant. Together with the period `type` and `mTag`, it is sent to
 * `TabViewModel.getVoiceRankList`, and results come back through the `voiceRankList` LiveData.
 * Each request goes through `refreshData`, which shows a loading dialog that the observer or
 * `onDestroyView` cancels. `refreshData` uses `mAdapter` and the header views, so it can only run
 * after `initView` has assigned them.
 */
package com.calrovel.live.outroom.rank

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quararen.base.been.room.RankingListModel
import com.calrovel.live.R
import com.calrovel.live.outroom.tab.BaseLazyFragment
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.base.widget.RankLevelView

import org.jetbrains.anko.backgroundResource

class AudioRankDetailFragment : BaseLazyFragment<TabViewModel>() {
    /**
     * Board variant read from the arguments; 1 selects the lucky or gift background and label, and
     * any other value selects the contribute ones.
     */
    private var posi = 0
    private lateinit var mAdapter: VoiceRankListAdapter
    /**
     * Selected period: 1 is the day tab, 2 the week tab and 3 the month tab, as set by the click
     * listeners; it stays 0 until `setViewData` or a tab click.
     */
    private var type = 0
    /**
     * Public, but `setViewData` resets it to 2 before the first request, so any value set earlier
     * is overwritten; with posi 1, the value 1 selects the lucky background and label.
     */
    var mTag = 2
    private lateinit var tvTabDay: TextView
    private lateinit var tvTabWeek: TextView
    private lateinit var tvTabMonth: TextView
    private lateinit var lineToday: View
    private lateinit var lineWeek: View
    private lateinit var lineMonth: View
    private lateinit var llHeaderBg: LinearLayout
    companion object {
        /**
         * The position is stored under "posi", the key `initData` reads, so both must stay the
         * same.
         */
        fun newInstance(position: Int) : AudioRankDetailFragment {
            return AudioRankDetailFragment().also {
                it.arguments = Bundle().apply {
                    putInt("posi",position)
                }
            }
        }
    }
    /**
     * Label put in front of each header score; `refreshData` replaces it before every request, so
     * this starting value is not what the header shows.
     */
    private var scoreStr = "魅力值: "

    override fun requestLayoutId() = R.layout.chatting_fragment_audio_rank_list

    /**
     * The `!!` throws if the fragment was created without arguments, so it should be built through
     * `newInstance`.
     */
    override fun initData(argments: Bundle?) {
        posi = argments!!.getInt("posi")
    }

    override fun initView(rootView: View?) {
        val mLayoutManager = LinearLayoutManager(context)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL

        // `requireView` throws if the fragment's view does not exist yet, so this must run after
        // the view is created.
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = mLayoutManager
        val headerView = mInflater.inflate(R.layout.chatting_fragment_audio_rank_header, null, false)

        mAdapter = VoiceRankListAdapter(1,Typeface.createFromAsset(context?.assets, "DINCond-Bold.otf"))
        mAdapter.addHeaderView(headerView)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter

        llHeaderBg = headerView.findViewById(R.id.llHeaderBg)
        tvTabDay = headerView.findViewById(R.id.tvTabDay)
        tvTabWeek = headerView.findViewById(R.id.tvTabWeek)
        tvTabMonth = headerView.findViewById(R.id.tvTabMonth)
        lineToday = headerView.findViewById(R.id.lineToday)
        lineWeek = headerView.findViewById(R.id.lineWeek)
        lineMonth = headerView.findViewById(R.id.lineMonth)
        // Sets the initial header background; `changeTabText` sets it again for posi 1 after every
        // refresh, since `mTag` can change after this point.
        if(posi == 1) {
            if(mTag == 1) {
                llHeaderBg.backgroundResource = R.drawable.leaderboard_bg_lucky_n
            } else {
                llHeaderBg.backgroundResource = R.drawable.leaderboard_bg_gift_n
            }
        }else {
            llHeaderBg.backgroundResource = R.drawable.leaderboard_bg_contribute_n
        }

        // Each tab stores its period and then reloads, which also restyles the tabs.
        tvTabDay.setOnClickListener {
            type = 1
            refreshData()
        }
        tvTabWeek.setOnClickListener {
            type = 2
            refreshData()
        }
        tvTabMonth.setOnClickListener {
            type = 3
            refreshData()
        }

    }

    override fun observeLiveData() {
        viewModel.apply {
            // For a list of 10 entries, the header fills ranks 1–3 and the adapter gets
            // `subList(3, 10)`, giving 7 rows. For 2 entries, two header slots are filled and
            // `subList(2, 2)` is empty. The `!!` throws if an event arrives with null data.
            voiceRankList.observe(this@AudioRankDetailFragment, Observer { event ->
                setTopThreeData(event.data!!.list)
                // the first three entries are shown in the header
                mAdapter.setNewData(event.data!!.list.subList(minOf(3, event.data!!.list.size),event.data!!.list.size))
                LoadingDialog.getInstance().cancelLoadingDialog()
            })
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A request may still be pending when the view goes away, so the dialog is closed here as
        // well.
        LoadingDialog.getInstance().cancelLoadingDialog()
    }

    /**
     * Fills only as many slots as there are entries; slots past the list size, or all three for an
     * empty list, keep whatever they showed before.
     */
    private fun setTopThreeData(datas : List<RankingListModel>) {
        if(datas.isNotEmpty()) {
            GlideHelper.loadCircle(requireView().findViewById<ImageView>(R.id.ivHeadRank1),datas[0].avatar)
            requireView().findViewById<TextView>(R.id.tvAudioRankName1).text= datas[0].nickname
            requireView().findViewById<TextView>(R.id.tvScore1).text= scoreStr + datas[0].amount
            requireView().findViewById<RankLevelView>(R.id.rvAudioLevel1).setLevel(datas[0].level.toString())
        }
        if(datas.size > 1) {
            GlideHelper.loadCircle(requireView().findViewById<ImageView>(R.id.ivHeadRank2),datas[1].avatar)
            requireView().findViewById<TextView>(R.id.tvAudioRankName2).text= datas[1].nickname
            requireView().findViewById<TextView>(R.id.tvScore2).text= scoreStr + datas[1].amount
            requireView().findViewById<RankLevelView>(R.id.rvAudioLevel2).setLevel(datas[1].level.toString())
        }
        if(datas.size > 2) {
            GlideHelper.loadCircle(requireView().findViewById<ImageView>(R.id.ivHeadRank3),datas[2].avatar)
            requireView().findViewById<TextView>(R.id.tvAudioRankName3).text= datas[2].nickname
            requireView().findViewById<TextView>(R.id.tvScore3).text= scoreStr + datas[2].amount
            requireView().findViewById<RankLevelView>(R.id.rvAudioLevel3).setLevel(datas[2].level.toString())
        }

    }
    /**
     * The first load uses the day tab and `mTag` 2.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        type = 1
        mTag = 2
        refreshData()
    }

    /**
     * The label is set and handed to the adapter before the request, so both header and rows use
     * it when the data arrives.
     */
    private fun refreshData() {
        scoreStr = if(posi == 1) {
            if(mTag == 1) {
                "幸运魅力值"
            }else {
                "魅力值："
            }
        }else {
            "贡献值："
        }
        mAdapter.setScoreStr(scoreStr)
        // Shown on every refresh; the observer cancels it once the data is applied.
        LoadingDialog.getInstance().showLoadingDialog(activity)
        viewModel.getVoiceRankList(posi,type,mTag)
        changeTabText()
    }

    /**
     * The selected tab gets solid white text and a visible underline, while the others get
     * translucent white (alpha 0x99) and hidden lines; a type outside 1–3 changes nothing.
     */
    private fun changeTabText() {
        when(type) {
            1 -> {
                lineToday.visibility = View.VISIBLE
                lineWeek.visibility = View.GONE
                lineMonth.visibility = View.GONE
                tvTabDay.setTextColor(Color.parseColor("#FFFFFF"))
                tvTabWeek.setTextColor(Color.parseColor("#99FFFFFF"))
                tvTabMonth.setTextColor(Color.parseColor("#99FFFFFF"))
            }
            2 -> {
                lineToday.visibility = View.GONE
                lineWeek.visibility = View.VISIBLE
                lineMonth.visibility = View.GONE
                tvTabWeek.setTextColor(Color.parseColor("#FFFFFF"))
                tvTabDay.setTextColor(Color.parseColor("#99FFFFFF"))
                tvTabMonth.setTextColor(Color.parseColor("#99FFFFFF"))
            }
            3 -> {
                lineToday.visibility = View.GONE
                lineWeek.visibility = View.GONE
                lineMonth.visibility = View.VISIBLE
                tvTabMonth.setTextColor(Color.parseColor("#FFFFFF"))
                tvTabWeek.setTextColor(Color.parseColor("#99FFFFFF"))
                tvTabDay.setTextColor(Color.parseColor("#99FFFFFF"))
            }
        }

        // For posi 1 the parent must be an `AudioRankingListControlFragment`, or the cast throws.
        if(posi == 1) {
            (parentFragment as AudioRankingListControlFragment).setBg(0)
            if(mTag == 1) {
                llHeaderBg.backgroundResource = R.drawable.leaderboard_bg_lucky_n
            }
            else{
                llHeaderBg.backgroundResource = R.drawable.leaderboard_bg_gift_n
            }
        }
    }
}
