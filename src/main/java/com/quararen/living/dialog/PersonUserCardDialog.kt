/*
 * Shows a bottom-sheet profile card for one room user and runs follow, chat, home-page and host
 * moderation actions from it. initViewData copies the ids out of the passed UserInfo and asks
 * roomVm for the room user info by uid. Each UinfoModel emitted on uinfoModelLiveData is stored in
 * uinfoModel and drawn by bindView, which also wires every button. followState and uinfoModel are
 * shared by the click handlers and the LiveData observers: a follow tap sends the current
 * followState, and the follow result flips it. The moderation menu is rebuilt by setMore on each
 * tap before it is shown.
 */
package com.quararen.living.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.UinfoModel
import com.quararen.base.been.UserInfo
import com.quararen.base.commonbz.ReportDialog
import com.quararen.base.commonbz.UserVm
import com.quararen.base.utils.ImgUtil
import com.quararen.c2cmsg.MsgC2cChatDialog
import com.quararen.living.R
import com.quararen.living.RoomVm
import com.galmeto.base.activity.UserDetailActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.DrawableUtility
import com.galmeto.base.utils.WidgetBgUtils
import com.calrovel.live.view.DialogchangHeadImage

/**
 * The card is drawn from mUserInfo's uid, which is used both for the requests and, whole, for the
 * mic-control calls.
 */
