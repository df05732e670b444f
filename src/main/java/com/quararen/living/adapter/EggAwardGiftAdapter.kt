/*
 * Shows the prize grid of a treasure-chest draw, one cell per GiftInfo, with the caller supplying
 * the list through setGifts. Each bind first sets the horizontal anchoring of the cell from its
 * position, then chooses between an empty "no prize" cell and a filled prize cell. Filled cells
 * show the gift icon, name, a price that depends on gift_type, and a count drawn as a row of image
 * digits. When isOpenSpecial is set, the card stays hidden until the background animation's
 * callback reveals it; otherwise the card is shown at once.
 */
package com.quararen.living.adapter

import android.text.Html
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.quararen.base.been.room.GiftInfo
import com.quararen.base.utils.GlideImageGeter
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R

// 宝箱中奖礼物
class EggAwardGiftAdapter(private val isOpenSpecial: Boolean) :
    RecyclerView.Adapter<EggAwardGiftAdapter.ViewHolder>() {
    /**
     * Backing list for the grid; its size is the item count and positions index straight into it.
     */
    private var gifts = arrayListOf<GiftInfo>()

    override fun getItemCount(): Int = gifts.size

    /**
     * Keeps the caller's list object rather than a copy, and triggers no refresh, so the caller
     * must notify the adapter after calling this.
     */
    fun setGifts(list: ArrayList<GiftInfo>) {
        gifts = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder = ViewHolder(
            View.inflate(
                parent.context, R.layout.chatting_item_egg_gift, null
            )
        )
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(gifts[position], position)
    }

    inner class ViewHolder : RecyclerView.ViewHolder {

        constructor(itemView: View) : super(itemView)

        fun bind(
            bean: GiftInfo,
            position: Int
        ) {
            // The constraints are cloned from the current layout, edited, and written back with
            // applyTo, so one bind's changes persist into later binds of a recycled holder.
            val constraintSet = ConstraintSet()
            constraintSet.clone(itemView.findViewById<ConstraintLayout>(R.id.content_layout))
            when (position) {
                // Cell 6 drops its start constraint and hugs the parent's end with a 15 px margin.
                6 -> {
                    constraintSet.clear(R.id.parent_view, ConstraintSet.START)
                    constraintSet.connect(
                        R.id.parent_view,
                        ConstraintSet.END,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.END,
                        15
                    )
                }
                // Cell 7 is the mirror of cell 6: anchored to the parent's start with a 15 px
                // margin.
                7 -> {
                    constraintSet.clear(R.id.parent_view, ConstraintSet.END)
                    constraintSet.connect(
                        R.id.parent_view,
                        ConstraintSet.START,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.START,
                        15
                    )
                }
                else -> {
                    // Connecting both sides centres the cell, and also restores whichever side was
                    // cleared if this holder was last bound at position 6 or 7.
                    constraintSet.connect(
                        R.id.parent_view,
                        ConstraintSet.END,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.END
                    )
                    constraintSet.connect(
                        R.id.parent_view,
                        ConstraintSet.START,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.START
                    )
                }
            }
            constraintSet.applyTo(itemView.findViewById<ConstraintLayout>(R.id.content_layout))

            // Null or empty icon means no prize: only the default background is shown, and the
            // gift image, name, price and count are cleared and the card hidden.
            if (bean.icon.isNullOrEmpty()) {
                //没有中奖 默认背景图
                itemView.findViewById<ImageView>(R.id.bg_iv).setImageResource(R.drawable.chatting_item_egg_award_default_bg)
                itemView.findViewById<ImageView>(R.id.gift_iv).setImageDrawable(null)
                itemView.findViewById<TextView>(R.id.gift_name_tv).text = ""
                itemView.findViewById<TextView>(R.id.gift_price_tv).text = ""
                itemView.findViewById<TextView>(R.id.gift_num_tv).text = ""
                itemView.findViewById<ConstraintLayout>(R.id.card_view).visibility = View.GONE
                itemView.findViewById<SimpleDraweeView>(R.id.bg_sv).visibility = View.GONE
                return
            }

            // In special mode the card is hidden and the animated background is shown; the card
            // only becomes visible through the callback handed to loadAnimResource.
            if (isOpenSpecial) {
                itemView.findViewById<ConstraintLayout>(R.id.card_view).visibility = View.GONE
                itemView.findViewById<SimpleDraweeView>(R.id.bg_sv).visibility = View.VISIBLE
                ImgUtil.loadAnimResource(itemView.context, R.drawable.chatting_egg_award_bg_anim,
                    itemView.findViewById<SimpleDraweeView>(
                        R.id.bg_sv
                    )) {
                    showCard()
                }
            } else {
                showCard()
            }

            // A prize cell swaps in the prize background, replacing the default one set for empty
            // cells.
            itemView.findViewById<ImageView>(R.id.bg_iv)
                .setImageResource(R.drawable.chatting_item_egg_award_bg)

            ImgUtil.loadImage(
                itemView.context.applicationContext,
                bean.icon,
                itemView.findViewById(R.id.gift_iv)
            )
            itemView.findViewById<TextView>(R.id.gift_name_tv).text =
                bean.name.toString()
            // Gifts with gift_type 1 show no price; any other type shows the price followed by 钻,
            // such as "520钻".
            itemView.findViewById<TextView>(R.id.gift_price_tv).text =
                if (bean.gift_type == 1) "" else "${bean.price}钻"

            // Builds an HTML string of img tags: a multiplication sign followed by one asset image
            // per decimal digit of number.
            val builder = StringBuilder("")
            builder.append("<img src='file:///android_asset/chatting_icon_specific_x.png'>")
            builder.append("<img src='file:///android_asset/chatting_icon_specific_${bean.number.toString()[0]}.png'>")
            // Digits are added by length: number 25 gives the tags for x, 2 and 5, while number 7
            // gives only x and 7. The third digit is added only when number is above 99.
            if (bean.number > 9) {
                builder.append(
                    "<img src='file:///android_asset/chatting_icon_specific_${bean.number.toString()[1]}.png'>" +
                            ""
                )
            }
            if (bean.number > 99) {
                builder.append(
                    "<img src='file:///android_asset/chatting_icon_specific_${bean.number.toString()[2]}.png'>" +
                            ""
                )
            }
            // Html.fromHtml resolves each img tag through this getter, which loads the asset
            // images for the gift_num_tv view.
            val geter =
                GlideImageGeter(itemView.context, itemView.findViewById<TextView>(R.id.gift_num_tv),18)
            val htmlSpanned = Html.fromHtml(builder.toString(), geter, null)
            val sb = SpannableStringBuilder(htmlSpanned)
            itemView.findViewById<TextView>(R.id.gift_num_tv).text = sb
        }

        private fun showCard() {
            itemView.findViewById<ConstraintLayout>(R.id.card_view).visibility = View.VISIBLE
        }
    }
}
