/*
 * Lets a user compose and send a red packet of diamonds, either lucky (one total spread over the
 * packets) or normal (a fixed amount per packet). Limits and balance come first from the Intent
 * through ARouter injection, then from RedPacketVm, which reloads on every onResume and passes
 * each result to bindRedPacketInfo. Text watchers and switches keep diamondCount, packetCount,
 * serviceFee, packetType and password current and redraw the total label. sendRedPacket checks
 * those fields against redPacketInfo, then hands them to RedPacketVm with sendSuccess and sendFail
 * as callbacks, and the sending flag blocks further sends until one of them runs.
 */
package com.quararen.living.redPacket

import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.BaseActivity
import com.quararen.base.been.im.RedPacketBaseBean
import com.quararen.base.been.im.RedPacketBean
import com.quararen.base.config.luckyRedPacketType
import com.quararen.base.config.normalRedPacketType
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.utils.ToastUtil
import com.quararen.living.R
import com.quararen.prouter.PRouter
import com.quararen.ut.StatusBarUtil
import java.security.SecureRandom

/**
 * ARouter opens this screen by this path, and the generated injector fills redPacketInfo from the
 * "data" extra.
 */
@Route(path = "/liveroomm/sendRedPacket")
class SendRedPacketActivity : BaseActivity() {

