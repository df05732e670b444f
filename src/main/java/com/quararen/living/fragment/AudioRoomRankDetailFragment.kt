/*
 * Shows one page of an audio room's ranking: the top three entries fill a header view and the rest
 * go into a RecyclerView list. initViewData reads the tab position from the arguments, builds the
 * list and header, then calls refreshData. The header arrows move page between 1 and 3 and call
 * refreshData again. refreshData picks the score label from position and mTag, shows the loading
 * dialog and asks RankVm for data. Its lifecycle-bound callback fills the header and total through
 * bindRankData and setRankTotal, hands the remaining entries to the adapter and hides the dialog.
 */
package com.quararen.living.fragment

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.BaseFragment
import com.quararen.base.been.RoomRankBean
import com.quararen.living.R
import com.quararen.living.RankVm
import com.quararen.living.adapter.RankListAdapter
import com.galmeto.base.utils.GlideHelper
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.base.widget.RankLevelView
import org.jetbrains.anko.backgroundResource

class AudioRoomRankDetailFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.chatting_fragment_room_audio_rank_list
    }

    /**
     * refreshData dereferences this with !!, so it must be non-null by the time initViewData runs.
     */
    @vm
    var rankVm: RankVm? = null
    /**
     * Tab index from the arguments. A value of 1 selects the gift background and charm labels; any
     * other value selects the contribution ones.
     */
    private var position = 0
    /**
     * Kept within 1..3 by the arrow handlers. setRankTotal maps 1, 2 and 3 to daily, weekly and
     * monthly wording.
     */
    private var page = 1
    /**
     * Passed to loadRoomRank and defaults to 2. When position is 1, a value of 1 switches to the
     * lucky background and labels.
     */
    var mTag = 2

    /**
     * This prefix goes before each amount in the header and is also given to the adapter. Every
     * call to refreshData recomputes it.
     */
    private var scoreStr = "魅力值"
    private lateinit var headerBg: LinearLayout
    private lateinit var goRightImage: ImageView
    private lateinit var goLeftImage: ImageView

    private lateinit var adapter: RankListAdapter

    companion object {
        /**
         * Only "posi" is stored here. initViewData therefore falls back to page 1 unless a caller
         * also puts "page" into the arguments.
         */
        fun newInstance(position: Int): AudioRoomRankDetailFragment {
            val fragment = AudioRoomRankDetailFragment()
            val args = Bundle()
            args.putInt("posi", position)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initViewData() {
        position = requireArguments().getInt("posi", 0)
        page = requireArguments().getInt("page", 1)
        view!!.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(context).apply {
            orientation = (LinearLayoutManager.VERTICAL)
        }

        // The header is inflated with no parent, so it reaches the screen only through
        // addHeaderView.
        val headerView = LayoutInflater.from(context).inflate(
            R.layout.chatting_room_fragment_audio_rank_header, null, false
        )
        // createFromAsset throws if this font file is missing from the assets.
        val typeface = Typeface.createFromAsset(context?.assets, "DINCond-Bold.otf")
        adapter = RankListAdapter(1, typeface).apply {
            addHeaderView(headerView)
        }
        view!!.findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        headerBg = headerView.findViewById(R.id.llHeaderBg)
        goRightImage = headerView.findViewById(R.id.ivGoRight)
        goLeftImage = headerView.findViewById(R.id.ivGoLeft)
        // This sets the starting background. changeTabText may replace it on position 1 when mTag
        // is 1.
        if (position == 1) {
            headerBg.backgroundResource = R.drawable.live_bg_gift_n
        } else {
            headerBg.backgroundResource = R.drawable.live_bg_contribute_n
        }
        refreshData()

        // For example, from page 2 a tap loads page 3. A further tap only shows a toast and makes
        // no request.
        goRightImage.setOnClickListener {
            if (page < 3) {
                page += 1
                refreshData()
            } else {
                Toast.makeText(requireActivity(), "已经最后一页喽", Toast.LENGTH_SHORT).show()
            }
        }
        goLeftImage.setOnClickListener {
            if (page > 1) {
                page -= 1
                refreshData()
            } else {
                Toast.makeText(requireActivity(), "已经第一页喽", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * This dismisses the dialog that refreshData opened, so it does not stay up if the view goes
     * away before the callback fires.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LoadingDialog.getInstance().cancelLoadingDialog()
    }

    override fun observeLiveData() {
    }


    /**
     * Only position 1 changes here. Other tabs keep the contribution background set in
     * initViewData.
     */
    private fun changeTabText() {
        if (position == 1) {
            if (mTag == 1) {
                headerBg.backgroundResource = R.drawable.live_bg_lucky_n
            } else {
                headerBg.backgroundResource = R.drawable.live_bg_gift_n
            }
        }
    }

    /**
     * page chooses daily, weekly or monthly wording. Position 1 with mTag 1 or 2 chooses lucky
     * charm or charm, and every other case chooses contribution. A page outside 1..3 leaves the
     * text as it was.
     */
    private fun setRankTotal(total: String) {
        when (page) {
            1 -> {
                if (position == 1 && mTag == 1) {
                    view!!.findViewById<TextView>(R.id.tvRankTotal).text = "日榜幸运魅力总值:$total"
                } else if (position == 1 && mTag == 2) {
                    view!!.findViewById<TextView>(R.id.tvRankTotal).text = "日榜魅力总值:$total"
                } else {
                    view!!.findViewById<TextView>(R.id.tvRankTotal).text = "日榜贡献总值:$total"
                }

            }
            2 -> {
                if (position == 1 && mTag == 1) {
                    view!!.findViewById<TextView>(R.id.tvRankTotal).text = "周榜幸运魅力总值:$total"
                } else if (position == 1 && mTag == 2) {
                    view!!.findViewById<TextView>(R.id.tvRankTotal).text = "周榜魅力总值:$total"
                } else {
                    view!!.findViewById<TextView>(R.id.tvRankTotal).text = "周榜贡献总值:$total"
                }
            }
            3 -> {
                if (position == 1 && mTag == 1) {
                    view!!.findViewById<TextView>(R.id.tvRankTotal).text = "月榜幸运魅力总值:$total"
                } else if (position == 1 && mTag == 2) {
                    view!!.findViewById<TextView>(R.id.tvRankTotal).text = "月榜魅力总值:$total"
                } else {
                    view!!.findViewById<TextView>(R.id.tvRankTotal).text = "月榜贡献总值:$total"
                }
            }
        }
    }


    /**
     * The label is given to the adapter before the request so the new rows use it. The room id is
     * forced with !!, which throws if there is no current room session.
     */
    private fun refreshData() {
        scoreStr = if (position == 1) {
            if (mTag == 1) "幸运魅力值" else "魅力值："
        } else "贡献值："
        adapter.setScoreStr(scoreStr)
        LoadingDialog.getInstance().showLoadingDialog(activity)
        rankVm!!.loadRoomRank(
            position,
            AudioRoomManager.getRoomSession()?.roomId!!,
            page,
            mTag, LifeCircleCallBack(lifecycle) {
                bindRankData(it)
                // The first three entries are shown in the header, the rest go to the list
                adapter.setNewData(it.list.subList(minOf(3, it.list.size), it.list.size))
                LoadingDialog.getInstance().cancelLoadingDialog()
            })
        // This runs right away rather than in the callback, so the background follows mTag before
        // the data arrives.
        changeTabText()
    }

    @SuppressLint("SetTextI18n")
    private fun bindRankData(roomRankData: RoomRankBean) {
        val data = roomRankData.list
        setRankTotal(roomRankData.total)
        if (data.isNotEmpty()) {
            GlideHelper.loadCircle(view?.findViewById<ImageView>(R.id.ivHeadRank1), data[0].avatar)
            view!!.findViewById<TextView>(R.id.tvAudioRankName1).text = data[0].nickname
            // The amount is joined directly to scoreStr, so any separator comes from the label
            // chosen in refreshData.
            view!!.findViewById<TextView>(R.id.tvScore1).text = scoreStr + data[0].amount
            view!!.findViewById<RankLevelView>(R.id.rvAudioLevel1).setLevel(data[0].level.toString())
        }
        if (data.size > 1) {
            GlideHelper.loadCircle(view?.findViewById<ImageView>(R.id.ivHeadRank2), data[1].avatar)
            view!!.findViewById<TextView>(R.id.tvAudioRankName2).text = data[1].nickname
            view!!.findViewById<TextView>(R.id.tvScore2).text = scoreStr + data[1].amount
            view!!.findViewById<RankLevelView>(R.id.rvAudioLevel2).setLevel(data[1].level.toString())

        }
        if (data.size > 2) {
            GlideHelper.loadCircle(view?.findViewById<ImageView>(R.id.ivHeadRank3), data[2].avatar)
            view!!.findViewById<TextView>(R.id.tvAudioRankName3).text = data[2].nickname
            view!!.findViewById<TextView>(R.id.tvScore3).text = scoreStr + data[2].amount
            view!!.findViewById<RankLevelView>(R.id.rvAudioLevel3).setLevel(data[2].level.toString())
        }

    }

}
