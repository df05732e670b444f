/*
 * Bottom dialog listing the topics loaded by the activity-scoped CreateRoomVm in a two-column
 * grid, marking the one that equals the current topic. initViewData asks for the list, and
 * observeLiveData rebuilds the items and adapter on each emission. Tapping an item marks it alone
 * as selected, reports its topic to the callback and closes the dialog.
 */
package com.quararen.living.dialog

import androidx.recyclerview.widget.GridLayoutManager
import com.fenrinor.vmannotation.VmType
import com.fenrinor.vmannotation.vm
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.RoomTopicBean
import com.quararen.living.R
import com.quararen.living.adapter.RoomTopicAdapter
import com.quararen.living.create.CreateRoomVm
import kotlinx.android.synthetic.main.chatting_dialog_room_topic.*

// Both have defaults, so the fragment can be made again when its activity is restored; such a
// dialog has no callback to report to.
class RoomTopicDialog constructor(private val topic: String? = "", val callback: RoomTopicSetCallback? = null) : BaseBottomDialog() {
    private val initialTopicId = "0"

    // Shared with the host activity; it must be injected before initViewData runs or the lateinit
    // access throws.
    @vm(vmType = VmType.FROM_ACTIVITY)
    lateinit var createRoomVm: CreateRoomVm

    override fun getViewLayoutId(): Int {
        return R.layout.chatting_dialog_room_topic
    }

    override fun initViewData() {
        createRoomVm.loadDeployList(initialTopicId)
    }

    override fun observeLiveData() {
        createRoomVm.deployListLiveData.observe(this) { list ->
            val data = arrayListOf<RoomTopicBean>()
            for (i in list) {
                // Selection is by exact string equality, so a null topic marks nothing.
                data.add(RoomTopicBean(i, i == topic))
            }

            // Layout manager and adapter are replaced on every emission, so a new list drops any
            // tap made on the old one.
            topic_rv.layoutManager = GridLayoutManager(context, 2)
            val adapter = RoomTopicAdapter(data)
            topic_rv.adapter = adapter
            // Clears every other selection first so only the tapped item stays selected; with a
            // null callback the dialog still closes.
            adapter.setOnItemClickListener { adapter, _, i ->
                data.forEach {
                    if (it.isSelect) it.isSelect = false
                }
                data[i].isSelect = true
                adapter.notifyDataSetChanged()
                callback?.onTopicSelected(data[i].topic)
                dismiss()
            }

        }
    }


    interface RoomTopicSetCallback {
        fun onTopicSelected(topic: String)
    }
}
