/*
 * Lets the user pick one portrait filter from a horizontal row and set its strength with a slider,
 * applying both to the shared camera display and saving them in the "BeautityManager" preferences.
 * Filter entries load lazily from the "filter_portrait" files, and position 0 means no filter.
 * onViewCreated restores the saved position and progress, then applyFilter pushes that choice to
 * the display and the adapter; taps on the row also go through applyFilter. The slider sends
 * progress/100 as the strength on every change but saves its progress only when a drag ends.
 */
package com.quararen.beautyui.page.adj

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.quararen.beautify.BeautifyManager
import com.quararen.beautify.SpUtil
import com.quararen.beautyui.IndicatorSeekBar
import com.quararen.beautyui.R
import sensetime.senseme.com.effects.display.CameraDisplayDoubleInputMultithread
import sensetime.senseme.com.effects.utils.FileUtils
import sensetime.senseme.com.effects.view.FilterItem

class FiltersPage() : BeautyPage() {

    private val filterItems: ArrayList<FilterItem> by lazy {
        ArrayList<FilterItem>().apply {
            addAll(FileUtils.getFilterFiles(context, "filter_portrait"))
        }
    }

    private val filterItemAdapter by lazy {
        FilterAdapter(filterItems, context)
    }

    private var display: CameraDisplayDoubleInputMultithread? = null
    private var beautifyParams: List<Float>? = null

    private fun applyFilter(position: Int) {
        // Saves the chosen index on every call, including the restore in onViewCreated, which
        // rewrites the value it just read.
        SpUtil.getSp("BeautityManager", BeautifyManager.getContext()).putInt("mBeautifyParam_filter", position)
        // Position 0 loads no entry from filterItems. It hides the slider and calls enableFilter(false)
        // instead.
        if (position == 0) {
                requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).visibility = View.GONE
                display!!.enableFilter(false)
        } else {
            requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).visibility = View.VISIBLE
            // display!! requires BeautifyManager.getDisplay() to have returned a display, and
            // position must be a valid index into filterItems, so a saved index past the end of a
            // shorter list throws here.
            display!!.setFilterStyle(filterItems[position].model)
            display!!.enableFilter(true)
        }
        getFilterAdapter().setSelectedIndex(position)
        getFilterAdapter().notifyDataSetChanged()
    }


    /**
     * Returns the page to no filter: selects position 0, hides the slider, sets its indicator to
     * 0, turns the filter off and saves both position and progress as 0.
     */
    override fun resetBeauty() {
        getFilterAdapter().setSelectedIndex(0)
        getFilterAdapter().notifyDataSetChanged()
        requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).visibility = View.GONE
        requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).setIndicatorValue(0)
        display!!.enableFilter(false)
        SpUtil.getSp("BeautityManager", BeautifyManager.getContext()).putInt("mBeautifyParam_filter", 0)
        SpUtil.getSp("BeautityManager", BeautifyManager.getContext()).putInt("mBeautifyParam_filter_progress", 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.filter_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        display = BeautifyManager.getDisplay()
        beautifyParams = BeautifyManager.getBeautifyParams()

        requireView().findViewById<RecyclerView>(R.id.rv_filter_icons).run {
            // One span laid out horizontally gives a single scrolling row of filter icons.
            layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
            requireView().findViewById<RecyclerView>(R.id.rv_filter_icons).adapter = getFilterAdapter()
        }
        getFilterAdapter().setOnItemClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The adapter must tag each item view with its position as text; the tapped index
                // is applied and saved at once.
                val position: Int = Integer.parseInt(v.tag.toString())
                applyFilter(position)
            }
        })
        // Both reads default to 0 when nothing is saved, which restores no filter at zero
        // strength.
        val position = SpUtil.getSp("BeautityManager", BeautifyManager.getContext()).getInt(
            "mBeautifyParam_filter",
            0
        )
        val progress = SpUtil.getSp("BeautityManager", BeautifyManager.getContext()).getInt(
            "mBeautifyParam_filter_progress",
            0
        )
        requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).visibility = View.GONE
        requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).setIndicatorValue(progress)
        // Set before the listener is attached, so restoring the slider does not call display.setFilterStrength.
        requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).seekBar.progress = progress
        applyFilter(position)

        requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Integer progress maps to a 0–1 strength, so 60 becomes 0.6; this also runs for
                // changes made in code once the listener is attached.
                display!!.setFilterStrength(progress.toFloat() / 100)
                requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).setIndicatorValue(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Only the final value of a drag is saved, so progress set in code without a drag
                // is not stored.
                SpUtil.getSp("BeautityManager", BeautifyManager.getContext())
                    .putInt("mBeautifyParam_filter_progress", seekBar.progress)
            }
        })
    }

    private fun getFilterAdapter(): FilterAdapter {
        return filterItemAdapter
    }

}
