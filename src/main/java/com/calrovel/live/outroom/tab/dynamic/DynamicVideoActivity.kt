/*
 * Plays one video post passed in through the intent and lets the user like or unlike it.
 * setViewData reads the DynamicBean extra, fills the header, picks the like icon from is_point,
 * starts playback and begins polling the progress bar. The bean is shared state: the TabViewModel
 * observers in observeLiveData change its point and is_point, and the like click reads is_point to
 * choose which action code to send. Because dynamicBean is lateinit, setViewData must assign it
 * before any reply is handled.
 */
package com.calrovel.live.outroom.tab.dynamic

import android.os.Bundle
import android.view.View
import android.widget.SeekBar

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.DynamicBean

import com.calrovel.live.R

import kotlinx.android.synthetic.main.activity_dynamic_video.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DynamicVideoActivity : SimpleBaseActivity() {

    private val tabVM by lazy { ViewModelProviders.of(this).get(TabViewModel::class.java) }
    /**
     * Assigned only in setViewData; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dynamicBean: DynamicBean

    override fun observeLiveData() {
        super.observeLiveData()
        tabVM.clickLike.observe(this, Observer {
            // The like count is stored as a string, so it is parsed, raised by one and written
            // back. The button disabled on click is re-enabled whenever a reply comes back.
            if (it.code == 200) {
                //点赞成功
                dynamicBean.point = (dynamicBean.point.toInt() + 1).toString()
                dynamicBean.is_point = 1
                tv_dynamic_like.text = dynamicBean.point
                tv_like.setImageResource(R.drawable.dynamic_icon_like)
                tv_like.isClickable = true
            }
            tv_like.isClickable = true
        })

        tabVM.clickUnLike.observe(this, Observer {
            if (it.code == 200) {
                //取消点赞成功
                dynamicBean.point = (dynamicBean.point.toInt() - 1).toString()
                dynamicBean.is_point = 2
                tv_dynamic_like.text = dynamicBean.point
                tv_like.setImageResource(R.drawable.dynamic_icon_unlike)
                tv_like.isClickable = true
            }
            tv_like.isClickable = true
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // The extra must be present, since the !! throws NullPointerException and the screen fails
        // at startup.
        dynamicBean = intent?.getParcelableExtra("dynamicData")!!
        GlideHelper.loadCircleHead(iv_head, dynamicBean.avatar)
        tv_name.text = dynamicBean.nickname
        tv_dynamic_like.text = dynamicBean.point
        tv_content.text = dynamicBean.sign
        if (dynamicBean.is_point == 1) {
            //已经点赞
            tv_like.setImageResource(R.drawable.dynamic_icon_like)
        } else {
            tv_like.setImageResource(R.drawable.dynamic_icon_unlike)

        }
        vv_dynamic_video.setVideoPath(dynamicBean.content)
        vv_dynamic_video.start()

        iv_back.setOnClickListener {
            finish()
        }
        tv_like.setOnClickListener {
            // The button stays disabled until one of the observers re-enables it, so quick
            // repeated taps cannot send several requests.
            tv_like.isClickable = false
            // An is_point of 1 means already liked, so the tap sends 2 to undo it; any other value
            // sends 1.
            if (dynamicBean.is_point == 1) {
                //已经点赞  取消点赞
                tabVM.clickLike(dynamicBean.id, 2)
            } else {
                tabVM.clickLike(dynamicBean.id, 1)
            }
        }
        // Each touch event toggles play and pause and shows or hides the pause icon; returning
        // false leaves the event unconsumed.
        vv_dynamic_video.setOnTouchListener { _, _ ->
            if (vv_dynamic_video.isPlaying) {
                vv_dynamic_video.pause()
                iv_pause.visibility = View.VISIBLE
            } else {
                vv_dynamic_video.start()
                iv_pause.visibility = View.GONE
            }
            false
        }

        // On completion playback is paused, but the pause icon is not shown.
        vv_dynamic_video.setOnCompletionListener {
            it.pause()
        }

        sb_progress.progress = 0
        updateProgress()
    }

    /**
     * Guard so a second updateProgress call returns at once while a loop is running; the loop sets
     * it true and clears it when it exits.
     */
    private var isDocheckProgress = false
    private fun updateProgress() {
        if (isDocheckProgress) {
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            // Duration is read after 500 ms and again while polling until it is known. Seek bar max and progress both use the player's
            // millisecond positions.
            delay(500)
            // The duration may not be known yet; the check inside the loop updates max once the
            // player reports a positive value.
            sb_progress.max = vv_dynamic_video.duration
            val totalTime = vv_dynamic_video.duration
            var currentPosition = 0
            // True while the user drags the thumb, so the loop does not overwrite the thumb
            // position.
            var isTracking = false
            // Polls every 16 ms, about 60 updates per second, until the video view is null or the
            // activity is destroyed.
            while (true) {
                if (vv_dynamic_video == null || isDestroyed) {
                    break
                }
                if (vv_dynamic_video.duration > 0 && sb_progress.max != vv_dynamic_video.duration) {
                    sb_progress.max = vv_dynamic_video.duration
                }
                currentPosition = vv_dynamic_video.currentPosition
                isDocheckProgress = true
                // On release the video seeks to the thumb value in milliseconds, for example
                // progress 30000 seeks to 30 s.
                sb_progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                        isTracking = true
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        isTracking = false
                        currentPosition = seekBar!!.progress
                        vv_dynamic_video.seekTo(seekBar.progress)
                    }

                    override fun onProgressChanged(
                        seekBar: SeekBar?,
                        progress: Int,
                        fromUser: Boolean
                    ) {
                    }
                })
                if (!isTracking) {
                    sb_progress.progress = vv_dynamic_video.currentPosition
                }
                delay(16)
            }
            // Reached only after the break, which allows a later updateProgress call to start a
            // new loop.
            isDocheckProgress = false
        }
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_dynamic_video;
    }
}
