/*
 * Shows a centered list of strings taken from the arguments and reports the tapped string through
 * the positive-click callback before closing. newInstance stores the list under the key items, and
 * init copies it into the items field. It then builds MyAdapter and binds it to a vertically
 * laid-out RecyclerView.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

open class ItemListDialog : BaseDialogFragment() {
    init {
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_list
    }

    override fun createViewModelAndObserveLiveData() {

    }

    /**
     * Starts empty on each instance and is filled by appending in init.
     */
    val items = ArrayList<String?>()
    lateinit var adapter:MyAdapter
    override fun init() {
        arguments?.apply {
            getStringArrayList("items")?.apply {
                items.addAll(this)
            }
        }
        adapter=MyAdapter()
        requireView().findViewById<RecyclerView>(R.id.dialogList).layoutManager=LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.dialogList).adapter=adapter
        adapter.setNewData(items)
        // Sends the string at the tapped position as the second argument of onDialogPositiveClick,
        // then closes the dialog.
        adapter.setOnItemClickListener { adapter, view, position ->
            mDefaultListener?.onDialogPositiveClick(this,adapter.data[position])
            dismiss()
        }
    }

    /**
     * Writes each string into strItem of an items_dialog row; it starts with an empty list, which
     * setNewData replaces in init.
     */
    inner class MyAdapter : BaseQuickAdapter<String,BaseViewHolder>(R.layout.items_dialog, ArrayList<String>()){
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.itemView.findViewById<TextView>(R.id.strItem).text=item
        }


    }

    companion object {
        /**
         * Entries may be null; the list goes into the Bundle through putStringArrayList.
         */
        fun newInstance(items:ArrayList<String?>): ItemListDialog {
            val args = Bundle()
            args.putStringArrayList("items", items)
            val dialog = ItemListDialog()
            dialog.arguments = args
            return dialog
        }
    }
}
