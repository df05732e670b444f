/*
 * Shows a five-column bottom grid of seat labels to clear and reports the chosen seat through
 * OnClearMikeClickListener. It rebuilds the labels whenever MicNumberManager announces a new mic
 * count. initViewData builds the list and registers the dialog as a listener, and onDismiss
 * unregisters it, so updates only arrive while the dialog is open.
 */
package com.quararen.living.dialog

import android.content.DialogInterface
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quararen.base.BaseBottomDialog
import com.quararen.living.R
import com.quararen.living.adapter.ClearMikeAdapter
import com.quararen.living.callback.MicNumberManager

class ClearMikeDialog(
    private var micCount: Int,
    private var clickListener: OnClearMikeClickListener?
) :
    BaseBottomDialog(), MicNumberManager.MicNumberListener {
    interface OnClearMikeClickListener {
        fun onMikeSelected(position: Int)
    }

    private var adapter: ClearMikeAdapter? = null
    /**
     * This is the same list instance the adapter holds, so edits here appear after
     * notifyDataSetChanged. It stays null until initViewData, so a count change that arrives
     * earlier does nothing.
     */
    private var micLabels: ArrayList<String>? = null
    /**
     * Uses the passed count, not the micCount field. With 3 mics the list becomes 房主, 1麦, 2麦, 3麦,
     * 全麦; with 0 only 房主 and 全麦 remain.
     */
    override fun onMicNumberChanged(micCount: Int) {
        micLabels?.clear()
        micLabels?.add("房主")
        for (j in 1..micCount) {
            micLabels?.add("${j}麦")
        }

        micLabels?.add("全麦")
        adapter?.notifyDataSetChanged()
    }

    override fun getViewLayoutId(): Int = R.layout.chatting_dialog_clear_mike

    override fun initViewData() {
        micLabels = ArrayList()
        micLabels?.add("房主")
        for (j in 1..micCount) {
            micLabels?.add("${j}麦")
        }

        micLabels?.add("全麦")
        adapter = ClearMikeAdapter(micLabels!!)
        requireView().findViewById<RecyclerView>(R.id.operate_rl).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.operate_rl).layoutManager =
            GridLayoutManager(context, 5)
        adapter?.setOnItemClickListener { adapter, view, position ->
            // the last item ("全麦") is reported as 9
            clickListener?.onMikeSelected(if (micLabels!!.size - 1 == position) 9 else position)
        }
        MicNumberManager.instance.addListener(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        MicNumberManager.instance.removeListener(this)
    }

}
