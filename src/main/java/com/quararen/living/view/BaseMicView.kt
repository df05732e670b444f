/*
 * Draws a row of up to eight voice-room seats inside a layout chosen by the subclass. It keeps one
 * view array per seat element (avatar, name, lock, wave, charm value, cap, stopwatch, PK level,
 * MVP badge and emoji), indexed in parallel with micList. Assigning data replaces micList and
 * pushes each entry through refreshMicItem and updateItem, which set every per-seat view from the
 * UserInfo fields and the room session. Message handlers then patch charm values and caps in
 * place, while a coroutine started in init counts seat countdowns down once a second until the
 * view is detached. micList and sortedMics are shared between background coroutines and the main
 * thread, and sortedMics is only touched inside synchronized blocks.
 */
package com.quararen.living.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.facebook.drawee.view.SimpleDraweeView
import com.fenrinor.asbroom.PkType
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.EmojiItemBean
import com.quararen.base.been.im.HatChangeMsg
import com.quararen.base.been.im.MikeMsg
import com.quararen.base.utils.HatUtils
import com.quararen.base.utils.ImgUtil
import com.quararen.base.utils.StringUtil
import com.quararen.base.utils.TimeUtil
import com.quararen.base.weigdt.DCBTextView
import com.quararen.living.R
import com.quararen.living.callback.MicClickListener
import com.quararen.living.pk.PkLevelLottieView
import com.quararen.living.pk.PkManager
import com.quararen.living.util.CoinUtil
import com.quararen.living.util.DiceUtil
import com.quararen.living.util.GameNumberUtil
import com.quararen.living.util.MicNumberUtil
import com.quararen.living.util.SpinUtil
import com.qw.curtain.lib.Curtain

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.backgroundResource
import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * Seat index i (0 to 7) pairs micList[i] with element i of every view array. UserInfo.type is the
 * same seat counted from 1, so type - 1 converts it back to an index.
 */
abstract class BaseMicView : FrameLayout {

    /**
     * Set in initView to the constructor context. The emoji, seat-frame and guide code reads it
     * with !! or behind a null check.
     */
    private var mContext: Context? = null

    /**获取当前view*/
    lateinit var view: View

    /**点击麦位回调*/
    private var micClickListener: MicClickListener? = null

    //  麦位倒计时任务
    private var openMicJob: Job? = null

    /**数据*/
    var data: java.util.ArrayList<UserInfo>
        get() = micList
        set(list) {
            // The given list is stored by reference, so later writes through micList or updateItem
            // change the caller's list as well.
            micList = list

            // Exactly four entries hide the second seat area, and any other size shows it. The
            // list must hold no more than eight entries, the length of every view array.
            if (micList.size == 4) {
                view.findViewById<ConstraintLayout>(R.id.mic_area2_layout).visibility = View.GONE
            } else {
                view.findViewById<ConstraintLayout>(R.id.mic_area2_layout).visibility = View.VISIBLE
            }

            // For an empty list the range 0..-1 is empty and no seat is redrawn.
            for (i in 0..micList.size - 1) {
                // Passing true also redraws the charm text, icon and background of each seat.
                refreshMicItem(i, micList[i], true)

                // Outside a rejoin, any emoji still visible is hidden. showEmoji refuses to start
                // while these views are visible, so this also lets new emojis play.
                if (!AudioRoomManager.isReJoin()) {
                    emojiViews[i].visibility = View.GONE
                    bigEmojiViews[i].visibility = View.GONE
                }
            }
            // Caps are recomputed only when charmType is 1, the personal charm mode named in
            // updateItem. micList itself is passed as the source, so the copy step inside writes
            // each own_mike onto itself, and only the sort and the cap display have an effect.
            if (AudioRoomManager.getRoomSession() != null) {
                if (AudioRoomManager.getRoomSession()?.charmType == 1) {
                    updateCapAndPersonalMike(micList)
                }

            }

            invalidate()
        }

    /**
     * The private arrays below are assigned only in initView, with eight views each in seat order.
     */
    private lateinit var micIcons: Array<ImageView>
    private lateinit var emojiViews: Array<SimpleDraweeView>
    private lateinit var bigEmojiViews: Array<SimpleDraweeView>
    private lateinit var waterWaveViews: Array<PAGView>
    /**
     * Public. Inside this class only refreshMvpVisibility and updateItem change the visibility of
     * these badges.
     */
    lateinit var mMicMvps: Array<ImageView>

    /**麦位的装饰*/
    private lateinit var micSeats: Array<SimpleDraweeView>

    /**麦位的锁*/
    private lateinit var micLocks: Array<ImageView>

    /**麦位的帽子*/
    private lateinit var micCaps: Array<ImageView>

    /**礼物值*/
    private lateinit var micCharmTexts: Array<DCBTextView>

    /**礼物容器*/
    lateinit var mMicCharmBg: Array<LinearLayout>

    /**麦位的状态（闭麦，不可说话）*/
    private lateinit var micStatusTexts: Array<TextView>

    /**文字*/
    private lateinit var micTexts: Array<TextView>

    /**麦位*/
    private lateinit var micLayouts: Array<ConstraintLayout>

    /**麦位上的计时器*/
    private lateinit var stopwatchTexts: Array<TextView>

    /**pk星级*/
    lateinit var mMicPkLevel: Array<PkLevelLottieView>

    /**
     *引导高亮的目标view
     */
    private lateinit var btnShapeCircles: Array<TextView>

