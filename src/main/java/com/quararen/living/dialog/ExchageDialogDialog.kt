/*
 * Lets the user exchange diamonds and lucky coins in either direction. initViewData loads the
 * diamond balance and wires two tabs that set selectedTab and swap the balance and rate labels. It
 * then sends the typed amount, using the selected tab as the exchange type. In its callback,
 * exchange adjusts the cached balances in UserInfoManager, which the tab labels read, and then
 * closes the dialog.
 */
package com.quararen.living.dialog

import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.fenrinor.vmannotation.vm
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.BaseDialogFragment
import com.quararen.base.been.BaseBean
import com.quararen.base.been.balance.DiamondsBean
import com.quararen.base.helper.UserInfoManager
import com.quararen.living.ExchangeCoinVm
import com.quararen.living.R

class ExchageDialogDialog : BaseDialogFragment() {
    override fun getViewLayoutId(): Int {
        return R.layout.chatting_dialog_exchage
    }

    @vm
    lateinit var exchangeCoinVm: ExchangeCoinVm
    // 0: diamonds to lucky coins, 1: lucky coins to diamonds
    var selectedTab = 0
    override fun initViewData() {
        requireView().findViewById<TextView>(R.id.luck_tv).paint.isFakeBoldText = true
        // Only this first load reads the server balance. It updates the label but not
        // UserInfoManager, so later tab switches show the cached values.
        exchangeCoinVm.loadDiamonds(LifeCircleCallBack<DiamondsBean>(lifecycle) {
            requireView().findViewById<TextView>(R.id.tv_money).text = "钻石：${it.balance}"
        })
        // Matches the bold styling set on luck_tv above, so the default tab and the stored type
        // agree.
        selectedTab = 0
        requireView().findViewById<FrameLayout>(R.id.fl_luck).setOnClickListener {
            selectedTab = 0
            requireView().findViewById<TextView>(R.id.diamond_tv).setTextColor(Color.parseColor("#555555"))
            requireView().findViewById<TextView>(R.id.diamond_tv).paint.isFakeBoldText = false
            requireView().findViewById<TextView>(R.id.luck_tv).setTextColor(Color.parseColor("#222222"))
            requireView().findViewById<TextView>(R.id.luck_tv).paint.isFakeBoldText = true
            requireView().findViewById<TextView>(R.id.tv_money).text =  "钻石：${UserInfoManager.getUserGiftInfo().accountBalance}"
            requireView().findViewById<TextView>(R.id.reminder_tv).text = "1钻石=1幸运币"
        }

        requireView().findViewById<FrameLayout>(R.id.fl_diamonds).setOnClickListener {
            selectedTab = 1
            requireView().findViewById<TextView>(R.id.diamond_tv).setTextColor(Color.parseColor("#222222"))
            requireView().findViewById<TextView>(R.id.diamond_tv).paint.isFakeBoldText = true
            requireView().findViewById<TextView>(R.id.luck_tv).setTextColor(Color.parseColor("#555555"))
            requireView().findViewById<TextView>(R.id.luck_tv).paint.isFakeBoldText = false
            requireView().findViewById<TextView>(R.id.tv_money).text = "幸运币：${UserInfoManager.getUserGiftInfo().accountLuckCoin}"
            // The offered amount equals the lucky-coin balance, in line with the one-to-one rate
            // that exchange applies in both directions.
            requireView().findViewById<TextView>(R.id.reminder_tv).text =
                Html.fromHtml("可兑换 <font color='#7D72F1'>${UserInfoManager.getUserGiftInfo().accountLuckCoin}</font> 钻石")
        }
        requireView().findViewById<TextView>(R.id.tv_right).setOnClickListener {
            val number = requireView().findViewById<EditText>(R.id.et_num).text.toString()
            // Only emptiness is checked here; the string goes to the view model as typed.
            if (!TextUtils.isEmpty(number)){
                exchange(selectedTab, number)
            }
        }
        requireView().findViewById<TextView>(R.id.tv_left).setOnClickListener { dismiss() }
    }

    /**
     * type comes from selectedTab. The callback mirrors the exchange locally: type 0 with 50 turns
     * a balance of 200 and 10 lucky coins into 150 and 60, and type 1 does the reverse.
     */
    fun exchange(type: Int, number: String) {
        exchangeCoinVm.exchangeCoin(number, type, LifeCircleCallBack<BaseBean>(lifecycle) {
            if (type == 0) {
                UserInfoManager.getUserGiftInfo().accountLuckCoin = UserInfoManager.getUserGiftInfo().accountLuckCoin.plus(number.toInt())
                UserInfoManager.getUserGiftInfo().accountBalance = UserInfoManager.getUserGiftInfo().accountBalance.minus(
                    number.toInt()
                )
            } else {
                UserInfoManager.getUserGiftInfo().accountLuckCoin = UserInfoManager.getUserGiftInfo().accountLuckCoin.minus(number.toInt())
                UserInfoManager.getUserGiftInfo().accountBalance = UserInfoManager.getUserGiftInfo().accountBalance.plus(
                    number.toInt()
                )
            }
            // The dialog is dismissed only inside the callback, so it stays open until the view
            // model answers.
            Toast.makeText(requireActivity(), "兑换成功", Toast.LENGTH_SHORT).show()
            dismiss()
        })
    }
}
