/*
 * Feeds a RecyclerView a practically endless run of half-screen background images that alternate
 * between two pictures.
 */
package com.calrovel.live.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.R

/** The start screen's endless background: the start pictures over and over. */
class SplashAdapter(private val context: Context) : RecyclerView.Adapter<SplashAdapter.Holder>() {

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    private val pictures = intArrayOf(R.drawable.start_bg_1, R.drawable.start_bg_2)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val image = ImageView(context)
        /**
         * Each item is half the screen high, so two items fill the screen.
         */
        image.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            context.resources.displayMetrics.heightPixels / 2
        )
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        return Holder(image)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The position wraps over the pictures: position 5 gives 5 % 2 = 1, the second one.
        holder.image.setImageResource(pictures[position % pictures.size])
    }

    /**
     * Int.MAX_VALUE items keep the list from reaching an end while scrolling.
     */
    override fun getItemCount() = Int.MAX_VALUE
}