class PersonUserCardDialog(private val mUserInfo: UserInfo, private val mContext: Context) : BaseBottomDialog() {
    private var nickname: String = ""
    private var avatar: String = ""
    /**
     * "follow" means the next tap follows and "cancel" means it unfollows; the value is sent as-is
     * to roomVm.followUser.
     */
    private var followState: String = ""
    /**
     * Holds uid as a string so it can be compared with UserInfoManager.getUserIdtoString() to tell
     * when the card shows the viewer's own profile.
     */
    private var userId: String = ""
    private var mystery: Int = 0//是否是神秘人
    /**
     * Set only by the uinfoModelLiveData observer, and read later by setMore, handleMoreAction and
     * the follow observer.
     */
    private lateinit var uinfoModel: UinfoModel
    @vm
    lateinit var userVm: UserVm
    @vm
    lateinit var roomVm: RoomVm

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_personal_card_data
    }




    /**
     * Runs on every uinfoModel emission and rebinds all views; setOnClickListener replaces the
     * listener, so rebinding never stacks duplicate handlers.
     */
    @SuppressLint("SetTextI18n")
    private fun bindView() {
        // A label flag shows its icon only when it equals 1; any other value hides it.
        if (uinfoModel.getNewLabel() == 1) {
            requireView().findViewById<ImageView>(R.id.ivNewLab).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.ivNewLab).visibility = View.GONE
        }

        if (uinfoModel.getIsnewviplabel() == 1) {
            requireView().findViewById<ImageView>(R.id.ivNewVipLab).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.ivNewVipLab).visibility = View.GONE
        }

        // On the viewer's own card the options row and follow button are hidden and only the large
        // home-page button is shown.
        if (userId == UserInfoManager.getUserIdtoString()) {
            requireView().findViewById<LinearLayout>(R.id.llOptions).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.btnFollow).visibility = View.GONE
            requireView().findViewById<Button>(R.id.btnHomePageBig).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llOptions).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.btnFollow).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btnHomePageBig).visibility = View.GONE
        }

        // The sex icon goes in the right-hand slot (left, top, right, bottom); "1" gets the boy
        // icon and every other value the girl icon.
        requireView().findViewById<TextView>(R.id.strName).setCompoundDrawablesWithIntrinsicBounds(0, 0, if (uinfoModel.getSex() == "1") R.drawable.btn_icon_boy_n else R.drawable.btn_icon_girl_n, 0)

        // The fan-badge background is always set, but the name and level texts are written only
        // for a non-zero level, so level 0 leaves them as they were.
        requireView().findViewById<ImageView>(R.id.ivFansLogo).setBackgroundResource(DrawableUtility.getCardFansLevelRes(uinfoModel.getFans_level()))
        if (uinfoModel.getFans_level() != 0) {
            requireView().findViewById<TextView>(R.id.tvFansName).text = uinfoModel.getFans_name()
            requireView().findViewById<TextView>(R.id.tvFansLevel).text = uinfoModel.getFans_level().toString()
        }

        requireView().findViewById<TextView>(R.id.tvTopFanNum).text = "粉丝：" + uinfoModel.getFans()
        requireView().findViewById<TextView>(R.id.tvCity).text = "城市：" + uinfoModel.getCity()
        requireView().findViewById<TextView>(R.id.tvSignature).text = uinfoModel.getSign()
        ImgUtil.loadHeadImage(requireContext(), uinfoModel.getAvatar(), requireView().findViewById(R.id.headImg))
        setVipLevel(uinfoModel.getVip_level())

        if (uinfoModel.getIsgoddesslabel() == 1) {
            requireView().findViewById<ImageView>(R.id.ivGoddessIcon).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.ivGoddessIcon).visibility = View.GONE
        }

        // Types 1 to 4 pick a badge drawable; any other non-zero type makes the view visible
        // without changing its background.
        if (uinfoModel.getGoodnum_type() != 0) {
            requireView().findViewById<ImageView>(R.id.ivGoodNum).visibility = View.VISIBLE
            when (uinfoModel.getGoodnum_type()) {
                1 -> requireView().findViewById<ImageView>(R.id.ivGoodNum).setBackgroundResource(R.drawable.grade_img_top1)
                2 -> requireView().findViewById<ImageView>(R.id.ivGoodNum).setBackgroundResource(R.drawable.grade_img_top2)
                3 -> requireView().findViewById<ImageView>(R.id.ivGoodNum).setBackgroundResource(R.drawable.grade_img_top3)
                4 -> requireView().findViewById<ImageView>(R.id.ivGoodNum).setBackgroundResource(R.drawable.grade_img_top4)
            }
        }

        // Shows whichever is higher, wealth level or charm level, with ties going to the wealth
        // level: level 12 and charm 12 calls setBigLevelBg with 12.
        if (uinfoModel.getLevel() >= uinfoModel.getCharm_level()) {
            WidgetBgUtils.setBigLevelBg(requireView().findViewById(R.id.rlUserLevel), requireView().findViewById(R.id.tvLevelLogo), uinfoModel.getLevel())
        } else {
            WidgetBgUtils.setBigCharmLevelBg(requireView().findViewById(R.id.rlUserLevel), requireView().findViewById(R.id.tvLevelLogo), uinfoModel.getCharm_level())
        }


        requireView().findViewById<TextView>(R.id.strUserid).text = "ID:" + userId
        requireView().findViewById<TextView>(R.id.strName).text = uinfoModel.getNickname()
        //关注
        if (!uinfoModel.isMyconcern() && userId != UserInfoManager.getUserIdtoString()) {
            followState = "follow"
            requireView().findViewById<TextView>(R.id.btnFollow).text = "+关注"
            requireView().findViewById<TextView>(R.id.btnFollow).setTextColor(this.resources.getColor(R.color.color_D631FB))
        } else {
            followState = "cancel"
            requireView().findViewById<TextView>(R.id.btnFollow).text = "已关注"
            requireView().findViewById<TextView>(R.id.btnFollow).setTextColor(this.resources.getColor(R.color.color_333333))
        }

        //礼物墙
        if (uinfoModel.giftWall.size > 0) {
            requireView().findViewById<ImageView>(R.id.ivGift3).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvGiftWallNum3).visibility = View.VISIBLE
            ImgUtil.loadImage(requireContext(), uinfoModel.giftWall[0].img, requireView().findViewById(R.id.ivGift3))
            requireView().findViewById<TextView>(R.id.tvGiftWallNum3).text = "x" + uinfoModel.giftWall[0].num
        }

        if (uinfoModel.giftWall.size > 1) {
            requireView().findViewById<ImageView>(R.id.ivGift2).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvGiftWallNum2).visibility = View.VISIBLE
            ImgUtil.loadImage(requireContext(), uinfoModel.giftWall[1].img, requireView().findViewById(R.id.ivGift2))
            requireView().findViewById<TextView>(R.id.tvGiftWallNum2).text = "x" + uinfoModel.giftWall[1].num
        }

        if (uinfoModel.giftWall.size > 2) {
            requireView().findViewById<ImageView>(R.id.ivGift1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvGiftWallNum1).visibility = View.VISIBLE
            ImgUtil.loadImage(requireContext(), uinfoModel.giftWall[2].img, requireView().findViewById(R.id.ivGift1))
            requireView().findViewById<TextView>(R.id.tvGiftWallNum1).text = "x" + uinfoModel.giftWall[2].num
        }
        // The total comes from giftWallTotal, not from the list size, so it can exceed the three
        // shown entries.
        requireView().findViewById<TextView>(R.id.tvGiftWallTotalNum).text = String.format("共点亮了%s款礼物", uinfoModel.giftWallTotal)


        // followState is read when the button is tapped, so the value sent is the one left by the
        // latest follow result.
        requireView().findViewById<TextView>(R.id.btnFollow).setOnClickListener {
            addFollow(followState)
        }

        // Only a room host or manager sees the more button, and never on their own card; INVISIBLE
        // keeps its space in the layout.
        if (AudioRoomManager.isRoomHost() || AudioRoomManager.isRoomManager()) {
            requireView().findViewById<ImageView>(R.id.btnMore_click).visibility = View.VISIBLE
            if (UserInfoManager.getUserIdtoString() == userId) {
                requireView().findViewById<ImageView>(R.id.btnMore_click).visibility = View.INVISIBLE
            }
        } else {
            requireView().findViewById<ImageView>(R.id.btnMore_click).visibility = View.INVISIBLE
        }

        // setMore runs first so the menu reflects the current uinfoModel. The report entry opens
        // ReportDialog and sends the chosen type with userId, and labels with no branch, such as
        // the cancel item, do nothing.
        requireView().findViewById<ImageView>(R.id.btnMore_click).setOnClickListener {
            setMore()
            DialogchangHeadImage<String>().DialogLiveReport(context, {
                when (it) {
                    "加入黑名单" -> handleMoreAction("加入黑名单")
                    "举报" -> ReportDialog(requireContext(), 1, object : ReportDialog.CallBack {
                        override fun onSubmit(dialog: ReportDialog, type: Int) {
                            roomVm.chatReport(userId, "1", type.toString())
                        }

                        override fun onCancel(dialog: ReportDialog) {

                        }
                    }).show()
                    "下麦" -> handleMoreAction("下麦")
                    "抱麦" -> handleMoreAction("抱麦")
                    "禁言" -> handleMoreAction("禁言")
                    "禁麦" -> handleMoreAction("禁麦")
                    "解麦" -> handleMoreAction("解麦")
                    "踢出" -> handleMoreAction("踢出")
                    "解除禁言" -> handleMoreAction("解除禁言")
                }
            }, moreItems)
        }

        // Opens the profile screen with intentData 1 and the user id as a string extra, then
        // closes the card.
        requireView().findViewById<TextView>(R.id.btnHomePage).setOnClickListener {
            val goPersonalHome = Intent(activity, UserDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("intentData", 1)
            bundle.putSerializable("userinfo", userId.toString())
            goPersonalHome.putExtras(bundle)
            startActivity(goPersonalHome)
            dismiss()
        }

        requireView().findViewById<Button>(R.id.btnHomePageBig).setOnClickListener {
            val goPersonalHome = Intent(activity, UserDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("intentData", 1)
            bundle.putSerializable("userinfo", userId.toString())
            goPersonalHome.putExtras(bundle)
            startActivity(goPersonalHome)
            dismiss()
        }

        // Opens a private chat with this user's id, nickname and avatar; the card stays open
        // underneath.
        requireView().findViewById<TextView>(R.id.btnPrivate).setOnClickListener {
            val chatdialog = MsgC2cChatDialog()
            chatdialog.setChatInfo(userId, uinfoModel.nickname, uinfoModel.avatar)
            chatdialog.show(fragmentManager)
        }


        // Delegates to the registered listener; with none registered the tap does nothing.
        requireView().findViewById<TextView>(R.id.btnSend).setOnClickListener {
            moreListener?.onMoreClick()
        }

    }

    /**
     * Sends the follow action and the target id; the visible state changes only when
     * followLiveData emits.
     */
    private fun addFollow(type: String) {
        roomVm.followUser(type, userId)
    }

    /**
     * Shared between setMore, which refills it, and the report menu, which receives it on each
     * tap.
     */
    private val moreItems: ArrayList<String> = ArrayList()
    /**
     * A viewer who is neither host nor manager gets only the cancel entry. For a host viewing an
     * on-mic user (yy_type 1, yy_speak 0, yy_status 0) the list is: blacklist, kick, 下麦, 禁言, 禁麦,
     * cancel.
     */
    private fun setMore() {
        moreItems.clear()
        if (AudioRoomManager.isRoomHost() || AudioRoomManager.isRoomManager()) {
            // A viewer with the manager role whose target has yy_is_manager 1 or 2 gets only the
            // cancel entry; a host who is not a manager skips this check.
            if (AudioRoomManager.isRoomManager()) {
                if (uinfoModel.yy_is_manager == 1) {
                    moreItems.add("取消")
                    return
                } else if (uinfoModel.yy_is_manager == 2) {
                    moreItems.add("取消")
                    return
                }
            }
            moreItems.add("加入黑名单")
            moreItems.add("踢出")
            if (uinfoModel.getYy_type() != 0) {
                moreItems.add("下麦")
            } else {
                moreItems.add("抱麦")
            }

            if (uinfoModel.getYy_speak() != 0) {
                moreItems.add("解除禁言")
            } else {
                moreItems.add("禁言")
            }

            // Mic ban entries appear only for a user who is on mic (yy_type > 0); status 2 offers
            // 解麦 and any other status offers 禁麦.
            if (uinfoModel.getYy_type() > 0 && uinfoModel.getYy_status() != 2) {
                moreItems.add("禁麦")

            } else if (uinfoModel.getYy_type() > 0 && uinfoModel.getYy_status() == 2) {
                moreItems.add("解麦")

            }
        }
        moreItems.add("取消")
    }

    /**
     * Loads the condensed font for the level number, caches the identity fields, then requests the
     * full card data by uid.
     */
    override fun initViewData() {

        val face = Typeface.createFromAsset(requireContext().assets, "DINCond-Bold.otf")
        requireView().findViewById<TextView>(R.id.tvLevelLogo).typeface = face
        mystery = mUserInfo.mystery
        nickname = mUserInfo.nickname
        avatar = mUserInfo.avatar
        userId = mUserInfo.uid.toString()
        roomVm.getRoomUserInfo(mUserInfo.uid.toString())
    }


    /**
     * Only the strings "1" to "5" map to VIP images; any other value, such as "0", shows the
     * not-activated image.
     */
    private fun setVipLevel(vipLevel: String) {
        when (vipLevel) {
            "1" -> requireView().findViewById<ImageView>(R.id.iv_vip_logo).setImageResource(R.drawable.vip_img_big_1)
            "2" -> requireView().findViewById<ImageView>(R.id.iv_vip_logo).setImageResource(R.drawable.vip_img_big_2)
            "3" -> requireView().findViewById<ImageView>(R.id.iv_vip_logo).setImageResource(R.drawable.vip_img_big_3)
            "4" -> requireView().findViewById<ImageView>(R.id.iv_vip_logo).setImageResource(R.drawable.vip_img_big_4)
            "5" -> requireView().findViewById<ImageView>(R.id.iv_vip_logo).setImageResource(R.drawable.vip_img_big_5)
            else -> requireView().findViewById<ImageView>(R.id.iv_vip_logo).setImageResource(R.drawable.vip_nonactivated_img_n)
        }
    }


    /**
     * The three observers are tied to this dialog's lifecycle; the card is drawn only after the
     * first user-info emission.
     */
    override fun observeLiveData() {
        roomVm.uinfoModelLiveData.observe(this) {
            this.uinfoModel = it
            bindView()
        }
        // Flips the state based on the local followState, not on the emitted value, and updates
        // isMyconcern so a later bindView shows the same state.
        roomVm.followLiveData.observe(this) {
            if (followState == "follow") {
                followState = "cancel"
                uinfoModel.setMyconcern(true)
                Toast.makeText(requireActivity(), "关注成功!", Toast.LENGTH_SHORT).show()
                requireView().findViewById<TextView>(R.id.btnFollow).text = "已关注"
                requireView().findViewById<TextView>(R.id.btnFollow).setTextColor(this.resources.getColor(R.color.color_333333))
            } else {
                followState = "follow"
                uinfoModel.setMyconcern(false)
                Toast.makeText(requireActivity(), "已取消关注!", Toast.LENGTH_SHORT).show()
                requireView().findViewById<TextView>(R.id.btnFollow).text = "＋关注"
                requireView().findViewById<TextView>(R.id.btnFollow).setTextColor(this.resources.getColor(R.color.color_D631FB))
            }
        }
        // Any emission closes the card.
        roomVm.finishHttpLiveData.observe(this) {
            dismiss()
        }
    }

    /**
     * Maps a menu label to a roomVm call; both mic-ban labels pass the current yy_type, and
     * unknown labels fall into the empty else.
     */
    private fun handleMoreAction(items: String) {
        when (items) {
            "加入黑名单" -> roomVm.blackAdd(userId)
            "下麦" -> roomVm.micCtrl4Host(mUserInfo)
            "抱麦" -> roomVm.micCtrl4Host(mUserInfo)
            "禁言" -> roomVm.banUserById(userId, 1)
            "禁麦" -> roomVm.banMic(uinfoModel.yy_type, mUserInfo)
            "解麦" -> roomVm.banMic(uinfoModel.yy_type, mUserInfo)
            "踢出" -> roomVm.kickOut(userId)
            "解除禁言" -> roomVm.banUserById(userId, 1)
            else -> {
            }
        }
    }

    // 定义一个点击更多的事件
    var moreListener: PersonalClickMoreListener? = null

    /**
     * Callback fired by the send button, registered by the host screen.
     */
    interface PersonalClickMoreListener {
        fun onMoreClick()
    }

    /**
     * Replaces any earlier listener, so only the last one registered is called.
     */
    fun registerMoreListener(moreListener: PersonalClickMoreListener) {
        this.moreListener = moreListener
    }

}
