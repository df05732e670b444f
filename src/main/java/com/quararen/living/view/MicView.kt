/*
 * Turns the mic seat view into a two-team PK layout and back. showPk switches the layout into PK
 * form and resets the tracked team levels. updatePkInfo then refreshes each team's level badge,
 * experience bar and per-seat level markers, and startOpenMicTimer restores the normal seat
 * layout. One CountDownTimer drives the match clock: startCountdown replaces any running timer,
 * and when it finishes it calls enterPunishmentCall or endPunishmentCall depending on the room's
 * current PK state.
 */
package com.quararen.living.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.fenrinor.asbroom.PkType
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.PkInfo
import com.quararen.base.config.EnvironmentConfig
import com.quararen.base.ext.dpf
import com.quararen.base.utils.ImgUtil
import com.quararen.base.utils.TimeUtil
import com.quararen.base.web.WebActivity
import com.quararen.living.R
import com.quararen.living.pk.PkLevelLottieView

/**
 *<pre>
 *   desc   : pk连线mic
 *</pre>
 */
class MicView : BaseMicView {

    override fun getLayoutId() = R.layout.chatting_activity_chatting_pk_mic_view

    private var countDownTimer: CountDownTimer? = null
    /**
     * The last red and blue levels pushed to the seat markers. updatePkInfo repaints the seats
     * only when an incoming level is higher, and showPk resets both to 0 so the next update
     * reapplies any level above 0.
     */
    private var redLevel = 0
    private var blueLevel = 0


    /**
     * Seat indexes per team: seats 0, 1, 4 and 5 show red levels, and 2, 3, 6 and 7 show blue.
     */
    private val redMicIndexes = listOf(0, 1, 4, 5)
    private val blueMicIndexes = listOf(2, 3, 6, 7)

    /**
     * Invoked only from the countdown's onFinish: the first when the clock runs out during the PK
     * phase, the second when it runs out during the punishment phase.
     */
    var enterPunishmentCall: (() -> Unit)? = null
    var endPunishmentCall: (() -> Unit)? = null

    companion object {
        /**
         * Opens the gameplay rule page in WebActivity with a fixed title; showPk attaches it to
         * the heart-battle animation.
         */
        private fun openMissionRule(micView: MicView, url: String, view: View) {
            WebActivity.start(micView.context, url, "心动团战玩法")
        }
    }

    constructor(context: Context) : super(context)

