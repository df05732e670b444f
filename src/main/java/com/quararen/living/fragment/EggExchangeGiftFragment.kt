/*
 * Shows a grid of gifts that can be bought with fragments, lets the user pick one and sends the
 * exchange through the shared SmashEggVm. initViewData wires the two buttons and asks for the
 * list. The list and the exchange result come back through two LiveData observers, and each one
 * updates the fragment count label. The chosen gift is tracked twice: by each item's select flag
 * for display, and by selectId, which onExchangeClick reads. Back navigation casts parentFragment
 * to GoldEggNewDialog, so the fragment has to be hosted inside that dialog.
 */
package com.quararen.living.fragment

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenrinor.vmannotation.vm
import com.quararen.base.BaseFragment
import com.quararen.base.been.ExchangeBean
import com.quararen.base.been.ExchangeGiftBean
import com.quararen.base.utils.DoubleClickUtil
import com.quararen.base.utils.ToastUtil
import com.quararen.living.R
import com.quararen.living.SmashEggVm
import com.quararen.living.adapter.EggExchangeGiftAdapter
import com.quararen.living.dialog.ExChangeGiftResultDialog
import com.quararen.living.dialog.GoldEggNewDialog
import kotlinx.android.synthetic.main.chatting_fragment_egg_exchange.*

class EggExchangeGiftFragment : BaseFragment() {

    @vm
    lateinit var smashEggVm: SmashEggVm
    // Id of the chosen gift. 0 means nothing is chosen, and onExchangeClick then shows a toast
    // instead of sending a request.
    private var selectId: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.chatting_fragment_egg_exchange
    }

    override fun initViewData() {
        back_iv.setOnClickListener {
            onBackClick()
        }
        exchange_tv.setOnClickListener {
            onExchangeClick()
        }
        // The reply arrives later through eggExchangeLiveData, observed in observeLiveData.
        smashEggVm.loadExchangeList()
    }

    override fun observeLiveData() {
        smashEggVm.eggExchangeLiveData.observe(this, Observer {
            showExchangeList(it)
        })

        smashEggVm.fragmentExChangeLiveData.observe(this, Observer {
            showGiftResult(it)
        })

    }

    /**
     * 展示兑换礼物结果
     */
    private fun showGiftResult(bean: ExchangeGiftBean) {
        // The result bean carries the new fragment balance, so the label is updated before the
        // result dialog opens.
        num_tv.text = "${bean.fragment}碎片"
        ExChangeGiftResultDialog(requireContext(), bean).show()
    }

    /**
     * 展示金蛋兑换页面
     */
    private fun showExchangeList(bean: ExchangeBean) {
        num_tv.text = "${bean.fragment}个"
        val dataList = bean.list
        // Every list arrival builds a new adapter and a new 3-column grid layout manager bound to
        // that bean's list.
        val giftAdapter = EggExchangeGiftAdapter(dataList)
        gv_gift.layoutManager = GridLayoutManager(context, 3)
        gv_gift.adapter = giftAdapter
        giftAdapter.setOnItemClickListener { adapter, _, position ->
            onGiftItemClick(dataList, adapter, position)
        }


    }

    /**
     * 单选礼物，记录选中礼物的 id
     */
    private fun onGiftItemClick(
        dataList: ArrayList<ExchangeBean.ListBean>,
        adapter: BaseQuickAdapter<*, *>,
        position: Int
    ) {
        // Clears any earlier pick so only one item stays flagged. For example, tapping position 2
        // after position 0 leaves only item 2 selected.
        for (listBean in dataList) {
            if (listBean.select) {
                listBean.select = false
            }
        }
        selectId = dataList[position].id
        dataList[position].select = true
        // Rebinds every row with the "select" payload, because the cleared item can be at any
        // position.
        adapter.notifyItemRangeChanged(0, dataList.size, "select")
    }

    private fun onBackClick() {
        (parentFragment as GoldEggNewDialog).showHomeTab()
    }

    private fun onExchangeClick() {
        if (selectId == 0) {
            ToastUtil.showToast(requireContext(), "请选中您要兑换的道具")
            return
        }
        // A tap that DoubleClickUtil.canClick rejects sends no request.
        if (DoubleClickUtil.canClick()) {
            smashEggVm.loadFragmentExChange(selectId.toString())
        }
    }
}
