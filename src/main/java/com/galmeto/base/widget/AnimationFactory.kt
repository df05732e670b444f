/*
 * Routes incoming gift animation models to a list of IgiftView tracks through three LinkedList
 * queues, drained by one lazily started coroutine on the main thread. A new model first goes to
 * any busy view already showing the same animation. Otherwise dealTrack offers it to a matching
 * busy view, then to the first idle view. Models that no view takes are merged into a pending
 * entry with the same uid, otherUserId and id, or else queued as pending. The pending head is
 * retried on each pass, with trackSpan milliseconds between passes. The loop ends and resets job
 * when its checked queues are empty. onDestroy runs only if the factory is added as an observer to
 * a Lifecycle; it stops the loop and empties the views and queues.
 */
package com.galmeto.base.widget

import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.quararen.logger.LogUtil
import com.galmeto.base.IgiftView
import com.galmeto.base.bean.GiftAnimationModel

import java.util.LinkedList

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AnimationFactory(private val giftViews: MutableList<IgiftView>) : LifecycleObserver {
//    动画时间间隔
    var trackSpan = 10L


    /**
     * Non-null while a drain loop exists, so onNewAnimaArrive starts at most one loop; the loop
     * sets it back to null when it finishes.
     */
    private var job: Job? = null
    fun addTrackView(trackView: IgiftView) {
        giftViews.add(trackView)
    }

    private fun newJob() {
        // LAZY start means job is assigned before the body runs; onNewAnimaArrive then starts it
        // explicitly.
        job = GlobalScope.launch(Dispatchers.Main, start = CoroutineStart.LAZY) {
            var isLoop = true
//            关闭页面的时候
            while (isLoop) {
                // Checked at the top of every pass, so a loop still running after onDestroy exits
                // on its next pass.
                if (isOnDestroy) return@launch
                var hasDealTrack = false

                // At most one new model is handled per pass, and every busy matching view receives
                // it because forEach does not stop at the first match.
                trackNewModeQueue.peek()?.apply {
                    giftViews.forEach {
                        if (it.isBusy() && it.isShowAnima(this)) {
                            it.onNewAnimaArrive(this)
                            hasDealTrack = true
                            Log.d("TrackManager", "在处理同一个礼物" + name)
                        }
                    }
                    trackNewModeQueue.pop()
                    if (!hasDealTrack) trackModeQueue.add(this)
                }

                trackModeQueue.peek()?.apply {
                    hasDealTrack = dealTrack(this)
                    trackModeQueue.pop()
                    if (!hasDealTrack) {
                        // Merge example: pending giftAmount 2 with mutil "3", plus an incoming 1
                        // with an empty mutil, gives 3 and "3". An empty mutil counts as 0, and a
                        // non-numeric one makes toInt throw.
                        var gift: GiftAnimationModel? = null
                        for (it in trackUndealModeQueue) {
                            // 合并
                            if (it.uid == uid && it.otherUserId == otherUserId && it.id == id) {
                                it.giftAmount += giftAmount

                                val giftMutilCurr = if (TextUtils.isEmpty(it.data.mutil)) 0 else it.data.mutil.toInt()
                                val giftMutilAdd = if (TextUtils.isEmpty(data.mutil)) 0 else data.mutil.toInt()
                                it.data.mutil = (giftMutilCurr + giftMutilAdd).toString()
                                gift = this
                            }
                        }
                        if (gift == null) trackUndealModeQueue.add(this)
                    }
                }

                // The pending head is removed only once a view accepts it, so later pending models
                // wait behind it in FIFO order.
                trackUndealModeQueue.peek()?.apply {
                    hasDealTrack = dealTrack(this)
                    if (hasDealTrack) {
                        trackUndealModeQueue.pop()
                    }
                }

                //                队列都为空时结束循环，否则等待下一次处理
                if (trackUndealModeQueue.isEmpty() && trackNewModeQueue.isEmpty() && trackUndealModeQueue.isEmpty()) {
                    isLoop = false
                    job = null
                } else {
                    // delay is cancellable, so cancelling the job in onDestroy also ends a waiting
                    // loop.
                    delay(trackSpan)
                }
            }
        }
    }

    private val trackUndealModeQueue = LinkedList<GiftAnimationModel>()
    private val trackNewModeQueue = LinkedList<GiftAnimationModel>()
    private val trackModeQueue = LinkedList<GiftAnimationModel>()
    /**
     * Entry point: queues the model and starts a drain loop only if none is running.
     */
    fun onNewAnimaArrive(giftTrackMode: GiftAnimationModel) {
        Log.d("TrackManager", "onNewTrackArrive")
        trackNewModeQueue.add(giftTrackMode)
        if (job == null) {
            newJob()
            job?.start()
        }
    }

    /**
     * Two passes: a model first goes to every busy view already showing it; failing that, the
     * guard on hasDealTrack hands it to only the first idle view. Returns false when all views are
     * busy with other animations.
     */
    private fun dealTrack(giftTrackMode: GiftAnimationModel): Boolean {
        var hasDealTrack = false
        giftViews.forEach {
            if (it.isBusy() && it.isShowAnima(giftTrackMode)) {
                it.onNewAnimaArrive(giftTrackMode)
                hasDealTrack = true
                Log.d("TrackManager2", "在处理同一个礼物" + giftTrackMode.name)
            }
        }
        if (!hasDealTrack) {
            for (giftEffectView in giftViews) {
                if (!hasDealTrack && !giftEffectView.isBusy()) {
                    giftEffectView.onNewAnimaArrive(giftTrackMode)
                    Log.d("TrackManager", "空闲礼物" + giftTrackMode.name)
                    hasDealTrack = true
                }
            }
        }
        return hasDealTrack
    }

    /**
     * Empties the new and pending queues and clears each view, but keeps the views registered.
     */
    fun clear() {
        trackUndealModeQueue.clear()
        trackNewModeQueue.clear()
        giftViews.forEach {
            LogUtil.log(" normalGiftAnimationFactory.clear()3")
            it.clear()
        }
    }

    private var isOnDestroy = false
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        isOnDestroy = true
        if (job?.isActive == true) {
            job?.cancel()
        }
        clear()
        giftViews.clear()
        trackUndealModeQueue.clear()
        trackNewModeQueue.clear()
    }
}
