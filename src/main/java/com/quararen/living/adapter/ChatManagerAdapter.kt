/*
 * Shows a room's members for managing admin roles: each ManagerBean becomes a row with id, avatar,
 * nickname and a role button, while a String entry would render as a group heading. Entries sit in
 * a SparseArray keyed by position and filled once in init. The view type read from each entry
 * decides which holder onCreateViewHolder inflates and which bind method runs. Tapping a row's
 * button passes the room id, the member's uid as text and the bean to the listener from
 * setOnItemChatClickListener, which has to be set before any tap.
 */
package com.quararen.living.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenrinor.vmannotation.vm
import com.quararen.base.been.ManagerBean
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R
import com.quararen.living.create.CreateRoomVm
import org.jetbrains.anko.backgroundResource

class ChatManagerAdapter(
        val chatId: String, managerList: List<ManagerBean>, val refreshListen: RefreshListen
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @vm
    lateinit var createRoomVm: CreateRoomVm
    /**
     * Keys are consecutive positions starting at 0, so size() equals the row count and
     * get(position) returns that row's entry.
     */
    private var items: SparseArray<Any> = SparseArray()

    init {
        var index = 0
        // A list of three managers yields keys 0, 1 and 2, in list order.
        managerList.forEach {
            items.put(index, it)
            index++
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size()
    }

    /**
     * Type 1 pairs with the tip layout and type 2 with the manager layout in onCreateViewHolder,
     * so these numbers must stay in step with that check.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items.get(position)) {
            is String -> {
                1//标题
            }
            else -> {
                2 //内容
            }
        }
    }

    /**
     * The casts hold only because the holder class was chosen from the same entry's type, so a
     * String always reaches ViewTipHolder and a ManagerBean ViewContentHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewTipHolder) {
            holder.bindTip(items.get(position) as String, position)
        } else if (holder is ViewContentHolder) {
            holder.bindManager(items.get(position) as ManagerBean, position)
        }
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.chatting_item_chat_manager_tip, parent, false)
            ViewTipHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.chatting_item_chat_manager, parent, false)
            ViewContentHolder(view)
        }
    }


    interface RefreshListen {
        fun onRefresh()
    }

    interface OnItemChatClickListener {
        fun onChatItemClick(chatId: String, uid: String, bean: ManagerBean)
    }

    private var onItemChatClickListener: OnItemChatClickListener? = null


    fun setOnItemChatClickListener(onItemChatClickListener: OnItemChatClickListener) {
        this.onItemChatClickListener = onItemChatClickListener
    }

    inner class ViewTipHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindTip(bean: String, position: Int) {
            itemView.findViewById<TextView>(R.id.user_role_group).text = bean
        }

    }

    inner class ViewContentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindManager(bean: ManagerBean, position: Int) {
            itemView.findViewById<TextView>(R.id.user_id).text = "ID:${bean.uid}"
            ImgUtil.displayImage(itemView.context, bean.avatar, itemView.findViewById<ImageView>(R.id.user_icon))
            itemView.findViewById<TextView>(R.id.user_nick).text = bean.nickname
            // An is_manager of 0 makes the button offer to set this member as admin; any other
            // value makes it offer removal, with a matching background.
            if (bean.is_manager == 0) {
                itemView.findViewById<TextView>(R.id.set_role_btn).text = "设置管理员"
                itemView.findViewById<TextView>(R.id.set_role_btn).apply {
                    backgroundResource = R.drawable.set_btn_joinadministrator_n
                }
            } else {
                itemView.findViewById<TextView>(R.id.set_role_btn).text = "解除管理员"
                itemView.findViewById<TextView>(R.id.set_role_btn).apply {
                    backgroundResource = R.drawable.set_btn_removeblacklist_n
                }
            }
            itemView.findViewById<TextView>(R.id.set_role_btn)
                .setOnClickListener {
                    // chatId comes from the adapter's constructor, so every row reports the same
                    // room and differs only in uid and bean.
                    onItemChatClickListener!!.onChatItemClick(
                        chatId, bean.uid.toString(), bean
                    )
                }
        }

    }


}
