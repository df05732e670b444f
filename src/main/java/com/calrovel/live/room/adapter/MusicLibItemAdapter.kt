/*
 * Binds each MusicBean to a row showing its name, size and singer, uploader, and either a 1-based
 * row number or a playing icon, depending on whether it matches the current music in MusicManager.
 * Each row's delete button removes the track through MusicUtil or TXAudioManager, then drops it
 * from mList. A tap on the row passes its position and bean to TXAudioManager.handleBGM. Both
 * handlers call notifyDataSetChanged, so every row rebinds and the playing icon and row numbers
 * are redrawn.
 */
package com.calrovel.live.room.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quararen.base.been.MusicBean
import com.quararen.living.music.MusicManager
import com.quararen.living.util.MusicUtil
import com.calrovel.live.R
import com.galmeto.base.manage.TXAudioManager

@SuppressLint("SetTextI18n")
class MusicLibItemAdapter(list: ArrayList<MusicBean>) :
    RecyclerView.Adapter<MusicLibItemAdapter.ViewHolder>() {
    /**
     * This is the same list object the caller passed in, so removeAt here also shrinks the
     * caller's list.
     */
    private var mList: ArrayList<MusicBean> = list
    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mList[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_music_library, parent, false
        )
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(bean: MusicBean, position: Int) {
            itemView.findViewById<TextView>(R.id.music_title).text = bean.name
            // Shows the size, then "MB", two spaces, then the singer.
            itemView.findViewById<TextView>(R.id.music_artist).text = "${bean.size}MB  ${bean.singer}"
            itemView.findViewById<TextView>(R.id.music_album).text = bean.uploader
            // Read on every bind, so the playing state only updates when the row is rebound.
            val runningMusic: MusicBean? = MusicManager.getInstanceLazy().currentMusic
            if (runningMusic == null ||  runningMusic.id !== bean.id) {
                itemView.findViewById<ImageView>(R.id.iv_isplaying).visibility = View.GONE
                // The number is 1-based: position 0 shows "1".
                itemView.findViewById<TextView>(R.id.tv_position).text = "${position + 1}"
            } else {
                //音乐播放状态UI
                itemView.findViewById<ImageView>(R.id.iv_isplaying).visibility =
                    View.VISIBLE
                // Clears the number so the playing icon takes its place.
                itemView.findViewById<TextView>(R.id.tv_position).setText("")
            }
              itemView.findViewById<TextView>(R.id.delete_btn).setOnClickListener {
                  // A positive musicId is deleted by id through MusicUtil; zero or negative ids go
                  // to TXAudioManager with the whole bean.
                  if (bean.musicId > 0L) {
                      MusicUtil.deleteMusic(bean.musicId)
                  } else {
                      TXAudioManager.removeMusic(bean)
                  }
                  // Uses the position captured when this row was bound.
                  mList.removeAt(position)
                  // Rebinding every row refreshes the positions that the click handlers capture,
                  // now that the rows after this one have shifted.
                  notifyDataSetChanged()
              }
              itemView.findViewById<LinearLayout>(R.id.item_content).setOnClickListener {
                  TXAudioManager.handleBGM(position, bean)
                  // Rebinds all rows so the playing icon moves to whichever track handleBGM made
                  // current.
                  notifyDataSetChanged()
              }
        }

    }

}