    /**
     * All three constructors defer to FrameLayout, and the init block below runs for each of them.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Kotlin runs init blocks and property initializers in declaration order. At this point
     * micList, sortedMics, the icon lists and followUserId further down are still unset, so
     * initView must not read them. The abstract getLayoutId is also called here, before any
     * subclass property or constructor body has run.
     */
    init {
        initView(context)
        //开始计时器
        startOpenMicTimer()
    }

    //  麦位的数据
    var micList = ArrayList<UserInfo>()
        /**
         * Only the data setter replaces the list. Its entries are still mutated in place by
         * updateItem, the timer and the charm handlers.
         */
        private set

    /**
     * Scratch list used to find the seat with the highest own_mike. It is cleared and refilled on
     * every use, from a background coroutine or from the main thread, hence the synchronized
     * blocks around it.
     */
    internal val sortedMics: MutableList<UserInfo> = ArrayList()

    /**麦位的预设头像*/
    val defaultMicIcons = listOf(
            R.drawable.chatting_room_mic_default_1,
            R.drawable.chatting_room_mic_default_2,
            R.drawable.chatting_room_mic_default_3,
            R.drawable.chatting_room_mic_default_4,
            R.drawable.chatting_room_mic_default_5,
            R.drawable.chatting_room_mic_default_6,
            R.drawable.chatting_room_mic_default_7,
            R.drawable.chatting_room_mic_default_8)

    /**麦位的空位头像*/
    val vacancyMicIcons = listOf(
            R.drawable.voice_img_vacancy1_n,
            R.drawable.voice_img_vacancy2_n,
            R.drawable.voice_img_vacancy3_n,
            R.drawable.voice_img_vacancy4_n,
            R.drawable.voice_img_vacancy5_n,
            R.drawable.voice_img_vacancy6_n,
            R.drawable.voice_img_vacancy7_n,
            R.drawable.voice_img_vacancy8_n)

    /**跟随的id*/
    var followUserId: String = ""

    /**子类布局id*/
    abstract fun getLayoutId(): Int

