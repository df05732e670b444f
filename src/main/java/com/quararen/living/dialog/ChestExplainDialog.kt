/*
 * Shows six chest choices and the explanation rows for the chosen chest, each in a three-column
 * grid. initViewData fills the fixed chest list with the first chest selected, requests
 * explanation type 1 to match that selection, and then builds both adapters. Tapping a chest
 * requests the matching type and moves the selection. The observer replaces the explanation rows
 * each time a result arrives.
 */
package com.quararen.living.dialog

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenrinor.vmannotation.vm
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.ChestBean
import com.quararen.base.been.ExplainBean
import com.quararen.living.ChestExplainVm
import com.quararen.living.R
import com.quararen.living.adapter.ChestAdapter
import com.quararen.living.adapter.ExplainAdapter

class ChestExplainDialog : BaseBottomDialog() {

    @vm
    lateinit var chestExplainVm: ChestExplainVm

    private val chestList = ArrayList<ChestBean>()
    private val explainList = ArrayList<ExplainBean.ListBean>()

    private lateinit var chestAdapter: ChestAdapter
    private lateinit var explainAdapter: ExplainAdapter

    override fun getViewLayoutId(): Int {
        return R.layout.chatting_dialog_chest_explain
    }

    override fun initViewData() {
        initData()
        chestExplainVm.loadExplain(1)
        initAdapter()
    }

    override fun observeLiveData() {
        // The observer uses explainAdapter, so initAdapter must have run before the first value is
        // delivered. Calling clear before addAll replaces the rows instead of appending them.
        chestExplainVm.getExplainData().observe(this) {
            explainList.clear()
            explainList.addAll(it.data.list)
            explainAdapter.notifyDataSetChanged()
        }
    }

    private fun initAdapter() {
        chestAdapter = ChestAdapter(chestList)
        // Position i is 0-based while types start at 1, so the third chest (i = 2) loads type 3.
        // The selection is exclusive because every flag is cleared before position i is marked.
        chestAdapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            chestExplainVm.loadExplain(i + 1)
            for (chestBean in chestList) {
                chestBean.selected = false
            }
            chestList[i].selected = true
            chestAdapter.notifyDataSetChanged()
        }
        view!!.findViewById<RecyclerView>(R.id.rv_chest).adapter = chestAdapter
        view!!.findViewById<RecyclerView>(R.id.rv_chest).layoutManager =
            GridLayoutManager(context, 3)
        explainAdapter = ExplainAdapter(explainList)
        view!!.findViewById<RecyclerView>(R.id.rv_explain).adapter = explainAdapter
        view!!.findViewById<RecyclerView>(R.id.rv_explain).layoutManager =
            GridLayoutManager(context, 3)
    }

    private fun initData() {
        //宝箱列表数据
        chestList.clear()
        // The order of this list decides which type a tap requests.
        chestList.add(ChestBean(true, R.drawable.selector_chest_ppbx))
        chestList.add(ChestBean(false, R.drawable.selector_chest_tgbx))
        chestList.add(ChestBean(false, R.drawable.selector_chest_hybx))
        chestList.add(ChestBean(false, R.drawable.selector_chest_fhbx))
        chestList.add(ChestBean(false, R.drawable.selector_chest_ygbx))
        chestList.add(ChestBean(false, R.drawable.selector_chest_sjbx))
    }


}
