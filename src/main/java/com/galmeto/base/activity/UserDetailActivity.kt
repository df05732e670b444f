/*
 * Shows another user's profile page. The activity reads a profile id from its launch intent and
 * asks the FollowAndFansViewModel for the profile and the gift wall. It then fills the header,
 * badges, photos, tags and details when the LiveData observers registered in observeLiveData
 * deliver results. Every tap goes through one onClick, which can follow or unfollow, open the
 * follower, fan, guard-ranking, album, gift or chat screens, play the voice signature, or offer to
 * move into the user's room. mUserInfo is shared state: setData replaces it, the follow observers
 * flip its myconcern flag, and the click handlers read it.
 */
package com.galmeto.base.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.quararen.base.AudioPlayer
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.R
import com.galmeto.base.bean.AlbumModel
import com.galmeto.base.bean.GiftWallModel
import com.galmeto.base.bean.ImgWatchWrap
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.DeblockingFragmentDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.GlideHelper
import com.galmeto.base.utils.Utility
import com.galmeto.base.utils.WidgetBgUtils
import com.galmeto.base.viewmodel.FollowAndFansViewModel
import com.galmeto.base.widget.FlowLayoutManager
import com.galmeto.base.widget.LoadingDialog
import kotlinx.android.synthetic.main.activity_user_center_detial.*

class UserDetailActivity : BaseActivity<FollowAndFansViewModel>(), View.OnClickListener {


    // Profile id taken from the "userinfo" intent extra in setViewData. Every request and most
    // navigation in this activity use it, so it must be assigned before getHomePageInfo is called.
    private lateinit var AdminUserId: String
    // Room stored by jumpToLiveRoom. The enterModelLiveData observer sends it as "chatRoomMsg", so
    // it has to be assigned before a successful enter response arrives.
    lateinit var liveModel: LiveModel
    // Gift wall page number. Only page 1 is requested here, and the gift observer uses it to
    // decide whether an empty reply shows the empty view.
    private var page: Int = 1
    private lateinit var adapter: GiftWallAdapter
    private lateinit var photoAdapter: PhotoAdapter
    private lateinit var labelAdapter: LabelAdapter
    private var selectType: String = "follow"
    // Latest profile from getHomePageInfo, and null until setData first runs. Click handlers check
    // it before reading it, and the follow observers update its myconcern flag.
    private var mUserInfo: UserInfoModel? = null

    // Becomes true on a tap of the follow button. The follow and unfollow observers only restyle
    // the button and update mUserInfo while it is true.
    private var isClickMySelf = false

    fun isClickMySelf(): Boolean {
        return isClickMySelf
    }

    fun setClickMySelf(clickMySelf: Boolean) {
        isClickMySelf = clickMySelf
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_user_center_detial
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    // Both network requests are sent before any view is wired, so results arrive later through
    // observers. The loading dialog shown here is closed in setData.
    override fun setViewData(savedInstanceState: Bundle?) {

        if (intent.extras != null) {
            AdminUserId = intent.getStringExtra("userinfo")
        }
        LoadingDialog.getInstance().showLoadingDialog(this)
        // The profile id goes along with the signed-in user's id and a fixed "1". The reply
        // reaches setData through the getHomePageInfo observer.
        viewModel.getHomePageInfo(AdminUserId, UserInfoManager.getUserIdtoString(), "1")

        viewModel.getGiftWallList(AdminUserId, page)
        selectType = "follow"

        ImmersionBar.with(this).apply {
            statusBarColor(R.color.transparent)
            statusBarDarkFont(true)
            init()
        }

        ivBack.setOnClickListener(this)
        btnFollow.setOnClickListener(this)
        tvFollowNum.setOnClickListener(this)
        tvFansNum.setOnClickListener(this)
        ivGuardBg.setOnClickListener(this)
        ivUserHead.setOnClickListener(this)
        ivBack.setOnClickListener(this)
        btnChat.setOnClickListener(this)
        lottieFollow.setOnClickListener(this)
        cl_audio.setOnClickListener(this)
        tv_more.setOnClickListener(this)

        // A bold numeric font loaded from assets and applied only to the follow and fan counts.
        val typeface = Typeface.createFromAsset(assets, "DINCond-Bold.otf")
        tvFollowNum.typeface = typeface
        tvFansNum.typeface = typeface

        page = 1
        // Four columns match the gift adapter's position % 4 background cycle, and the eight-item
        // cap in the observer fills exactly two rows.
        recyclerGiftWall.layoutManager = GridLayoutManager(this, 4).apply {
            orientation = GridLayoutManager.VERTICAL
        }

        adapter = GiftWallAdapter()
        recyclerGiftWall.adapter = adapter

        photoAdapter = PhotoAdapter()
        rv_photo.adapter = photoAdapter

        // Tapping any photo opens the whole album for this profile. The tapped position is not
        // used.
        photoAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_photo -> {
                    AlbumActivity.startAlbum(this, AdminUserId)
                }
            }
        }