    /**
     * Inflates the subclass layout without a parent and then adds it as the only child of this
     * frame. Because no parent is passed, the layout root's params are not resolved against this
     * frame at inflation.
     */
    private fun initView(context: Context) {
        mContext = context
        view = LayoutInflater.from(context)
                .inflate(getLayoutId(), null)

        // Every array lists ids 1 to 8 in order. The layout from getLayoutId has to contain all of
        // them, including layouts that show only four seats.
        micLocks = arrayOf(view.findViewById(R.id.mic_1_lock),
                view.findViewById(R.id.mic_2_lock),
                view.findViewById(R.id.mic_3_lock),
                view.findViewById(R.id.mic_4_lock),
                view.findViewById(R.id.mic_5_lock),
                view.findViewById(R.id.mic_6_lock),
                view.findViewById(R.id.mic_7_lock),
                view.findViewById(R.id.mic_8_lock))

        btnShapeCircles = arrayOf(
                view.findViewById(R.id.btn1_shape_circle),
                view.findViewById(R.id.btn2_shape_circle),
                view.findViewById(R.id.btn3_shape_circle),
                view.findViewById(R.id.btn4_shape_circle),
                view.findViewById(R.id.btn5_shape_circle),
                view.findViewById(R.id.btn6_shape_circle),
                view.findViewById(R.id.btn7_shape_circle),
                view.findViewById(R.id.btn8_shape_circle)

        )

        micSeats = arrayOf(
                view.findViewById(R.id.mic_1_seat),
                view.findViewById(R.id.mic_2_seat),
                view.findViewById(R.id.mic_3_seat),
                view.findViewById(R.id.mic_4_seat),
                view.findViewById(R.id.mic_5_seat),
                view.findViewById(R.id.mic_6_seat),
                view.findViewById(R.id.mic_7_seat),
                view.findViewById(R.id.mic_8_seat)
        )

        micCaps = arrayOf(
                view.findViewById(R.id.mic_1_cap),
                view.findViewById(R.id.mic_2_cap),
                view.findViewById(R.id.mic_3_cap),
                view.findViewById(R.id.mic_4_cap),
                view.findViewById(R.id.mic_5_cap),
                view.findViewById(R.id.mic_6_cap),
                view.findViewById(R.id.mic_7_cap),
                view.findViewById(R.id.mic_8_cap))

        mMicPkLevel = arrayOf(
                view.findViewById(R.id.mic_1_pk_level),
                view.findViewById(R.id.mic_2_pk_level),
                view.findViewById(R.id.mic_3_pk_level),
                view.findViewById(R.id.mic_4_pk_level),
                view.findViewById(R.id.mic_5_pk_level),
                view.findViewById(R.id.mic_6_pk_level),
                view.findViewById(R.id.mic_7_pk_level),
                view.findViewById(R.id.mic_8_pk_level)
        )

        mMicMvps = arrayOf(
                view.findViewById(R.id.mic_1_mvp),
                view.findViewById(R.id.mic_2_mvp),
                view.findViewById(R.id.mic_3_mvp),
                view.findViewById(R.id.mic_4_mvp),
                view.findViewById(R.id.mic_5_mvp),
                view.findViewById(R.id.mic_6_mvp),
                view.findViewById(R.id.mic_7_mvp),
                view.findViewById(R.id.mic_8_mvp)
        )

        stopwatchTexts = arrayOf(
                view.findViewById(R.id.stopwatch_1_tv),
                view.findViewById(R.id.stopwatch_2_tv),
                view.findViewById(R.id.stopwatch_3_tv),
                view.findViewById(R.id.stopwatch_4_tv),
                view.findViewById(R.id.stopwatch_5_tv),
                view.findViewById(R.id.stopwatch_6_tv),
                view.findViewById(R.id.stopwatch_7_tv),
                view.findViewById(R.id.stopwatch_8_tv)
        )

        micCharmTexts = arrayOf(
                view.findViewById(R.id.mic_charm_1_tv),
                view.findViewById(R.id.mic_charm_2_tv),
                view.findViewById(R.id.mic_charm_3_tv),
                view.findViewById(R.id.mic_charm_4_tv),
                view.findViewById(R.id.mic_charm_5_tv),
                view.findViewById(R.id.mic_charm_6_tv),
                view.findViewById(R.id.mic_charm_7_tv),
                view.findViewById(R.id.mic_charm_8_tv)
        )

        mMicCharmBg = arrayOf(
                view.findViewById(R.id.mic_charm_1_layout),
                view.findViewById(R.id.mic_charm_2_layout),
                view.findViewById(R.id.mic_charm_3_layout),
                view.findViewById(R.id.mic_charm_4_layout),
                view.findViewById(R.id.mic_charm_5_layout),
                view.findViewById(R.id.mic_charm_6_layout),
                view.findViewById(R.id.mic_charm_7_layout),
                view.findViewById(R.id.mic_charm_8_layout))

        micStatusTexts = arrayOf(
                view.findViewById(R.id.mic_1_status),
                view.findViewById(R.id.mic_2_status),
                view.findViewById(R.id.mic_3_status),
                view.findViewById(R.id.mic_4_status),
                view.findViewById(R.id.mic_5_status),
                view.findViewById(R.id.mic_6_status),
                view.findViewById(R.id.mic_7_status),
                view.findViewById(R.id.mic_8_status))

        micTexts = arrayOf(
                view.findViewById(R.id.mic_1_text),
                view.findViewById(R.id.mic_2_text),
                view.findViewById(R.id.mic_3_text),
                view.findViewById(R.id.mic_4_text),
                view.findViewById(R.id.mic_5_text),
                view.findViewById(R.id.mic_6_text),
                view.findViewById(R.id.mic_7_text),
                view.findViewById(R.id.mic_8_text))

        micLayouts = arrayOf(
                view.findViewById(R.id.mic_1_layout),
                view.findViewById(R.id.mic_2_layout),
                view.findViewById(R.id.mic_3_layout),
                view.findViewById(R.id.mic_4_layout),
                view.findViewById(R.id.mic_5_layout),
                view.findViewById(R.id.mic_6_layout),
                view.findViewById(R.id.mic_7_layout),
                view.findViewById(R.id.mic_8_layout))

        waterWaveViews = arrayOf(
                view.findViewById(R.id.mic_1_water),
                view.findViewById(R.id.mic_2_water),
                view.findViewById(R.id.mic_3_water),
                view.findViewById(R.id.mic_4_water),
                view.findViewById(R.id.mic_5_water),
                view.findViewById(R.id.mic_6_water),
                view.findViewById(R.id.mic_7_water),
                view.findViewById(R.id.mic_8_water))

        micIcons = arrayOf(
                view.findViewById(R.id.mic_1_icon),
                view.findViewById(R.id.mic_2_icon),
                view.findViewById(R.id.mic_3_icon),
                view.findViewById(R.id.mic_4_icon),
                view.findViewById(R.id.mic_5_icon),
                view.findViewById(R.id.mic_6_icon),
                view.findViewById(R.id.mic_7_icon),
                view.findViewById(R.id.mic_8_icon))

        emojiViews = arrayOf(
                view.findViewById(R.id.emoji_1_icon),
                view.findViewById(R.id.emoji_2_icon),
                view.findViewById(R.id.emoji_3_icon),
                view.findViewById(R.id.emoji_4_icon),
                view.findViewById(R.id.emoji_5_icon),
                view.findViewById(R.id.emoji_6_icon),
                view.findViewById(R.id.emoji_7_icon),
                view.findViewById(R.id.emoji_8_icon))

        bigEmojiViews = arrayOf(
                view.findViewById(R.id.big_emoji_1_icon),
                view.findViewById(R.id.big_emoji_2_icon),
                view.findViewById(R.id.big_emoji_3_icon),
                view.findViewById(R.id.big_emoji_4_icon),
                view.findViewById(R.id.big_emoji_5_icon),
                view.findViewById(R.id.big_emoji_6_icon),
                view.findViewById(R.id.big_emoji_7_icon),
                view.findViewById(R.id.big_emoji_8_icon))

        // Each seat layout gets its own handler, which maps the tap to a fixed index.
        view.findViewById<ConstraintLayout>(R.id.mic_1_layout).setOnClickListener { v -> onMic1Clicked(v) }
        view.findViewById<ConstraintLayout>(R.id.mic_2_layout).setOnClickListener { v -> onMic2Clicked(v) }
        view.findViewById<ConstraintLayout>(R.id.mic_3_layout).setOnClickListener { v -> onMic3Clicked(v) }
        view.findViewById<ConstraintLayout>(R.id.mic_4_layout).setOnClickListener { v -> onMic4Clicked(v) }
        view.findViewById<ConstraintLayout>(R.id.mic_5_layout).setOnClickListener { v -> onMic5Clicked(v) }
        view.findViewById<ConstraintLayout>(R.id.mic_6_layout).setOnClickListener { v -> onMic6Clicked(v) }
        view.findViewById<ConstraintLayout>(R.id.mic_7_layout).setOnClickListener { v -> onMic7Clicked(v) }
        view.findViewById<ConstraintLayout>(R.id.mic_8_layout).setOnClickListener { v -> onMic8Clicked(v) }

        // Each wave view loads the same PAG asset separately. Playback is started and stopped
        // later by updateItem and updateSpeakingWave.
        for (waterWaveView in waterWaveViews) {
            waterWaveView.setComposition(PAGFile.Load(resources.assets, "soudxing.pag"))
        }
        addView(view)
    }

