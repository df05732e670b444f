/*
 * Lets the user pick a career from a two-level list and returns it to the calling activity. The
 * view model's occupation list fills dataList, and each entry carries its own list of sub-items.
 * Tapping a category in the first list copies its sub-items into secondList for the second list.
 * Tapping a sub-item puts it in the result intent under career with RESULT_OK and finishes the
 * activity. Both adapters hold the fragment's own list objects, so edits to dataList and
 * secondList only show after the matching notifyDataSetChanged.
 */
package com.calrovel.live.outroom.editinfo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.EditInfoViewModel
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.CareerBean
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class CareerChoiceFragment : BaseFragment<EditInfoViewModel>() {

    private lateinit var firstAdapter: CareerFirstAdapter
    private lateinit var secondAdapter: CareerSecondAdapter
    /**
     * This is the backing list of the second adapter; it is refilled in place and never replaced,
     * because the adapter holds this same object.
     */
    private val secondList = ArrayList<String>()
    private val dataList = ArrayList<CareerBean>()

    override fun requestLayoutId(): Int {
        return R.layout.fragment_career_choice
    }

    override fun initView(rootView: View?) {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.firstRecycler).layoutManager = linearLayoutManager
        val linearLayoutManager1 = LinearLayoutManager(context)
        linearLayoutManager1.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.secondRecycler).layoutManager = linearLayoutManager1
        firstAdapter = CareerFirstAdapter(context, dataList)
        secondAdapter = CareerSecondAdapter(context, secondList)
        requireView().findViewById<RecyclerView>(R.id.firstRecycler).adapter = firstAdapter
        requireView().findViewById<RecyclerView>(R.id.secondRecycler).adapter = secondAdapter

        // Receives the tapped category's index; for example, tapping index 1 replaces the
        // sub-items with dataList[1].list.
        firstAdapter.setSelectFirst {
            if (dataList.size > 0) {
                secondList.clear()
                secondList.addAll(dataList[it].list)
                secondAdapter.notifyDataSetChanged()
            }
        }

        secondAdapter.setSelectSecond { career ->
            activity?.let {
                val resultIntent = Intent()
                resultIntent.putExtra("career", career)
                // The result is set only while the fragment is attached to an activity; finish
                // below uses the same null check.
                it.setResult(Activity.RESULT_OK, resultIntent);
            }
            activity?.finish()
        }
    }

    override fun initData(argments: Bundle?) {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // The reply arrives through careerLiveData, which observeLiveData handles.
        viewModel.getOccupationList()
    }

    override fun observeLiveData() {
        viewModel.careerLiveData.observe(this, Observer {
            dataList.addAll(it.data)
            // Preselects the first category and shows its sub-items; with an empty reply both
            // lists stay empty.
            if (dataList.isNotEmpty()) {
                dataList[0].isSelect = 1
                secondList.addAll(dataList[0].list)
            }
            firstAdapter.notifyDataSetChanged()
            secondAdapter.notifyDataSetChanged()
        })
    }

    inner class CareerFirstAdapter(context: Context?, datas: List<CareerBean>) :
        CommonAdapter<CareerBean>(context, R.layout.career_first_item, datas) {

        /**
         * Must be set through setSelectFirst before any tap, because invoking an unset lateinit
         * throws.
         */
        lateinit var mSelectFirst: (Int) -> Unit

        fun setSelectFirst(selectFirst: (Int) -> Unit) {
            mSelectFirst = selectFirst
        }

        override fun convert(holder: ViewHolder, bean: CareerBean, position: Int) {
            holder.setText(R.id.tvCareerName, bean.text)
            if (bean.isSelect == 1) {
                holder.setVisible(R.id.choiceLine, true)
                holder.setTextColor(R.id.tvCareerName, Color.parseColor("#902EE8"))
                // The flag is cleared once it is drawn, so after the next full rebind only an item
                // whose click set it back to 1 is highlighted.
                bean.isSelect = 0
            } else {
                holder.setTextColor(R.id.tvCareerName, Color.parseColor("#2B2B2B"))
                holder.setVisible(R.id.choiceLine, false)
            }
            holder.setOnClickListener(R.id.tvCareerName) {
                // The row is marked before the rebind, so this row draws highlighted while the
                // previous one, already cleared, draws plain.
                bean.isSelect = 1
                notifyDataSetChanged()
                mSelectFirst.invoke(position)
            }
        }

    }

    inner class CareerSecondAdapter(context: Context?, datas: List<String>) :
        CommonAdapter<String>(context, R.layout.career_second_item, datas) {
        /**
         * Must be set through setSelectSecond before any row is tapped, because invoking an unset
         * lateinit throws.
         */
        lateinit var mSelectSecond: (String) -> Unit

        fun setSelectSecond(selectSecond: (String) -> Unit) {
            mSelectSecond = selectSecond
        }

        override fun convert(holder: ViewHolder, t: String, position: Int) {
            holder.setText(R.id.tvCareerName, t)
            holder.setOnClickListener(R.id.tvCareerName) {
                mSelectSecond.invoke(t)
                holder.setBackgroundColor(R.id.tvCareerName, Color.parseColor("#1A902EE8"))
            }
        }

    }

}
