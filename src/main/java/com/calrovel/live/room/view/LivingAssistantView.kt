/*
 * Shows a draggable floating panel with today's live-stream figures and a scrolling tip, built on
 * FloatingMagnetView. The two-argument constructor inflates the layout, caches its views, fills
 * the four rows from the counter fields and wires the expand/collapse toggle. Callers push new
 * figures through setAssistantData, which stores them and redraws the rows through setData. Touch
 * dispatch keeps the parent from taking over a gesture while it is in progress.
 */
package com.calrovel.live.room.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.imuxuan.floatingview.FloatingMagnetView
import com.calrovel.live.R
import com.galmeto.base.bean.AssistantModel
import com.galmeto.base.utils.Utility
import com.galmeto.base.utils.numberFormat
import com.galmeto.base.widget.MarqueTextView

class LivingAssistantView : FloatingMagnetView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Inflated with no root, so the tree joins this view only through the addView call at the
        // end of this constructor.
        var v = View.inflate(getContext(), R.layout.live_room_assistant, null)
        conAssLayout = v.findViewById(R.id.conAssLayout)
        tvTipMore = v.findViewById(R.id.tvTipMore)
        tvTipMarque = v.findViewById(R.id.tvTipMarque)
        tvTitle1 = v.findViewById(R.id.tvTitle1)
        tvTitle2 = v.findViewById(R.id.tvTitle2)
        tvTitle3 = v.findViewById(R.id.tvTitle3)
        tvTitle4 = v.findViewById(R.id.tvTitle4)
        tvContent1 = v.findViewById(huaban.zhibo.app.R.id.tvContent1)
        tvContent2 = v.findViewById(huaban.zhibo.app.R.id.tvContent2)
        tvContent3 = v.findViewById(R.id.tvContent3)
        tvContent4 = v.findViewById(R.id.tvContent4)
        layout1 = v.findViewById(R.id.layout1)
        layout2 = v.findViewById(R.id.layout2)
        layout3 = v.findViewById(R.id.layout3)
        layout4 = v.findViewById(R.id.layout4)
        // Runs only after every field above is assigned, since it writes to them. At this point
        // the counters still hold their initial values of zero and "0".
        setTipsRecyclerView()
        addView(v)
    }


    /**
     * Writes the four title/value pairs from the counter fields. Row one turns the seconds in
     * timeSpan into a time string, and row four formats the estimate string.
     */
    private fun setData() {
        tvTitle1.text = "今日直播时长"
        tvContent1.text = Utility.secToTime(timeSpan)
        tvTitle2.text = "今日游客数量"
        tvContent2.text = visitorsNum.toString()
        tvTitle3.text = "今日新增关注"
        tvContent3.text = followNum.toString()
        tvTitle4.text = "今日直播预收入"
        tvContent4.text = estimateNum.numberFormat()
    }

    /**
     * 小助手tips
     */
    @SuppressLint("SetTextI18n")
    private fun setTipsRecyclerView() {
        setData()
        // Both icons get explicit bounds below because setCompoundDrawables draws a drawable only
        // within the bounds already set on it.
        val drawableX = ContextCompat.getDrawable(context, R.drawable.studio_unfoldx_btn_n)!!
        val drawable = ContextCompat.getDrawable(context, R.drawable.studio_unfold_btn_n)!!
        drawableX.setBounds(
            0,
            0,
            drawableX.minimumWidth,
            drawableX.minimumHeight
        ); // 设置绘制边界：左、上、右、下
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        // tvTipMore's selected flag holds the panel state, and selected means expanded. Collapsing
        // hides the tip and rows three and four, leaving rows one and two. It also swaps in the
        // collapsed background and the unfold icon, and expanding reverses each of these steps.
        tvTipMore.setOnClickListener {
            if (tvTipMore.isSelected) {
                tvTipMore.isSelected = false
                tvTipMarque.visibility = View.GONE
                layout3.visibility = View.GONE
                layout4.visibility = View.GONE
                tvTipMore.text = "展开"
                conAssLayout.setBackgroundResource(R.drawable.studio_assistant_img_n)
                tvTipMore.setCompoundDrawables(null, null, drawableX, null)
            } else {
                layout3.visibility = View.VISIBLE
                layout4.visibility = View.VISIBLE
                tvTipMarque.visibility = View.VISIBLE
                tvTipMore.isSelected = true
                tvTipMore.text = "收起"
                conAssLayout.setBackgroundResource(R.drawable.studio_assistantc_img_n)
                tvTipMore.setCompoundDrawables(null, null, drawable, null)
            }
        }
    }

    private lateinit var conAssLayout: ConstraintLayout
    private lateinit var tvTipMore: TextView
    private lateinit var tvTipMarque: MarqueTextView
    private lateinit var tvTitle1: TextView
    private lateinit var tvTitle2: TextView
    private lateinit var tvTitle3: TextView
    private lateinit var tvTitle4: TextView
    private lateinit var tvContent1: TextView
    private lateinit var tvContent2: TextView
    private lateinit var tvContent3: TextView
    private lateinit var tvContent4: TextView
    private lateinit var layout1: RelativeLayout
    private lateinit var layout2: RelativeLayout
    private lateinit var layout3: RelativeLayout
    private lateinit var layout4: RelativeLayout

    //直播时长
    private var timeSpan: Int = 0
    /**
     * Counters shown by setData. They keep their last values until setAssistantData replaces them.
     */
    private var visitorsNum = 0
    private var followNum: Int = 0
    private var estimateNum: String = "0"

    /**
     * On press and move the parent is asked not to intercept, so a scrolling container cannot take
     * over the drag. Up and cancel hand interception back. An IllegalArgumentException from
     * dispatch is printed, and the event is reported as unhandled.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        try {
            when (event.action) {
                MotionEvent.ACTION_MOVE -> parent.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_CANCEL -> parent.requestDisallowInterceptTouchEvent(false)
                MotionEvent.ACTION_UP -> parent.requestDisallowInterceptTouchEvent(false)
                MotionEvent.ACTION_DOWN -> parent.requestDisallowInterceptTouchEvent(true)
            }
            return super.dispatchTouchEvent(event)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Copies all four counters from the model, puts the model's tips into the marquee, then
     * redraws the rows. setData never touches the tip text, so this is the only place it changes.
     */
    fun setAssistantData(model: AssistantModel) {
        timeSpan = model.time_span
        visitorsNum = model.visitors_num
        followNum = model.follow_num
        estimateNum = model.estimate_num
        tvTipMarque.text = model.tips
        setData()
    }
}
