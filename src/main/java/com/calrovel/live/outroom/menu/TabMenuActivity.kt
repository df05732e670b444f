/*
 * Hosts the main tab screen, where three fragments share one container and are switched by
 * hide/show transactions when one of the three bottom tab layouts is clicked. On the first
 * initView it sets up the SDKs, starts the IM engine with a login callback and registers itself
 * with AudioRoomManager as a room monitor; onDestroy undoes the IM and room parts. observeLiveData
 * routes ViewModel results into the version check, game resource downloads keyed by stored
 * versions, the global gift lists in App, and auth-driven entry into voice or video rooms. Room
 * system messages arrive Base64-encoded and are dispatched by their JSON type. A minimized room
 * shows a floating window, and a heartbeat coroutine runs until that room is closed, resumed or
 * replaced.
 */
package com.calrovel.live.outroom.menu

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.http.HttpResponseCache
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.RoomStatusMonitor
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.meldenix.vm.VmBinding
import com.imuxuan.floatingview.FloatingMagnetView
import com.imuxuan.floatingview.FloatingView
import com.imuxuan.floatingview.MagnetViewListener
import com.kding.cos.KdingCosManager
import com.kingja.loadsir.core.LoadSir
import com.quararen.base.AudioPlayer
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.im.MsgType
import com.quararen.base.dialog.CommonDialogBuild
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.base.helper.im.ImHelper
import com.quararen.base.imgpicker.PhotoUtils
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.EmptyView
import com.quararen.base.weigdt.ErrorView
import com.quararen.base.weigdt.LoadingView
import com.quararen.base.weigdt.RoomEmptyView
import com.quararen.base.weigdt.TokenInvalidView
import com.quararen.beautify.BeautifyManager
import com.quararen.beautify.BeautyConfig
import com.quararen.gift.GetGifListVm
import com.quararen.gift.GiftManager
import com.quararen.living.MiniRoomVm
import com.quararen.living.dialog.RoomClosedDialog
import com.quararen.living.music.MusicManager
import com.quararen.logger.LogUtil
import com.quararen.permission.PermissionCallback
import com.quararen.prouter.PRouter
import com.quararen.renovace2.request.download.DownloadRequest
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.SpUtil
import com.quararen.ut.helper.ActivityManager
import com.calrovel.live.R
import com.calrovel.live.activity.IdentityAuthPerActivity
import com.calrovel.live.application.App
import com.calrovel.live.application.AppConfig
import com.calrovel.live.fragment.HomeFragment
import com.calrovel.live.fragment.SecretFragmentDialog
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.mine.MineFragment
import com.calrovel.live.outroom.tab.dynamic.DiscoverDynamicFragment
import com.calrovel.live.outroom.viewmodel.TabMenuViewModel
import com.calrovel.live.room.LiverLiveActivity
import com.calrovel.live.room.dialog.FirstChargeDialog
import com.calrovel.live.room.dialog.FirstChargePayWebDialog
import com.calrovel.live.utils.SPreferencesTool
import com.calrovel.live.utils.SharedPreferencesTool
import com.calrovel.live.utils.TCUtils
import com.calrovel.live.utils.roomSoundState
import com.calrovel.live.utils.string.security.Base64Utils
import com.calrovel.live.view.DialogActive
import com.calrovel.live.view.SimpleWebpView
import com.galmeto.base.BaseActivity
import com.galmeto.base.PushUserManage
import com.galmeto.base.bean.GiftModel
import com.galmeto.base.bean.PushAnchorUserBean
import com.galmeto.base.bean.PushUserBean
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.InviteCodeDialog
import com.galmeto.base.dialog.VoiceInviteDialog
import com.galmeto.base.dialog.VoiceInviteUserDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.im.call.TCChatRoomListener
import com.galmeto.imengine.ImEngine
import com.galmeto.imengine.ImSdkConfig
import com.galmeto.update.UpdateHelper
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.snail.antifake.jni.EmulatorDetectUtil
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.rtmp.TXLiveBase
import com.tencent.tauth.Tencent
import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.lang.reflect.InvocationTargetException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import org.litepal.LitePal

