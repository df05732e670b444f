/*
 * Shows the egg jackpot list inside GoldEggNewDialog. initViewData sets up the list and asks
 * smashEggVm to load the jackpot for eggType, and observeLiveData pushes each value of
 * eggJackpotLiveData into the adapter. The back button sends the parent dialog back to its home
 * tab.
 */
package com.quararen.living.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.fenrinor.vmannotation.vm
import com.quararen.base.BaseFragment
import com.quararen.base.weigdt.VerticalItemDecoration
import com.quararen.living.R
import com.quararen.living.SmashEggVm
import com.quararen.living.adapter.JackpotListAdapter
import com.quararen.living.dialog.GoldEggNewDialog
import com.scwang.smartrefresh.layout.util.DensityUtil
import kotlinx.android.synthetic.main.chatting_dialog_jackpot.*

class SmashEggJackpotFragment : BaseFragment() {

    @vm
    lateinit var smashEggVm: SmashEggVm

    private lateinit var jackpotListAdapter: JackpotListAdapter

    override fun getLayoutId(): Int {
        return R.layout.chatting_dialog_jackpot
    }

    override fun observeLiveData() {
        // The fragment is the lifecycle owner, so values arrive only while it is active, and each
        // value replaces all rows.
        smashEggVm.eggJackpotLiveData.observe(this) {
            jackpotListAdapter.setNewData(it)
            jackpotListAdapter.notifyDataSetChanged()
        }
    }

    override fun initViewData() {
        // The cast throws if the parent fragment is not a GoldEggNewDialog.
        back_iv.setOnClickListener {
            (parentFragment as GoldEggNewDialog).showHomeTab()
        }
        jackpotListAdapter = JackpotListAdapter()
        jackpot_rv.adapter = jackpotListAdapter
        // 10dp of spacing, converted to pixels for the screen density.
        jackpot_rv.addItemDecoration(VerticalItemDecoration(DensityUtil.dp2px(10f)))
        jackpot_rv.layoutManager = LinearLayoutManager(context)
        smashEggVm.loadEggJackpot(eggType)
    }
}
