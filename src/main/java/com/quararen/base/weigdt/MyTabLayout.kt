/*
 * A horizontal, centered row of text tabs kept in step with a ViewPager. setup inflates one tab
 * per title, wires each click to set the pager's current item, and registers this layout as the
 * pager's page change listener. onPageSelected then resets every tab to the unselected color and
 * normal type and highlights the tab at the selected position. Colors and text size come from
 * MyTabLayoutStyle attributes, read once at construction.
 */
package com.quararen.base.weigdt

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.quararen.base.R
import com.scwang.smartrefresh.layout.util.DensityUtil
import org.jetbrains.anko.matchParent

class MyTabLayout : LinearLayout, ViewPager.OnPageChangeListener {
    private var tabViews = arrayListOf<View>()
    /**
     * Opaque ARGB defaults, used when the matching attribute is absent.
     */
    private var selectedTextColor = 0xFF222222.toInt()
    private var unselectedTextColor = 0XFF555555.toInt()
    /**
     * Holds pixels after initAttributes, because getDimension converts to px, so setup applies it
     * with COMPLEX_UNIT_PX. For example, 18sp at scaled density 3 is 54 px.
     */
    private var textSize = 18F

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(attrs, defStyleAttr)
    }

    private fun initAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        tabViews.clear()
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        val types = context.obtainStyledAttributes(attrs, R.styleable.MyTabLayoutStyle, defStyleAttr, 0)
        selectedTextColor = types.getColor(R.styleable.MyTabLayoutStyle_tl_setSelectTextColor, selectedTextColor)
        unselectedTextColor = types.getColor(R.styleable.MyTabLayoutStyle_tl_setUnSelectTextColor, unselectedTextColor)
        textSize = types.getDimension(R.styleable.MyTabLayoutStyle_tl_setTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, resources.displayMetrics));
        types.recycle();
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Indexes children by page position. This matches because setup adds one child per title, in
     * order, so the title count should equal the pager's page count.
     */
    override fun onPageSelected(position: Int) {
        for (view in tabViews) {
            view.findViewById<TextView>(R.id.title_tv).setTextColor(unselectedTextColor)
            view.findViewById<TextView>(R.id.title_tv).typeface = Typeface.DEFAULT
        }

        getChildAt(position).findViewById<TextView>(R.id.title_tv).setTextColor(selectedTextColor)
        getChildAt(position).findViewById<TextView>(R.id.title_tv).typeface = Typeface.DEFAULT_BOLD
    }

    private fun onTabClick(viewPager: ViewPager, position: Int, view: View) {
        viewPager.currentItem = position
    }

    /**
     * Tab 0 starts highlighted, matching a pager on item 0. Each tab's click sets currentItem,
     * which then comes back through onPageSelected to restyle all tabs.
     */
    fun setup(titles: List<String>, viewPager: ViewPager) {
        titles.forEachIndexed { i, item ->
            val view = View.inflate(context, R.layout.base_my_tab_title, null)
            view.setOnClickListener { clicked ->
                onTabClick(viewPager, i, clicked)
            }
            view.findViewById<TextView>(R.id.title_tv).text = item
            view.findViewById<TextView>(R.id.title_tv).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            var layoutParams = RelativeLayout.LayoutParams(matchParent, DensityUtil.dp2px(8F)).apply {
                addRule(RelativeLayout.ALIGN_BOTTOM, R.id.title_tv)
                bottomMargin = DensityUtil.dp2px(1F)
            }

            if (i == 0) {
                view.findViewById<TextView>(R.id.title_tv).setTextColor(selectedTextColor)
                view.findViewById<TextView>(R.id.title_tv).typeface = Typeface.DEFAULT_BOLD
            } else {
                view.findViewById<TextView>(R.id.title_tv).setTextColor(unselectedTextColor)
                view.findViewById<TextView>(R.id.title_tv).typeface = Typeface.DEFAULT
            }
            addView(view)
            tabViews.add(view)
        }
        viewPager.addOnPageChangeListener(this)
    }
}
