package com.quararen.c2cmsg.chatroom

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.ChatTextModel
import com.quararen.base.been.ConversationBean
import com.quararen.base.helper.im.ImHelper
import com.quararen.base.utils.TimeUtil
import com.quararen.base.weigdt.CircleImage
import com.quararen.base.weigdt.SexView
import com.quararen.base.weigdt.SwipeMenuLayout
import com.quararen.c2cmsg.MsgC2cChatDialog
import com.quararen.c2cmsg.R
import com.quararen.c2cmsg.TCUserInfoManage
import com.quararen.json.JsonUtil
import com.galmeto.base.bean.UserinfoBean
import com.galmeto.base.utils.GlideHelper
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import java.util.ArrayList
import java.util.Collections
import kotlin.text.Charsets

/**
 * Binds one ConversationBean per row. Rows are recycled, so each bind sets every text, visibility
 * and listener again. Avatar and name are filled in later by IM callbacks that write into this
 * holder's views.
 */
class ChatListAdapter : BaseQuickAdapter<ConversationBean, BaseViewHolder> {
    /**
     * When true, name/time/content use dark text (#222222, #999999). Otherwise all three are
     * white.
     */
    private var darkMode: Boolean = true
    /**
     * Must be registered before a row's delete button or a group row is tapped, or the lateinit
     * access throws.
     */
    lateinit var mListener: OnItemClickListener
    var type: Int = 0

    companion object {
        private val TYPE_DEFAULT = 0
        private val TYPE_ALT = 1

        fun getAltType(): Int {
            return TYPE_ALT
        }

        fun getDefaultType(): Int {
            return TYPE_DEFAULT
        }
    }

    constructor() : super(R.layout.msgc2c_item_chat_list, ArrayList())

    /**
     * Must be set through setFragmentManagerAndType before a one-to-one row is tapped, because the
     * chat dialog is shown with it.
     */
    lateinit var fragmentManager: FragmentManager

