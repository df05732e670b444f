/*
 * Lets the user pick mic seats and a countdown length, then reports both as JSON. The seat list is
 * built from the constructor count, shown in a four-column grid, and rebuilt whenever the shared
 * mic-number manager reports a new count. Tapping the timer text hides the dialog and opens a 1–60
 * minute picker that writes its choice back into that text. Confirming reads the selected seats
 * and that text, converts minutes to seconds, and passes the result to the callback.
 */
package com.quararen.living.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnDismissListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.MicTimerNumberBean
import com.quararen.base.utils.ToastUtil
import com.quararen.living.R
import com.quararen.living.adapter.MicTimerAdapter
import com.quararen.living.callback.MicNumberManager
import java.util.ArrayList
import java.util.HashMap

/**
 * micNum only sizes the first list; later counts arrive through onMicNumberChanged.
 */
class MicTimerDialog(private val micNum : Int, val callback : OpenMicCountDownCallback) : BaseBottomDialog(),MicNumberManager.MicNumberListener {

    /**麦位数字列表*/
    private  var micNumbers : ArrayList<MicTimerNumberBean>?=null

    /**
     * Wraps the same list object as micNumbers, so edits to that list show once the adapter is
     * notified.
     */
    private var adapter : MicTimerAdapter ?=null

    override fun getViewLayoutId() = R.layout.chatting_dialog_mic_timer
    @SuppressLint("SetTextI18n")
    override fun initViewData() {
        micNumbers = ArrayList()
        // Seats are labelled from 1, so micNum 8 gives eight unselected entries "1麦" through "8麦".
        for (i in 1..micNum){
            micNumbers!!.add(MicTimerNumberBean().apply {
                number = "${i}麦"
                select = false
            })
        }
        adapter = MicTimerAdapter(micNumbers!!)
        view!!.findViewById<RecyclerView>(R.id.mic_rv).adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.mic_rv).layoutManager = GridLayoutManager(context, 4)
        // Registered here and removed only in dismiss, so hiding the dialog keeps updates
        // arriving.
        MicNumberManager.instance.addListener(this)
        adapter?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            micNumbers!![position].select = !micNumbers!![position].select
            adapter.notifyItemChanged(position)
        })
        view!!.findViewById<TextView>(R.id.timer_tv).setOnClickListener {
            // Hidden rather than dismissed, so the listener stays registered and the selection is
            // kept. The picker shows it again when it closes.
            dialog?.hide()
            val pvOptions = ArrayList<String>()
            for (i in 1..60){
                pvOptions.add("$i" +"分钟")
            }
            val pvOptions_view: OptionsPickerView<String> = OptionsPickerBuilder(context,
                object : OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                            var timerTv = view?.findViewById<TextView>(R.id.timer_tv)
                            // options1 is the zero-based row, so row 4 shows "5分钟".
                            timerTv?.text = pvOptions[options1]
                            dialog?.show()
                        }
                    } )
                .setTitleText("选择倒计时")
                .setTitleSize(15)
                .setTitleColor(Color.parseColor("#FFBBC3CE"))
                .setCancelColor(Color.parseColor("#FFBBC3CE"))
                .setCancelText("取消")
                .setSubmitText("确定")
                .setSubmitColor(Color.parseColor("#FFB368FC"))
                .setSubCalSize(15)
                .setTitleBgColor(Color.parseColor("#FF150721"))
                .setContentTextSize(15)
                .setBgColor(Color.parseColor("#FF150721"))
                .setTextColorOut(Color.parseColor("#80ffffff"))
                .setTextColorCenter(Color.parseColor("#FFFFFFFF"))
                .setDividerColor(Color.parseColor("#1AFFFFFF"))
                .build();

            pvOptions_view.setPicker(pvOptions)
            // Runs on cancel or close without a choice, when the select callback does not run, so
            // the dialog returns either way.
            pvOptions_view.setOnDismissListener(object : OnDismissListener {
                override fun onDismiss(o: Any?) {
                    dialog?.show()
                }
            })
            pvOptions_view.show()
        }
        view!!.findViewById<TextView>(R.id.sure_tv).setOnClickListener {
            val selectedMics = micNumbers
                ?.mapIndexedNotNull { index, micTimerNumberBean -> if (micTimerNumberBean.select) index + 1 else null }
            if (selectedMics.isNullOrEmpty()) {
                // 如果没有选择麦位，则提示用户选择
                ToastUtil.instance.showToast(requireContext(),"请选择需要倒计时的麦位")
                return@setOnClickListener
            }
            // 构建麦位序号与倒计时时长（秒）的映射
            val lockMicDurations = selectedMics.associateTo(HashMap()) {
                // Drops the last two characters of the timer text to get the minutes, then
                // multiplies by 60. With seats 1 and 3 and "5分钟" this gives {"1":300,"3":300}.
                // Every seat gets the same duration, keyed by its number as a string.
                it.toString() to (view!!.findViewById<TextView>(R.id.timer_tv).text.subSequence(0, view!!.findViewById<TextView>(R.id.timer_tv).text.length - 2).toString().toInt() * 60)
            }
            // 将映射转换为 JSON 字符串
            val lockMicDurationsJson = com.google.gson.Gson().toJson(lockMicDurations)
            // 调用回调
            callback.onTimerSet(lockMicDurationsJson)
            // 关闭对话框
            dismiss()
        }
    }
    override fun dismiss() {
        // The listener is removed after closing, so the manager stops calling back into this
        // dialog.
        super.dismiss()
        MicNumberManager.instance.removeListener(this)
    }

    override fun onMicNumberChanged(micNumber: Int) {
        //麦位变了，更新下数据
        micNumbers?.clear()
        for (i in 1..micNumber){
            micNumbers?.add(MicTimerNumberBean().apply {
                number = "${i}麦"
                select = false
            })
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Receives the seat-to-seconds JSON built on confirm.
     */
    interface OpenMicCountDownCallback {
        fun onTimerSet(json: String)
    }
}