    @Autowired
    @JvmField
    var redPacketInfo: RedPacketBaseBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_send_red_packet
    }

    override fun initViewData() {
        super.initViewData()

        // Must run before the let block below, or redPacketInfo is still null and the labels and
        // hints stay unset.
        ARouter.getInstance().inject(this)
        StatusBarUtil.setStatusBarMode(this, true)

        // The span starts at index 8, so only the trailing clause "改为普通红包" (indices 8 to 13) is
        // coloured; the lucky wording matches packetType's starting value.
        val ss = SpannableString("当前为手气红包，改为普通红包")
        ss.setSpan(
            ForegroundColorSpan(Color.parseColor("#F9AE6A")),
            8,
            ss.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.type_tv).text = ss

        // Hints use lucky_minimum and lucky_maximum because the screen opens in lucky mode.
        redPacketInfo?.let {
            findViewById<TextView>(R.id.balance_tv).text = "你的钻石：${it.recharge_residue}钻"
            findViewById<TextView>(R.id.realm_notice_price_tv).text =
                "${it.realm_notice_price}"
            findViewById<EditText>(R.id.send_diamond_et).hint =
                "${it.lucky_minimum}~${it.lucky_maximum}"
            findViewById<EditText>(R.id.num_et).hint = "${it.min_count}~${it.max_count}"
        }

        // The checkbox is shown only when the room session's roomType is 2; when hidden, its
        // checked state is still sent as "1" or "0".
        val check = findViewById<CheckBox>(R.id.agreement_check)
        check.visibility =
            if (AudioRoomManager.getRoomSession()?.roomType == 2) View.VISIBLE else View.GONE

        initListeners()
    }

    /**
     * lateinit: it must be set before observeLiveData or onResume touches it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    @vm
    lateinit var redPacketVm: RedPacketVm
    override fun observeLiveData() {
        redPacketVm.apply {
            redPacketBaseLiveData.observe(this@SendRedPacketActivity) {
                bindRedPacketInfo(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the return from the pay page after a shortfall, so a
        // recharge shows up in the balance.
        redPacketVm.loadRedPacketBaseData()
    }

    /**
     * Replaces redPacketInfo with fresh data and redraws the labels; the password row is shown
     * unless secret_order_status is 1.
     */
    private fun bindRedPacketInfo(redPacketInfo: RedPacketBaseBean) {

        this.redPacketInfo = redPacketInfo

        findViewById<TextView>(R.id.balance_tv).text = "你的钻石：${this.redPacketInfo?.recharge_residue}钻"
        findViewById<TextView>(R.id.realm_notice_price_tv).text =
            "${this.redPacketInfo?.realm_notice_price}"
        findViewById<EditText>(R.id.send_diamond_et).hint =
            "${this.redPacketInfo!!.lucky_minimum}~${this.redPacketInfo!!.lucky_maximum}"
        findViewById<EditText>(R.id.num_et).hint =
            "${this.redPacketInfo?.min_count}~${this.redPacketInfo?.max_count}"
        findViewById<LinearLayout>(R.id.password_layout)?.apply {
            visibility = if (this@SendRedPacketActivity.redPacketInfo?.secret_order_status != 1) View.VISIBLE else View.GONE
        }
    }

    /**
     * Set on entry to sendRedPacket and cleared on every early return and in both callbacks; a
     * stuck true would block all later sends.
     */
    private var sending =  false
    /**
     * diamondCount and packetCount are 0 when their field is empty or not a valid Int;
     * sendRedPacket treats 0 as missing input.
     */
    private var diamondCount = 0
    private var packetCount = 0
    private var serviceFee = 0
    /**
     * Starts as lucky to match the initial label and hints.
     */
    private var packetType = luckyRedPacketType()
    private var password = ""

    /**
     * The checks run in order: presence, then amount limits, then packet count range, then
     * balance, and only the first failure is reported.
     */
    private fun sendRedPacket() {
        if (redPacketInfo == null) return
        if (sending) return
        sending = true

        if (diamondCount == 0) {
            ToastUtil.instance.showNotice(
                this,
                if (packetType == normalRedPacketType()) "单个钻石不能为空" else "总钻石不能为空"
            )
            sending = false
            return
        }
        if (packetCount == 0) {
            ToastUtil.instance.showNotice(this, "红包个数不能为空")
            sending = false
            return
        }

        // Lucky checks the average per packet using integer division: 100 diamonds over 3 packets
        // gives 33, which is compared against minimum and maximum.
        if (packetType == luckyRedPacketType()) {
            if (diamondCount / packetCount > redPacketInfo!!.maximum) {
                ToastUtil.instance.showMessage(this, "单个红包不得超过${redPacketInfo!!.maximum}钻")
                sending = false
                return
            }
            if (diamondCount / packetCount < redPacketInfo!!.minimum) {
                ToastUtil.instance.showMessage(this, "单个红包不得低于${redPacketInfo!!.minimum}钻")
                sending = false
                return
            }
        } else {
            // Normal mode treats diamondCount as the amount of each packet, so it is compared to
            // the limits directly.
            if (diamondCount > redPacketInfo!!.maximum) {
                ToastUtil.instance.showMessage(this, "单个红包不得超过${redPacketInfo!!.maximum}钻")
                sending = false
                return
            }
            if (diamondCount < redPacketInfo!!.minimum) {
                ToastUtil.instance.showMessage(this, "单个红包不得低于${redPacketInfo!!.minimum}钻")
                sending = false
                return
            }
        }

        // The accepted range is inclusive: with min_count 1 and max_count 10, 1 and 10 both pass.
        if (packetCount > redPacketInfo!!.max_count || packetCount < redPacketInfo!!.min_count) {
            ToastUtil.instance.showMessage(
                this,
                "请输入${redPacketInfo!!.min_count}~${redPacketInfo!!.max_count}的红包个数"
            )
            sending = false
            return
        }

        // This compares the total cost, fee included, against the balance. On shortfall it opens the pay page, and
        // onResume reloads the balance on return.
        val totalCost = if (packetType == normalRedPacketType()) diamondCount.toLong() * packetCount + serviceFee else diamondCount.toLong() + serviceFee
        // Example: normal with 10 per packet, 5 packets and a fee of 20 costs 70; lucky with 100
        // total and the same fee costs 120.
        if (totalCost > redPacketInfo!!.recharge_residue) {
            ToastUtil.instance.showNotice(this, "您的余额不足，请充值")
            PRouter.navigate(this, "/app/pay")
            sending = false
            return
        }

        // All values go as strings; an empty blessing falls back to the field's hint text,
        // switches and the checkbox map to "1" or "0", and password is empty unless the password
        // switch is on.
        redPacketVm.sendRedPacket(
            "$diamondCount",
            "$packetCount",
            "$packetType",
            if (findViewById<EditText>(R.id.bless_et).text.isEmpty()) findViewById<EditText>(R.id.bless_et).hint.toString() else findViewById<EditText>(
                R.id.bless_et
            ).text.toString(),
            if (findViewById<CheckBox>(R.id.agreement_check).isChecked) "1" else "0",
            if (findViewById<Switch>(R.id.full_service_st).isChecked) "1" else "0",
            if (findViewById<Switch>(R.id.password_st).isChecked) "1" else "0",
            password,
            LifeCircleCallBack(lifecycle, ::sendSuccess, ::sendFail)
        )
    }

    private fun initListeners() {
        findViewById<ImageButton>(R.id.back_btn).setOnClickListener {
            finish()
        }

        // Toggling swaps the title, label and hint range (normal uses minimum and maximum, lucky
        // uses lucky_minimum and lucky_maximum) and redraws the total with the new mode's formula.
        findViewById<TextView>(R.id.type_tv).setOnClickListener {
            if (packetType == luckyRedPacketType()) {
                packetType = normalRedPacketType()

                findViewById<TextView>(R.id.send_diamond_title_tv).text = "单个钻石"
                val ss = SpannableString("当前为普通红包，改为手气红包")
                ss.setSpan(
                    ForegroundColorSpan(Color.parseColor("#F9AE6A")),
                    8,
                    ss.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                findViewById<TextView>(R.id.type_tv).text = ss
                redPacketInfo?.let {
                    findViewById<EditText>(R.id.send_diamond_et).hint =
                        "${it.minimum}~${it.maximum}"
                }
                // Normal total: 10 per packet times 5 packets plus a fee of 20 shows "70钻".
                findViewById<TextView>(R.id.total_diamond_tv).text =
                    "${diamondCount * packetCount + serviceFee}钻"
            } else {

                packetType = luckyRedPacketType()

                findViewById<TextView>(R.id.send_diamond_title_tv).text = "总钻石"
                val ss = SpannableString("当前为手气红包，改为普通红包")
                ss.setSpan(
                    ForegroundColorSpan(Color.parseColor("#F9AE6A")),
                    8,
                    ss.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                findViewById<TextView>(R.id.type_tv).text = ss
                redPacketInfo?.let {
                    findViewById<EditText>(R.id.send_diamond_et).hint =
                        "${it.lucky_minimum}~${it.lucky_maximum}"
                }
                findViewById<TextView>(R.id.total_diamond_tv).text =
                    "${diamondCount + serviceFee}钻"
            }
        }

        findViewById<EditText>(R.id.send_diamond_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Empty text, or text that is not a valid Int such as a value past Int
                // range, maps to 0.
                diamondCount = s.toString().toIntOrNull() ?: 0
                // The total is redrawn on every keystroke, using the same per-mode formula as the
                // balance check.
                if (packetType == luckyRedPacketType()) {
                    findViewById<TextView>(R.id.total_diamond_tv).text =
                        "${diamondCount + serviceFee}钻"
                } else {
                    findViewById<TextView>(R.id.total_diamond_tv).text =
                        "${diamondCount * packetCount + serviceFee}钻"
                }

            }

        })

        findViewById<EditText>(R.id.num_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Same parsing rule as the amount field: empty or non-numeric text gives 0.
                packetCount = s.toString().toIntOrNull() ?: 0
                if (packetType == luckyRedPacketType()) {
                    findViewById<TextView>(R.id.total_diamond_tv).text =
                        "${diamondCount + serviceFee}钻"
                } else {
                    findViewById<TextView>(R.id.total_diamond_tv).text =
                        "${diamondCount * packetCount + serviceFee}钻"
                }
            }

        })

        // When on, the fee is realm_notice_price. If redPacketInfo is null, the switch is turned
        // back off, which runs this listener again with isChecked false and leaves the fee at 0.
        findViewById<Switch>(R.id.full_service_st).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                serviceFee = redPacketInfo?.realm_notice_price ?: run {
                    buttonView.isChecked = false
                    return@setOnCheckedChangeListener
                }
                if (packetType == luckyRedPacketType()) {
                    findViewById<TextView>(R.id.total_diamond_tv).text =
                        "${diamondCount + serviceFee}钻"
                } else {
                    findViewById<TextView>(R.id.total_diamond_tv).text =
                        "${diamondCount * packetCount + serviceFee}钻"
                }

            } else {
                serviceFee = 0
                if (packetType == luckyRedPacketType()) {
                    findViewById<TextView>(R.id.total_diamond_tv).text =
                        "${diamondCount + serviceFee}钻"
                } else {
                    findViewById<TextView>(R.id.total_diamond_tv).text =
                        "${diamondCount * packetCount + serviceFee}钻"
                }
            }
        }

        // The code is kept in password until the next send; turning the switch off clears it and
        // hides the label with INVISIBLE, so it still takes up layout space.
        findViewById<Switch>(R.id.password_st).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // four-digit code, 1000..9999
                password = (SecureRandom().nextInt(9000) + 1000).toString()
                findViewById<TextView>(R.id.password_tv).text = "密令：$password"
                findViewById<TextView>(R.id.password_tv).visibility = View.VISIBLE
            } else {
                password = ""
                findViewById<TextView>(R.id.password_tv).visibility = View.INVISIBLE
            }
        }

        findViewById<TextView>(R.id.send_btn).setOnClickListener {
            sendRedPacket()
        }
    }

    /**
     * Takes the paid total from the total label, not from the send arguments, so the label must
     * hold the same total that was checked. Example: residue 500 and "120钻" store a balance of
     * 380.
     */
    fun sendSuccess(data: RedPacketBean) {
        sending = false
        ToastUtil.instance.showMessage(this, "支付成功")
        // the total text ends with the one-character unit, which is cut off before parsing
        UserInfoManager.instance.getUserGiftInfo().accountBalance =
            redPacketInfo!!.recharge_residue - java.lang.Long.valueOf(
                findViewById<TextView>(R.id.total_diamond_tv).text.subSequence(
                    0,
                    findViewById<TextView>(R.id.total_diamond_tv).text.length - 1
                ).toString()
            )

        // Closes the screen only after the cached balance is updated.
        finish()
    }

    /**
     * Clearing sending lets the user retry; the toast shows the error message, or a fixed fallback
     * when the message is null.
     */
    fun sendFail(throwable: Throwable) {
        sending = false
        ToastUtil.instance.showMessage(this, throwable.message ?: "发送失败")
    }
}
