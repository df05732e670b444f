/*
 * Shows a RecyclerView feed in which each row is either a gift broadcast or a chat message, chosen
 * per position by the item's action. getItemViewType picks the layout that onCreateViewHolder
 * inflates, and ViewHolder.bind reads the same position from the shared msgList to fill that
 * layout. Tapping a row of either kind passes its roomId to RoomJoinOpt.joinRoomFromList when that
 * id is not empty. The list is held by reference, so replaceData and setMsgList swap it outright
 * while appendData adds to whatever list is current.
 */
package com.quararen.making_friends

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.been.im.MsgType
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.LevelView
import com.quararen.im.been.ActionMsgBean

class MakingFriendsWordListAdapter(context: Activity) :
    RecyclerView.Adapter<MakingFriendsWordListAdapter.ViewHolder>() {


    /**
     * Type code for every item whose action is not the full-service gift value; it selects the
     * message layout.
     */
    private val messageViewType = 0

    private val giftViewType = 1

    /**
     * getMsgList, getMessages and setMsgList hand out or take this same list object, so outside
     * changes show up here but need a notify call to redraw.
     */
    private var msgList = ArrayList<ActionMsgBean>()

    private var activity: Activity = context




    fun getMsgList(): ArrayList<ActionMsgBean> {
        return msgList
    }

    /**
     * Unlike replaceData, this swaps the list without notifying the adapter, so the view keeps
     * showing the old rows until some notify call runs.
     */
    fun setMsgList(msgList: ArrayList<ActionMsgBean>) {
        this.msgList = msgList
    }

    override fun getItemCount(): Int {
        return msgList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Example: an item whose action equals MsgType.FULL_SERVICE_GIFT.value maps to 1 and gets
        // the gift layout; any other action maps to 0.
        if (getMessages()[position].action == MsgType.FULL_SERVICE_GIFT.value) return giftViewType
        return messageViewType
    }

    fun replaceData(data: ArrayList<ActionMsgBean>) {
        msgList = data
        notifyDataSetChanged()
    }

    /**
     * Adds to the current list in place, so it also changes a list the caller passed earlier
     * through setMsgList or replaceData.
     */
    fun appendData(data: ArrayList<ActionMsgBean>) {
        msgList.addAll(data)
        notifyDataSetChanged()
    }

    fun getMessages(): ArrayList<ActionMsgBean> {
        return msgList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View
        if (viewType == giftViewType) {
            view = LayoutInflater.from(activity).inflate(R.layout.chatting_item_full_service_gift, parent, false)
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.chatting_item_full_service_msg, parent, false)
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }


    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(position: Int) {
            // itemViewType is the type this holder was created with, so the branch always matches
            // the layout inflated in onCreateViewHolder.
            if (itemViewType == giftViewType) {
                // A gift-typed item that is not a MsgGiftMsg is left unbound, so the recycled view
                // keeps whatever it showed before.
                if (msgList[position] !is MsgGiftMsg) return
                var msg = msgList[position] as MsgGiftMsg
                ImgUtil.loadImage(activity, msg.giftBean.img, itemView.findViewById(R.id.gift_iv))
                ImgUtil.loadImage(activity, msg.msg!!.fromUserInfo.avatar, itemView.findViewById(R.id.from_user_header_iv))
                itemView.findViewById<TextView>(R.id.from_user_name_tv).text = msg.msg!!.fromUserInfo.nickname
                // The receiver is optional: its avatar is loaded only when present, while the name
                // view gets null when toUserInfo is absent.
                msg.msg!!.toUserInfo?.avatar?.let {
                    ImgUtil.loadAvatar(activity, it, itemView.findViewById(R.id.to_user_header_iv))
                }
                itemView.findViewById<TextView>(R.id.to_user_name_tv).text = msg.msg!!.toUserInfo?.nickname
                itemView.findViewById<TextView>(R.id.gift_num_tv).text = "x" + msg.giftBean!!.giftNum
                itemView.findViewById<TextView>(R.id.room_id_tv).text = "ID:" + msg.msg!!.roomId
                // A new listener is set on each bind, replacing the one left from the item this
                // recycled view showed before.
                itemView.setOnClickListener { view1 ->
                    run {
                        onGiftItemClick(msg, view1)
                    }

                }

            } else {
                // Any item not of the gift type is cast to MsgBean, and the cast throws for any
                // other ActionMsgBean subtype.
                var msg = msgList[position] as MsgBean
                ImgUtil.loadImage(activity, msg.msg!!.fromUserInfo.avatar, itemView.findViewById(R.id.user_header_iv))
                val medalIv = itemView.findViewById<ImageView>(R.id.iv_medal)
                // INVISIBLE rather than GONE keeps the medal's space, so rows with and without a
                // medal line up the same.
                medalIv.visibility = if (msg.msg!!.fromUserInfo.medal == null) View.INVISIBLE else View.VISIBLE
                msg.msg!!.fromUserInfo.medal?.let {
                    ImgUtil.loadImage(activity, it, medalIv)
                }
                itemView.findViewById<TextView>(R.id.user_nick_tv).text = msg.msg!!.fromUserInfo.nickname
                itemView.findViewById<TextView>(R.id.msg_content_tv).text = msg.msg!!.content
                itemView.findViewById<LevelView>(R.id.wealth_level_iv).setWealthLevel(msg.msg!!.fromUserInfo.wealth_level!!.grade)
                // A gender of 1 picks the man background and icon; any other value picks the women
                // ones.
                itemView.findViewById<TextView>(R.id.user_age).setBackgroundResource(if (msg.msg!!.fromUserInfo.gender == 1) R.drawable.base_sex_man_bg else R.drawable.base_sex_women_bg)
                itemView.findViewById<TextView>(R.id.user_age).setCompoundDrawablesWithIntrinsicBounds(if (msg.msg!!.fromUserInfo.gender == 1) R.drawable.base_sex_man else R.drawable.base_sex_women, 0, 0, 0)
                itemView.setOnClickListener { view1 ->
                    run {
                        onUserItemClick(msg, view1)
                    }

                }
            }

        }

        /**
         * Taps on rows whose roomId is null or empty do nothing, since TextUtils.isEmpty treats
         * both as empty.
         */
        private fun onUserItemClick(bean: MsgBean, view: View) {
            if(!TextUtils.isEmpty(bean.msg!!.roomId)){
                RoomJoinOpt.joinRoomFromList(activity,bean.msg!!.roomId,true)
            }

        }

        /**
         * Applies the same roomId rule as onUserItemClick, but for gift rows.
         */
        private fun onGiftItemClick(bean: MsgGiftMsg, view: View) {
            if(!TextUtils.isEmpty(bean.msg!!.roomId)){
                RoomJoinOpt.joinRoomFromList(activity,bean.msg!!.roomId,true)
            }

        }

    }
}
