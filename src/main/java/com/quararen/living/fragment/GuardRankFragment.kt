/*
 * Shows a room's guard rank list and, for viewers who are not the room host, a row summarising the
 * current user's own place in it. initViewData reads the room id from the arguments, wires the
 * adapter and the join button, and asks GuardVm to load the list. Each emission of
 * guardRankListLiveData then refills the adapter and the personal row. Tapping an entry hands that
 * user's uid to LiveRoomListenerManager and dismisses the parent fragment, which must be a
 * BaseBottomDialog.
 */
package com.quararen.living.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.quararen.base.BaseBottomDialog
import com.quararen.base.BaseFragment
import com.quararen.base.been.UserInfo
import com.quararen.base.commonbz.ReportDialog
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.utils.ImgUtil
import com.quararen.guard.GuardVm
import com.quararen.living.R
import com.quararen.living.RoomVm
import com.quararen.living.adapter.GuardRankAdapter
import com.quararen.living.callback.LiveRoomListenerManager
import com.quararen.living.dialog.GiftDialog
import com.quararen.living.dialog.InputDialog
import com.quararen.prouter.PRouter

import kotlinx.android.synthetic.main.chatting_fragment_guard_rank.*

class GuardRankFragment : BaseFragment(), GuardRankAdapter.OnItemClickListener {

    @vm
    lateinit var roomVm: RoomVm

    @vm
    lateinit var guardVm: GuardVm
    private lateinit var adapter: GuardRankAdapter
    // Empty until initViewData copies it from the arguments; requestRank and the join button both
    // read it.
    private var roomId: String = ""

    companion object {
        /**
         * Stores the id under "roomId", the same key initViewData reads back.
         */
        fun newInstance(roomId: String): GuardRankFragment {
            val args = Bundle()
            args.putString("roomId", roomId)
            val fragment = GuardRankFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private fun requestRank() {
        guardVm.loadGuardRankList(roomId)
    }

    override fun initViewData() {
        // If the key is absent, toString on the null String gives the text "null" rather than
        // throwing.
        roomId = requireArguments().getString("roomId").toString()
        // The host flag is read once here, so the adapter keeps whatever value it had at this
        // moment.
        adapter = GuardRankAdapter(context, AudioRoomManager.isRoomHost())
        adapter.setOnItemClickListener(this)
        rv_rank.adapter = adapter
        rv_rank.layoutManager = LinearLayoutManager(context)
        // The result arrives asynchronously through guardRankListLiveData and is handled in
        // observeLiveData.
        requestRank()
        join_guard_tv.setOnClickListener {
            // Passes the current room id under "room_id" to the guard route.
            PRouter.navigate(context, ARouter.getInstance().build("/guard/guard").withString("room_id", roomId))
        }
    }

    override fun observeLiveData() {
        guardVm.guardRankListLiveData.observe(this) {
            // An empty list leaves the adapter untouched and returns early, so the code below only
            // runs when at least one entry exists.
            if (it.isEmpty()) {
                // Empty rank: show the placeholder and, for viewers, their own "not joined" row
                no_data.inflate()
                if (!AudioRoomManager.isRoomHost()) {
                    guard_info_layout.visibility = View.VISIBLE
                    tv_number.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatting_no_join_guard_rank, 0, 0, 0)
                    join_guard_tv.visibility = View.VISIBLE
                    tv_relation.visibility = View.GONE
                    tv_surplus.visibility = View.GONE
                    iv_level.visibility = View.GONE
                    // The !! throws if UserInfoManager holds no user info.
                    ImgUtil.loadImage(requireContext(), UserInfoManager.instance.getUserInfo()!!.avatar, tv_icon)
                    tv_name.text = UserInfoManager.instance.getUserInfo()!!.nickname
                } else {
                    guard_info_layout.visibility = View.GONE
                }
                return@observe
            }
            adapter.setData(it)
            // Viewers get their own row and lose submit_tv; the host gets submit_tv and no
            // personal row.
            if (!AudioRoomManager.isRoomHost()) {
                guard_info_layout.visibility = View.VISIBLE
                submit_tv.visibility = View.GONE
                var hasGuard = false
                // Look up the current user's own position in the rank
                it.forEachIndexed { index, guardInfo ->
                    if (guardInfo.user_id == UserInfoManager.instance.getUid()) {
                        tv_number.text = (index + 1).toString()
                        tv_relation.text = "${guardInfo.intimacy}亲密度"
                        iv_level.setImageLevel(guardInfo.grade)
                        // Only the first two positions get their own colours; index 2 and beyond
                        // share the grey used for secondary text.
                        when (index) {
                            0 -> {
                                tv_number.setTextColor(Color.parseColor("#DEA710"))
                            }
                            1 -> {
                                tv_number.setTextColor(Color.parseColor("#BC9D62"))
                            }
                            else -> {
                                tv_number.setTextColor(Color.parseColor("#9F9F9F"))
                            }
                        }
                        hasGuard = true
                    }
                }
                tv_name.setTextColor(Color.parseColor("#1E1E1E"))
                tv_relation.setTextColor(Color.parseColor("#9F9F9F"))
                tv_surplus.setTextColor(Color.parseColor("#9F9F9F"))
                // A viewer who is absent from a non-empty list gets the same "not joined" layout
                // as in the empty-list case.
                if (!hasGuard) {
                    tv_number.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatting_no_join_guard_rank, 0, 0, 0)
                    join_guard_tv.visibility = View.VISIBLE
                    tv_relation.visibility = View.GONE
                    tv_surplus.visibility = View.GONE
                    iv_level.visibility = View.GONE
                } else {
                    join_guard_tv.visibility = View.GONE
                    tv_relation.visibility = View.VISIBLE
                    tv_surplus.visibility = View.VISIBLE
                    iv_level.visibility = View.VISIBLE
                }
                ImgUtil.loadImage(requireContext(), UserInfoManager.instance.getUserInfo()!!.avatar, tv_icon)
                tv_name.text = UserInfoManager.instance.getUserInfo()!!.nickname
            } else {
                submit_tv.visibility = View.VISIBLE
                guard_info_layout.visibility = View.GONE
            }

        }
    }

    private val giftDialog: GiftDialog by lazy {
        GiftDialog()
    }
    private val inputDialog: InputDialog by lazy {
        InputDialog()
    }

    override fun getLayoutId(): Int {
        return R.layout.chatting_fragment_guard_rank
    }

    // The !! throws on a null item. Only the uid is copied into a fresh UserInfo before it is
    // broadcast.
    override fun onItemClick(info: UserInfo?) {
        // The cast throws ClassCastException if this fragment is hosted anywhere other than a
        // BaseBottomDialog.
        LiveRoomListenerManager.instance.notifyUserInfo(UserInfo().apply { uid = info!!.uid })
        (requireParentFragment() as BaseBottomDialog).dismiss()
    }

    // Does nothing when the fragment is not attached to a context.
    private fun showReportDialog(target_id: String, type: Int) {
        context?.let {
            val dialog = ReportDialog(it, type, object : ReportDialog.CallBack {
                override fun onSubmit(dialog: ReportDialog, selectType: Int) {
                    // The report type passed in is sent again together with the reason the user
                    // picked, both converted to strings.
                    roomVm.chatReport(target_id, type.toString(), selectType.toString())
                }

                override fun onCancel(dialog: ReportDialog) {

                }

            })
            dialog.show()
        }
    }
}
