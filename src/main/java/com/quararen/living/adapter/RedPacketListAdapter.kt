/*
 * Shows red packets, each with a live seconds countdown. Every bind replaces the holder's
 * CountDownTimer with a new one aimed at the item's expiry and records it in timers. When a timer
 * finishes, the head of data is removed and the list refreshes, posting the refresh if the
 * RecyclerView is mid-layout. cancelAll stops and forgets every recorded timer.
 */
package com.quararen.living.adapter

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.im.RedPacketBean
import com.quararen.living.R

/**
 * 红包倒计时列表适配器
 */
class RedPacketListAdapter(redPacketBeans: ArrayList<RedPacketBean>) : BaseQuickAdapter<RedPacketBean, RedPacketListAdapter.CountDownHolder>(
        R.layout.chatting_item_red_packet_list, redPacketBeans) {


    /**
     * Holds every timer currently bound to a row, in bind order. onFinish removes the finished
     * timer from this list together with the head of data.
     */
    private var timers: ArrayList<CountDownTimer> = ArrayList()

    override fun convert(helper: CountDownHolder, item: RedPacketBean) {
        // A recycled holder's old timer is cancelled and dropped first, so each row is driven by a
        // single countdown.
        helper.timer?.cancel()
        helper.timer?.let { timers.remove(it) }
        // expired_at is in seconds; times 1000 gives epoch ms, and subtracting now gives the
        // remaining ms. E.g. an expiry 10 s ahead gives about 10000 ms, ticking once per second.
        helper.timer = CustomerCountDownTimer(item.expired_at * 1000 - System.currentTimeMillis(), 1000, helper)
        helper.timer?.start()
        timers.add(helper.timer!!)
    }

    fun cancelAll() {
        for (timer in timers) {
            // The list holds non-null CountDownTimer values, so this check never skips an entry.
            if (timer == null) {
                continue
            }
            timer.cancel()
        }
        timers.clear()
    }

    inner class CustomerCountDownTimer(millisInFuture: Long, countDownInterval: Long, helper: CountDownHolder) : CountDownTimer(millisInFuture, countDownInterval) {
        private var timeView: TextView? = null
        private var holder: CountDownHolder? = null

        init {
            timeView = helper.itemView.findViewById(R.id.red_packet_time_tv)
            holder = helper
        }

        /**
         * onFinish removes the first item of data, not the item bound to this holder. Empty data
         * returns before touching timers.
         */
        override fun onFinish() {
            if (data.isEmpty()) {
                return
            }

            data.removeAt(0)
            timers.remove(this)

            // Calling notifyDataSetChanged during a layout pass makes RecyclerView throw
            // IllegalStateException, so the refresh is posted to run after that pass.
            if (recyclerView.isComputingLayout) {
                recyclerView.post(Runnable { refreshList(this@RedPacketListAdapter) })
            } else {
                notifyDataSetChanged()
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            if (null != timeView) {
                // Integer division truncates, e.g. 9500 ms shows "9s".
                timeView?.text = "${millisUntilFinished / 1000}" + "s"
            }
        }


        //刷新适配器
        private fun refreshList(instance: RedPacketListAdapter) {
            instance.notifyDataSetChanged()
        }
    }

    inner class CountDownHolder(view: View) : BaseViewHolder(view) {
        var timer: CountDownTimer? = null
    }
}
