/*
 * Binds SearchModel results into item_search rows and forwards button and avatar taps to the
 * SearchListenr given to the constructor. The button's label and background depend on is_yy,
 * isFollow and whether avroom has a host. The click handler reads that label back to choose
 * between follow and cancel. setFollowState then writes isFollow and rebinds every row, which is
 * how the button changes after the listener handles a follow request.
 */
package com.calrovel.live.outroom.search

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.bean.live.LiveModel

class SearchsAdapter(callBack: SearchListenr) : BaseQuickAdapter<SearchModel, BaseViewHolder>(R.layout.item_search, arrayListOf()) {
    private var mCallBack = callBack
    /**
     * Both fields are overwritten on every bind with the latest holder and item. The click
     * handlers do not read them; they use the comment and tv captured inside convert.
     */
    private var mComment: SearchModel? = null
    private var helper: BaseViewHolder? = null

    fun setFollowState(searchModel: SearchModel, type: String) {
        // Any type other than "cancel" marks the item as followed, so "follow" gives true and
        // "cancel" gives false.
        searchModel.isFollow = type != "cancel"
        // Every row is redrawn because no position is known here.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, comment: SearchModel) {
        helper = holder
        mComment = comment
        holder.setText(com.galmeto.im.R.id.nickname, comment.nickname)
        val height = comment.avatar
        val tv: TextView = holder.itemView.findViewById(R.id.btnFollow)
        GlideHelper.loadCorner(holder.getView<View>(com.galmeto.im.R.id.headImg) as ImageView, height, 8)
        // When is_yy is 1 the row always gets the enter-room look, whatever isFollow is. Otherwise
        // a non-null avroom with a host replaces the follow label with that same enter-room look.
        if (comment.is_yy == 1) {
            holder.setBackgroundRes(com.galmeto.im.R.id.btnFollow, R.drawable.search_btn_attention_n)
            holder.setText(com.galmeto.im.R.id.btnFollow, "进入直播间")
        } else {
            if (!comment.isFollow) {
                holder.setBackgroundRes(com.galmeto.im.R.id.btnFollow, R.drawable.search_btn_attention_n)
                holder.setText(com.galmeto.im.R.id.btnFollow, "关注")
            } else {
                holder.setBackgroundRes(com.galmeto.im.R.id.btnFollow, R.drawable.search_btn_attention_s)
                holder.setText(com.galmeto.im.R.id.btnFollow, "已关注")
            }
            comment.avroom?.let {
                if (comment.avroom.host != null) {
                    holder.setBackgroundRes(com.galmeto.im.R.id.btnFollow, R.drawable.search_btn_attention_n)
                    holder.setText(com.galmeto.im.R.id.btnFollow, "进入直播间")
                }
            }
        }

        if (comment.avroom != null && comment.avroom.room_password != null && comment.avroom.room_password == "1") {
            holder.itemView.findViewById<RelativeLayout>(R.id.iv_private_room).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<RelativeLayout>(R.id.iv_private_room).visibility = View.GONE
        }
        // The listener is set again on each bind, so it always captures this row's comment and tv.
        holder.setOnClickListener(com.galmeto.im.R.id.btnFollow) {
            if (comment.is_yy == 1) {
                val sid = comment.uid
                if (mCallBack != null) {
                    // The voice room is opened by the result's uid, passed as a string.
                    mCallBack?.goVoiceRoom(sid.toString())
                }
            } else {
                comment.avroom?.let {
                    if (comment.avroom.host != null) {
                        if (mCallBack != null) {
                            mCallBack?.goLivingRoom(comment.avroom)
                        }
                    } else {
                        // The request depends on the label shown now: the text set for isFollow
                        // true sends "cancel", and any other text sends "follow".
                        if (tv.text.toString() == "已关注") {
                            if (mCallBack != null) {
                                mCallBack?.setFollow(comment, "cancel")
                            }
                        } else {
                            if (mCallBack != null) {
                                mCallBack?.setFollow(comment, "follow")
                            }
                        }
                    }
                } ?: kotlin.run {
                    if (tv.text.toString() == "已关注") {
                        if (mCallBack != null) {
                            mCallBack?.setFollow(comment, "cancel")
                        }
                    } else {
                        if (mCallBack != null) {
                            mCallBack?.setFollow(comment, "follow")
                        }
                    }
                }
            }
        }
        holder.setOnClickListener(com.galmeto.im.R.id.headImg) {
            // Avatar taps are ignored for voice-room results, where is_yy is 1.
            if (mCallBack != null && comment.is_yy != 1) mCallBack?.onClickImage(comment.uid)
        }
    }

    /**
     * setFollow receives only "follow" or "cancel" from this adapter, the same values
     * setFollowState tells apart.
     */
    interface SearchListenr {
        fun goLivingRoom(model: LiveModel)
        fun goVoiceRoom(uid: String)
        fun onClickImage(uid: String)
        fun setFollow(searchModel: SearchModel, type: String)
    }

}