    /**
     * Cancelling the job ends the countdown loop. The job is created only in init, so countdowns
     * do not resume if this view is attached again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        openMicJob?.cancel()
    }

    /**
     * 麦位倒计时，每秒刷新一次
     */
    private fun startOpenMicTimer() {
        // Runs off the main thread. Each second it decrements every positive countdown and
        // switches to the main thread only to redraw that seat's stopwatch. repeat with
        // Int.MAX_VALUE keeps looping until openMicJob is cancelled.
        openMicJob = GlobalScope.launch {
            repeat(Int.MAX_VALUE) {
                delay(1000L)
                micList.forEach {
                    // Seats at zero or below are skipped, so a finished stopwatch is not redrawn
                    // again.
                    if (it.countdown <= 0) {
                        return@forEach
                    }
                    // Example: countdown 2 becomes 1 and shows formatSeconds(1). The next tick
                    // makes it 0, and updateStopwatch then hides the text.
                    it.countdown -= 1
                    // type is the 1-based seat number, so type - 1 is the index the decremented
                    // value is written back to.
                    setCountdownAt(it.type - 1, it.countdown)
                    withContext(Dispatchers.Main) {
                        //更新倒计时
                        updateStopwatch(it.type - 1, it.countdown.toLong())
                    }
                }
            }
        }
    }

    /**
     * mikeMap is keyed by the 1-based seat number as a string, so key "3" updates index 2. Only
     * seats whose value differs are written, and the text change is posted to the main thread.
     */
    fun updateMikeFromMsg(msg: MikeMsg) {
        GlobalScope.launch {
            for (i in 0..micList.size - 1) {
                if (msg.mikeBean.mikeMap.containsKey((i + 1).toString())) {
                    if (micList[i].mike != msg.mikeBean.mikeMap[(i + 1).toString()]!!.toLong()) {
                        micList[i].mike = msg.mikeBean.mikeMap[(i + 1).toString()]!!.toLong()
                        withContext(Dispatchers.Main) {
                            //更新麦上魅力值
                            micCharmTexts[i].text = StringUtil.longToK(micList[i].mike)
                        }
                    }
                }
            }
        }
    }

    /**
     * Visits every seat, so a badge left on a former MVP's seat is cleared as well.
     */
    fun refreshMvpVisibility() {
        for (i in 0..micList.size - 1) {
            val userInfo = micList[i]
            // The MVP badge appears only during the punish phases, and only on the seat whose uid
            // equals the nonzero PK MVP uid. Every other seat is hidden.
            if (PkManager.pkMvpUid != 0 && (AudioRoomManager.getPkType() == PkType.status_in_punish || AudioRoomManager.getPkType() == PkType.status_in_punish_end)) {
                if(PkManager.pkMvpUid == userInfo.uid){
                    mMicMvps.get(i).visibility = View.VISIBLE
                }else{
                    mMicMvps.get(i).visibility = View.GONE
                }
            } else {
                mMicMvps.get(i).visibility = View.GONE
            }
        }
    }

    /**根据uid获取麦位头像view*/
    fun findMicIcon(uid: Int): ImageView? {
        // Returns the avatar view of the first seat whose uid matches, or null when no seat holds
        // that uid. A uid of 0 matches the first vacant seat.
        for (i in 0..micList.size - 1) {
            if (uid == micList[i].uid) {
                return micIcons[i]
            }
        }
        return null
    }

    /**刷新空麦位的默认头像*/
    fun refreshEmptyMicIcons() {
        for (i in 0..micList.size - 1) {
            val userInfo = micList[i]
            // A seat counts as empty when it has no avatar or a uid of 0 or below. Filled seats
            // keep their loaded avatar. The PK-phase choice is the same one updateItem makes.
            if (TextUtils.isEmpty(userInfo.avatar) || userInfo.uid <= 0) {
                if (AudioRoomManager.getPkType() != PkType.status_in_normal) {
                    // Index i selects the drawable with the matching number, so each seat keeps
                    // its own placeholder image.
                    micIcons[i].setImageResource(vacancyMicIcons[i])
                } else {
                    micIcons[i].setImageResource(defaultMicIcons[i])
                }
            }
        }
    }

    /**
     * The size checks make taps on seats beyond the current list do nothing, for example seats 5
     * to 8 when only four entries are set. A tap on an existing seat needs setMicClickListener to
     * have been called first.
     */
    private fun onMic1Clicked(v: View) {
        if (micList.size >= 1) {
            micClickListener!!.onMicClick(v, micList[0], 0)
        }
    }

    private fun onMic2Clicked(v: View) {
        if (micList.size >= 2) {
            micClickListener!!.onMicClick(v, micList[1], 1)
        }
    }

    private fun onMic3Clicked(v: View) {
        if (micList.size >= 3) {
            micClickListener!!.onMicClick(v, micList[2], 2)
        }
    }

