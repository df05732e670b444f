/*
 * Shows a horizontal list of beauty items and one slider that edits the selected item's strength
 * on the shared camera display. Subclasses supply the items. The adapter is built lazily from
 * them, and onViewCreated fetches the display and the parameter list from BeautifyManager before
 * wiring up the list and the slider. Tapping an item selects it and moves the slider to that
 * item's stored 0–100 progress; dragging the slider writes the progress back into the item and
 * sends progress/100 to the display. resetBeauty restores every item to the BeautifyManager
 * defaults and hides the slider.
 */
package com.quararen.beautyui.page.adj

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quararen.beautify.BeautifyManager
import com.quararen.beautyui.IndicatorSeekBar
import com.quararen.beautyui.R
import com.quararen.beautyui.page.BeautySettingDialog
import com.quararen.beautyui.page.adj.adapt.BeautyItemAdapter
import sensetime.senseme.com.effects.display.CameraDisplayDoubleInputMultithread
import sensetime.senseme.com.effects.glutils.STUtils
import sensetime.senseme.com.effects.view.BeautyItem

abstract class EntityBeauty : BeautyPage() {

    /**
     * This is called on every access, not just once. The adapter keeps the list from its first
     * call, so progress set through later calls only shows in the list and slider if each call
     * returns the same item objects.
     */
    abstract fun getBeautyItems(): ArrayList<BeautyItem>

    private val beautyItemAdapter by lazy {
        BeautyItemAdapter(context, getBeautyItems())
    }

    private var display: CameraDisplayDoubleInputMultithread? = null
    /**
     * Set in onViewCreated or by setBeautifyParams; because it is lateinit, reading it through
     * getBeautifyParams before either has run throws.
     */
    private lateinit var beautifyParams: List<Float>


    protected fun setBeautifyParams(beautifyParams: List<Float>) {
        this.beautifyParams = beautifyParams
    }

    protected fun getBeautifyParams(): List<Float> {
        return this.beautifyParams
    }

    protected fun setDisplay(display: CameraDisplayDoubleInputMultithread?) {
        this.display = display
    }

    protected fun getDisplay(): CameraDisplayDoubleInputMultithread? {
        return display
    }

    fun getBeautyBaseAdapter(): BeautyItemAdapter {
        return beautyItemAdapter
    }

    override fun resetBeauty() {
        for (item in getBeautyItems()) {
            // The default is a fraction scaled to the 0–100 range, e.g. 0.35 becomes 35 and the
            // display then gets 0.35. The defaults map must contain every item's type, or the !!
            // throws.
            item.setProgress((BeautifyManager.getDefaultBeautifyParams()[item.type]!!.toFloat()*100).toInt())
            display?.setBeautyParam(item.type, item.progress/100f)
        }
        requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).visibility = View.GONE
        getBeautyBaseAdapter().notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_base_beauty, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        display = BeautifyManager.getDisplay()
        beautifyParams = BeautifyManager.getBeautifyParams()

        val mLayoutManager = LinearLayoutManager(context)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.rv_beauty_base).layoutManager = mLayoutManager
        // Converts 15 dp to pixels for the decoration's left spacing; context!! requires the
        // fragment to be attached.
        val left: Int = STUtils.dip2px(context!!, 15f)
        requireView().findViewById<RecyclerView>(R.id.rv_beauty_base)
            .addItemDecoration(BeautySettingDialog.BeautyItemDecoration(left), 0)
        requireView().findViewById<RecyclerView>(R.id.rv_beauty_base)
            .adapter = getBeautyBaseAdapter()
        getBeautyBaseAdapter().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The adapter must tag each item view with its position as text, because a
                // non-numeric tag makes parseInt throw.
                val position = Integer.parseInt(v.tag.toString())
                getBeautyBaseAdapter().setSelectedIndex(position)
                getBeautyBaseAdapter().notifyDataSetChanged()
                updateSeekBar()
            }
        })

        // Runs before the slider listener below is attached, so setting the initial progress sends
        // nothing to the display.
        updateSeekBar()

        requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).setIndicatorValue(progress)

                val position: Int = getBeautyBaseAdapter().selectedIndex
                // With no selection the indicator still moves, but no item or display value
                // changes.
                if (position == -1) {
                    return
                }
                val type: Int = getBeautyItems()[position].type
                getBeautyItems()[position].setProgress(progress)
                // An item whose text equals this literal keeps its value, but the value is never
                // sent to the display.
                if (getBeautyItems()[position].text != "去高光") {
                    getDisplay()?.setBeautyParam(type, progress / 100f)
                }
                getBeautyBaseAdapter().notifyDataSetChanged()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
    }

    private fun updateSeekBar() {
        val position: Int = getBeautyBaseAdapter().selectedIndex
        if (position >= 0) {
            requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).visibility = View.VISIBLE
            val progress: Int = getBeautyItems()[position].progress
            requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).setIndicatorValue(progress)
            // Once the listener from onViewCreated is attached, a changed value here fires
            // onProgressChanged, which writes the same progress back to the item and resends
            // progress/100 to the display; for example, selecting an item stored at 40 resends
            // 0.4.
            requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).seekBar.progress = progress
        } else {
            requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).visibility = View.GONE
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