    /**
     * Only this constructor turns off child clipping, so child views may draw outside this view's
     * bounds.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        clipChildren = false
    }


    fun showPk(pkInfo: PkInfo) {
        view.findViewById<ConstraintLayout>(R.id.cl_pk_root).visibility = View.VISIBLE
        view.findViewById<ImageView>(R.id.ivPkRank).visibility = View.VISIBLE
        // The 80dp top padding and the -20dp vertical shift below make room for the PK header;
        // startOpenMicTimer sets both back to zero.
        view.findViewById<ConstraintLayout>(R.id.root_view).setPadding(0, 80.dpf.toInt(), 0, 0)
        translationY = ((-20f).dpf)
        // In PK mode the charm backgrounds are hidden and every seat's level marker is cleared
        // before updatePkInfo sets them again.
        mMicCharmBg.forEach {
            it.visibility = View.GONE
        }
        mMicPkLevel.forEach {
            it.clearPkLevel()
        }
        view.findViewById<TextView>(R.id.tv_pk_punishment).text = "本场惩罚: ${pkInfo.pk_punishment}"
        redLevel = 0
        blueLevel = 0

        // Built from the environment's base URL each time and captured by the click listener
        // below.
        val missionRuleUrl =
            EnvironmentConfig.getInstance().getUrlConfig().new_main + "/missionRule"

        // The animation is loaded only when it is not already playing, so a repeated showPk does
        // not restart it.
        if (!view.findViewById<LottieAnimationView>(R.id.iv_pk_heartteambattles).isAnimating) {
            ImgUtil.loadLottie(
                view.findViewById<LottieAnimationView>(R.id.iv_pk_heartteambattles),
                "love.json",
                "pk/loveimages"
            )
        }
        findViewById<LottieAnimationView>(R.id.iv_pk_heartteambattles).setOnClickListener {
            openMissionRule(this, missionRuleUrl, it)
        }
        updatePkInfo(pkInfo)
    }

    fun updatePkInfo(pkInfo: PkInfo) {
        view.findViewById<PkLevelView>(R.id.level_pk_red).setLevel(0, pkInfo.red.level)
        view.findViewById<PkLevelView>(R.id.level_blue_pk).setLevel(1, pkInfo.blue.level)
        pkInfo.let {
            val redProgressBar = view.findViewById<PkProgressBar>(R.id.iv_red_progress)
            // Each bar shows progress within the current level. For example, experience 100 (level
            // start), next 300 and now 250 give max 200 and progress 150. With no next level the
            // bar is set to 0.
            if (it.red.next_level_experience == null) {
                redProgressBar.progress = 0f
            } else {
                // Once now_experience reaches the next threshold, the bar is pinned full at 100 of
                // 100.
                if (it.red.now_experience.toFloat() >= it.red.next_level_experience.toFloat()) {
                    redProgressBar.maxProgress = 100f
                    redProgressBar.progress = 100f
                } else {
                    redProgressBar.maxProgress =
                        it.red.next_level_experience.toFloat() - it.red.experience.toFloat()
                    redProgressBar.progress = it.red.now_experience.toFloat() - it.red.experience.toFloat()
                }
            }
            // The text shows the raw total experience, not the in-level progress.
            redProgressBar.processText = it.red.now_experience
            view.findViewById<PkProgressBar>(R.id.iv_blue_progress).let { progress ->
                if (it.blue.next_level_experience == null) {
                    progress.progress = 0f
                } else {
                    if (it.blue.now_experience.toFloat() >= it.blue.next_level_experience.toFloat()) {
                        progress.maxProgress = 100f
                        progress.progress = 100f
                    } else {
                        progress.maxProgress =
                            it.blue.next_level_experience.toFloat() - it.blue.experience.toFloat()
                        progress.progress = it.blue.now_experience.toFloat() - it.blue.experience.toFloat()
                    }
                }
                progress.processText = it.blue.now_experience
            }
        }

        // Example: the stored red level is 0 and red arrives at 2, so seats 0, 1, 4 and 5 get
        // level 2 and redLevel becomes 2. A later update at level 2 skips the loop.
        if (pkInfo.red.level > redLevel) {
            micList.forEachIndexed { index, uInfo ->
                if (redMicIndexes.contains(index)) {
                    mMicPkLevel[index].setRedPkLevel(pkInfo.red.level)
                }
                // Visibility is set for every seat, not just this team's seats: seats with a uid
                // above 0 show their marker, and empty seats keep layout space but hide it.
                if (uInfo.uid > 0) {
                    mMicPkLevel[index].visibility = View.VISIBLE
                } else {
                    mMicPkLevel[index].visibility = View.INVISIBLE
                }
            }
            redLevel = pkInfo.red.level
        }
        // Mirrors the red pass for the blue seats. Both passes recompute visibility for every seat
        // from the same uid test.
        if (pkInfo.blue.level > blueLevel) {
            micList.forEachIndexed { index, uInfo ->
                if (blueMicIndexes.contains(index)) {
                    mMicPkLevel[index].setBluePkLevel(pkInfo.blue.level)
                }
                if (uInfo.uid > 0) {
                    mMicPkLevel[index].visibility = View.VISIBLE
                } else {
                    mMicPkLevel[index].visibility = View.INVISIBLE
                }
            }
            blueLevel = pkInfo.blue.level
        }

    }

    /**
     * Cancelling on detach stops ticks and finish callbacks from reaching a view that has left the
     * window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelCountdown()
    }

    fun startCountdown(time: Long) {
        cancelCountdown()// 及时取消上一个
        // A zero duration only shows 00:00 and starts no timer, so neither punishment callback
        // fires.
        if (time == 0L) {
            findViewById<TextView>(R.id.tv_pk_time).text = "00:00"
        } else {


            // The duration is in milliseconds and the clock text refreshes once per second.
            countDownTimer = object : CountDownTimer(time, 1000L) {
                override fun onFinish() {
                    // The room's PK state at finish time decides which callback runs; any other
                    // state runs neither.
                    if (AudioRoomManager.pkType == PkType.status_in_pk) {
                        enterPunishmentCall?.invoke()
                    }
                    if (AudioRoomManager.pkType == PkType.status_in_punish){
                        endPunishmentCall?.invoke()
                    }

                }

                override fun onTick(millisUntilFinished: Long) {
                    findViewById<TextView>(R.id.tv_pk_time).text =
                        TimeUtil.formatTime(millisUntilFinished)
                }
            }
            countDownTimer?.start()
        }

    }

    /**
     * Clears the field after cancelling, so a later call is a no-op until a new timer starts.
     */
    private fun cancelCountdown() {
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
    }

    fun getPkRank(): ImageView? {
        return view.findViewById(R.id.ivPkRank)
    }


    /**
     * Reverses showPk: it stops the heart-battle animation, hides the PK header and rank, removes
     * the padding and shift, restores the charm backgrounds and clears the seat markers.
     */
    fun startOpenMicTimer() {
        if (view.findViewById<LottieAnimationView>(R.id.iv_pk_heartteambattles).isAnimating) {
            view.findViewById<LottieAnimationView>(R.id.iv_pk_heartteambattles).cancelAnimation()
        }

        view.findViewById<ConstraintLayout>(R.id.cl_pk_root).visibility = View.GONE
        view.findViewById<ImageView>(R.id.ivPkRank).visibility = View.GONE
        view.findViewById<ConstraintLayout>(R.id.root_view).setPadding(0, 0, 0, 0)
        translationY = (0f.dpf)
        mMicCharmBg.forEach {
            it.visibility = View.VISIBLE
        }
        mMicPkLevel.forEach {
            it.clearPkLevel()
        }
        // Stopping the clock here keeps a finished timer from firing punishment callbacks after PK
        // mode is left.
        cancelCountdown()
    }

    /**
     * Intentionally empty; this view has nothing extra to clear.
     */
    override fun onClear() {

    }
}