    private fun onMic4Clicked(v: View) {
        if (micList.size >= 4) {
            micClickListener!!.onMicClick(v, micList[3], 3)
        }
    }

    private fun onMic5Clicked(v: View) {
        if (micList.size >= 5) {
            micClickListener!!.onMicClick(v, micList[4], 4)
        }
    }

    private fun onMic6Clicked(view: View) {
        if (micList.size >= 6) {
            micClickListener!!.onMicClick(view, micList[5], 5)
        }
    }

    private fun onMic7Clicked(view: View) {
        if (micList.size >= 7) {
            micClickListener!!.onMicClick(view, micList[6], 6)
        }
    }

    private fun onMic8Clicked(view: View) {
        if (micList.size >= 8) {
            micClickListener!!.onMicClick(view, micList[7], 7)
        }
    }

    /**
     *刷新麦位，isUpdateMike 为 true 时同时刷新魅力值
     */
    fun refreshMicItem(position: Int, userInfo: UserInfo, isUpdateMike: Boolean) {
        // This formatted mike value reaches updateItem only as the number shown in a follow guide.
        val mike = StringUtil.longToK(userInfo.mike)
        updateItem(position, userInfo, mike)

        if (isUpdateMike) {
            // The value shown is mike when charmType is 0, and own_mike otherwise, including when
            // there is no room session.
            micCharmTexts[position].text = StringUtil.longToK(if (AudioRoomManager.getRoomSession() != null && AudioRoomManager.getRoomSession()?.charmType == 0) userInfo.mike else userInfo.own_mike)

            // A value of zero or more picks the red icon and background, and a negative one picks
            // the blue pair. For example, own_mike -1200 with charmType 1 shows longToK(-1200) on
            // a blue badge.
            micCharmTexts[position].setCompoundDrawablesRelativeWithIntrinsicBounds(if ((if (AudioRoomManager.getRoomSession() != null && AudioRoomManager.getRoomSession()?.charmType == 0) userInfo.mike else userInfo.own_mike) >= 0) {
                R.drawable.chatting_icon_charm_red
            } else {
                R.drawable.chatting_icon_charm_blue
            }, 0, 0, 0)

            mMicCharmBg[position].backgroundResource = if ((if (AudioRoomManager.getRoomSession() != null && AudioRoomManager.getRoomSession()?.charmType == 0) userInfo.mike else userInfo.own_mike) >= 0) {
                R.drawable.chatting_bg_charm
            } else {
                R.drawable.chatting_bg_charm_blue
            }
        }
    }

    private fun abbreviateName(text: String): String {
        return if (text.length > 4) {
            text.substring(0, 4) + "..."
        } else text
    }

    /**显示用户引导*/
    fun showUserGuide(userInfo: UserInfo, targetView: View, num: String) {
        // mContext is set in initView, so this check passes after construction. The guide is drawn
        // with type 0 and isCallback true, unlike the follow guides started from updateItem.
        if (mContext != null) {
            setLightView(mContext!!, targetView, userInfo.avatar, num, 0, true, userInfo)
        }
    }

    /**显示引导*/
    private fun setLightView(context: Context, view: View, avatar: String, micMike: String, type: Int, isCallback: Boolean = false, userInfo: UserInfo? = null) {
        // Curtain highlights the given view under the view_guide_1 top layout and lets the back
        // key dismiss it. All arguments, together with this view, are handed to GuideListener.
        Curtain(context).with(view).setCancelBackPressed(true).setTopView(R.layout.view_guide_1)
                .setCallBack(object : GuideListener(view, context, isCallback, avatar, this@BaseMicView, type, userInfo, micMike) {

                }).show()
    }

    fun setMicClickListener(micClickListener: MicClickListener?) {
        this.micClickListener = micClickListener
    }

    /**
     * Only a uid of exactly 0 counts as vacant, so seats with uid -1, which updateItem draws as
     * locked, do not. An empty list gives false.
     */
    fun hasVacantSeat(): Boolean {
        for (userInfo in micList) {
            if (userInfo.uid == 0) {
                return true
            }
        }
        return false
    }

    /**空出某个位置*/
    fun vacateSeatOf(user: UserInfo?) {
        // A null user returns at once and leaves followUserId unchanged.
        if (user == null) {
            return
        }
        for (i in 0..micList.size - 1) {
            // Vacant and locked seats are skipped, so a user with uid 0 or below never clears a
            // seat. Every seat holding user.uid is vacated, not only the first.
            if (micList[i].uid <= 0 || micList[i].uid != user.uid) {
                continue
            }
            // The placeholder keeps the 1-based seat number. It also keeps status 2 if the seat
            // had it, so updateItem still shows the status label.
            val newUser = UserInfo()
            newUser.nickname = "虚位以待"
            newUser.type = i + 1
            newUser.status = if (micList[i].status == 2) 2 else 0
            // With charmType 1 the seat's charm restarts at 0 and refreshMicItem also redraws the
            // charm text. Otherwise the old mike carries over and only updateItem runs. Both paths
            // require an active room session.
            newUser.mike = if (AudioRoomManager.getRoomSession()!!.charmType == 1) 0L else micList[i].mike
            if (AudioRoomManager.getRoomSession()!!.charmType == 1) {
                refreshMicItem(i, newUser, true)
            } else {
                updateItem(i, newUser)
            }

        }
        // The follow target is cleared after the loop, whether or not any seat matched.
        followUserId = ""
    }