        rv_photo.layoutManager = GridLayoutManager(this, 3)

        labelAdapter = LabelAdapter()
        rv_label.adapter = labelAdapter

        rv_label.layoutManager = FlowLayoutManager()

        // The title appears once the page has scrolled more than 450 pixels. For example, scrollY
        // 451 shows it and 450 hides it.
        ns_parent.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY > 450) {
                tv_title.visibility = View.VISIBLE
            } else {
                tv_title.visibility = View.GONE
            }
        })

        // Refresh and load-more are both off, so nothing here asks for a gift page after the
        // first.
        srTabLayout.setEnableRefresh(false)
        srTabLayout.setEnableLoadMore(false)

        lottieFollow.playAnimation()

        // Only loads the voice animation; it starts playing in the cl_audio click handler.
        lottie_audio.setImageAssetsFolder("images/voice")
        lottie_audio.setAnimation("json/home_voicesign_s.json")

    }


    // Stops a playing voice signature so it does not keep playing after this page closes.
    override fun onDestroy() {
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stop()
        }
        super.onDestroy()
    }

    // Follows uid as the signed-in user. The outcome arrives through the addFollow observer.
    private fun addFollow(uid: String) {
        viewModel.addFollow(UserInfoManager.getUserIdtoString(), uid, "follow", "")
    }

    private fun cancelFollow(uid: String) {
        viewModel.cancelFollow(UserInfoManager.getUserIdtoString(), uid, "cancel", "")
    }

    // pwd stays empty for rooms without a password. The server's answer comes back through
    // enterModelLiveData.
    fun enterRoom(ruid: String, pwd: String = "") {
        viewModel.enterroom(ruid, pwd)
    }

    override
    /**订阅的对象有改变时，会来到这个方法处理回调*/
    fun observeLiveData() {

        // A null result skips setData, so the loading dialog stays up until a non-null profile
        // arrives.
        viewModel.getHomePageInfo.observe(this, Observer {
            it?.run {
                setData(it.data)
            }
        })

        viewModel.giftWallList.observe(this, Observer {
            // The empty view is only shown for a first page with no items. Nothing in this
            // observer hides it again.
            if (page == 1) {
                if (it.data.size < 1) {
                    llEmpty.visibility = View.VISIBLE
                }
            }

            // Only the first eight gifts are added, which fills two rows of the four-column grid.
            // A response of 12 items shows 8, and a response of fewer than 8 adds them all.
            if (it.data != null && it.data.isNotEmpty()) {

                val subList = it.data.subList(0, minOf(it.data.size, 8))

                adapter.addData(subList)
            }
        })


        // Any non-null result shows a short toast. The button drawable and myconcern only change
        // when the tap came from this page's follow button and a profile has been loaded.
        viewModel.addFollow.observe(this, Observer {
            it?.run {
                ToastUtils.showShort("关注成功!")
                if (isClickMySelf()) {
                    mUserInfo?.run {
                        mUserInfo?.myconcern = true
                        btnFollow.setBackgroundResource(R.drawable.home_follow_d)
                    }
                }
            }
        })

        viewModel.cancelFollow.observe(this, Observer {
            it?.run {
                ToastUtils.showShort("已取消关注!")
                if (isClickMySelf()) {
                    mUserInfo?.run {
                        mUserInfo?.myconcern = false
                        btnFollow.setBackgroundResource(R.drawable.home_follow_n)
                    }
                }
            }
        })

        // The loading dialog is closed first in every branch. Code 200 with a non-blacklisted user
        // opens the viewer room with liveModel and the enter data, and a blacklisted user gets a
        // dialog instead. Any other code shows the server message. On 200, data is asserted
        // non-null.
        viewModel.enterModelLiveData.observe(this, Observer<CommonParseModel<NewEnterModel?>> {
            LoadingDialog.getInstance().cancelLoadingDialog()
            if (it.code == 200) {

                if (!it.data!!.isBlacklist) {
                    PRouter.navigate(this, ARouter.getInstance().build("/diamond/ViewerLiveActivity").withParcelable("chatRoomMsg", liveModel).withParcelable("fragmentData", it.data))
                } else {
                    CommDialog().CommDialog(this, "禁止进入", "您已经被该房间列入黑名单了!", true, R.color.main_red, "确认", "", null)
                }
            } else {
                ToastUtil.show(this, it.message)
            }
        })
    }

    // Stores the room, checks the network, then either asks for a password when room_password is
    // "1" or enters directly. The loading dialog shown up front is closed when there is no
    // network, when the password dialog is cancelled, or by the enter observer.
    private fun jumpToLiveRoom(data: LiveModel?) {

        if (data != null) {
            liveModel = data
        }

        LoadingDialog.getInstance().showLoadingDialog(this)
        if (!Utility.isConnectNet(this)) {
            val toast = Toast.makeText(this, "请检查网络状态", Toast.LENGTH_SHORT)
            toast.show()
            LoadingDialog.getInstance().cancelLoadingDialog()
            return
        }

        // The password itself is not checked here. setCheckoutPass only compares the room id
        // returned by the dialog with avRoomId, then hands pwd to enterRoom for the server to
        // judge.
        if (data != null && data.room_password == "1") {
            val deblockingFragmentDialog = DeblockingFragmentDialog()
            deblockingFragmentDialog.setCancelable(false)
            deblockingFragmentDialog.setPosition(0, data.avRoomId)
            deblockingFragmentDialog.setDeblockingListener(object : DeblockingFragmentDialog.DeblockingDialogListener {
                override fun cancelDialog() {
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }

                override fun setCheckoutPass(mPosition: Int, roomId: String, pwd: String) {
                    if (roomId == data.avRoomId) {
                        enterRoom(data.avRoomId, pwd)
                    } else {
                        val toast = Toast.makeText(this@UserDetailActivity, "密码错误，请重新输入", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }
            })
            deblockingFragmentDialog.show(supportFM, "dialog")
        } else if (data != null) {
            enterRoom(data.avRoomId)
        }

    }

    // Stores the profile and fills every profile view from it. It runs once for each non-null
    // getHomePageInfo result.
    @SuppressLint("SetTextI18n")
    private fun setData(userInfo: UserInfoModel) {

        LoadingDialog.getInstance().cancelLoadingDialog()
        mUserInfo = userInfo

        if (userInfo.is_blackDiamond() == 1) {
            iv_black_diamond.visibility = View.VISIBLE
        } else {
            iv_black_diamond.visibility = View.GONE
        }

        // room_type 0 hides the follow-into-room animation and any other value shows it. However,
        // onClick only acts when room_type is 2.
        mUserInfo!!.run {

            if (TextUtils.equals(sex, "1")) { //1为男
                iv_gender.setBackgroundResource(R.drawable.btn_icon_boy_n)
            } else {
                iv_gender.setBackgroundResource(R.drawable.btn_icon_girl_n)
            }

            if (room_type == 0) {
                lottieFollow.visibility = View.GONE
            } else {
                lottieFollow.visibility = View.VISIBLE
            }

            if (userInfo.myconcern == true) {
                btnFollow.setBackgroundResource(R.drawable.home_follow_d)
            } else {
                btnFollow.setBackgroundResource(R.drawable.home_follow_n)
            }

            // On the user's own profile both follow and chat are hidden. On anyone else's, only
            // btnFollow is made visible, and btnChat keeps its layout visibility.
            if (AdminUserId == UserInfoManager.getUserIdtoString()) {
                btnFollow.visibility = View.GONE
                btnChat.visibility = View.GONE
            } else {
                btnFollow.visibility = View.VISIBLE
            }
        }

        val guardUserList = userInfo.rankThreeList

        // A null rankThreeList shows no guard avatars. Up to three guard
        // avatars are shown, and extra entries are ignored.
        if (guardUserList?.isNotEmpty() == true) {
            ivGuardUser1.visibility = View.VISIBLE
            GlideHelper.loadCircle(ivGuardUser1, guardUserList!!.get(0).avatar)
        }

        if (guardUserList != null && guardUserList.size > 1) {
            ivGuardUser2.visibility = View.VISIBLE
            GlideHelper.loadCircle(ivGuardUser2, guardUserList.get(1).avatar)
        }

        if (guardUserList != null && guardUserList.size > 2) {
            ivGuardUser3.visibility = View.VISIBLE
            GlideHelper.loadCircle(ivGuardUser3, guardUserList.get(2).avatar)
        }

        tv_title.text = userInfo.nickname

        GlideHelper.loadCircle(ivUserHead, userInfo.avatar)

        tvUserName.text = userInfo.nickname

        tvUserID.text = "ID：" + userInfo.uid

        tvSignature.text = userInfo.sign

        tvFollowNum.text = userInfo.concern

        tvFansNum.text = userInfo.fans

        // level is a string converted to Int for the badge background. A null level leaves the
        // badge as the layout sets it.
        userInfo.level?.let {
            WidgetBgUtils.setBigLevelBg(rlUserLevel, tvLevelLogo, it.toInt())
        }

        // A null vip_level leaves the VIP logo untouched; any other value goes through
        // setVipLevel.
        val vipLevel = mUserInfo?.vip_level
        if (vipLevel != null) {
            setVipLevel(vipLevel)
        }

        // The voice section only appears when yy_sign has text. The cl_audio handler reads yy_sign
        // from mUserInfo.
        if (userInfo.yy_sign.isNullOrEmpty()) {
            cl_audio.visibility = View.GONE
        } else {
            cl_audio.visibility = View.VISIBLE
        }

        // A null photo_list hides the photos; interest_tag below follows the same rule.
        if (userInfo.photo_list?.isNotEmpty() == true) {
            cl_photo.visibility = View.VISIBLE
            photoAdapter.setNewData(userInfo.photo_list)
        } else {
            cl_photo.visibility = View.GONE
        }
        if (userInfo.interest_tag?.isNotEmpty() == true) {
            cl_label.visibility = View.VISIBLE
            labelAdapter.setNewData(userInfo.interest_tag)
        } else {
            cl_label.visibility = View.GONE
        }


        // Each detail line is a fixed label followed by the field value appended as-is.
        tv_height.text = "身高：" + userInfo.height
        tv_weight.text = "体重：" + userInfo.weight
        tv_city.text = "地区：" + userInfo.city
        tv_constellation.text = "星座：" + userInfo.constellation
        tv_occupation.text = "职业：" + userInfo.occupation


        setCharmLevel(userInfo.charm_level)
    }

    // Maps the charm level to one of nine badges in bands of ten. For example, 35 falls in 31..40
    // and gets meili_img_4. Values of 0 or less, or above 1000, fall to else and get the first
    // image. The text is parsed with toInt.
    private fun setCharmLevel(charm_level: String) {
        tvCharmLevel.text = charm_level

        when (charm_level.toInt()) {
            in 1..10 -> ivCharmLogo.setImageResource(R.drawable.meili_img_1)
            in 11..20 -> ivCharmLogo.setImageResource(R.drawable.meili_img_2)
            in 21..30 -> ivCharmLogo.setImageResource(R.drawable.meili_img_3)
            in 31..40 -> ivCharmLogo.setImageResource(R.drawable.meili_img_4)
            in 41..50 -> ivCharmLogo.setImageResource(R.drawable.meili_img_5)
            in 51..60 -> ivCharmLogo.setImageResource(R.drawable.meili_img_6)
            in 61..70 -> ivCharmLogo.setImageResource(R.drawable.meili_img_7)
            in 71..80 -> ivCharmLogo.setImageResource(R.drawable.meili_img_8)
            in 81..1000 -> ivCharmLogo.setImageResource(R.drawable.meili_img_9)
            else -> ivCharmLogo.setImageResource(R.drawable.meili_img_1)
        }
    }

    // Matches the exact strings "1" to "5". Anything else, such as "0" or "6", shows the inactive
    // logo.
    private fun setVipLevel(vip_level: String) {
        when (vip_level) {
            "1" -> {
                iv_vip_logo.setImageResource(R.drawable.vip_img_big_1)
            }
            "2" -> {
                iv_vip_logo.setImageResource(R.drawable.vip_img_big_2)
            }
            "3" -> {
                iv_vip_logo.setImageResource(R.drawable.vip_img_big_3)
            }
            "4" -> {
                iv_vip_logo.setImageResource(R.drawable.vip_img_big_4)
            }
            "5" -> {
                iv_vip_logo.setImageResource(R.drawable.vip_img_big_5)
            }
            else -> {
                iv_vip_logo.setImageResource(R.drawable.vip_nonactivated_img_n)
            }
        }
    }


    /***礼物墙适配器*/
    class GiftWallAdapter : BaseQuickAdapter<GiftWallModel, BaseViewHolder>(R.layout.item_user_gift_wall, ArrayList()) {
        /**
         * The background cycles through four shapes by adapter position, so in the four-column
         * grid each column keeps one shape. For example, position 5 gives 5 % 4 = 1, which is the
         * gift2 background in the second column.
         */
        override fun convert(helper: BaseViewHolder, item: GiftWallModel) {
            GlideHelper.loadCircle(helper.getView(R.id.ivGiftImg), item.img)
            helper.setText(R.id.tvGiftName, item.grab_name)
            helper.setText(R.id.tvGiftNum, "x" + item.num)
            if (helper.position % 4 === 0) {
                helper.setBackgroundRes(R.id.ivGiftImg, R.drawable.shape_round_wall_gift1_bg)
            } else if (helper.position % 4 === 1) {
                helper.setBackgroundRes(R.id.ivGiftImg, R.drawable.shape_round_wall_gift2_bg)
            } else if (helper.position % 4 === 2) {
                helper.setBackgroundRes(R.id.ivGiftImg, R.drawable.shape_round_wall_gift3_bg)
            } else if (helper.position % 4 === 3) {
                helper.setBackgroundRes(R.id.ivGiftImg, R.drawable.shape_round_wall_gift4_bg)
            }
        }
    }

    class PhotoAdapter : BaseQuickAdapter<AlbumModel, BaseViewHolder>(R.layout.item_user_photo, ArrayList()) {

        override fun convert(helper: BaseViewHolder, item: AlbumModel) {
            // Corners are rounded with a radius of 75. Registering the child click on iv_photo is
            // what lets the listener set in setViewData receive taps.
            GlideHelper.loadCorner(helper.getView<ImageView>(R.id.iv_photo),item.path,75)

            helper.addOnClickListener(R.id.iv_photo)
        }
    }

    class LabelAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_user_label, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.tv_label, item)
        }

    }

    // One dispatcher for every view wired in setViewData, matched by view id.
    override fun onClick(v: View) {
        when (v.id) {
            btnFollow.id -> {
                // Marks the tap so the follow observers update the button and myconcern.
                isClickMySelf = true
                // An already followed profile is unfollowed. Otherwise the user is followed,
                // falling back to AdminUserId when the profile has not loaded yet.
                if (mUserInfo != null && mUserInfo!!.myconcern) {
                    cancelFollow(mUserInfo?.uid.toString())
                } else {
                    addFollow(mUserInfo?.uid?.toString() ?: AdminUserId)
                }
            }
            ivGuardBg.id -> {

                val intent = Intent(this@UserDetailActivity, FragmentTransparentActivtiy::class.java)
                intent.putExtra("FRAGMENTNAME", "GuardianRankingFragment")
                intent.putExtra("fragmentData", AdminUserId)
                startActivity(intent)
            }
            ivUserHead.id -> {
                if (mUserInfo != null) {
                    val model = ImgWatchWrap()
                    model.thumbnail = mUserInfo?.avatar
                    val datas = ArrayList<ImgWatchWrap>()
                    datas.add(model)

                    val intent = Intent(this, PhotoListActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelableArrayList("userinfo", datas)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
            // The follow and fan lists only open on the user's own profile; on anyone else's
            // profile these taps do nothing.
            tvFollowNum.id -> {
                if (AdminUserId == UserInfoManager.getUserIdtoString()) {
                    val intent = Intent(this@UserDetailActivity, FragmentTransparentActivtiy::class.java)
                    intent.putExtra("FRAGMENTNAME", "FollowFragment")
                    intent.putExtra("fragmentData", AdminUserId)
                    intent.putExtra("fragmentType", "follow")
                    startActivity(intent)
                }
            }
            tvFansNum.id -> {
                if (AdminUserId == UserInfoManager.getUserIdtoString()) {
                    val intent = Intent(this@UserDetailActivity, FragmentTransparentActivtiy::class.java)
                    intent.putExtra("FRAGMENTNAME", "FollowFragment")
                    intent.putExtra("fragmentData", AdminUserId)
                    intent.putExtra("fragmentType", "fans")
                    startActivity(intent)
                }
            }
            // Chat only opens once a profile is loaded, and it passes the nickname and avatar to
            // the chat screen.
            btnChat.id -> {
                mUserInfo?.run {
                    PRouter.navigate(
                        this@UserDetailActivity,
                        ARouter.getInstance().build("/c2cmsg/msgchat").withString("userId", AdminUserId).withString("name", mUserInfo?.nickname)
                            .withString("face", mUserInfo?.avatar)
                    )
                }
            }
            lottieFollow.id -> {

                mUserInfo?.run {
                    // room_type 2 shows a confirm dialog with room_switch_tips, and its positive
                    // button joins room_id. Type 1 and every other value do nothing.
                    if (mUserInfo?.room_type == 1) {
                        // room_type 为 1 时不处理
                    } else if (mUserInfo?.room_type == 2) {

                        val fragment = CommonTipDialog.newInstance("跟随到新房间", mUserInfo?.room_switch_tips!!, true, "确定")
                        fragment.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                            override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                                super.onDialogNegativeClick(dialog, any)
                                dialog.dismiss()
                            }

                            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                super.onDialogPositiveClick(dialog, any)
                                RoomJoinOpt.joinRoom(this@UserDetailActivity, mUserInfo?.room_id!!)
                            }

                            override fun onDismiss(fragment: DialogFragment, o: Any) {
                                super.onDismiss(fragment, o)
                            }
                        })
                        fragment.show(supportFM)
                    }
                }
            }

            ivBack.id -> finish()

            // Works as a toggle. While audio plays, a tap stops it, pauses the animation and
            // restores the play icon. Otherwise a tap starts the animation, shows the stop icon
            // and plays yy_sign. The completion callback only restores the icon.
            cl_audio.id -> {
                if(AudioPlayer.getInstance().isPlaying()){
                    iv_audio_btn.setBackgroundResource(R.drawable.home_voicesign_play_n)
                    AudioPlayer.getInstance().stop()
                    lottie_audio.pauseAnimation()
                }else{
                    lottie_audio.playAnimation()
                    iv_audio_btn.setBackgroundResource(R.drawable.home_voicesign_stop_n)
                    AudioPlayer.getInstance().play(mUserInfo!!.yy_sign){
                        iv_audio_btn.setBackgroundResource(R.drawable.home_voicesign_play_n)
                    }
                }

            }

            // Opens the full gift list for this profile, since the wall above shows at most eight
            // gifts.
            tv_more.id -> {
                UserGiftActivity.startUserGift(this, AdminUserId)
            }


        }
    }

}
