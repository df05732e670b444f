/*
 * Lists music entries in a dialog and ties each row to the shared MusicManager. Rows mark the
 * track that is currently loaded. A delete button removes the entry, either through MusicUtil or
 * MusicManager, and then from the local list. Tapping a row pauses or resumes the current track or
 * starts a different one. Every action ends with notifyDataSetChanged, so play markers and
 * position numbers are redrawn together.
 */
package com.quararen.living.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quararen.base.been.MusicBean
import com.quararen.base.config.resetMusicState
import com.quararen.base.utils.ToastUtil
import com.quararen.living.R
import com.quararen.living.music.MusicManager
import com.quararen.living.util.MusicUtil

class MusicDialogItemAdapter(list: ArrayList<MusicBean>) : RecyclerView.Adapter<MusicDialogItemAdapter.ViewHolder>() {
    /**
     * The caller's ArrayList is kept by reference, so removeAt here also shrinks the list the
     * caller holds.
     */
    private var musicList = list

    override fun getItemCount(): Int {
        return musicList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.chatting_item_music, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.bind(musicList[position], position)
    }

    inner class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {

        fun bind(bean: MusicBean, position: Int) {
            itemView.findViewById<TextView>(R.id.music_title).text = bean.name
            itemView.findViewById<TextView>(R.id.music_artist).text = "${bean.size}MB  ${bean.singer}"
            itemView.findViewById<TextView>(R.id.music_album).text = bean.uploader

            val playing = MusicManager.instanceLazy.currentMusic
            // Rows are matched to the current track by id, not by position. The matching row shows
            // the playing icon and a blank number; the others show a one-based number, e.g.
            // position 0 shows "1".
            if (playing != null && playing.id == bean.id) {
                itemView.findViewById<ImageView>(R.id.iv_isplaying).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_position).text = ""
            } else {
                itemView.findViewById<ImageView>(R.id.iv_isplaying).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_position).text = (position + 1).toString()
            }

            // Entries with musicId > 0 go through MusicUtil.deleteMusic plus a toast; others are
            // removed by index through MusicManager.removeMusic. Both paths then drop the row from
            // musicList.
            itemView.findViewById<TextView>(R.id.delete_btn).setOnClickListener {
                if (bean.musicId > 0) {
                    MusicUtil.deleteMusic(bean.musicId)
                    ToastUtil.showToast(itemView.context, "删除成功")
                } else {
                    MusicManager.instanceLazy.removeMusic(position)
                }
                musicList.removeAt(position)
                // A full refresh rebinds every row, so the listeners pick up the shifted positions
                // after the removal.
                notifyDataSetChanged()
            }
            itemView.findViewById<LinearLayout>(R.id.item_content).setOnClickListener {

                val current = MusicManager.instanceLazy.currentMusic
                // For the same track, the click toggles on isPlaying. For a different track,
                // resetMusicState(true) runs first when any track is loaded, and then playMusic
                // starts the new one.
                if (current != null && current.id == bean.id) {
                    if (MusicManager.instanceLazy.isPlaying) {
                        MusicManager.instanceLazy.pauseMusic()
                    } else {
                        MusicManager.instanceLazy.resumeMusic()
                    }
                } else {
                    if (MusicManager.instanceLazy.currentMusic != null) {
                        resetMusicState(true)
                    }
                    MusicManager.instanceLazy.playMusic(bean)
                }
                notifyDataSetChanged()
            }
        }
    }
}