    /**播放动画*/
    fun showEmoji(position: Int, emojiItemBean: EmojiItemBean) {
        // Positions outside the seat list return without effect.
        if (position < 0 || position >= micList.size) {
            return
        }
        //  上一个表情还在播放时不处理
        if (emojiViews[position].visibility == View.VISIBLE || bigEmojiViews[position].visibility == View.VISIBLE) {
            return
        }
        // Branch order matters. Ids 1, 35 and 36 are matched together with group 1, while 75, 77
        // and 89 are matched on emoji_id alone, so a group-1 emoji with one of those ids still
        // reaches them. Only id 36 uses the large view, and the dice branch loads no GIF and
        // leaves drawing to DiceUtil.
        if (emojiItemBean.emoji_id == 1 && emojiItemBean.emoji_group_id == 1) {
            emojiViews[position].visibility = View.VISIBLE
            DiceUtil.rollDice(emojiViews[position], emojiItemBean.emoji_result)
        } else if (emojiItemBean.emoji_group_id == 1 && emojiItemBean.emoji_id == 35) {
            emojiViews[position].visibility = View.VISIBLE
            ImgUtil.loadGif(mContext!!, emojiItemBean.emoji_gif, emojiViews[position], 3)
            SpinUtil.spin(emojiViews[position], emojiItemBean.emoji_result)
        } else if (emojiItemBean.emoji_group_id == 1 && emojiItemBean.emoji_id == 36) {
            bigEmojiViews[position].visibility = View.VISIBLE
            ImgUtil.loadGif(mContext!!, emojiItemBean.emoji_gif, bigEmojiViews[position], 1)
        } else if (emojiItemBean.emoji_id == 75) {
            emojiViews[position].visibility = View.VISIBLE
            ImgUtil.loadGif(mContext!!, emojiItemBean.emoji_gif, emojiViews[position], 4)
            CoinUtil.showCoin(emojiViews[position], emojiItemBean.emoji_result)
        } else if (emojiItemBean.emoji_id == 77) {
            emojiViews[position].visibility = View.VISIBLE
            ImgUtil.loadGif(mContext!!, emojiItemBean.emoji_gif, emojiViews[position], 4)
            MicNumberUtil.showMicNumber(emojiViews[position], emojiItemBean.emoji_result)
        } else if (emojiItemBean.emoji_id == 89) {
            emojiViews[position].visibility = View.VISIBLE
            ImgUtil.loadGif(mContext!!, emojiItemBean.emoji_gif, emojiViews[position], 2)
            GameNumberUtil.showGameNumber(emojiViews[position], micLayouts[position], emojiItemBean.emoji_result.toString(), false)
        } else {
            // Any other emoji plays its GIF in the small view.
            emojiViews[position].visibility = View.VISIBLE
            ImgUtil.loadGif(mContext!!, emojiItemBean.emoji_gif, emojiViews[position], 1)
        }
    }

    /**更新麦位说话波纹*/
    fun updateSpeakingWave(position: Int, userInfo: UserInfo) {
        // While speaking, playback starts only if the wave is not already running, so repeated
        // speaking updates do not restart it.
        if (userInfo.mic_speaking) {
            waterWaveViews[position].visibility = View.VISIBLE
            if (!waterWaveViews[position].isPlaying) {
                waterWaveViews[position].play()
            }
        } else {
            // While silent, a wave that is still playing is left visible. It is hidden and stopped
            // only once playback has ended or was never running.
            if (!waterWaveViews[position].isPlaying) {
                waterWaveViews[position].visibility = View.INVISIBLE
                waterWaveViews[position].stop()
            }
        }
    }

    /**设置麦位倒计时*/
    fun setCountdownAt(type: Int, countdown: Int) {
        // type here is the 0-based index, since the timer passes type - 1. It must be a valid
        // index into micList.
        micList[type].countdown = countdown
    }

