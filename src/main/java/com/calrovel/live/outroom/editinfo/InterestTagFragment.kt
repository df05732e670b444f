/*
 * Loads the user's interest tags through EditInfoViewModel, flattens each group into a header bean
 * followed by that group's tags, and shows them in a flow layout through InterestTagAdapter.
 * setViewData has to run before tag data arrives, since it creates mAdapter over mList; updateTag
 * then sends the adapter's selection back through the view model.
 */
package com.calrovel.live.outroom.editinfo

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.EditInfoViewModel
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.InterestTagItemBean
import com.galmeto.base.widget.FlowLayoutManager

class InterestTagFragment : BaseFragment<EditInfoViewModel>() {
    private lateinit var mAdapter: InterestTagAdapter
    private var mList = arrayListOf<InterestTagItemBean>()
    private var tagsStr = ""

    override fun requestLayoutId(): Int {
        return R.layout.fragment_interst_tag
    }

    override fun initView(rootView: View?) {
        val layoutManager = FlowLayoutManager()
        requireView().findViewById<RecyclerView>(R.id.tagRecycler).setLayoutManager(layoutManager)
    }

    override fun initData(argments: Bundle?) {
    }

    override fun observeLiveData() {
        // Each emission appends to mList, which is cleared only in setViewData. The adapter holds
        // mList itself, so notifyDataSetChanged is enough to show the new rows.
        viewModel.interestTagLiveData.observe(this) { it ->

            if (it.data.size > 0) {
                for (i in 0 until it.data.size) {
                    mList.add(
                        InterestTagItemBean(
                            it!!.data[i].getTag_id(),
                            it!!.data[i].getTag_name(), 0, "", 1
                        )
                    )
                    mList.addAll(it!!.data[i].getList())
                }

                mAdapter.notifyDataSetChanged()
            }

        }

        viewModel.updateTagLiveData.observe(this) { it ->
            if (it.code == 200) {
                var toast = Toast.makeText(requireActivity(), "提交成功", Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        mList.clear()
        mAdapter = InterestTagAdapter(mList)
        requireView().findViewById<RecyclerView>(R.id.tagRecycler).setAdapter(mAdapter)
        viewModel.getUserInterestTag()
    }

    fun updateTag() {
        // Joins the selected tag ids with a trailing comma, so ids 3 and 7 give "3,7,"; an empty
        // selection leaves an empty string and stops with a toast.
        tagsStr = ""
        for (bean in mAdapter.tagArray) {
            tagsStr += bean.getTag_id() + ","
        }

        if (tagsStr.length == 0) {
            var toast = Toast.makeText(requireActivity(), "未选择标签", Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        viewModel.updateUserInterestTag(tagsStr)
    }
}
