/*
 * Runs an egg-smashing screen hosted inside a GoldEggNewDialog. It loads egg index data through
 * SmashEggVm, shows the hammer count, diamond balance and a record banner, and lets the user smash
 * 1, 10 or 100 times. doSmash checks hammers, and goSmash sends the request while optionally
 * playing an effect followed by an SVGA overlay. onSmashResult runs once the result has arrived
 * and, when the effect is on, the overlay has finished; the hasResult and animFinished flags
 * coordinate these two events. The smashEnable flag blocks tab switches, purchases and repeat
 * smashes while a smash is in flight. When winnings are public, prizes flagged for sending are
 * announced to the room's IM group.
 */
package com.quararen.living.fragment

import android.graphics.Color
import android.text.Html
import android.text.TextPaint
import android.view.View
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.meldenix.vm.LifeCircleCallBack
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.quararen.base.BaseFragment
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.room.GiftInfo
import com.quararen.base.config.DataConfig
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.utils.DoubleClickUtil
import com.quararen.base.utils.ImgUtil
import com.quararen.base.utils.ToastUtil
import com.quararen.living.R
import com.quararen.living.SmashEggVm
import com.quararen.living.dialog.EggAwardDialog
import com.quararen.living.dialog.GoldEggNewDialog
import com.quararen.living.dialog.HammerBuyDialog
import com.quararen.living.view.TextBannerView
import kotlinx.android.synthetic.main.chatting_fragment_smash_egg_home.*
import java.net.MalformedURLException

// 当前蛋的类型：1 金蛋，0 银蛋
var eggType: Int = 0

/**
 * 砸蛋
 */
class SmashEggHomeFragment : BaseFragment() {

    /**
     * Must be ready before initViewData runs, because selectEggType calls loadEggIndex on it at
     * the end of setup.
     */
    @vm
    lateinit var smashEggVm: SmashEggVm

    /**
     * Set false when the effect starts and true when the SVGA overlay finishes. goSmash reads it
     * to decide whether a result can be shown immediately.
     */
    private var animFinished = false
    private var price = 0
    /**
     * The other half of the handshake with animFinished: whichever of the request or the animation
     * completes last calls onSmashResult.
     */
    private var hasResult = false
    private var hammers = 0
    /**
     * Holds the smash index (0, 1 or 2 for 1, 10 or 100 smashes), not the number of smashes.
     */
    private var smashCount = 0
    private var headFrame = ""
    /**
     * 1 when winnings are announced and 0 when hidden. It is sent with every smash request and
     * decides whether prizes are broadcast.
     */
    private var buy = 1
    /**
     * Refilled on each successful smash, so it can be delivered later from the SVGA onFinished
     * callback.
     */
    private val gifts = arrayListOf<GiftInfo>()
    /**
     * Cleared at the start of doSmash and set again on failure, on an insufficient-hammer path, or
     * in onSmashResult.
     */
    private var smashEnable = true
    /**
     * Lazy, so requireContext is only called on the first decode, after the fragment is attached.
     */
    private val svgaParser: SVGAParser by lazy { SVGAParser(requireContext()) }


    override fun getLayoutId(): Int {
        return R.layout.chatting_fragment_smash_egg_home
    }

