/*
 * Switches the room's on-screen state between the normal, PK and punishment phases as PK callbacks
 * arrive, and records the current phase in AudioRoomManager.pkType. bindViews must run before any
 * callback, because it fills the lateinit views every phase change touches. Each phase sets the
 * word list's top margin (-15 dp during PK or punishment, 20 dp in normal), shows or hides the
 * host charm bar, starts a MicView countdown and sets or clears the PK background. The static
 * pkStartUid and pkMvpUid are shared by all instances, and onPkAward derives the session's pkMvp
 * flag from pkMvpUid.
 */
package com.quararen.living.pk

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.fenrinor.asbroom.PkType
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.PkInfo
import com.quararen.base.ext.dpToPx
import com.quararen.base.helper.UserInfoManager
import com.quararen.living.R
import com.quararen.living.RoomActivity
import com.quararen.living.view.MicView

class PkManager : PkProcessListener {

    /**
     * If context is null, every context?.let call yields null, so the PK phases set a null
     * background instead of bg_room_pk.
     */
    private var context: Context? = null
    private var parentView: ViewGroup? = null
    /**
     * The lateinit views are assigned only in bindViews, and reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rootView: FrameLayout
    private lateinit var micView: MicView
    private lateinit var hostCharm: LinearLayout
    private lateinit var rlWordList: RelativeLayout

    companion object {
        /**
         * Static, so these values outlive any single PkManager; 0 in pkMvpUid means no MVP, and
         * both onPkStart and onPkReset write 0 there.
         */
        var pkStartUid = 0
        var pkMvpUid = 0
    }

    /**
     * 惩罚进行中
     */
    fun startPunish(pkInfo: PkInfo) {
        // Unlike onPkStart, this leaves pkStartUid and the MVP fields untouched.
        AudioRoomManager.pkType = PkType.status_in_punish
        hostCharm.visibility = View.GONE
        setWordListMargins(-15)
        micView.showPk(pkInfo)
        // pk_time_rest is in seconds, so 30 becomes 30000 ms.
        micView.startCountdown(pkInfo.pk_time_rest * 1000L)
        rootView.background = context?.let { ContextCompat.getDrawable(it, R.drawable.bg_room_pk) }
    }

    /**
     * 惩罚结束
     */
    fun endPunish(pkInfo: PkInfo) {
        AudioRoomManager.pkType = PkType.status_in_punish_end
        hostCharm.visibility = View.GONE
        setWordListMargins(-15)
        micView.showPk(pkInfo)
        // A zero countdown is started because the punishment is already over.
        micView.startCountdown(0L)
        rootView.background = context?.let { ContextCompat.getDrawable(it, R.drawable.bg_room_pk) }
    }

    fun bindViews(context: Context, parentView: ViewGroup?) {
        this.context = context
        this.parentView = parentView
        // Each !! throws NullPointerException if parentView is null or the id is not found under
        // it.
        micView = parentView?.findViewById<MicView>(R.id.mic_rv)!!
        hostCharm = parentView?.findViewById<LinearLayout>(R.id.host_charm_layout)!!
        rlWordList = parentView?.findViewById<RelativeLayout>(R.id.word_list_layout)!!
        rootView = parentView?.findViewById<FrameLayout>(R.id.root_view)!!
    }
    /**
     * 进行中
     */
    override fun onPkProgress(pkInfo: PkInfo) {
        // Progress that arrives during punishment or normal state is dropped.
        if (AudioRoomManager.pkType == PkType.status_in_pk) {
            micView.updatePkInfo(pkInfo)
        }
    }
    /**
     * 状态恢复
     */
    override fun onPkReset() {
        AudioRoomManager.pkType = PkType.status_in_normal
        hostCharm.visibility = View.VISIBLE
        setWordListMargins(20)
        micView.startOpenMicTimer()
        // The MVP is cleared both here and in the session before the MicView refresh calls run.
        pkMvpUid = 0
        AudioRoomManager.roomSession?.pkMvp = 0
        micView.refreshMvpVisibility()
        micView.refreshEmptyMicIcons()
        rootView.background = null

    }

    /**
     * @param margin 词条列表的上边距(dp)
     */
    private fun setWordListMargins(margin: Int) {
        // The cast throws ClassCastException unless the word list sits in a RelativeLayout. Only
        // the top margin varies; for example, -15 pulls the list up, and left 5, right 90 and
        // bottom 51 dp stay fixed.
        val lp = rlWordList.layoutParams as RelativeLayout.LayoutParams
        lp.setMargins(dpToPx(5).toInt(), dpToPx(margin).toInt(), dpToPx(90).toInt(), dpToPx(51).toInt())
        // Setting layoutParams again applies the changed margins.
        rlWordList.layoutParams = lp
    }


    /**
     * 开始PK
     */
    override fun onPkStart(pkInfo: PkInfo) {
        AudioRoomManager.pkType = PkType.status_in_pk
        pkMvpUid = 0
        AudioRoomManager.roomSession?.pkMvp = 0
        pkStartUid = pkInfo.pk_start_uid
        hostCharm.visibility = View.GONE
        setWordListMargins(-15)
        micView.showPk(pkInfo)
        micView.startCountdown(pkInfo.pk_time_rest * 1000L)
        micView.refreshMvpVisibility()
        micView.refreshEmptyMicIcons()
        rootView.background = context?.let { ContextCompat.getDrawable(it, R.drawable.bg_room_pk) }
    }

    /**
     * 惩罚结束
     */
    override fun onPunishEnd() {
        // Unlike endPunish, this changes only the phase and the countdown and leaves the layout as
        // it is.
        AudioRoomManager.pkType = PkType.status_in_punish_end
        micView.startCountdown(0L)
    }

    /**
     * pk结束，等待结束惩罚
     */
    override fun onPkAward(context: Context, pkInfo: PkInfo) {
        AudioRoomManager.pkType = PkType.status_in_punish
        // A missing MVP gives 0.
        pkMvpUid = pkInfo.mvp?.user_id ?: 0
        // The flag is 1 only when the MVP is the current user; for example, MVP 1234 and uid 1234
        // give 1, while another user or no MVP gives 0.
        AudioRoomManager.roomSession?.pkMvp =
            if (pkMvpUid == 0 || pkMvpUid != UserInfoManager.instance.uid.toInt()) 0 else 1
        //pk结果
        val pkResultDialog = PkResultDialog.newInstance(pkInfo.winner.value, pkInfo.mvp)
        // The MVP dialog opens only after the result dialog reports that it is finished, and it
        // receives the bean passed to onFinished.
        pkResultDialog.onFinished = {
            //mvp弹窗
            PkMvpDialog.newInstance(it).showByAllowingStateLoss((context as RoomActivity).supportFragmentManager)
        }
        // The cast throws ClassCastException if the given context is not a RoomActivity.
        pkResultDialog.showByAllowingStateLoss((context as RoomActivity).supportFragmentManager)
        // punishment_time is in seconds, so 60 becomes a 60000 ms countdown.
        micView.startCountdown(pkInfo.punishment_time * 1000L)
        micView.refreshMvpVisibility()

    }
}
