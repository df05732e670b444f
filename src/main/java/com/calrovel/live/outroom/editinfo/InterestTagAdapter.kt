/*
 * Shows a flat list of interest tag beans as either title rows or selectable tag rows, chosen per
 * item by isBigTag. Binding a tag row styles it from the bean's is_select flag and adds selected
 * beans to tagArray, which callers read as the current selection. A click flips is_select on the
 * bean, empties tagArray and calls notifyDataSetChanged, so the rebinds that follow refill
 * tagArray from the bound beans that are still selected.
 */
package com.calrovel.live.outroom.editinfo

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.calrovel.live.R
import com.galmeto.base.bean.InterestTagItemBean

class InterestTagAdapter(val items: List<InterestTagItemBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Selected beans gathered during binding; bind checks contains first, so a bean is never added
     * twice.
     */
    var tagArray = arrayListOf<InterestTagItemBean>()

    override fun getItemViewType(position: Int): Int {
        // An isBigTag of 0 gives view type 0, a tag row; any other value gives type 1, a title
        // row.
        return if (items[position].isBigTag() == 0) 0 else 1
    }

    /**
     * Set through setSelectTag; reading it before that throws because it is lateinit.
     */
    lateinit var mSelectTag: (ArrayList<String>) -> Unit

    override fun getItemCount(): Int {
        return items.size
    }

    fun setSelectTag(selectTag: (tag: ArrayList<String>) -> Unit) {
        mSelectTag = selectTag
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is ViewTagHolder) {
            holder.bind(items[position])
        } else if (holder is ViewTitleHolder) {
            holder.bind(items[position].getTag_name())
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Type 0 inflates the tag item layout and any other type the title layout, matching
        // getItemViewType.
        lateinit var holder: RecyclerView.ViewHolder
        if (viewType == 0) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.edit_tag_main_item, parent, false)
            holder = ViewTagHolder(view)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.edit_tag_main_title, parent, false)
            holder = ViewTitleHolder(view)
        }
        return holder
    }

    inner class ViewTagHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: InterestTagItemBean) {
            itemView.findViewById<TextView>(R.id.tvTag).setText(item.getTag_name())

            // 根据选中状态设置样式，选中的标签加入 tagArray
            if (item.is_select() == 1) {
                itemView.findViewById<TextView>(R.id.tvTag).setSelected(true)
                itemView.findViewById<TextView>(R.id.tvTag).setTextColor(Color.parseColor("#FFFFFF"))
                if (!tagArray.contains(item)) tagArray.add(item)
            } else {
                itemView.findViewById<TextView>(R.id.tvTag).setSelected(false)
                itemView.findViewById<TextView>(R.id.tvTag).setTextColor(Color.parseColor("#43436D"))
            }

            itemView.findViewById<TextView>(R.id.tvTag).setOnClickListener {
                if (itemView.findViewById<TextView>(R.id.tvTag).isSelected()) {
                    // Deselecting empties the list here; it is rebuilt by the bind calls that
                    // notifyDataSetChanged causes.
                    tagArray.clear()
                    item.set_select(0)
                    itemView.findViewById<TextView>(R.id.tvTag).setTextColor(Color.parseColor("#43436D"))
                    notifyDataSetChanged()
                } else {
                    // Counts tags already in tagArray that share this bean's pid; with five of
                    // them, count is 5, above 4, so the new tag is refused with a toast and
                    // nothing changes.
                    var count = 0
                    for (itemli in tagArray) {
                        if (item.getPid() == itemli.getPid())
                            count++
                    }
                    if (count > 4) {
                        Toast.makeText(itemView.context, "最多5个标签", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }

                    tagArray.clear()
                    item.set_select(1)
                    itemView.findViewById<TextView>(R.id.tvTag).setTextColor(Color.parseColor("#FFFFFF"))
                    notifyDataSetChanged()
                }
            }
        }
    }

    inner class ViewTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(tagStr: String) {
            itemView.findViewById<TextView>(R.id.tvTitle).setText(tagStr)
        }
    }
}
