/*
 * Bottom dialog that lists users applying for the mic, backed by the hosting activity's RoomVm.
 * initViewData binds an adapter over the local data list and asks the view model to load
 * applicants. Whenever applyListLiveData emits, observeLiveData replaces data wholesale. The agree
 * and deny buttons call applyMicOpt with 0 or 1 and, on success, remove that applicant locally
 * without reloading.
 */
package com.quararen.living.dialog

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenrinor.vmannotation.VmType
import com.fenrinor.vmannotation.vm
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.UserInfo
import com.quararen.base.been.room.MicStatusBean
import com.quararen.living.R
import com.quararen.living.RoomVm
import com.quararen.living.adapter.ApplyListAdapter
import kotlinx.android.synthetic.main.chatting_dialog_apply_list.*

class ApplyListDialog : BaseBottomDialog() {

    // Shared with the activity, so the dialog observes the same applyListLiveData the activity's
    // RoomVm holds.
    @vm(vmType = VmType.FROM_ACTIVITY)
    lateinit var roomVm: RoomVm
    private lateinit var adapter: ApplyListAdapter;
    private var data: ArrayList<UserInfo> = ArrayList()

    override fun getViewLayoutId(): Int  =R.layout.chatting_dialog_apply_list

    override fun initViewData() {
        apply_rv.layoutManager = LinearLayoutManager(context)
        adapter = ApplyListAdapter(data)
        apply_rv.adapter = adapter

        adapter.setOnItemChildClickListener { adapter, view, position ->
            val applicant = data[position]
            if (view.id == R.id.agree_btn) {
                roomVm.applyMicOpt(0,data[position], LifeCircleCallBack<MicStatusBean>(lifecycle, {
                    data.remove(applicant)
                    adapter.notifyDataSetChanged()
                }))
            } else if (view.id == R.id.deny_btn) {
                roomVm.applyMicOpt(1, data[position], LifeCircleCallBack<MicStatusBean>(lifecycle, {
                    data.remove(applicant)
                    adapter.notifyDataSetChanged()
                }))
            }
        }

        // The loaded list arrives through applyListLiveData, not through a callback.
        roomVm.loadApplyList()
    }

    override fun observeLiveData() {
        roomVm.applyListLiveData.observe(this, Observer {
            data.clear()
            data.addAll(it)
            adapter.notifyDataSetChanged()
        })
    }
}
