package com.galmeto.base.videolsit

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.R
import com.galmeto.base.bean.PlayAble

/**
 * A full-screen, page-by-page list of videos with one shared player (mVideoPlayer) that moves to
 * the page shown once the list settles. Subclasses give the adapter, its data (initAdapter), the start page and a layout
 * drawn over the videos (getCoverLayout).
 */
abstract class AbsVideoListActivity<T : PlayAble> : AppCompatActivity() {

    protected val mVideoPlayer: VideoView by lazy { VideoView(this) }

    abstract val mCommonVideoAdapter: CommonVideoAdapter<T>

    override fun onCreate(savedInstanceState: Bundle?) {
        onActivityCreateStart()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_list)
        val root = findViewById<FrameLayout>(R.id.videoListRoot)
        val recycler = findViewById<RecyclerView>(R.id.videoRecycler)
        recycler.layoutManager = LinearLayoutManager(this)
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recycler)
        getCoverLayout(root)?.let { root.addView(it) }
        initAdapter()
        recycler.adapter = mCommonVideoAdapter
        recycler.scrollToPosition(getStartPosition())
        // The player goes to the page the list settles on, not to the pages bound ahead of it.
        val playShown = {
            snapHelper.findSnapView(recycler.layoutManager)?.let { page ->
                mCommonVideoAdapter.play(page, recycler.getChildAdapterPosition(page))
            }
        }
        recycler.post { playShown() }
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) playShown()
            }
        })
        initOtherView()
    }

    override fun onDestroy() {
        mVideoPlayer.stopPlayback()
        super.onDestroy()
    }

    protected open fun onActivityCreateStart() {
    }

    abstract fun initOtherView()

    abstract fun getCoverLayout(parent: ViewGroup?): View?

    abstract fun initAdapter()

    abstract fun getStartPosition(): Int
}