    override fun initViewData() {
        // A loop count of Integer.MAX_VALUE keeps the background animating for as long as the
        // screen is shown.
        ImgUtil.loadAnimatedImage(requireContext(), R.drawable.chatting_egg_home_bg, home_bg_sv, Integer.MAX_VALUE)

        // Each tab button casts parentFragment to GoldEggNewDialog, so this fragment only works
        // when hosted in that dialog.
        record_iv.setOnClickListener {
            if (smashEnable)
                (parentFragment as GoldEggNewDialog).showRecordTab()
        }
        rule_iv.setOnClickListener {
            if (smashEnable)
                (parentFragment as GoldEggNewDialog).showRuleTab()
        }
        rank_tv.setOnClickListener {
            if (smashEnable)
                (parentFragment as GoldEggNewDialog).showRankingTab()
        }
        prize_pool_iv.setOnClickListener {
            if (smashEnable)
                (parentFragment as GoldEggNewDialog).showJackpotTab()
        }
        recharge_tv.setOnClickListener {
            if (smashEnable)
                ARouter.getInstance().build("/app/pay").navigation()
        }
        buy_tv.setOnClickListener {
            if (smashEnable)
                showHammerBuyDialog(100)
        }
        // Starts buy from the stored DataConfig.winningHidden flag, so the two always hold
        // opposite meanings.
        buy = if (!DataConfig.winningHidden) {
            1
        } else {
            0
        }
        mi_iv.isSelected = DataConfig.winningHidden
        // Flips DataConfig.winningHidden and buy together. For example, if buy is 1, the tap sets
        // hidden to true, buy to 0, and selects the icon.
        mi_iv.setOnClickListener {
            DataConfig.winningHidden = !DataConfig.winningHidden
            if (buy == 1) {
                buy = 0
                ToastUtil.showToast(requireContext(), "中奖信息将不对外提示")
                mi_iv.isSelected = true
            } else {
                buy = 1
                ToastUtil.showToast(requireContext(), "中奖信息将对外提示")
                mi_iv.isSelected = false
            }
        }
        // Switching egg type updates the shared eggType and reloads the index, which refreshes the
        // price, the hammer count and the label.
        egg_rg.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.silver_egg_rb) {
                selectEggType(0)
            } else if (checkedId == R.id.gold_egg_rb) {
                selectEggType(1)
            }
        }
        exchange_tv.setOnClickListener {
            if (smashEnable)
                (parentFragment as GoldEggNewDialog).showExchangeTab()
        }
        // The three buttons pass smash indices 0, 1 and 2 with the current special checkbox state.
        // DoubleClickUtil filters rapid taps before the smashEnable gate applies.
        smash_one_bt.setOnClickListener {
            if (DoubleClickUtil.canClick()) {
                doSmash(0, special_cb.isChecked)
            }
        }
        smash_ten_bt.setOnClickListener {
            if (DoubleClickUtil.canClick()) {
                doSmash(1, special_cb.isChecked)
            }
        }
        smash_hundred_bt.setOnClickListener {
            if (DoubleClickUtil.canClick()) {
                doSmash(2, special_cb.isChecked)
            }
        }
        // Silver is the default type. This first load fills in price, hammers and headFrame.
        selectEggType(0)
    }

    override fun observeLiveData() {
        // Every index update overwrites the price, hammers and head frame that doSmash and the buy
        // dialog rely on.
        smashEggVm.eggIndexLiveData.observe(this) {
            price = it.price
            hammers = it.hammer
            headFrame = it.head_frame
            // The label text depends on the global eggType at the moment the data arrives.
            hammer_num_tv.text = Html.fromHtml("${if(eggType == 1){"我的彩网"}else{"我的铁网"}}：<font color='#ffffff'><b>${hammers}</b></font>")
            diamond_tv.text = Html.fromHtml("我的钻石：<font color='#ffffff'><b>${it.balance}</b></font>")
            // Mirrors the balance into the shared gift info.
            UserInfoManager.getUserGiftInfo().accountBalance = it.balance
            // An empty or null record list leaves the banner showing its previous messages.
            if (!it.record.isNullOrEmpty()) {
                val list = it.record.asSequence().map { record -> record.toString() }.toList()
                egg_msg_tb.setData(list,false)
            }
        }
    }

    /**
     * Locks the dialog against outside taps and disables both egg radio buttons until a result or
     * failure re-enables them. The effect plays once and then chains into the SVGA overlay.
     */
    private fun startSmashEffect() {
        animFinished= false
        (parentFragment as DialogFragment).dialog?.setCanceledOnTouchOutside(false)
        gold_egg_rb.isEnabled = false
        silver_egg_rb.isEnabled = false
        smash_egg_layout.visibility = View.VISIBLE
        smash_egg_sv.visibility = View.VISIBLE
        ImgUtil.loadAnimatedImage(requireContext(),
            if (eggType == 1) R.drawable.chatting_smash_egg_special_effects else R.drawable.chatting_smash_silver_egg_special_effects,
            smash_egg_sv, 1) {
            showSmashCount()
        }
    }

    private fun showSmashCount() {
        // For example, smashCount 1 produces "数量*10", which is drawn into the overlay.
        val count = when (smashCount) {
            0 -> "数量*1"
            1 -> "数量*10"
            2 -> "数量*100"
            else -> "数量*0"
        }
        showSvgaAnim(eggType, count)
    }

    /**
     * 购买锤子
     */
    private fun showHammerBuyDialog(num: Int) {
        // The callback reloads the index after a purchase, so the new hammer count reaches
        // doSmash. num is the quantity passed to the dialog.
        HammerBuyDialog(headFrame, eggType, price, num, object : HammerBuyDialog.OnBuyHammer {
            override fun onBuy(num: Int) {
                ToastUtil.showToast(context!!, "购买成功")
                smashEggVm.loadEggIndex(eggType)
            }
        }).show(requireFragmentManager(), "")
    }

    private fun selectEggType(type: Int) {
        eggType = type
        smashEggVm.loadEggIndex(eggType)
    }

    private fun showSvgaAnim(eggType: Int, count: String) {
        // The callback is installed before decoding starts. When the overlay ends, it hides the
        // smash layout, marks the animation as done and delivers a result that arrived earlier.
        gold_light_iv.setCallback(object : SVGACallback {
            override fun onFinished() {
                smash_egg_layout.visibility = View.GONE
                gold_light_iv.clearAnimation()
                animFinished = true
                if(hasResult){
                    onSmashResult(smashCount,buy,gifts)
                }
            }

            override fun onPause() {
            }

            // Stops at the first repeat, so the overlay plays a single pass and then triggers
            // onFinished.
            override fun onRepeat() {
                gold_light_iv.stopAnimation()
            }

            override fun onStep(frame: Int, percentage: Double) {
            }

        })
        try {
            // Uses the eggType parameter, which shadows the global variable, to pick the gold or
            // silver asset.
            svgaParser.decodeFromAssets(if (eggType == 1) "chatting_smash_egg_special_effects_after.svga" else "chatting_smash_silver_egg_special_effects_after.svga",
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                        var dynamicEntity = SVGADynamicEntity().apply {
                            val textPaint = TextPaint();
                            textPaint.setTextSize(28f);
                            textPaint.isFakeBoldText = true
                            textPaint.setARGB(255, 255, 255, 255);
                            textPaint.setColor(Color.WHITE);
                            textPaint.setShadowLayer(0f, 0f, 0f, Color.WHITE);
                            // Replaces the text at the SVGA key "img_286" with the count label,
                            // drawn white, bold and at size 28.
                            setDynamicText(count, textPaint, "img_286");
                        }

                        val drawable = SVGADrawable(svgaVideoEntity, dynamicEntity)
                        gold_light_iv.setImageDrawable(drawable)
                        gold_light_iv.startAnimation()
                    }

                    override fun onError() {
                    }


                })
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
    }

    private fun doSmash(count: Int, special: Boolean) {
        // Guards against re-entry while a smash is already running.
        if (!smashEnable) return
        smashEnable = false
        smashCount = count
        // For example, with count 1 and 7 hammers, the user is warned, the buy dialog opens with
        // 10, and the gate reopens without any request being sent.
        when (count) {
            0 -> {
                if (hammers < 1) {
                    ToastUtil.showWarning(requireContext(), "锤子数量不足，请购买后继续")
                    showHammerBuyDialog(1)
                    smashEnable = true
                } else {
                    goSmash(special, count)
                }
            }
            1 -> {
                if (hammers < 10) {
                    ToastUtil.showWarning(requireContext(), "锤子数量不足，请购买后继续")
                    showHammerBuyDialog(10)
                    smashEnable = true
                } else {
                    goSmash(special, count)
                }
            }
            2 -> {
                if (hammers < 100) {
                    ToastUtil.showWarning(requireContext(), "锤子数量不足，请购买后继续")
                    showHammerBuyDialog(100)
                    smashEnable = true
                } else {
                    goSmash(special, count)
                }
            }
        }
    }

    private fun goSmash(special: Boolean, count: Int) {
        // The effect runs only when the special checkbox is checked. Otherwise the result is shown
        // as soon as it arrives.
        if (special) {
            startSmashEffect()
        }
        // Reset before each request, so a result left over from a previous smash cannot be shown
        // by the next animation.
        hasResult = false
        smashEggVm.smashEgg(eggType, count, buy,
            LifeCircleCallBack<List<GiftInfo>>(this.lifecycle, { result ->
                //成功回调
                gifts.clear()
                gifts.addAll(result)
                hasResult = true
                // Without the effect, the result is shown immediately. With it, the result waits
                // here until the overlay's onFinished sees hasResult set.
                if (animFinished || !special) {
                    onSmashResult(count, buy, gifts)
                }
            }, {
                (parentFragment as DialogFragment).dialog?.setCanceledOnTouchOutside(true)
                gold_egg_rb?.isEnabled = true
                silver_egg_rb?.isEnabled = true
                smashEnable = true
            })
        )
    }

    private fun onSmashResult(smashType: Int, buy: Int, list: ArrayList<GiftInfo>) {
        // Reloads the index so the spent hammers and the new balance are shown.
        smashEggVm.loadEggIndex(eggType)
        smashEnable = true
        if (list.isEmpty()) {
            ToastUtil.showToast(requireContext(), "很遗憾没有中奖，再接再厉哦~")
            (parentFragment as DialogFragment).dialog?.setCanceledOnTouchOutside(true)
            gold_egg_rb?.isEnabled = true
            silver_egg_rb?.isEnabled = true
        } else {
            // A win opens EggAwardDialog. Its smash-again action repeats the same smash index and
            // reads the checkbox again, and its dismiss unlocks the controls.
            EggAwardDialog(requireContext(), list, special_cb.isChecked, object :
                SmashAgainCallback {
                override fun dismiss() {
                    (parentFragment as DialogFragment).dialog?.setCanceledOnTouchOutside(true)
                    gold_egg_rb?.isEnabled = true
                    silver_egg_rb?.isEnabled = true
                }

                override fun onSmashAgain() {
                    doSmash(smashType, special_cb.isChecked)
                }
            }).show()
            // Broadcasts only when winnings are public and the gift has send equal to 1. The !!
            // calls require an active room session.
            if (buy == 1) {
                for (gift in list) {
                    if (gift.send == 1) {
                        ImSender.send2GroupMessage(
                            AudioRoomManager.roomSession?.getImGroupId()!!,
                            MsgUtils.buildMsgJson(
                                MsgType.WINNING_MSG,
                                AudioRoomManager.roomSession?.getRoomId()!!,
                                "恭喜" + UserInfoManager.userInfo?.nickname + "在天天幸运瓶中获得了" + gift.name + "（" + gift.price + "钻）x${gift.number}",
                                (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo,
                                giftBean = GiftItemBean().apply {
                                    id = 0
                                    giftNum = gift.number.toString()
                                    animation = ""
                                    img = gift.icon ?: ""
                                    // A missing price becomes 0 and a missing icon becomes an
                                    // empty string in the message's gift item.
                                    price = gift.price?.toInt() ?: 0
                                    name = gift.name
                                }
                            ), null
                        )
                    }
                }
            }
        }
    }

    /**
     * Implemented inside onSmashResult and passed to EggAwardDialog, letting the award dialog
     * repeat a smash or unlock the controls when it is dismissed.
     */
    interface SmashAgainCallback {
        fun onSmashAgain()

        fun dismiss()
    }
}
