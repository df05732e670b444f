/*
 * Hosts a GiftFragment in a bottom dialog and turns its callbacks into navigation, extra dialogs
 * and calls to two listeners set by the host. initViewData creates and attaches the fragment, so
 * setTargetUser and showEnterRoomEffect only work after it has run, because both use the lateinit
 * field. The luck animation listener must be set through setLuckAnimCallback before any chest or
 * luck result arrives, since those callbacks dereference it with !!. The dismiss listener gets the
 * measured height once after the first layout, and one close notice.
 */
package com.quararen.living.dialog

import android.text.TextUtils
import android.view.ViewTreeObserver

import androidx.fragment.app.FragmentManager

import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.OpenChestGiftBean
import com.quararen.base.been.UserInfo
import com.quararen.base.been.balance.DiamondsBean
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.config.EnvironmentConfig
import com.quararen.base.dialog.CommonDialogBuild
import com.quararen.base.dialog.CommonDialogListener
import com.quararen.gift.fragment.GiftFragment
import com.quararen.gift.listener.OnGiftListener
import com.quararen.living.R
import com.quararen.prouter.PRouter
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.env.WebUrlConfig

class GiftDialog : BaseBottomDialog() {
    /**
     * Set to null after the first close notice, so later closes reach nobody unless the host sets
     * it again.
     */
    var dismissListener: OnDialogDismissListener? = null
    var luckAnimListener: OnShowLuckAnim? = null
    override fun getViewLayoutId(): Int {
        return R.layout.room_dialog_gift
    }

    /**
     * Stops insufficient-balance prompts from stacking: it becomes true when a prompt is built and
     * false when that prompt is dismissed.
     */
    private var payDialogShowing: Boolean = false
    lateinit var fragment: GiftFragment
    override fun initViewData() {
        fragment = GiftFragment()
        fragment.setOnGiftListener(giftListener)
        // commit() schedules the add rather than running it at once, and the fragment lives in
        // this dialog's child manager inside R.id.content.
        childFragmentManager.beginTransaction().add(R.id.content, fragment).commit()
    }

    /**
     * dismiss and onDestroyView each call onDismiss and then clear the listener, so one close
     * reaches it once.
     */
    override fun dismiss() {
        super.dismiss()
        dismissListener?.onDismiss()
        dismissListener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dismissListener?.onDismiss()
        dismissListener = null
    }

    override fun show(fragmentManager: FragmentManager?) {
        super.show(fragmentManager)
        // The listener removes itself on the first global layout, so onHeightMeasured fires once
        // per show with the view's measured height.
        requireView().viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    requireView().viewTreeObserver.removeOnGlobalLayoutListener(this)
                    dismissListener?.onHeightMeasured(requireView().measuredHeight)
                }
            })
    }

    fun isPayDialogShowing() = payDialogShowing

    fun setPayDialogShowing(showing: Boolean) {
        payDialogShowing = showing
    }

    var giftListener: OnGiftListener? = object : OnGiftListener {
        override fun onChestGiftOpened(bean: OpenChestGiftBean) {
            // Throws if setLuckAnimCallback was never called before a chest was opened.
            luckAnimListener!!.onChestOpened(bean)
        }

        override fun onLuckGiftResult(
            bean: DiamondsBean?,
            gift: GiftItemBean,
            count: Int,
            otherId: String,
            otherName: String, userInfo: UserInfoModel
        ) {
            // A null balance result is skipped, so no animation is requested.
            bean?.let {
                luckAnimListener!!.onLuckGiftSent(it, gift, count, otherId, otherName, userInfo)
            }
        }

        override fun onChestExplainClick() {
            ChestExplainDialog().show(fragmentManager)
        }

        override fun onLuckRankClick() {
            LuckGiftRankDialog().show(fragmentManager)
        }

        override fun onLuckRecordClick() {
            // This closes the gift dialog before opening the record dialog, while the explain and
            // rank dialogs open over it without closing it.
            dismiss()
            LuckRecordDialog().show(fragmentManager)
        }

        override fun onChangeCoinClick() {
            dismiss()
            val weburl = WebUrlConfig.changeCoin
            // If the configured URL is empty, the dialog is already closed and no page opens.
            if (TextUtils.isEmpty(weburl))
                return
            ARouter.getInstance().build("/zs/web").withString("web_title", "充值")
                .withString("web_url", weburl).navigation()
        }

        override fun onRechargeClick() {
            dismiss()
            // The address is the current environment's base plus /func/recharge, opened through
            // the same web route and title as the coin page.
            val weburl = EnvironmentConfig.getInstance().getCurrentEnv().getNew_main() + "/func/recharge"
            if (TextUtils.isEmpty(weburl))
                return
            ARouter.getInstance().build("/zs/web").withString("web_title", "充值")
                .withString("web_url", weburl).navigation()
        }

        override fun onInsufficientBalance() {

            // Returns early while a prompt is already showing, so repeated balance failures
            // produce one prompt.
            if (isPayDialogShowing()) {
                return
            }
            setPayDialogShowing(true)
            CommonDialogBuild()
                .setTitle("提示")
                .setContent("余额不足")
                .setContext(context)
                .setCancelText("取消")
                .setConfirmText("去充值")
                .setListener(object : CommonDialogListener() {
                    override fun onConfirm() {
                        // Confirming closes the gift dialog and then opens the pay route with this
                        // dialog's context.
                        dismiss()
                        PRouter.navigate(
                            context,
                            "/app/pay"
                        )
                    }
                })
                .build()
                .apply {
                    setOnDismissListener() {

                        // Runs whenever the prompt is dismissed, so the next shortage can show a
                        // prompt again.
                        setPayDialogShowing(false)
                    }
                }
                .show()
        }

        override fun onNobleClick() {
            dismiss()
            ARouter.getInstance().build("/userCenter/nobleCenter").navigation()
        }
    }

    fun setLuckAnimCallback(listener: OnShowLuckAnim) {
        luckAnimListener = listener
    }

    fun setTargetUser(user: UserInfo) {
        // Example: a user of type 0 whose uid differs from the room session's host uid becomes
        // type 9 before reaching the fragment, while the host or any other type passes through
        // unchanged. The passed object is mutated, and a room session must exist.
        if (user.type == 0 && user.uid.toString() != AudioRoomManager.getRoomSession()!!.hostUid) {
            user.type = 9
        }
        fragment.setTargetUser(user)
    }

    interface OnDialogDismissListener {
        fun onDismiss()
        fun onHeightMeasured(measuredHeight: Int)
    }

    interface OnShowLuckAnim {
        fun onLuckGiftSent(
            bean: DiamondsBean, gift: GiftItemBean, count: Int, targetId: String,
            targetName: String, sendBackUserInfo: UserInfoModel
        )

        fun onChestOpened(bean: OpenChestGiftBean)
    }

    /**
     * Passes the host, the room users and the kiss data to the fragment, and like setTargetUser it
     * needs initViewData to have run.
     */
    fun showEnterRoomEffect(hostInfo: UserInfo, users: List<UserInfo>, kissBean: EnterRoomBean.KissBean) {
        fragment.setRoomUsers(hostInfo, users, kissBean)
    }
}