    /**重置魅力值*/
    fun resetMicCharm(type: Int) {
        // The value 8 means every seat, because valid indexes stop at 7, and any other value is a
        // single 0-based index. charmType decides which field is zeroed, and only the all-seats
        // branch also hides the caps.
        if (type == 8) {
            for (i in 0..micList.size - 1) {
                if (AudioRoomManager.getRoomSession()!!.charmType == 1) {
                    micList[i].own_mike = 0
                } else {
                    micList[i].mike = 0
                }

                // Reset to the literal text "0" with the red icon and background, the pair
                // refreshMicItem uses for values of zero or more.
                micCharmTexts[i].text = "0"
                micCharmTexts[i].setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.chatting_icon_charm_red, 0, 0, 0)
                mMicCharmBg[i].backgroundResource = R.drawable.chatting_bg_charm
                micCaps[i].visibility = View.GONE
            }
        } else {
            if (AudioRoomManager.getRoomSession()!!.charmType == 1) {
                micList[type].own_mike = 0
            } else {
                micList[type].mike = 0
            }
            micCharmTexts[type].text = "0"
            micCharmTexts[type].setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.chatting_icon_charm_red, 0, 0, 0)
            mMicCharmBg[type].backgroundResource = R.drawable.chatting_bg_charm

        }

    }

    /** The caps and the charm texts, and the stopwatch with its time in milliseconds, as the mic pieces (RefreshCapAndCharms, UpdateMikeCharmText, OpenMicTimerTick) call them. */
    internal val mMicCaps get() = micCaps
    internal val mMicCharmTvs get() = micCharmTexts
    /**
     * Example: 90000 ms becomes 90 seconds before formatting, and anything under 1000 ms becomes
     * 0, which hides the stopwatch.
     */
    internal fun updateStopwatchFor(type: Int, millis: Long) = updateStopwatch(type, millis / 1000)

    /**更新计时器时间（刷新周期）*/
    private fun updateStopwatch(type: Int, content: Long) {
        // content is in seconds. Zero or less makes the stopwatch INVISIBLE, which keeps its space
        // in the layout, and a positive value shows formatSeconds(content).
        if (content <= 0) {
            stopwatchTexts[type].visibility = View.INVISIBLE
        } else {
            stopwatchTexts[type].text = TimeUtil.formatSeconds(content)
            if (stopwatchTexts[type].visibility == View.INVISIBLE) {
                stopwatchTexts[type].visibility = View.VISIBLE
            }
        }
    }

    /**更新麦位帽子和个人魅力值*/
    private fun updateCapAndPersonalMike(res: ArrayList<UserInfo>) {
        // Nothing is done when no seats are set.
        if (micList.isEmpty()) {
            return
        }
        GlobalScope.launch {

            // own_mike is copied by index for the positions res also has, and any extra seats keep
            // their value.
            for (i in 0..micList.size - 1) {
                if (i <= res.size - 1) {
                    micList[i].own_mike = res[i].own_mike
                }
            }
            // Sorted highest own_mike first. The sort is stable, so on a tie the earlier entry of
            // res stays ahead.
            synchronized(sortedMics) {
                sortedMics.clear()
                sortedMics.addAll(res)
                sortedMics.sortWith(Comparator { info, info1 -> (info1.own_mike - info.own_mike).toInt() })
            }

            withContext(Dispatchers.Main) {
                //更新帽子
                synchronized(sortedMics) {
                    for (i in 0..micList.size - 1) {
                        // Only the seat whose type matches the top entry gets a cap, and only if
                        // that top value is above 0. Example: own_mike 50, 300 and 0 on seats 1 to
                        // 3 puts seat 2 first, so index 1 shows the image HatUtils picks for 300
                        // and the other seats hide theirs.
                        if (sortedMics.isNotEmpty() && sortedMics[0].own_mike > 0 && sortedMics[0].type - 1 == i) {
                            micCaps[i].visibility = View.VISIBLE
                            ImgUtil.loadImage(context, HatUtils.findImage(sortedMics[0].own_mike), micCaps[i])
                        } else {
                            micCaps[i].visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**更新个人亲密值*/
    fun updateOwnMike(msg: MikeMsg) {
        // Returns when the message carries no own_mike data or no seats are set.
        if (msg.mikeBean.own_mike == null || msg.mikeBean.own_mike.isEmpty()) {
            return
        }
        if (micList.isNullOrEmpty()) {
            return
        }
        for (i in 0..micList.size - 1) {
            // ownMikeMap is keyed by uid as a string, unlike the seat-number keys of mikeMap in
            // updateMikeFromMsg. Seats whose uid is absent keep their value.
            if (msg.mikeBean.ownMikeMap.containsKey(micList[i].uid.toString())) {
                micList[i].own_mike = msg.mikeBean.ownMikeMap[micList[i].uid.toString()]!!.toLong()
                micCharmTexts[i].text = StringUtil.longToK(micList[i].own_mike)
                // Same sign rule as refreshMicItem: zero or more gives red, a negative value gives
                // blue.
                micCharmTexts[i].setCompoundDrawablesRelativeWithIntrinsicBounds(if (micList[i].own_mike >= 0) {
                    R.drawable.chatting_icon_charm_red
                } else {
                    R.drawable.chatting_icon_charm_blue
                }, 0, 0, 0)
                mMicCharmBg[i].backgroundResource = if (micList[i].own_mike >= 0) {
                    R.drawable.chatting_bg_charm
                } else {
                    R.drawable.chatting_bg_charm_blue
                }
            }
        }

        //更新帽子
        synchronized(sortedMics) { try {
            // Here the whole current micList is ranked, not the message data. The cap goes to the
            // seat of the top entry when its own_mike is positive, the same rule as
            // updateCapAndPersonalMike.
            sortedMics!!.clear()
            sortedMics!!.addAll(micList)
            sortedMics!!.sortWith(Comparator { p1, p2 -> compareByOwnMike(p1, p2) })

            for (i in 0..micList.size - 1) {
                if (sortedMics?.get(0)!!.own_mike > 0 && sortedMics?.get(0)!!.type - 1 == i) {
                    micCaps[i].visibility = View.VISIBLE
                    ImgUtil.loadImage(context, HatUtils.findImage(sortedMics!![0].own_mike), micCaps[i])
                } else {
                    micCaps[i].visibility = View.GONE
                }
            }
        } catch (e: Exception) {

        } }

    }

    private fun compareByOwnMike(p1: UserInfo?, p2: UserInfo?): Int {
        // Gives descending order. For example, p1 with 10 and p2 with 40 yield 30, which places p2
        // first.
        return (p2!!.own_mike - p1!!.own_mike).toInt()
    }

    /**更新麦位帽子*/
    fun updateHat(bean: HatChangeMsg) {
        // All caps are hidden first, so at most one seat shows a cap after this call.
        for (i in 0..micList.size - 1) {
            micCaps[i].visibility = View.GONE
        }
        // When is_hat() returns 1, the seat given by the 1-based hatChangeMsgBean.type shows the
        // hat image carried in the message.
        if (bean.is_hat() == 1) {
            micCaps[bean.hatChangeMsgBean.type - 1].visibility = View.VISIBLE
            ImgUtil.loadImage(context, bean.hatChangeMsgBean.hat, micCaps[bean.hatChangeMsgBean.type - 1])
        }
    }

    /**更新对应位置的数据*/
    fun updateItem(position: Int, userInfo: UserInfo, num: String = "0", isUpdateMike: Int = -1) {
        // Positions outside micList are ignored. num is used only as the number shown in a follow
        // guide.
        if (position < 0 || position >= micList.size) {
            return
        }
        // Seats with uid 0 or below hide the wave here. The speaking check further down sets it
        // again from mic_speaking.
        if (userInfo.uid <= 0) {
            waterWaveViews[position].visibility = View.INVISIBLE
        }

        if (userInfo.uid == 0) {
            // A vacant seat (uid 0) gets a half-transparent white name, and any other uid gets
            // plain white.
            micTexts[position].setTextColor(Color.parseColor("#80ffffff"))
        } else {
            micTexts[position].setTextColor(Color.parseColor("#ffffff"))
        }

        // A zero own_mike hides the cap, and a nonzero one leaves the cap as it was.
        if(userInfo.own_mike ==  0L){
            micCaps[position].visibility = View.INVISIBLE
        }

        //个人魅力值模式下更新麦上魅力值
        if(AudioRoomManager.getRoomSession() != null && AudioRoomManager.getRoomSession()?.charmType == 1){
            // In personal charm mode the charm text is placed by userInfo.type - 1, so type must
            // be the 1-based seat number. The icon colour is read from the entry still stored at
            // that index, before the replacement below.
            micCharmTexts[userInfo.type-1].text = StringUtil.longToK(userInfo.own_mike)
            micCharmTexts[userInfo.type-1].setCompoundDrawablesRelativeWithIntrinsicBounds(if (micList[userInfo.type-1].own_mike >= 0) {
                R.drawable.chatting_icon_charm_red
            } else {
                R.drawable.chatting_icon_charm_blue
            }, 0, 0, 0)
        }

        // The countdown moves from the old entry to the new one before the replacement, so a
        // change of user on a seat keeps its running stopwatch.
        userInfo.countdown = micList[position].countdown
        micList[position] = userInfo
        // An empty seat_frame hides the decoration. Otherwise the old background is cleared before
        // the frame image is loaded.
        if (userInfo.seat_frame.isEmpty()) {
            micSeats[position].visibility = View.GONE
        } else {
            micSeats[position].visibility = View.VISIBLE
            micSeats[position].setBackgroundResource(0)
            ImgUtil.loadAnimatedImage(mContext!!, userInfo.seat_frame, micSeats[position], Int.MAX_VALUE)
        }


        // An empty nickname shows the placeholder text, and status 2 shows the status label.
        micTexts[position].text = if (TextUtils.isEmpty(userInfo.nickname)) "虚位以待" else userInfo.nickname
        if (userInfo.status != 2) {
            micStatusTexts[position].visibility = View.GONE
        } else {
            micStatusTexts[position].visibility = View.VISIBLE
        }

        if (userInfo.mic_speaking) {
            waterWaveViews[position].visibility = View.VISIBLE
            waterWaveViews[position].play()
        } else {
            waterWaveViews[position].visibility = View.INVISIBLE
            waterWaveViews[position].stop()
        }

        // uid -1 marks a locked seat. The lock icon replaces the avatar, and the name text is
        // overwritten with the lock label.
        if (userInfo.uid == -1) {
            micLocks[position].visibility = View.VISIBLE
            micIcons[position].visibility = View.INVISIBLE
            micTexts[position].text = "锁麦中"
        } else {
            micLocks[position].visibility = View.INVISIBLE
            micIcons[position].visibility = View.VISIBLE
        }

        // Seats without an avatar, or with uid 0 or below, get the built-in image for their index.
        // The vacancy set is used whenever the PK type is not status_in_normal.
        if (TextUtils.isEmpty(userInfo.avatar) || userInfo.uid <= 0) {
            if (AudioRoomManager.getPkType() != PkType.status_in_normal) {
                micIcons[position].setImageResource(vacancyMicIcons[position])
            } else {
                micIcons[position].setImageResource(defaultMicIcons[position])
            }

            // The follow guide starts when the seat's uid string equals followUserId. A uid string
            // is never empty, so an empty followUserId never triggers it.
            if (followUserId == userInfo.uid.toString() && mContext != null) {
                setLightView(mContext!!, btnShapeCircles[position], "", num, position, false, null)
            }
        } else {
            ImgUtil.loadImageWithPlaceholder(context, userInfo.avatar, micIcons[position], R.drawable.base_avter_placeholder)
            if (followUserId == userInfo.uid.toString() && mContext != null) {
                setLightView(mContext!!, btnShapeCircles[position], userInfo.avatar, num, position, false, null)
            }
        }

        // The PK level view is shown only for a seated user with uid above 0.
        if (userInfo.uid <= 0) {
            mMicPkLevel[position].visibility = View.INVISIBLE
        } else {
            mMicPkLevel[position].visibility = View.VISIBLE
        }

        // Unlike refreshMvpVisibility, this check ignores the PK phase and shows the badge
        // whenever the uid equals a nonzero pkMvpUid.
        if (PkManager.pkMvpUid != 0 && PkManager.pkMvpUid == userInfo.uid) {
            mMicMvps.get(position).visibility = View.VISIBLE
        } else {
            mMicMvps.get(position).visibility = View.GONE
        }

    }

    /**
     * Subclasses may override this, and the base version does nothing.
     */
    open fun onClear() {

    }

}
