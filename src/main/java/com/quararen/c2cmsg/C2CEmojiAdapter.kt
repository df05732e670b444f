/*
 * Lists emoji items as icon-and-label rows and reports a tap to a single optional listener. On
 * tap, certain group and id pairs first get a random emoji_result written onto the bean itself.
 * The listener then receives only the bean's emoji_gif string, so any consumer of the result has
 * to read it from the same bean object.
 */
package com.quararen.c2cmsg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.quararen.base.been.im.EmojiItemBean
import com.quararen.base.utils.ImgUtil

import java.util.Random

class C2CEmojiAdapter(emojiBeanList: List<EmojiItemBean>) : RecyclerView.Adapter<C2CEmojiAdapter.ViewHolder>() {
    var emojiList: List<EmojiItemBean> = emojiBeanList

    /**
     * Only one listener is kept; a later setListener call replaces the earlier one, and taps
     * before any call reach no one.
     */
    private var listener: OnSeletedEmojiListener? = null

    fun setListener(statusListen: OnSeletedEmojiListener) {
        listener = statusListen
    }


    override fun getItemCount(): Int {
        return emojiList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.chatting_item_c2c_emoji, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(emojiList[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // 代码区分各种类型
        fun bind(bean: EmojiItemBean) {
            ImgUtil.loadImage(
                itemView.context,
                bean.emoji_icon,
                itemView.findViewById<SimpleDraweeView>(R.id.emoji_icon),
                Int.MAX_VALUE
            )
            itemView.findViewById<TextView>(R.id.emoji_text).text = bean.emoji_text
            // The click listener is set anew on each bind, so a recycled holder acts on the bean
            // it currently shows.
            itemView.setOnClickListener {

                if (bean.emoji_group_id == 1 && bean.emoji_id == 1) {
                    // nextInt(6) yields 0 to 5; the following branches likewise give 0 to 9, 0 to
                    // 1 and 0 to 7.
                    bean.emoji_result = Random().nextInt(6)
                } else if (bean.emoji_group_id == 1 && bean.emoji_id == 35) {
                    bean.emoji_result = Random().nextInt(10)
                } else if (bean.emoji_group_id == 4 && bean.emoji_id == 75) {
                    bean.emoji_result = Random().nextInt(2)
                } else if (bean.emoji_group_id == 4 && bean.emoji_id == 77) {
                    bean.emoji_result = Random().nextInt(8)
                } else if (bean.emoji_group_id == 4 && bean.emoji_id == 89) {
                    // Builds a three-digit number from three values of 1 to 6; for example, draws
                    // of 3, 1 and 6 give "316" and then 316, so the result lies between 111 and
                    // 666.
                    var str = ""
                    str += Random().nextInt(6) + 1
                    str += Random().nextInt(6) + 1
                    str += Random().nextInt(6) + 1
                    bean.emoji_result = Integer.parseInt(str)
                }

                // Pairs not matched above keep whatever emoji_result they already had.
                listener?.onEmojiSelected(bean.emoji_gif)
            }

        }
    }
}
