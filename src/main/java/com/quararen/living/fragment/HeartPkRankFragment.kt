/*
 * Shows a heart PK ranking in which the first entry goes into a separate header view and the rest
 * go into the recycler list. The rank type comes from the "rankType" argument. The page loader
 * passes that type and the room host uid to RankVm. observeLiveData then splits the resulting list
 * between the header and the list. Tapping either the header or a list row builds a UserInfo
 * holding only that entry's uid and sends it through LiveRoomListenerManager.notifyUserInfo.
 */
package com.quararen.living.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.quararen.base.RecyclerFragment
import com.quararen.base.been.UserInfo
import com.quararen.base.been.room.HeartPkRankBean
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.CommonEmptyView
import com.quararen.living.R
import com.quararen.living.RankVm
import com.quararen.living.adapter.HeartPkRankAdapter
import com.quararen.living.callback.LiveRoomListenerManager
import com.quararen.refresh.IEmptyView
import kotlinx.android.synthetic.main.header_heart_rank.view.*

class HeartPkRankFragment : RecyclerFragment<HeartPkRankBean>() {

    // Defaults to "1". initViewData overwrites it from arguments, and it then picks the header
    // background and the request type.
    var type: String = "1"

    // The argument is read before super.initViewData so that any loading started by the base setup
    // already uses the right type.
    override fun initViewData() {
        arguments?.apply {
            type = getString("rankType") ?: "1"
        }
        super.initViewData()
    }

    @vm
    lateinit var rankVm: RankVm

    lateinit var commonEmptyView: CommonEmptyView

    override fun observeLiveData() {
        // There are three cases: an empty list, a single entry, or more. For example, with 3
        // entries index 0 fills the header and subList(1, 3) hands entries 1 and 2 to the list.
        rankVm.heartPkRank.observe(this, Observer {
            when {
                it.isEmpty() -> {
                    // For an empty result, null is passed to loadData and the header is left as it
                    // is.
                    getSmartRecycler().loadData(null as List<HeartPkRankBean>?, true)
                }
                else -> {
                    // The first entry goes into the header, the rest into the list
                    showHeader(it.first())
                    when {
                        it.size > 1 -> {
                            getSmartRecycler().loadData(
                                it.subList(
                                    1,
                                    it.size
                                ), true
                            )
                        }
                        else -> {
                            // The only entry is already in the header, so nothing goes to the list
                            // and only the loading state is ended.
                            getSmartRecycler().finishLoading()
                        }
                    }
                }
            }

        })
    }

    private fun showHeader(bean: HeartPkRankBean) {
        // The header is attached on the first call only, because headerLayout stays non-null after
        // that. Later refreshes reuse the same view and just rewrite its fields.
        if (pkAdapter.headerLayout == null) {
            pkAdapter.addHeaderView(headView)
        }

        headView.apply {
            tvPkFirstNum.text = "${bean.score}心动值"
            tvPkFirstName.text = bean.nickname
            // A type other than "1", "2" or "3" leaves the background image unchanged.
            when (type) {
                "1" -> {
                    ivPkFirstBg.setImageResource(R.drawable.redfirst)
                }
                "2" -> {
                    ivPkFirstBg.setImageResource(R.drawable.bluefirst)
                }
                "3" -> {
                    ivPkFirstBg.setImageResource(R.drawable.loveinfirst)
                }
            }
            viewline1.visibility = View.VISIBLE
            viewline2.visibility = View.VISIBLE
            ImgUtil.loadListAvter(
                this@HeartPkRankFragment.requireContext(),
                bean.head_url,
                civPkFirstHead,
                R.drawable.base_avter_placeholder
            )
        }


        // The listener is set again on each call so that a click always reports the current first
        // entry.
        headView.setOnClickListener {
            val userInfo = UserInfo()
            userInfo.uid = bean.user_id.toInt()
            LiveRoomListenerManager.notifyUserInfo(userInfo)

        }
    }

    // The view is inflated against the RecyclerView for layout params but not attached to it
    // (false). The adapter attaches it in showHeader.
    private val headView: View by lazy {
        LayoutInflater.from(context)
            .inflate(R.layout.header_heart_rank, getRecyclerView(), false)
    }

    // The adapter is created once. A row click looks up the entry in the adapter's data and
    // reports its user id, just as a header click does.
    private val pkAdapter: BaseQuickAdapter<HeartPkRankBean, out BaseViewHolder> by lazy {
        HeartPkRankAdapter().apply {
            setOnItemClickListener { _, _, position ->
                UserInfo().apply {
                    this.uid = data[position].user_id.toInt()
                    LiveRoomListenerManager.notifyUserInfo(this)
                }
            }
        }
    }

    override fun getAdapter(): BaseQuickAdapter<HeartPkRankBean, *> = pkAdapter

    override fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    // The page number is ignored, so every call reloads the whole ranking. roomSession must be
    // non-null here or the !! throws.
    override fun getPageLoader(): (page: Int) -> Unit = {
        rankVm.loadHeartPkRank(AudioRoomManager.roomSession!!.hostUid, type)
    }

    // A new empty view is built on each call and also stored in commonEmptyView.
    override fun getEmptyView(): IEmptyView? {
        commonEmptyView = CommonEmptyView(context)
        commonEmptyView.setEmptyIcon(R.drawable.voice_empty_state_img_n)
        commonEmptyView.setEmptyTips("暂时没收到礼物哦")
        return commonEmptyView
    }

    companion object {

        /**
         * The type is stored under "rankType", the same key initViewData reads.
         */
        fun newInstance(rankType: String): HeartPkRankFragment {
            val args = Bundle()
            args.putString("rankType", rankType)
            val fragment = HeartPkRankFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