    fun registerItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: ConversationBean) {
        if (darkMode) {
            helper.itemView.findViewById<TextView>(R.id.tv_item_chat_name)
                .setTextColor(Color.parseColor("#222222"))
            helper.itemView.findViewById<TextView>(R.id.tv_item_chat_time)
                .setTextColor(Color.parseColor("#999999"))
            helper.itemView.findViewById<TextView>(R.id.tv_item_chat_content)
                .setTextColor(Color.parseColor("#999999"))
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_item_chat_name)
                .setTextColor(Color.parseColor("#FFFFFF"))
            helper.itemView.findViewById<TextView>(R.id.tv_item_chat_time)
                .setTextColor(Color.parseColor("#FFFFFF"))
            helper.itemView.findViewById<TextView>(R.id.tv_item_chat_content)
                .setTextColor(Color.parseColor("#FFFFFF"))
        }
        // A time of 0 or less hides the label instead of formatting it.
        if (item.time > 0) {
            helper.itemView.findViewById<TextView>(R.id.tv_item_chat_time).setVisibility(View.VISIBLE)
            helper.itemView.findViewById<TextView>(R.id.tv_item_chat_time)
                .setText(TimeUtil.formatTime(item.time))
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_item_chat_time).setVisibility(View.GONE)
        }

        // The badge is capped at "99+", so 150 unread shows "99+" and 42 shows "42". Zero or
        // negative hides it.
        if (item.unReadNum > 99) {
            helper.itemView.findViewById<TextView>(R.id.tv_item_chat_unread).setVisibility(View.VISIBLE)
            helper.itemView.findViewById<TextView>(R.id.tv_item_chat_unread).setText("99+")
        } else if (item.unReadNum > 0) {
            helper.itemView.findViewById<TextView>(R.id.tv_item_chat_unread).setVisibility(View.VISIBLE)
            helper.itemView.findViewById<TextView>(R.id.tv_item_chat_unread).setText(item.unReadNum.toString())
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_item_chat_unread).setVisibility(View.GONE)
        }

        // The raw content is shown first. If it parses as ChatTextModel JSON, the parsed content
        // field replaces it; otherwise the raw text stays.
        helper.itemView.findViewById<TextView>(R.id.tv_item_chat_content)
            .setText(item.getContent())
        if (item.getContent() != null) {
            var chatMsg =
                JsonUtil.fromJson(item.getContent(), ChatTextModel::class.java)
            if (chatMsg != null) {

                helper.itemView.findViewById<TextView>(R.id.tv_item_chat_content).setText(chatMsg.content)

                // Only fansLevel 1 to 5 sets a medal drawable. Any other value leaves the
                // ImageView untouched.
                when (chatMsg.fansLevel) {
                    1 -> helper.itemView.findViewById<ImageView>(R.id.iv_medal)
                        .setImageResource(R.drawable.vip_img_small_1)
                    2 -> helper.itemView.findViewById<ImageView>(R.id.iv_medal)
                        .setImageResource(R.drawable.vip_img_small_2)
                    3 -> helper.itemView.findViewById<ImageView>(R.id.iv_medal)
                        .setImageResource(R.drawable.vip_img_small_3)
                    4 -> helper.itemView.findViewById<ImageView>(R.id.iv_medal)
                        .setImageResource(R.drawable.vip_img_small_4)
                    5 -> helper.itemView.findViewById<ImageView>(R.id.iv_medal)
                        .setImageResource(R.drawable.vip_img_small_5)
                }
            }
        }
        // Closes any swipe menu left open on this recycled row.
        helper.itemView.findViewById<SwipeMenuLayout>(R.id.swipe_content).quickClose()

        helper.itemView.findViewById<TextView>(R.id.tvDelete).setOnClickListener {
            mListener.onDelChat(item.identifier)
        }

        helper.itemView.findViewById<SwipeMenuLayout>(R.id.swipe_content).setSwipeListener(object : SwipeMenuLayout.SwipeListener {
            override fun onUpdate(layout: SwipeMenuLayout?, offset: Float) {
            }

            override fun onClosed(layout: SwipeMenuLayout?) {
            }

            override fun onClick(layout: SwipeMenuLayout?) {
                // Marks the peer as read and hides the badge locally before leaving the list.
                ImHelper.markPeerRead(item.user_id)
                helper.itemView.findViewById<TextView>(R.id.tv_item_chat_unread).setVisibility(View.GONE)
                // 2: group conversation
                if (item.conversationType == 2) {
                    // The name passed is whatever the name view shows now, which the group-info
                    // callback may not have filled in yet.
                    mListener.onGroupChatClicked(
                        item.user_id,
                        item.groupName,
                        helper.itemView.findViewById<TextView>(R.id.tv_item_chat_name).text.toString()
                    )

                } else {

                    // 单聊
                    var chatFragment = MsgC2cChatDialog()
                    chatFragment.setChatInfo(item.user_id, item.nickname, item.face)
                    chatFragment.show(fragmentManager)
                }
            }

            override fun onOpened(layout: SwipeMenuLayout?) {
            }
        })
        // Only gender 1 selects the view; every other value deselects it.
        helper.itemView.findViewById<SexView>(R.id.tv_item_chat_age).setSeleted(item.gender == 1)

        if (item.conversationType == 2) {
            // The group avatar and name come from the custom-info keys "fan_group_avatar" and
            // "fan_group_name", decoded as UTF-8, and only the first result is read. On error the
            // row keeps its previous image and text.
            V2TIMManager.getGroupManager()
                .getGroupsInfo(Collections.singletonList(item.identifier),
                    object : V2TIMValueCallback<List<V2TIMGroupInfoResult?>?> {
                        override fun onSuccess(t: List<V2TIMGroupInfoResult?>?) {
                            if (t != null) {
                                GlideHelper.loadCircle(
                                    helper.itemView.findViewById<CircleImage>(R.id.iv_item_chat_avter),
                                    t[0]?.groupInfo?.customInfo?.get("fan_group_avatar")?.toString(Charsets.UTF_8)
                                )
                                helper.itemView.findViewById<TextView>(R.id.tv_item_chat_name)
                                    .setText(t[0]?.groupInfo?.customInfo?.get("fan_group_name")?.toString(Charsets.UTF_8))
                            }

                        }

                        override fun onError(code: Int, desc: String) {

                        }
                    })

        } else {
            // For non-group rows, the avatar and nickname come from the user-info lookup. On error
            // the row keeps its previous values.
            TCUserInfoManage.getUserInfo(item.user_id, object : V2TIMValueCallback<UserinfoBean> {
                override fun onSuccess(userinfoBean: UserinfoBean) {
                    GlideHelper.loadCircle(
                        helper.itemView.findViewById<CircleImage>(R.id.iv_item_chat_avter),
                        userinfoBean.faceUrl
                    )
                    helper.itemView.findViewById<TextView>(R.id.tv_item_chat_name)
                        .setText(userinfoBean.nickName)
                }

                override fun onError(code: Int, desc: String?) {

                }
            })
        }
    }

    /**
     * Provides the manager needed to show one-to-one chat dialogs from row taps.
     */
    fun setFragmentManagerAndType(fragmentManager: FragmentManager, type: Int) {
        this.fragmentManager = fragmentManager
        this.type = type
    }


    public interface OnItemClickListener {

        fun onDelChat(peer: String)

        fun onGroupChatClicked(userId: String?, name: String?, nickname: String?)
    }

}