class TabMenuActivity : BaseActivity<TabMenuViewModel>(), TCChatRoomListener, View.OnClickListener,
    SecretFragmentDialog.SecretDialogListener, RoomStatusMonitor {

    /**
     * The three tab fragments are created in initFragment. hideFragments dereferences all three
     * with !!, so every fragment must exist before any tab switch.
     */
    private var listFragment: HomeFragment? = null
    private var meFragment: Fragment? = null
    private var messageFragment: DiscoverDynamicFragment? = null
    private var fragmentManager: FragmentManager? = null
    /**
     * Counts denials reported to permissionCheck. Once it is above zero, later checks only show a
     * toast and return without asking again.
     */
    private var permissionTime = 0
    /**
     * Read by clearSelectIcon to choose between the dotted and the plain message icon. Only
     * setNewMsgPoint writes it, and only while the active tab layout is not selected.
     */
    private var mIsNewMsg = false //有没有最新消息
    /**
     * Each entry is checked in permissionCheck. The same four permissions are then requested
     * through a map that pairs each one with a display label.
     */
    private val permissionManifest = arrayOf(
        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    /**
     * Guards the one-time SDK and IM setup in initView, so a second initView call on the same
     * instance skips it.
     */
    var isInit = false
    /**
     * Created in initViews. The gift-list observer clears and refills it on each successful
     * result, so the observer must not run before initViews has assigned it.
     */
    private lateinit var list: MutableList<GiftModel>
    /**
     * Reassigned to a fresh GiftModel on each pass of the coin-gift copy loop. After the loop it
     * holds the last copied gift.
     */
    private lateinit var giftModel: GiftModel

    /**
     * These lateinit ViewModels are bound by VmBinding.bindVm, which onActivityCreateStart calls
     * before super. observeLiveData reads miniRoomVm, so reading it before the binding would
     * throw.
     */
    @vm
    lateinit var getGifListVm: GetGifListVm

    @vm
    lateinit var miniRoomVm: MiniRoomVm

    /**
     * Puts all three tabs into the unselected look: hides the animated webp views, shows the
     * static images with their normal drawables, and greys the labels. Each caller then highlights
     * exactly one tab.
     */
    private fun clearSelectIcon() {
        findViewById<SimpleWebpView>(R.id.meWebp).visibility = View.GONE
        findViewById<SimpleWebpView>(R.id.homeWebp).visibility = View.GONE
        findViewById<SimpleWebpView>(R.id.activeWebp).visibility = View.GONE

        findViewById<ImageView>(R.id.meImage).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.homeImage).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.activeImage).visibility = View.VISIBLE
        // A pending new message keeps the dotted icon even when the message tab is deselected.
        if (mIsNewMsg) {
            findViewById<ImageView>(R.id.activeImage).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.tab_message_pont_n
                )
            )
        } else {
            findViewById<ImageView>(R.id.activeImage).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.tab_message_n
                )
            )
        }
        findViewById<ImageView>(R.id.homeImage).setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.tab_home_n
            )
        )
        findViewById<ImageView>(R.id.meImage).setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.tab_mine_n
            )
        )

        findViewById<TextView>(R.id.iv_tab_room).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.lsq_dubbing_unselected_color
            )
        )
        findViewById<TextView>(R.id.iv_tab_me).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.lsq_dubbing_unselected_color
            )
        )
        findViewById<TextView>(R.id.iv_tab_active).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.lsq_dubbing_unselected_color
            )
        )

    }


    /**
     * Set to "voice" by startVoiceLive or to "video" by startPreview just before getAuthInfo is
     * requested. The auth observer treats any value other than "video", including this initial
     * empty string, as the voice path.
     */
    private var roomType = ""


    /**
     * Registered in onImInit with true and unregistered in onDestroy with false. On login success
     * it starts the engine, leaves the voice big group, and after 500 ms calls onResume directly
     * on the message fragment so that fragment reloads once IM is ready. A login error is only
     * logged.
     */
    private val timCallBack: V2TIMCallback = object : V2TIMCallback {
        override fun onSuccess() {
            LogUtil.tag("IMLOG:  ").log("onimLoginSuccess responce")
            ImEngine.getInstance().start()
            ImHelper.quitBigGroup(EnvironmentConfig.IMSDK_VOICE_BIGGROUDID)
            MainThreadHelper.postDelayed({
                messageFragment?.onResume()
            }, 500)

        }

        override fun onError(code: Int, desc: String) {
            LogUtil.tag("IMLOG:  ").log("onimLoginError responce")
        }
    }


    /**
     * A room_id of "" or "0" means the user has no room, so the user is routed to room creation
     * with type 0. For example, room_id "1234" joins room 1234 instead. The !! throws if the user
     * info or its room_id is null.
     */
    private fun goVoiceRoom() {
        val sequence: CharSequence = UserInfoManager.getUserInfo()?.room_id!!
        if (sequence.isNotEmpty() && UserInfoManager.getUserInfo()?.room_id != "0") {
            RoomJoinOpt.joinRoom(this, UserInfoManager.getUserInfo()?.room_id!!)
        } else {
            PRouter.navigate(
                this@TabMenuActivity,
                ARouter.getInstance().build("/liveroomm/createRoom")
                    .withInt("type", 0)
            )
        }
    }

    var firstChargePayWebDialog: FirstChargePayWebDialog? = null

    /**
     * Reuses one dialog instance, and the isAdded check keeps it from being shown twice. The
     * method fills a web model with the user id and the pay URL, shows the dialog, then dismisses
     * the first-charge dialog. The only caller is that dialog's onBuy, so the first-charge dialog
     * already exists at this point.
     */
    private fun showPayDialog() {
        if (firstChargePayWebDialog == null) {
            firstChargePayWebDialog = FirstChargePayWebDialog()
        }
        if (!firstChargePayWebDialog!!.isAdded) {
            val webModel = WebTransportModel()
            webModel.agentId = UserInfoManager.getUserIdtoString()
            webModel.url = WebUrlConfig.appPayToast
            firstChargePayWebDialog!!.setWebModel(webModel)
            firstChargePayWebDialog!!.show(supportFM)
            firstChargeDialog!!.dismiss()
        }
    }

    private var firstChargeDialog: FirstChargeDialog? = null

    /**
     * Creates the dialog lazily and shows it only if it is not already added. The buy and cancel
     * listener is attached right after show: buying opens the pay dialog, and cancel dismisses
     * this dialog.
     */
    private fun showFirstDialog() {
        if (firstChargeDialog == null) {
            firstChargeDialog = FirstChargeDialog()
        }
        if (!firstChargeDialog!!.isAdded) {
            firstChargeDialog!!.show(supportFragmentManager, "firstChargeDialog")
            firstChargeDialog!!.setOnClickBuyListener(object :
                FirstChargeDialog.OnClickBuyListener {
                override fun onBuy() {
                    showPayDialog()
                }

                override fun cancel() {
                    firstChargeDialog!!.dismiss()
                }
            })
        }
    }


    private fun gotoVoiceAuth() {
        PRouter.navigateByPath(this, "/userCenter/identityAuthentication")
    }

    /**
     * Uses request code 1, but onActivityResult checks only the result code, not the request code.
     */
    private fun gotoAuth() {
        // 打开实名认证页面
        startActivityForResult(
            Intent(
                this@TabMenuActivity,
                IdentityAuthPerActivity::class.java
            ), 1
        )
    }

    /**
     * Hides every tab fragment inside the caller's transaction, so that exactly one can be shown
     * or added afterwards in the same commit.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        transaction.hide(listFragment!!)
        transaction.hide(meFragment!!)
        transaction.hide(messageFragment!!)
    }

    /**
     * RoomStatusMonitor callback. It stops room music, removes the floating mini window and stops
     * the heartbeat started for that window.
     */
    override fun onCloseRoom() {
        MusicManager.getInstanceLazy().stopMusic()
        FloatingView.get().remove()
        heartbeatJob?.cancel()
    }

    /**
     * Called when the room is minimized. It shows the floating window, which also starts the
     * heartbeat.
     */
    override fun onMinimizeWindow() {
        showRoomMiniWindow()

    }

    /**
     * At most one heartbeat runs at a time, because startHeartbeat cancels any earlier job before
     * launching a new one.
     */
    private var heartbeatJob: Job? = null


    /**
     * Builds the floating mini window for the current room from the session, which is cast to
     * ChatRoomInfo. The cast throws if the session is null or of another type. The window shows
     * the host icon, name and room id, closes the room from its close button, rejoins the room on
     * tap, and starts the heartbeat.
     */
    private fun showRoomMiniWindow() {
        FloatingView.get().customView(R.layout.main_view_chatting_float).add()
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // Anchors the window to the bottom-end corner. The left and top margins keep their current
        // values, and the right and bottom margins become 5 dp and 62 dp.
        layoutParams.gravity = Gravity.BOTTOM or Gravity.END
        layoutParams.setMargins(
            layoutParams.leftMargin,
            layoutParams.topMargin,
            DensityUtil.dp2px(5f),
            DensityUtil.dp2px(62f)
        )

        FloatingView.get().layoutParams(layoutParams)
        val bean = AudioRoomManager.getRoomSession() as ChatRoomInfo

        // A missing host icon becomes an empty string before it is passed to the image loader.
        val img = bean.joinChatBean.host_info.icon ?: ""
        val img1 = FloatingView.get().getView().findViewById<ImageView>(R.id.icon)
        ImgUtil.loadImage(applicationContext, img, img1)

        FloatingView.get().getView().findViewById<TextView>(R.id.chatting_name).text =
            bean.joinChatBean.host_info.name

        // A room_good_number of 0 means the host has none, so the plain room id is shown instead.
        // For example, good number 0 and room_id "5521" give "ID:5521", while good number 888
        // gives "ID:888".
        FloatingView.get().getView().findViewById<TextView>(R.id.chatting_room_id).text =
            "ID:" + if (bean.joinChatBean.host_info.room_good_number == 0) bean.room_id else bean.joinChatBean.host_info.room_good_number
        // Closing informs the ViewModel, closes the room locally and removes the window, in that
        // order.
        FloatingView.get().getView().findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            miniRoomVm.closeRoom()
            AudioRoomManager.closeRoom()
            FloatingView.get().remove()

            // heartbeatJob is private. In this class it is cancelled here, in startHeartbeat,
            // and when the room closes, resumes from the mini window or changes session.
            heartbeatJob?.cancel()
        }
        // Rejoins the room whose id was captured in bean when the window was built, not whatever
        // session exists at tap time.
        FloatingView.get().listener(object : MagnetViewListener {
            override fun onRemove(magnetView: FloatingMagnetView?) {
            }

            //点击后重新进入直播间
            override fun onClick(magnetView: FloatingMagnetView?) {
                RoomJoinOpt.joinRoom(this@TabMenuActivity, (bean.roomId))

            }

        })
        // Starts the heartbeat only after the window is fully set up.
        startHeartbeat()
    }

    /**
     * Cancels any running heartbeat, then launches a new one in lifecycleScope, so it also ends
     * when the activity is destroyed. mikeHeart runs at once and then every 10,000 ms.
     * Int.MAX_VALUE repeats at 10 s each is about 680 years, so in practice the loop runs until
     * the job is cancelled.
     */
    private fun startHeartbeat() {
        heartbeatJob?.cancel()
        heartbeatJob = lifecycleScope.launch {
            repeat(Int.MAX_VALUE) {
                miniRoomVm.mikeHeart()
                delay(10000)
            }
        }
    }

    /**
     * Requests the live room only when login info exists and isAuth is true. The getAvroom
     * observer then opens LiverLiveActivity with the returned id.
     */
    fun getAvroom() {
        if (UserInfoManager.getLoginInfo() != null && UserInfoManager.getLoginInfo()!!.isAuth) {
            viewModel.getAvroom()
        }
    }

    /**
     * Runs the heavy setup only on the first call, in this order: IM engine, network cache and
     * SDKs, module initialisers with the room monitor, and finally clearing the room session.
     */
    override fun initView(contentView: View?) {
        super.initView(contentView)

        if (!isInit) {
            onImInit()
            initDiamond()
            initTianTian()
            // Clears any room session left from earlier. This happens after initTianTian has
            // already registered this activity as a monitor.
            AudioRoomManager.setRoomSession(null)
            isInit = true
        }

    }

    /**
     * Installs the HTTP response cache, shows the loading dialog, initialises beauty, customer
     * service, crash reporting and the live player licence. The loading dialog is cancelled 500 ms
     * after user info arrives, or in onPause.
     */
    fun initDiamond() {
        try {
            // The cache size is 128 × 1024 × 1024 = 134,217,728 bytes. The toLong makes the
            // product a Long. An IOException is printed and setup continues without the cache.
            HttpResponseCache.install(File(App.FILEPATHHTTP, "http"), 128 * 1024 * 1024.toLong())
        } catch (e: IOException) {
            e.printStackTrace()
        }
        LoadingDialog.getInstance().showLoadingDialog(this)

        // 用于美颜sdk
        initBeauty()


        // 初始化客服模块
        CustomerserviceManager.getInstance()
            .init(this, EnvironmentConfig.ZC_APPKEY, EnvironmentConfig.ZC_GROUPID)


        // 用于Bugly
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", true)

        //设置腾讯云播放器的鉴权信息 直播证书
        TXLiveBase.getInstance()
            .setLicence(applicationContext, EnvironmentConfig.TX_LICENSEURL, EnvironmentConfig.TX_KEY)

        TXLiveBase.setListener(TxLiveListener())

        Tencent.setIsPermissionGranted(true)

    }


    /**
     * Reads the licence at cacheDir/sensearlic/SenseAR_Android.lic, which is the same path the
     * resources observer downloads to. The result of BeautifyManager.init is stored in
     * ConstantCacha.isBeauty, and permissionCheck reads that flag to decide whether to call this
     * method again.
     */
    internal fun initBeauty() {
        val path =
            application.cacheDir.absolutePath + File.separator + "sensearlic" + File.separator + "SenseAR_Android.lic"
        val file: File = File(path)
        val beautyConfig =
            BeautyConfig()
        LogUtil.logFormat("path--> ${path}")
        // A file of 16 bytes or fewer counts as absent. For example, a 0-byte leftover from a
        // failed download gives an empty licence path.
        if (file.exists() && file.length() > 16) {
            beautyConfig.setLicensePath(path)
        } else {
            //license不存在
            beautyConfig.setLicensePath("")
        }
        beautyConfig.setDebug(false)

        ConstantCacha.isBeauty = BeautifyManager.init(this, beautyConfig)
    }

    /**
     * Initialises the IM helper, audio room, gift, photo, database, load-state views and audio
     * player modules. It then registers this activity as a room monitor, which onDestroy removes.
     */
    fun initTianTian() {
        ImHelper.init(application)
        AudioRoomManager.initUserAgora(application, "YOUR_AGORA_APP_ID")
        GiftManager.getInstance().init(application)
        PhotoUtils.init(application)
        LitePal.initialize(application)

        // Registers the error, empty, room-empty, loading and token-invalid callbacks globally in
        // one builder commit.
        LoadSir.beginBuilder().addCallback(ErrorView())
            .addCallback(EmptyView())
            .addCallback(RoomEmptyView())
            .addCallback(LoadingView())
            .addCallback(TokenInvalidView())
            .commit()
        AudioPlayer.getInstance().init(application)

        //监听房间情况
        AudioRoomManager.addMonitor(this)
    }

    /**
     * Initialises the IM engine with a default config and a user-info provider. It then registers
     * timCallBack so that login success starts the engine.
     */
    fun onImInit() {
        var sdkConfig = ImSdkConfig()

        var userinfoProvider = UserInfoProviderImpl()

        ImEngine.getInstance().init(sdkConfig, userinfoProvider)

        ImEngine.getInstance().setLoginCallback(timCallBack, true)
    }

    override fun onReceiveRoomGroupMsg(
        type: Int,
        content: String?,
        timUserProfile: V2TIMUserFullInfo?,
        mRoomid: String?
    ) {

    }

    override fun onGroupDelete(groupId: String?, senderId: String?) {
    }

    /**
     * Handles only messages that contain no "|" and pass the Base64 check. The payload decodes to
     * UTF-8 JSON with a "type" field and a "msgBody" field, and msgBody is itself a JSON string
     * that each branch parses. Unknown types are ignored. The listed exceptions are printed and
     * the message is dropped.
     */
    override fun onReceiveRoomSystemMsg(msg: String, groupId: String?) {
        var decoded: String? = null
        var msgBody: String? = null
        var jsonObjects: JSONObject? = null
        var type: String? = null
        var bs: ByteArray?
        if (!msg.contains("|") && Base64Utils.isCheck(msg)) {
            bs = com.quararen.base.utils.Base64Utils.decode(msg)
            try {
                decoded = String(bs!!, Charsets.UTF_8)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }


            //创建json对象
            try {
                jsonObjects = JSONObject(decoded)
                // optString returns "" rather than null for a missing key, so the null check
                // always passes. A missing type simply matches no branch.
                type = jsonObjects.optString("type")
                msgBody = jsonObjects.optString("msgBody")
                if (type != null) {
                    when (type) {
                        "normal_SystemMessage" -> {//系统消息
                            val jsonObject2 = JSONObject(msgBody)
                            val uid = jsonObject2.optString("uid")
                            // A uid of "0" addresses every user, and any other uid marks the dot
                            // only for its own user.
                            if (uid == UserInfoManager.getUserIdtoString() || uid == "0") {
                                setNewOfficeMessage()
                            }
                        }
                        "normal_PushAnchor2User" -> {
                            //主播发起的邀请
                            val jsonObject2 = JSONObject(msgBody)
                            val auid = jsonObject2.optString("auid")
                            val uid = jsonObject2.optString("uid")
                            val nickname = jsonObject2.optString("nickname")
                            val avatar = jsonObject2.optString("avatar")
                            val intro = jsonObject2.optString("message")

                            // Only the user named in uid reacts. The receipt is reported with code
                            // 3, and receiveUser needs both ids to be numeric strings.
                            if (uid == UserInfoManager.getUserIdtoString()) {
                                viewModel.receiveUser(uid.toInt(), auid.toInt(), 3)

                                // Inside the room activity the invite is handed to PushUserManage
                                // instead of a dialog. Otherwise the invite dialog is shown on the
                                // top activity's fragment manager.
                                val topActivity = ActivityManager.getInstance().currentActivity() as AppCompatActivity
                                if (topActivity.javaClass.name == "com.quararen.living.RoomActivity") {
                                    PushUserManage.setPushUserData(
                                        PushAnchorUserBean(
                                            auid, nickname, avatar, intro, uid
                                        )
                                    )
                                } else {
                                    val voiceInviteUserDialog = VoiceInviteUserDialog(
                                        nickname, avatar, intro, auid, uid
                                    )
                                    voiceInviteUserDialog.show(
                                        topActivity.supportFragmentManager
                                    )

                                    // Opens the one-to-one chat with the id and name supplied by
                                    // the dialog.
                                    voiceInviteUserDialog?.setGoChat { user_id, name ->
                                        PRouter.navigate(
                                            this@TabMenuActivity,
                                            ARouter.getInstance().build("/c2cmsg/msgchat")
                                                .withString("userId", user_id)
                                                .withString("name", name)
                                        )
                                    }
                                }

                            }


                        }
                        "normal_UPLOG" -> {
                            LogUtil.logMessage("normal_UPLOG--> ${msgBody}")
                            val jsonObject2 = JSONObject(msgBody)
                            val uid = jsonObject2.optString("uid")
                            val uid_type = jsonObject2.optString("type")
                            // The incoming uid carries the IM prefix, so the prefix is added to
                            // the local id before comparing. A match uploads this user's logs.
                            if (uid == com.galmeto.base.utils.TCUtils.addImPrefix(UserInfoManager.getUserIdtoString())) {
                                KdingCosManager.uploadLog(
                                    application,
                                    UserInfoManager.getUserIdtoString(),
                                    true
                                )
                            }

                        }
                        "normal_forceOffline" -> {
                            var jsonObject = JSONObject(msgBody)
                            var uid = jsonObject.optString("uid")
                            var uid_type = jsonObject.optString("type")
                            var contents = jsonObject.optString("contents")

                            // Here the prefix is stripped from the incoming uid instead. Type "0"
                            // shows the ban notice and type "2" the offline notice, while any
                            // other type does nothing.
                            if (com.galmeto.base.utils.TCUtils.delImPrefixForString(uid) == UserInfoManager.getUserIdtoString()) {
                                if (uid_type == "0") {
                                    offlineInfo("封号提示", "$contents")
                                } else if (uid_type == "2") {
                                    offlineInfo("下线提示", "$contents")
                                }
                            }
                        }
                        "normal_PushUser2Anchor" -> {
                            //用户发起的邀请
                            val jsonObject2 = JSONObject(msgBody)
                            val auid = jsonObject2.optString("auid")
                            val uid = jsonObject2.optString("uid")
                            val face_pic = jsonObject2.optString("nickname")
                            val auth_age = jsonObject2.optInt("age")
                            val intro = jsonObject2.optString("demand")

                            // Here the current user is the anchor named in auid. The receipt is
                            // reported with code 1, and the user's age and demand travel with the
                            // invite.
                            if (auid == UserInfoManager.getUserIdtoString()) {
                                viewModel.receiveUser(uid.toInt(), auid.toInt(), 1)

                                val topActivity = ActivityManager.getInstance().currentActivity() as AppCompatActivity
                                if (topActivity.javaClass.name == "com.quararen.living.RoomActivity") {
                                    PushUserManage.setPushData(
                                        PushUserBean(
                                            uid, face_pic, auth_age, intro, auid
                                        )
                                    )
                                } else {
                                    val voiceInviteDialog = VoiceInviteDialog(
                                        uid, face_pic, auth_age, intro, auid
                                    )
                                    voiceInviteDialog.show(
                                        topActivity.supportFragmentManager
                                    )
                                    // Unlike the anchor-invite branch, this one dismisses the
                                    // dialog after navigating to chat.
                                    voiceInviteDialog?.setGoChat { user_id, name ->
                                        PRouter.navigate(
                                            this@TabMenuActivity,
                                            ARouter.getInstance().build("/c2cmsg/msgchat")
                                                .withString("userId", user_id)
                                                .withString("name", name)
                                        )
                                        voiceInviteDialog.dismiss()
                                    }

                                }
                            }

                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        }

    }


    /**
     * Shows the dotted message icon only while the message fragment is hidden, and the !! throws
     * if that fragment is null. mIsNewMsg is left unchanged, so clearSelectIcon still picks its
     * icon from that flag.
     */
    fun setNewOfficeMessage() {
        if (messageFragment?.isHidden!!) {
            findViewById<ImageView>(R.id.activeImage).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.tab_message_pont_n
                )
            )
        }
    }

    /**
     * Logs the user out first, passing false, then builds a notice with only a confirm button,
     * since the negative text is empty. The notice uses OfflineInfoListener.
     */
    private fun offlineInfo(title: String, contents: String) {
        App.getInstance().onAPPLogOut(false)
        com.galmeto.base.dialog.CommDialog(
            this@TabMenuActivity,
            title,
            contents,
            true,
            R.color.color_ff9600,
            "确认",
            "",
            OfflineInfoListener()
        )
    }

    /**
     * Wires every ViewModel and miniRoomVm LiveData to this activity's lifecycle. The requests
     * that feed them are issued from initViews, onResume, setViewData and the start methods.
     */
    override fun observeLiveData() {
        viewModel.liveSwitchData.observe(this, Observer {
            it?.let {
                // Stores the switch globally and shows or hides the room tab to match it.
                ConstantCacha.indexPage = it.data.isSwitchs

                if (ConstantCacha.indexPage) {
                    findViewById<RelativeLayout>(R.id.layout_room).visibility = View.VISIBLE
                } else {
                    findViewById<RelativeLayout>(R.id.layout_room).visibility = View.GONE
                }
            }


        })

        viewModel.getVersion.observe(this, Observer { result ->
            result?.let {
                // Only a successful code starts the update check with the returned version data.
                if (HttpFunction.isSuc(it.code.toString())) {
                    val updateHelper = UpdateHelper()
                    updateHelper.startCheck(this, it.data, null)
                }
            }

        })

        // Each game's server version is compared with the int stored under LOCALGAME, and a
        // greater server version starts that game's resource download. The stored values are
        // overwritten with the server versions whatever the outcome. For example, stored 3 and
        // server 5 downloads and stores 5, while server 2 skips the download and stores 2.
        viewModel.resourcesLiveData.observe(this, Observer { result ->

            result?.let {
                val gameBee =
                    SharedPreferencesTool.getIntValue(this, "LOCALGAME", "gameBee")
                val gameEggy =
                    SharedPreferencesTool.getIntValue(
                        this,
                        "LOCALGAME",
                        "gameEggy"
                    )
                val gameDog =
                    SharedPreferencesTool.getIntValue(
                        this,
                        "LOCALGAME",
                        "gameDog"
                    )
                val gameSanGuo =
                    SharedPreferencesTool.getIntValue(
                        this,
                        "LOCALGAME",
                        "gameSanGuo"
                    )
                val gameBlindbox =
                    SharedPreferencesTool.getIntValue(
                        this,
                        "LOCALGAME",
                        "gameBlindBox"
                    )



                if (it.littleBee.version > gameBee) {
                    viewModel?.getGameBeeResources(it.littleBee.data.url)
                }

                if (it.smashEggs.version > gameEggy) {
                    viewModel?.getGameEggyResources(it.smashEggs.data.url)
                }

                if (it.dogGame.version > gameDog) {
                    viewModel?.getGameDogResources(it.dogGame.data.url)
                }
                if (it.sanguo.version > gameSanGuo) {
                    viewModel?.getGameSanGuoResources(it.sanguo.data.url)
                }





                SharedPreferencesTool.putValue(
                    this,
                    "LOCALGAME",
                    "gameBee",
                    it.littleBee.version
                )
                SharedPreferencesTool.putValue(
                    this,
                    "LOCALGAME",
                    "gameEggy",
                    it.smashEggs.version
                )
                SharedPreferencesTool.putValue(
                    this,
                    "LOCALGAME",
                    "gameDog",
                    it.dogGame.version
                )

                SharedPreferencesTool.putValue(
                    this,
                    "LOCALGAME",
                    "gameSanGuo",
                    it.sanguo.version
                )


                // The blind box entry may be absent. In that case neither a download nor a version
                // write happens for it.
                if (it.blindBox != null) {
                    if (it.blindBox!!.version > gameBlindbox) {
                        viewModel?.getGameBlindBoxResources(it.blindBox!!.data.url)

                    }
                    SharedPreferencesTool.putValue(
                        this,
                        "LOCALGAME",
                        "gameBlindBox",
                        it.blindBox!!.version
                    )
                }

                // This version is compared as a string with the value in the "resources" store. A
                // different value downloads the licence to the path initBeauty reads. An equal
                // value, or a null result, calls initBeauty directly.
                val sensearlic = it.sensearlic
                if (sensearlic.version != SpUtil.getInstance("resources").getString("sensearlic_version")) {
                    DownloadRequest(sensearlic.data.androidUrl)
                        .setSavePath(
                            File(
                                cacheDir.absolutePath + File.separator + "sensearlic" + File.separator + "SenseAR_Android.lic"
                            ).absolutePath
                        )
                        .start(SensearlicDownloadListener(it.sensearlic, this@TabMenuActivity))

                } else {
                    initBeauty()
                }
            } ?: let {
                initBeauty()
            }
        })
        viewModel.getUserInfo.observe(this, Observer { userInfoModel ->
            userInfoModel?.let { userInfoModel ->
                userInfoModel.data.goodnum_type = App.goodnum_type
                MainThreadHelper.postDelayed({
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }, 500)
            }
        })

        viewModel.getGiftList.observe(this, Observer { it ->
            it?.let {
                // A failed code returns early and keeps the previous gift lists.
                if (!HttpFunction.isSuc(it.code.toString())) {
                    return@Observer
                }
                // Every global gift list, and the local coin list, is emptied before refilling, so
                // the lists always reflect the latest response only.
                App.giftModels.clear()
                App.multiLick.clear()
                App.nobGift.clear()
                App.lucklist.clear()
                App.luxuriouslist.clear()
                App.speciallist.clear()
                App.memberlist.clear()
                App.specialmultiLick.clear()
                App.pklist.clear()
                list.clear()
                App.multiLick.addAll(it.data.multiLick)
                App.specialmultiLick.addAll(it.data.specialmultiLick)
                App.nobGift.addAll(it.data.luckyGrabsPrivileges)
                App.lucklist.addAll(it.data.lucklist)
                App.pklist.addAll(it.data.pklist)
                App.luxuriouslist.addAll(it.data.luxuriouslist)
                App.speciallist.addAll(it.data.speciallist)
                App.memberlist.addAll(it.data.memberlist)
                list.addAll(it.data.coinGrabs)
                // Each coin gift is copied field by field into a new GiftModel with charge_assign
                // "0". For example, three coin gifts add three new models to App.giftModels.
                for (child in list) {
                    giftModel = GiftModel()
                    giftModel.charge_assign = "0"
                    giftModel.cid = child.cid
                    giftModel.img = child.img
                    giftModel.price = child.price
                    giftModel.name = child.name
                    giftModel.id = child.id
                    giftModel.is_luck = child.is_luck
                    giftModel.multi_click = child.multi_click
                    giftModel.comment = child.comment
                    giftModel.svga = child.svga

                    App.giftModels.add(giftModel)
                }
            }
        })

        viewModel.gainNobState.observe(this, Observer { gainNobModel ->
            gainNobModel?.let {
                // Copies the VIP level only when cached user info exists.
                if (UserInfoManager.getUserInfo() != null) {
                    UserInfoManager.getUserInfo()!!.vip_level =
                        gainNobModel.data.viplevel.vip_level
                }
            }
        })

        viewModel.getAnnounce.observe(this, Observer { resource ->
            resource?.let { result ->
                App.listAnnounce.clear()
                App.listAnnounce.addAll(result.data)
            }
        })

        viewModel.getOnceMsg.observe(this, Observer { model ->
            model?.let {
                // The popup needs a URL. It is shown when no "showDialog" value is stored, or when
                // the stored value passes IsYesterday.
                if (model.data?.url != null) {
                    val strValue = SPreferencesTool.getInstance().getStringValue(
                        this@TabMenuActivity,
                        "showDialog"
                    )
                    if (strValue != null) {

                        if (TCUtils.IsYesterday(strValue)) {
                            DialogActive(this@TabMenuActivity, model.data)

                        }
                    } else {

                        DialogActive(this@TabMenuActivity, model.data)

                    }

                }

            }
        })


        viewModel.getAuthInfo.observe(this, Observer { model ->
            model?.let {
                // The video path compares the string authstatus: "1" and "2" both mark the user
                // authenticated and request the room, and anything else opens identity
                // authentication. The voice path compares the int yy_authstatus: 1 enters or
                // creates the voice room, 2 shows an in-review toast, and anything else opens
                // voice authentication.
                if (roomType == "video") {
                    if ("1" == model?.data?.authstatus) {
                        UserInfoManager.getLoginInfo()!!.isAuth = true
                        getAvroom()
                    } else if ("2" == model?.data?.authstatus) {
                        UserInfoManager.getLoginInfo()!!.isAuth = true
                        getAvroom()
                    } else {
                        gotoAuth()
                    }
                } else {
                    if (1 == model?.data?.yy_authstatus) {
                        goVoiceRoom()
                    } else if (2 == model?.data?.yy_authstatus) {
                        Toast.makeText(
                            this,
                            "认证中，请稍后再试",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        gotoVoiceAuth()
                    }

                }
            }
        })

        viewModel.getAvroom.observe(this, Observer {
            it?.let {
                // Starts the live screen with the returned room id as a string.
                LiverLiveActivity.startToLiverLive(this@TabMenuActivity, it.avRoomId.toString())
            }
        })

        viewModel.selfUidModelLiveData.observe(this, Observer {

            // Prompts only when the uid result is false and the device is detected as an emulator.
            // Confirming finishes this activity.
            if (!it && EmulatorDetectUtil.isEmulator(this@TabMenuActivity)) {
                //模拟器
                CommonTipDialog.newInstance("提示", "检测到您正在使用模拟器，请用手机登录", false, "确定")
                    .setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                            //退出app
                            this@TabMenuActivity?.finish()
                        }
                    }).show(supportFM)

            }
        })

        miniRoomVm.msgBeanLiveData.observe(this, Observer {

            when (it.action) {
                // When the group is deleted and a session still exists, the closed-room dialog
                // shows the host icon.
                MsgType.DELETE_GROUP.value -> {
                    if (AudioRoomManager.getRoomSession() != null) {
                        val chatRoomInfo = AudioRoomManager.getRoomSession() as ChatRoomInfo
                        RoomClosedDialog(chatRoomInfo.joinChatBean.host_info.icon).show(supportFragmentManager)
                    }
                }

                // The user was moved onto a mic, so a prompt with cancel and confirm buttons is
                // shown.
                MsgType.INVITE_TO_MIC.value -> {
                    val toastDialog = CommonDialogBuild()
                        .setTitle("提示")
                        .setMessage("你已被抱上麦，快去聊天吧")
                        .setContext(this@TabMenuActivity).setNegativeText("取消").setPositiveText("确定")
                        .build()

                    toastDialog.show()
                }


            }
        })
        miniRoomVm.heartBeatLiveData.observe(this, Observer {

            // Status 2 resets the mic position to 0 if it is not already 0. Status 3 closes the
            // room. Other statuses are ignored.
            when (it.user_status) {
                2 -> if (AudioRoomManager.getMicPosition() != 0) {
                    AudioRoomManager.setMicPosition(0)
                }

                3 -> {
                    AudioRoomManager.closeRoom()
                }

            }
        })


        viewModel.inviteCodeLiveData.observe(this, Observer { userInviteCodeModel ->

            if (userInviteCodeModel.data.room_id.isNotEmpty() && !TextUtils.equals(
                    userInviteCodeModel.data.room_id,
                    "0"
                )
            ) {

                RoomJoinOpt.joinRoom(this@TabMenuActivity, userInviteCodeModel.data.room_id)
            }
        })

    }

    /**
     * A new dialog is created on every call, so the isAdded check always passes. It uses the
     * fragmentManager assigned in initFragment.
     */
    @RequiresApi(api = 11)
    private fun showPersonalInfo() {
        val infoDialog: SecretFragmentDialog? = SecretFragmentDialog()
        if (!infoDialog!!.isAdded) {
            infoDialog.setSecretDialogListener(this@TabMenuActivity)
            infoDialog.show(fragmentManager!!)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            huaban.zhibo.app.R.id.layout_room -> {
                // While both flags make the first-charge offer apply, tapping the room tab shows
                // that offer and does not switch tabs.
                if (ConstantCacha.isXBOtherCharge && !ConstantCacha.isReCharge) {
                    showFirstDialog()
                } else {
                    // Every tab switch follows the same order: reset all icons, swap fragments,
                    // then highlight the chosen label and play its animated icon.
                    clearSelectIcon()
                    setSelectedMenu(huaban.zhibo.app.R.id.layout_room)
                    findViewById<TextView>(R.id.iv_tab_room).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_2BD9D5
                        )
                    )

                    findViewById<SimpleWebpView>(R.id.homeWebp).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.homeImage).visibility = View.GONE
                    findViewById<SimpleWebpView>(R.id.homeWebp).loadRes(R.drawable.tab_home_p)
                    findViewById<SimpleWebpView>(R.id.homeWebp).setAutoPlay(true)
                }
            }
            huaban.zhibo.app.R.id.layout_people -> {
                clearSelectIcon()
                setSelectedMenu(huaban.zhibo.app.R.id.layout_people)
                findViewById<TextView>(R.id.iv_tab_me).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_2BD9D5
                    )
                )

                findViewById<ImageView>(R.id.meImage).visibility = View.GONE
                findViewById<SimpleWebpView>(R.id.meWebp).visibility = View.VISIBLE
                findViewById<SimpleWebpView>(R.id.meWebp).loadRes(R.drawable.nav_icon_me_p)
                findViewById<SimpleWebpView>(R.id.meWebp).setAutoPlay(true)
            }
            huaban.zhibo.app.R.id.layout_active -> {
                clearSelectIcon()
                // Clears the new-message flag before the fragment switch. It only has an effect
                // while the active layout is not yet selected.
                setNewMsgPoint(false)
                setSelectedMenu(huaban.zhibo.app.R.id.layout_active)
                findViewById<TextView>(R.id.iv_tab_active).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_2BD9D5
                    )
                )
                findViewById<RelativeLayout>(R.id.layout_active).isSelected = true

                findViewById<ImageView>(R.id.activeImage).visibility = View.GONE
                findViewById<SimpleWebpView>(R.id.activeWebp).visibility = View.VISIBLE
                findViewById<SimpleWebpView>(R.id.activeWebp).loadRes(R.drawable.tab_message_p)
                findViewById<SimpleWebpView>(R.id.activeWebp).setAutoPlay(true)


            }
        }
    }

    /**
     * Acts only while the active tab layout is not selected: it records the flag and sets the
     * dotted drawable. The isNewMsg argument changes the flag but not the drawable used here.
     */
    fun setNewMsgPoint(isNewMsg: Boolean) {
        if (!findViewById<RelativeLayout>(R.id.layout_active).isSelected) {
            mIsNewMsg = isNewMsg
            findViewById<ImageView>(R.id.activeImage).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.tab_message_pont_n
                )
            )
        }

    }

    /**
     * Copies goodnum_type from login info into App. The !! throws when no login info is cached.
     */
    private fun saveLoginInfo() {
        val loginInfo = UserInfoManager.getLoginInfo()!!

        App.goodnum_type = loginInfo.goodnum_type


    }

    /**
     * Runs one transaction that hides all three fragments, then shows the chosen one, or adds it
     * if it is null. Home and mine get onResume called directly before show so they refresh.
     * commitAllowingStateLoss lets this run even after the state has been saved.
     */
    private fun setSelectedMenu(selectedMenu: Int) {
        val fragmentTransaction = fragmentManager!!.beginTransaction()
        hideFragments(fragmentTransaction)
        when (selectedMenu) {
            huaban.zhibo.app.R.id.layout_room -> if (listFragment == null) {
                listFragment =
                    HomeFragment()
                fragmentTransaction.add(R.id.contentFrame, listFragment!!)
            } else {
                listFragment!!.onResume()
                fragmentTransaction.show(listFragment!!)
            }
            huaban.zhibo.app.R.id.layout_active -> if (messageFragment == null) {
                messageFragment = DiscoverDynamicFragment()
                fragmentTransaction.add(R.id.contentFrame, messageFragment!!)
            } else {
                messageFragment!!.isHidden
                // Opening the message tab resets the global new-message counter that onResume
                // reads.
                App.is_new_message = 0
                fragmentTransaction.show(messageFragment!!)
            }
            huaban.zhibo.app.R.id.layout_people -> if (meFragment == null) {
                meFragment =
                    MineFragment()
                fragmentTransaction.add(R.id.contentFrame, meFragment!!)
            } else {
                meFragment!!.onResume()
                fragmentTransaction.show(meFragment!!)
            }
        }
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts to the authenticated result code for any request code. It shows loading, resets
        // cryptCode, marks the login authenticated, and then requests the live room.
        if (resultCode == IdentityAuthPerActivity.RESULT_AUTHENTICATED) {
            LoadingDialog.getInstance().showLoadingDialog(this)
            App.cryptCode = 0
            UserInfoManager.getLoginInfo()!!.isAuth = true
            getAvroom()
        }
    }

    /**
     * A null account builds the short exit dialog with ExitListener. Otherwise the dialog shows
     * the account text with confirm and cancel buttons and uses ExitCancelListener.
     */
    fun onReceiveExitMsg(accountNumber: String?) {
        if (accountNumber == null) {
            com.galmeto.base.dialog.CommDialog(
                this@TabMenuActivity,
                null,
                R.color.color_ff9600,
                ExitListener()
            )
        } else {
            com.galmeto.base.dialog.CommDialog(
                this@TabMenuActivity,
                null,
                accountNumber,
                true,
                R.color.color_ff9600,
                "确认",
                "取消",
                ExitCancelListener()
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops and releases the IM engine and unregisters the login callback. It then removes the
        // floating window, closes the room and drops the room monitor. The heartbeat ends with
        // lifecycleScope.
        ImEngine.getInstance().stop()
        ImEngine.getInstance().release()
        ImEngine.getInstance().setLoginCallback(timCallBack, false)
        FloatingView.get().remove()
        AudioRoomManager.closeRoom()
        AudioRoomManager.removeMonitor(this)
    }

    inner class ExitBroadcastRecevier : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Every exit broadcast shows the account-less exit dialog.
            onReceiveExitMsg(null)
        }
    }

    /**
     * Injects route arguments and hooks the three tab layouts. initViews must run before
     * initFragment and the gift observer, because it creates list. The discover tab is then
     * selected and highlighted as the start tab, and recharge state is requested for the room-tab
     * gate.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)

        findViewById<RelativeLayout>(R.id.layout_room).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.layout_people).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.layout_active).setOnClickListener(this)

        initViews()
        initFragment()

        clearSelectIcon()
        setNewMsgPoint(false)
        setSelectedMenu(huaban.zhibo.app.R.id.layout_active)
        viewModel.getIsReCharge()
        findViewById<TextView>(R.id.iv_tab_active).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_2BD9D5
            )
        )
        findViewById<RelativeLayout>(R.id.layout_active).isSelected = true
        findViewById<ImageView>(R.id.activeImage).visibility = View.GONE
        findViewById<SimpleWebpView>(R.id.activeWebp).visibility = View.VISIBLE
        findViewById<SimpleWebpView>(R.id.activeWebp).loadRes(R.drawable.tab_message_p)
        findViewById<SimpleWebpView>(R.id.activeWebp).setAutoPlay(true)

        val loginInfo = UserInfoManager.getLoginInfo()
        if (loginInfo != null) {
            //yy代表语音聊天，语音聊天的版本在这里输入邀请码
            if (loginInfo.is_yyNewReg == 1 && ConstantCacha.spInvitationCode) {
                InviteCodeDialog().setOnInviteCodeListener(object :
                    InviteCodeDialog.OnInviteCodeListener {
                    override fun onConfirm(content: String) {
                        viewModel.fillInviteCode(content)
                    }

                }).show(supportFM)


            }
        }

    }

    /**
     * Refreshes both switches on every resume and re-adds this activity as the big group's chat
     * room listener before starting the engine. A global new-message value of 1 shows the dot.
     */
    override fun onResume() {
        super.onResume()
        viewModel.getLiveSwitch()
        viewModel.getGameSanguoSwitch()

        ImEngine.getInstance().addChatRoomListener(EnvironmentConfig.IMSDK_BIGGROUDID, this)
        ImEngine.getInstance().start()
        if (App.is_new_message == 1) {
            setNewOfficeMessage()
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides any loading dialog left open, such as the one initDiamond or onActivityResult
        // shows.
        LoadingDialog.getInstance().cancelLoadingDialog()
    }

    override fun onActivityCreateStart() {
        // The @vm fields must be bound before super runs the base setup that leads to
        // observeLiveData.
        VmBinding.bindVm(this)
        super.onActivityCreateStart()
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    /**
     * Sets up a transparent status bar with dark icons before returning the layout, so the content
     * draws under the status bar.
     */
    override fun requestLayoutId(): Int {

        val immersionBar = ImmersionBar.with(this)

        immersionBar.statusBarColor(R.color.transparent)

        immersionBar.statusBarDarkFont(true)
        immersionBar.init()

        return R.layout.activity_tab_menu
    }

    /**
     * Creates list first, then issues the resource, uid, user info, version and refresh requests
     * whose results reach the observers. For crash reports, uid 1001 with nickname "abc" is
     * recorded as "1001 -- abc".
     */
    private fun initViews() {
        list = mutableListOf()
        saveLoginInfo()
        roomSoundState.getInstance().init(App.getInstance())
        viewModel.resourcesv2()

        viewModel.getAndroidSelfUid()
        viewModel.getUserInfo()
        viewModel.getVersion(AppConfig.AppChannel.toString())
        viewModel.needRefreshLists()

        val loginInfo = UserInfoManager.getLoginInfo()!!

        CrashReport.putUserData(
            this,
            "userInfo",
            loginInfo.uid.toString() + " -- " + loginInfo.nickname
        )
        CrashReport.setUserId(loginInfo?.uid.toString())

    }

    /**
     * A new room session, or resuming from the mini window, makes the floating window and
     * heartbeat obsolete.
     */
    override fun onRoomSessionChange(roomSession: RoomSession) {
        FloatingView.get().remove()
        heartbeatJob?.cancel()
    }

    override fun onResumeFromMin(roomSession: RoomSession) {
        FloatingView.get().remove()
        heartbeatJob?.cancel()
    }

    /**
     * Creates all three fragments and adds each to the content frame hidden, then shows the
     * message fragment, all in one commit. Later tab switches find every fragment non-null and
     * take the show branch.
     */
    private fun initFragment() {
        fragmentManager = supportFragmentManager
        if (listFragment == null) {
            listFragment = HomeFragment()
        }
        if (meFragment == null) {
            meFragment = MineFragment()
        }
        if (messageFragment == null) {
            messageFragment = DiscoverDynamicFragment()
        }
        val fragmentTransaction = fragmentManager!!.beginTransaction()
        fragmentTransaction.add(
            R.id.contentFrame,
            listFragment!!,
            "ListFragment"
        )
            .hide(listFragment!!)
        fragmentTransaction.add(
            R.id.contentFrame,
            meFragment!!,
            "peopleFragment"
        )
            .hide(meFragment!!)

        fragmentTransaction.add(
            R.id.contentFrame, messageFragment!!,
            "peopleFragment"
        ).hide(
            messageFragment!!
        )
        // Because this show follows the hide in the same transaction, the message fragment ends up
        // visible.
        fragmentTransaction.show(messageFragment!!)
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Voice and video entry both set roomType first, because the auth observer reads it when the
     * result arrives.
     */
    override fun startVoiceLive() {
        roomType = "voice"
        viewModel.getAuthInfo()
    }

    override fun startPreview() {
        roomType = "video"
        viewModel.getAuthInfo()
    }

    /**
     * Back sends the user to the home screen with a new-task intent instead of finishing this
     * activity. Returning true consumes the key.
     */
    public override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            val home = Intent(Intent.ACTION_MAIN)
            home.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            home.addCategory(Intent.CATEGORY_HOME)
            startActivity(home)
            true
        } else super.onKeyDown(keyCode, event)
    }



    // 以下方法区域为权限申请
    fun permissionCheck() {
        // Every listed permission is checked, and any missing one forces a request unless an
        // earlier request was denied, in which case only a toast appears. Once all are granted,
        // beauty is initialised if the last attempt failed, and then the personal info dialog
        // opens.
        var isAllGranted = true
        for (s in permissionManifest) {
            if (PermissionChecker.checkSelfPermission(
                    activityContext,
                    s
                ) != PermissionChecker.PERMISSION_GRANTED
            ) {
                isAllGranted = false
            }
        }
        if (!isAllGranted) {
            // 申请权限
            if (permissionTime > 0) {
                Toast.makeText(
                    this@TabMenuActivity,
                    "您已拒绝访问相机、录音、定位权限，未避免频繁访问暂时无法使用改功能，您可在设置中开启权限使用改功能",
                    Toast.LENGTH_SHORT
                ).show()
                return
            } else {
                permissionHelper.requestPermissions(
                    mapOf(
                        Manifest.permission.RECORD_AUDIO to "麦克风权限",
                        Manifest.permission.CAMERA to "照相机权限",
                        Manifest.permission.ACCESS_FINE_LOCATION to "位置权限",
                        Manifest.permission.ACCESS_COARSE_LOCATION to "位置权限"
                    ),
                    object : PermissionCallback {
                        override fun onDenied(permission: String?, tips: String?) {
                            Toast.makeText(
                                this@TabMenuActivity,
                                "需要获取相关权限才能开播",
                                Toast.LENGTH_SHORT
                            ).show()
                            // Each denial raises the counter, which blocks any further request
                            // from this method.
                            permissionTime++
                        }

                        override fun onGranted() {
                            LogUtil.logFormat("获取文件读取权限成功")
                            if (!ConstantCacha.isBeauty) {
                                initBeauty()
                            }

                            showPersonalInfo()

                        }
                    })


            }
        } else {
            if (!ConstantCacha.isBeauty) {
                initBeauty()
            }
            showPersonalInfo()
        }
    }

}
