/*
 * Drives the app's screens under Robolectric against an in-process Backend, started per test
 * instance and stopped after each test, and checks both what the screens show or start and what
 * the backend records. Users are signed in either through the app's login repository (the
 * one-argument signIn, which also stores the model in UserInfoManager) or with the three-argument
 * signIn, which returns the backend's own user record. Backend replies arrive on other threads, so
 * each step that waits on them polls with idleUntil, while purely local clicks only drain the main
 * looper. A click that opens a screen only records an Intent; started() reads it and the test
 * builds that activity from it.
 */
package com.calrovel.live.outroom

import com.calrovel.live.idleUntil
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.calrovel.backend.Backend
import com.calrovel.live.R
import com.calrovel.live.activity.FragmentMgrActivity
import com.calrovel.live.activity.IdentityAuthPerActivity
import com.calrovel.live.activity.LoginSendCodeActivity
import com.calrovel.live.activity.ModifyPasswordActivity
import com.calrovel.live.activity.WebActivity
import com.calrovel.live.fragment.HomeFragment
import com.calrovel.live.outroom.tab.dynamic.DiscoverDynamicFragment
import com.calrovel.live.outroom.login.LoginActivity
import com.calrovel.live.outroom.menu.TabMenuActivity
import com.calrovel.live.outroom.mine.MineFragment
import com.calrovel.live.outroom.start.PermissionTipDialog
import com.calrovel.live.outroom.start.StartActivity
import com.calrovel.live.outroom.tab.TabAudioFragemnt
import com.calrovel.live.outroom.tab.TabHotFragemnt
import com.calrovel.live.room.LiverLiveActivity
import com.calrovel.live.room.ViewerLiveActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.live.VoiceHostModel
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.LoginReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.calrovel.backend.BaseRoutes
import com.calrovel.backend.ShellRoutes
import com.calrovel.live.outroom.start.PermissionCheckActivity
import com.calrovel.live.outroom.viewmodel.TabMenuViewModel
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.UserInfo
import com.galmeto.base.dialog.InviteCodeDialog
import com.galmeto.base.dialog.VoiceInviteUserDialog
import com.imuxuan.floatingview.FloatingView
import com.quararen.base.commonbz.VersionVm
import com.quararen.base.version.VersionActivity
import com.quararen.beautify.BeautifyManager
import com.quararen.beautyui.page.adj.FiltersPage
import com.quararen.living.RoomActivity
import com.quararen.living.dialog.ShareFragmentDialog
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.base.RoomListManager
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The app shell's jobs against the backend stand-in: start screen, sign-in, main screen, rooms, settings, sign-out. */
@RunWith(RobolectricTestRunner::class)
class ShellJobsTest {

    /**
     * A new instance is made for each test, so each test starts with an empty backend.
     */
    private val backend = Backend.start()

    @After
    fun stop() = backend.stop()

    /**
     * Logs in with the fixed password "secret" and stores the returned model so that screens built
     * afterwards find a signed-in user; the sign-in tests read these accounts back from
     * backend.users after logging in.
     */
    private fun signIn(account: String): LoginModel {
        var model: LoginModel? = null
        ReposityManager.getInstance().get(LoginReposity::class.java).login(account, "secret").subscribe { model = it }
        idleUntil { model != null }
        // If the wait times out, model is still null and the !! fails the test here.
        UserInfoManager.updateLoginModel(model!!)
        return model!!
    }

    /**
     * nextStartedActivity removes each Intent as it is read, so the lambda keeps the one it found
     * in next, and successive calls return successive starts.
     */
    private fun started(from: Activity): Intent {
        var next: Intent? = null
        idleUntil { next = shadowOf(from).nextStartedActivity; next != null }
        return next!!
    }

    /** The start screen once its first replies are in, with the agreement ticked. */
    private fun startTicked(): StartActivity {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // The cached switch matching the backend's value (false when unset) is taken as the sign
        // that the start screen's first replies have arrived; with the switch unset and the cache
        // already false, the wait passes at once.
        idleUntil { ConstantCacha.smallControlCover == backend.switches.getOrDefault("smallControlCover", false) }
        val tick = start.findViewById<ImageView>(R.id.ivCheck)
        // A click toggles the tick, so it is clicked only when not yet selected.
        if (!tick.isSelected) tick.performClick()
        return start
    }

    /** The main screen with the home page on (the server's indexPage switch), its home tab tapped. */
    private fun homeTab(): TabMenuActivity {
        // Set before the activity is built so that its first switch request sees it; the room tab
        // button becomes visible only after that reply.
        backend.switches["indexPage"] = true
        val menu = Robolectric.buildActivity(TabMenuActivity::class.java).setup().get()
        idleUntil { menu.findViewById<View>(R.id.layout_room).visibility == View.VISIBLE }
        menu.findViewById<View>(R.id.layout_room).performClick()
        // Switching tabs is local, so one drain of the main looper is enough.
        shadowOf(Looper.getMainLooper()).idle()
        return menu
    }

    /**
     * single fails the test when there is no fragment of that type or more than one.
     */
    private inline fun <reified T : Fragment> TabMenuActivity.tab() =
        supportFragmentManager.fragments.filterIsInstance<T>().single()

    @Test
    fun startScreenAppliesTheServerSwitchesAndAsksForTheAgreementFirst() {
        backend.switches["touristlogin"] = true
        backend.switches["smallControlCover"] = true
        // The cache is set to false so that the wait below can pass only after the server's true
        // value has been applied.
        ConstantCacha.smallControlCover = false
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        idleUntil { ConstantCacha.smallControlCover && start.findViewById<View>(R.id.btnTourist).visibility == View.VISIBLE }
        assertTrue(ConstantCacha.smallControlCover)
        assertEquals(View.VISIBLE, start.findViewById<View>(R.id.btnTourist).visibility)

        // The tick is cleared so that the phone button is pressed without agreement; the screen
        // should then start nothing and show the permission tip dialog instead.
        if (start.findViewById<View>(R.id.ivCheck).isSelected) start.findViewById<View>(R.id.ivCheck).performClick()
        start.findViewById<View>(R.id.btnPhone).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(start).nextStartedActivity)
        assertTrue(start.supportFragmentManager.findFragmentByTag("permissionTipDialog") is PermissionTipDialog)
    }

    @Test
    fun signInByAccountOpensTheMainScreen() {
        val start = startTicked()
        start.findViewById<View>(R.id.btnPhone).performClick()
        // The login page is built from the Intent the start screen recorded, so it gets the same
        // extras the app passed.
        val login = Robolectric.buildActivity(LoginActivity::class.java, started(start)).setup().get()
        login.findViewById<EditText>(R.id.userId).setText("alice")
        login.findViewById<EditText>(R.id.passWord).setText("secret")
        login.findViewById<View>(R.id.btn_login).performClick()
        // The click alone starts the request; started waits for the reply to lead to the main
        // screen's Intent.
        assertEquals(TabMenuActivity::class.java.name, started(login).component!!.className)
        // The token the app stored must be the one the backend issued to the account it created
        // for "alice".
        assertEquals(backend.users.single { it.account == "alice" }.token, UserInfoManager.getToken())
        assertTrue(login.isFinishing)
    }

    @Test
    fun signInWithAnSmsCodeOpensTheMainScreen() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.tvLoginByCode).performClick()
        val byCode = Robolectric.buildActivity(LoginSendCodeActivity::class.java, started(login)).setup().get()
        byCode.findViewById<EditText>(R.id.etPhone).setText("13800000001")
        byCode.findViewById<View>(R.id.btnSendCode).performClick()
        // The code is read from the backend only after the send is confirmed by the toast, because
        // before that there is none to read.
        idleUntil { ShadowToast.getTextOfLatestToast() == "验证码已发送" }
        // The backend records the code it sent for the number, and the test types that code in.
        byCode.findViewById<EditText>(R.id.etCode).setText(backend.smsCode("13800000001"))
        byCode.findViewById<View>(R.id.btnCodeLogin).performClick()
        assertEquals(TabMenuActivity::class.java.name, started(byCode).component!!.className)
        val user = backend.users.single { it.phone == "13800000001" }
        assertEquals(user.uid.toString(), UserInfoManager.getUserIdtoString())
    }

    @Test
    fun touristSignInOpensTheMainScreen() {
        // Set before startTicked builds the start screen, since the tourist button's visibility
        // comes from the switch reply.
        backend.switches["touristlogin"] = true
        val start = startTicked()
        idleUntil { start.findViewById<View>(R.id.btnTourist).visibility == View.VISIBLE }
        start.findViewById<View>(R.id.btnTourist).performClick()
        assertEquals(TabMenuActivity::class.java.name, started(start).component!!.className)
        // single asserts that the tourist sign-in created exactly one backend user.
        val tourist = backend.users.single()
        assertEquals(1, tourist.tourist)
        assertEquals(tourist.uid.toString(), UserInfoManager.getUserIdtoString())
    }

    @Test
    fun aSignedInUserIsSignedInAgainAtTheNextStart() {
        val me = signIn(backend, "amy", "Amy")
        val oldToken = me.token
        // No click is made: a stored sign-in alone should lead the start screen to the main
        // screen.
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        assertEquals(TabMenuActivity::class.java.name, started(start).component!!.className)
        // me is the backend's live user record, so its token, read again after the restart, must
        // differ from the one captured before, and the app must hold the new one.
        assertNotEquals(oldToken, me.token)
        assertEquals(me.token, UserInfoManager.getToken())
    }

    @Test
    fun weChatAndQqSignInAnswerThatTheyAreUnavailable() {
        val start = startTicked()
        start.findViewById<View>(R.id.btnWeChat).performClick()
        assertEquals("微信不可用", ShadowToast.getTextOfLatestToast())
        start.findViewById<View>(R.id.btnQQ).performClick()
        assertEquals("QQ不可用", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(start).nextStartedActivity)
        // No user exists in the backend, so neither button reached the sign-in flow.
        assertTrue(backend.users.isEmpty())
    }

    @Test
    fun sharingARoomAnswersThatTheAppIsUnavailable() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ShareFragmentDialog().apply { setUserInfo(UserInfo().apply { nickname = "Amy" }) }.show(host.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        // The share dialog is the only fragment on the bare host activity.
        host.supportFragmentManager.fragments.single().requireView().findViewById<View>(R.id.share_qq).performClick()
        assertEquals("QQ不可用", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun agreementLinkOpensItsPage() {
        val start = startTicked()
        start.findViewById<View>(R.id.btn_user_agreement).performClick()
        val web = Robolectric.buildActivity(WebActivity::class.java, started(start)).setup().get()
        assertEquals("用户协议", web.title)
        // Only the agreement address and the start of its query are checked; the value after
        // "tune=" is not.
        assertTrue(shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl.startsWith(WebUrlConfig.lanprotocolsc + "?tune="))
    }

    @Test
    fun bottomTabsSwitchThePages() {
        signIn("dave")
        backend.switches["indexPage"] = true
        val menu = Robolectric.buildActivity(TabMenuActivity::class.java).setup().get()
        // The dynamic page is the first one shown even with indexPage on.
        assertFalse(menu.tab<DiscoverDynamicFragment>().isHidden)
        menu.findViewById<View>(R.id.layout_people).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(menu.tab<MineFragment>().isHidden)
        assertTrue(menu.tab<DiscoverDynamicFragment>().isHidden)
        // The room tab button appears only after the switch reply, so it is waited for before
        // being clicked.
        idleUntil { menu.findViewById<View>(R.id.layout_room).visibility == View.VISIBLE }
        menu.findViewById<View>(R.id.layout_room).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(menu.tab<HomeFragment>().isHidden)
        assertTrue(menu.tab<MineFragment>().isHidden)
    }

    @Test
    fun hotTabListsTheLiveRoomsAndOpensTheOneTapped() {
        val anchor = signIn("anchor")
        // The anchor's room is marked live before the viewer signs in, so the hot list loaded for
        // the viewer contains it.
        backend.shell.roomOf(backend.users.single { it.uid.toString() == anchor.uid }).live = true
        val viewer = signIn("viewer")
        val menu = homeTab()
        val hot = menu.tab<HomeFragment>().childFragmentManager.fragments.filterIsInstance<TabHotFragemnt>().single()
        val rooms = hot.requireView().findViewById<RecyclerView>(R.id.recyclerview).rootView.findViewById<RecyclerView>(R.id.headRecycler)
        idleUntil { (rooms.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf(anchor.uid), (rooms.adapter as BaseQuickAdapter<LiveModel, *>).data.map { it.host.uid })

        // Without a measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        rooms.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        rooms.layout(0, 0, 720, 1280)
        rooms.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val room = Robolectric.buildActivity(ViewerLiveActivity::class.java, started(menu)).setup().get()
        assertEquals("user${anchor.uid}", room.findViewById<TextView>(R.id.tvAnchorName).text.toString())
        // LoginModel.uid is a String while the backend keeps watchers as Ints, hence toInt.
        assertEquals(setOf(viewer.uid.toInt()), backend.shell.liveRooms.single().watchers)
    }

    @Test
    fun theHotTabKeepsItsRoomsWhenTheNextPageLoads() {
        (1..12).forEach { i -> backend.shell.roomOf(Backend.User(31000 + i, "host$i", "pw").also { backend.users.add(it) }).live = true }
        // Twelve live rooms, hosted by uids 31001 to 31012, were added directly to the backend
        // above.
        signIn("viewer")
        val menu = homeTab()
        val hot = menu.tab<HomeFragment>().childFragmentManager.fragments.filterIsInstance<TabHotFragemnt>().single()
        val list = hot.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        val heads = list.rootView.findViewById<RecyclerView>(R.id.headRecycler)
        // Rooms are split between the head list and the main list, so the count shown is the sum
        // of both adapters.
        val shown = { (heads.adapter as BaseQuickAdapter<*, *>).data.size + (list.adapter as BaseQuickAdapter<*, *>).data.size }
        // Worked example: the first page fills 10 of the 12 rooms across the two lists, and
        // scrolling far past the end should load the last 2, giving 12.
        idleUntil { shown() == 10 }
        // measure(0, 0) passes unspecified specs, and the layout gives the list a 300-pixel height
        // so that the scroll below reaches its end.
        list.measure(0, 0); list.layout(0, 0, 1080, 300)
        list.scrollBy(0, 100_000)
        idleUntil { shown() == 12 }
        assertEquals(12, shown())
    }

    @Test
    fun voiceTabListsTheVoiceRoomsAndOpensTheOneTapped() {
        val host = signIn("host")
        // The voice room is created for the host directly in the backend; LoginModel.uid is a
        // String, hence toInt.
        val voiceRoom = backend.room.createRoom(host.uid.toInt(), "夜聊")
        signIn("listener")
        val menu = homeTab()
        // Page index 3 of the home pager is the page holding TabAudioFragemnt.
        menu.tab<HomeFragment>().requireView().findViewById<ViewPager>(R.id.mAbSlidingTabView).currentItem = 3
        shadowOf(Looper.getMainLooper()).idle()
        val audio = menu.tab<HomeFragment>().childFragmentManager.fragments.filterIsInstance<TabAudioFragemnt>().single()
        val rooms = audio.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil { (rooms.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
        @Suppress("UNCHECKED_CAST")
        val shown = (rooms.adapter as BaseQuickAdapter<VoiceHostModel, *>).data
        assertEquals(listOf("夜聊"), shown.map { it.chat_room_name })

        (rooms.adapter as BaseQuickAdapter<*, *>).onItemClickListener.onItemClick(rooms.adapter as BaseQuickAdapter<*, *>, rooms, 0)
        // The item click is invoked through the adapter's listener, so no layout is needed; the
        // started Intent carries the room id as the "curRoomInfo" string extra.
        assertEquals(voiceRoom.id.toString(), started(menu).getStringExtra("curRoomInfo"))
    }

    @Test
    fun goingLiveNeedsTheRealNameCheckThenOpensTheOwnRoom() {
        val me = signIn("erin")
        val menu = Robolectric.buildActivity(TabMenuActivity::class.java).setup().get()
        menu.startPreview()
        val toAuth = started(menu)
        assertEquals(IdentityAuthPerActivity::class.java.name, toAuth.component!!.className)
        // Without the identity check no room goes live.
        assertFalse(backend.shell.liveRooms.any { it.live })

        val auth = Robolectric.buildActivity(IdentityAuthPerActivity::class.java, toAuth).setup().get()
        auth.findViewById<EditText>(R.id.etName).setText("张三")
        auth.findViewById<EditText>(R.id.etCardId).setText("11010519491231002X")
        auth.findViewById<EditText>(R.id.etPhone).setText("13800000003")
        auth.findViewById<View>(R.id.btnSubmit).performClick()
        idleUntil { auth.isFinishing }
        // Robolectric does not deliver activity results by itself, so the auth page's result code
        // is passed to the menu, which should then start the live page.
        shadowOf(menu).receiveResult(toAuth, shadowOf(auth).resultCode, null)
        val live = Robolectric.buildActivity(LiverLiveActivity::class.java, started(menu)).setup().get()
        // LiverLiveActivity has been set up by now, so the backend should hold exactly one room
        // hosted by this user, marked live.
        val room = backend.shell.liveRooms.single { it.host.uid == me.uid.toInt() }
        assertTrue(room.live)
        assertEquals("房间号 ${room.avRoomId}", live.findViewById<TextView>(R.id.tvRoomId).text.toString())
    }

    @Test
    fun goingLiveByVoiceAsksForTheIdentityCheckThenOpensTheOwnRoom() {
        val me = signIn(backend, "ivy", "Ivy")
        val own = backend.room.createRoom(me.uid, "Ivy的房间")
        // roomSession lives on a shared object, so it is cleared before the main screen is built.
        AudioRoomManager.roomSession = null
        val menu = Robolectric.buildActivity(TabMenuActivity::class.java).setup().get()
        // The menu is ready once the stored user info carries the room created for this user.
        idleUntil { UserInfoManager.getUserInfo()?.room_id == own.id.toString() }
        // With no identity on record the first attempt leads to the identity page.
        menu.startVoiceLive()
        assertEquals(IdentityAuthPerActivity::class.java.name, started(menu).component!!.className)

        // The identity is written straight into the backend, so the second attempt should skip the
        // identity page.
        backend.base.identities[me.uid] = "张三" to "11010519491231002X"
        menu.startVoiceLive()
        var next: Intent? = null
        idleUntil { next = shadowOf(menu).nextStartedActivity; next != null }
        // The latest toast is the assertion message, so a failure shows what the app said instead
        // of starting the room.
        assertEquals(ShadowToast.getTextOfLatestToast(), own.id.toString(), next?.getStringExtra("curRoomInfo"))
    }

    @Test
    fun aRoomEnteredFromTheVoiceTabSwipesOnToTheNextRoomOfTheList() {
        backend.room.createRoom(signIn(backend, "host", "房主").uid, "夜聊")
        backend.room.createRoom(signIn(backend, "host2", "房主2").uid, "晨读")
        val me = signIn(backend, "listener", "小李")
        AudioRoomManager.roomSession = null
        val menu = homeTab()
        menu.tab<HomeFragment>().requireView().findViewById<ViewPager>(R.id.mAbSlidingTabView).currentItem = 3
        shadowOf(Looper.getMainLooper()).idle()
        val rooms = menu.tab<HomeFragment>().childFragmentManager.fragments.filterIsInstance<TabAudioFragemnt>().single()
            .requireView().findViewById<RecyclerView>(R.id.recyclerview)
        @Suppress("UNCHECKED_CAST")
        val list = rooms.adapter as BaseQuickAdapter<VoiceHostModel, *>
        // Both the adapter and RoomListManager's hot list must hold the two rooms, since the room
        // page takes its swipe list from the latter.
        idleUntil { list.data.size == 2 && RoomListManager.hotRoomList.size == 2 }
        // The room ids are taken in the order shown, which is the order the room page is expected
        // to swipe through.
        val shown = list.data.map { it.chat_room_id }
        list.onItemClickListener.onItemClick(list, rooms, 0)
        // The controller is kept so that the finally block can leave the room that was entered.
        val room = Robolectric.buildActivity(RoomActivity::class.java, started(menu)).setup()
        try {
            // Destructuring takes the first two rooms, each matched to exactly one backend room by
            // id.
            val (first, next) = shown.map { id -> backend.room.rooms.values.single { it.id.toString() == id } }
            idleUntil { first.online.contains(me.uid) && AudioRoomManager.roomSession?.roomId == first.id.toString() }
            assertEquals(shown, room.get().roomSessions.map { it.roomId })
            // Moving on should join the next room on the backend and switch the shared session to
            // it.
            room.get().autoScrollToNextRoom()
            idleUntil { next.online.contains(me.uid) && AudioRoomManager.roomSession?.roomId == next.id.toString() }
            assertTrue(next.online.contains(me.uid))
            assertEquals(next.id.toString(), AudioRoomManager.roomSession!!.roomId)
        } finally {
            // Runs even when an assertion fails, so the user does not stay in a backend room.
            leaveRoom(backend, me, room.get())
        }
    }

    @Test
    fun leavingAVoiceRoomWithBackLeavesItInAWindowOnTheMainScreen() {
        val host = signIn(backend, "host", "房主")
        val voiceRoom = backend.room.createRoom(host.uid, "夜聊")
        val me = signIn(backend, "listener", "小李")
        AudioRoomManager.roomSession = null
        val menu = Robolectric.buildActivity(TabMenuActivity::class.java).setup()
        var room: org.robolectric.android.controller.ActivityController<RoomActivity>? = null
        try {
            // joinRoom records the room page's Intent on the menu, which started then reads.
            RoomJoinOpt.joinRoom(menu.get(), voiceRoom.id.toString())
            val toRoom = started(menu.get())
            // The menu is paused and stopped as if covered by the room page, so that its later
            // restart and resume can show the window.
            menu.pause().stop()
            room = Robolectric.buildActivity(RoomActivity::class.java, toRoom).setup()
            idleUntil { AudioRoomManager.roomSession != null }
            // Back is pressed only after a session exists, so there is a room to leave in the
            // window.
            room.get().onBackPressed()
            room.pause().stop()
            menu.restart().resume()
            idleUntil { FloatingView.get().getView() != null }
            val window = FloatingView.get().getView()
            // The window is attached to the main screen's content view, not to the room page.
            assertSame(menu.get().findViewById<View>(android.R.id.content), window.parent)
            assertEquals("夜聊", window.findViewById<TextView>(R.id.chatting_name).text.toString())
            assertEquals("ID:${voiceRoom.id}", window.findViewById<TextView>(R.id.chatting_room_id).text.toString())
        } finally {
            // The window is removed even on failure, as FloatingView.get() hands out one shared
            // instance.
            FloatingView.get().remove()
            // room is still null when the failure came before the room page was built.
            leaveRoom(backend, me, room?.get())
        }
    }

    @Test
    fun aNewUserWithAnInviteCodeIsTakenToTheInvitersRoom() {
        val inviter = signIn(backend, "inviter", "邀请人")
        val room = backend.room.createRoom(inviter.uid, "邀请人的房间")
        // The code maps to the inviter's uid, which the backend should record as the inviter of
        // whoever enters it.
        backend.shell.inviteCodes["ABC123"] = inviter.uid
        // The invitation code switch is turned on locally, before the main screen is built, so
        // that it shows the code dialog.
        ConstantCacha.spInvitationCode = true
        val me = signIn("newbie")
        // is_yyNewReg is 1 for an account created by this sign-in.
        assertEquals(1, me.is_yyNewReg)
        val menu = Robolectric.buildActivity(TabMenuActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = menu.supportFragmentManager.fragments.filterIsInstance<InviteCodeDialog>().single()
        dialog.requireView().findViewById<EditText>(R.id.etInputCode).setText("ABC123")
        dialog.requireView().findViewById<View>(R.id.tvConfirm).performClick()
        // Confirming a valid code should take the new user to the inviter's room, whose id travels
        // as "curRoomInfo".
        assertEquals(room.id.toString(), started(menu).getStringExtra("curRoomInfo"))
        assertEquals(inviter.uid, backend.shell.invitedBy[me.uid.toInt()])
    }

    @Test
    fun theMainScreenLoadsTheUsersLevelsAndProfileAsTheBackendKeepsThem() {
        val fan = signIn(backend, "fan", "粉丝")
        val me = signIn(backend, "nia", "小妮")
        // One follow pair from fan to me, so me is expected to have 1 fan and follow no one.
        backend.outroom.follows.add(fan.uid to me.uid)
        // The test expects exp 900 to show as level "3" and charmExp 400 as charm level "2".
        backend.outroom.profile(me.uid).apply { exp = 900; charmExp = 400; sign = "你好"; tags = linkedSetOf("跑步") }
        backend.base.album(me.uid).add(BaseRoutes.Photo(1, "http://photos/1.jpg"))
        val menu = Robolectric.buildActivity(TabMenuActivity::class.java).setup().get()
        // the user the main screen loads on opening (the "me" page's own load may replace the stored one later)
        val loaded = ViewModelProvider(menu).get(TabMenuViewModel::class.java).getUserInfo
        idleUntil { loaded.value != null }
        val mine = loaded.value!!.data
        // Expected values, in order: level, charm level, sign, follows, fans, tags and photo
        // paths.
        assertEquals(listOf("3", "2", "你好", "0", "1", listOf("跑步"), listOf("http://photos/1.jpg")),
            listOf(mine.level, mine.charm_level, mine.sign, mine.concern, mine.fans, mine.interest_tag, mine.photo_list!!.map { it.path }))
    }

    @Test
    fun aNewerVersionIsOfferedAndItsPackageDownloadedAndInstalled() {
        signIn("kim")
        val apk = "PK-new-version".toByteArray()
        // The version's code 999 is newer than the app's, and the package bytes are what the
        // install is expected to hand over.
        backend.shell.latest = ShellRoutes.AppVersion("9.9.9", 999, "修复问题", false, apk)
        val menu = Robolectric.buildActivity(TabMenuActivity::class.java).setup().get()
        var content: TextView? = null
        // The update dialog is found by looking for its content view among all fragments of the
        // main screen.
        idleUntil { content = menu.supportFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById<TextView>(R.id.tvUpDataContent) }; content != null }
        assertEquals("修复问题", content!!.text.toString())
        content!!.rootView.findViewById<View>(R.id.btnUpdate2).performClick()
        var install: Intent? = null
        // The installer Intent is started from the application, so the application's shadow is
        // polled until a VIEW action appears.
        idleUntil { install = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; install?.action == Intent.ACTION_VIEW }
        // The installer is handed the package through the app's file provider, as Android 7 and later require.
        assertEquals(listOf("content", "com.calrovel.live.fileprovider"), listOf(install!!.data!!.scheme, install!!.data!!.authority))
        // The package is expected in the external cache directory under the name that ends the
        // content URI.
        val downloaded = File(RuntimeEnvironment.getApplication().externalCacheDir, install!!.data!!.lastPathSegment!!)
        assertTrue(downloaded.readBytes().contentEquals(apk))
    }

    @Test
    fun aNewerGamePackIsDownloadedAndUnpacked() {
        signIn("lee")
        // A zip holding one entry, dog/index.html, is built in memory.
        val zip = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("dog/index.html")); it.write("<html>dog</html>".toByteArray()) }
        }.toByteArray()
        // The dogGame resource is offered at version "2" with the zip as its body.
        backend.shell.resources["dogGame"] = "2" to zip
        val menu = Robolectric.buildActivity(TabMenuActivity::class.java).setup().get()
        // The entry is expected unpacked under gameDog in the external cache directory, keeping
        // its dog/ folder.
        val page = File(menu.externalCacheDir, "gameDog/dog/index.html")
        idleUntil { page.exists() && page.length() > 0 }
        assertEquals("<html>dog</html>", page.readText())
    }

    @Test
    fun theFilterPageOpensOnTheBeautyDisplayWithNoFilter() {
        signIn("mia")
        val menu = Robolectric.buildActivity(TabMenuActivity::class.java).setup().get()
        // The beauty display is created once the main screen is up, and the filter page needs it.
        idleUntil { BeautifyManager.getDisplay() != null }
        // commitNow adds the page synchronously, so its start-up has run before the checks.
        menu.supportFragmentManager.beginTransaction().add(android.R.id.content, FiltersPage()).commitNow()
        assertFalse(BeautifyManager.getDisplay()!!.isFilterEnabled)
        assertFalse(ConstantCacha.isBeauty)
    }

    @Test
    fun thePermissionPageOpensThisAppsSettings() {
        val page = Robolectric.buildActivity(PermissionCheckActivity::class.java).setup().get()
        page.findViewById<View>(R.id.tvOpenMic).performClick()
        // The settings Intent names this app with a "package:" data URI.
        assertEquals("package:com.calrovel.live", shadowOf(page).nextStartedActivity.dataString)
    }

    @Test
    fun theSettingsVersionCheckOpensTheUpdatePageForANewerCode() {
        // The flag is true and the package is empty, since only the redirect to the update page is
        // checked.
        backend.shell.latest = ShellRoutes.AppVersion("9.9.9", 999, "修复问题", true, ByteArray(0))
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // checkVersion is called directly on a new VersionVm with the application, with no screen
        // of its own.
        VersionVm(RuntimeEnvironment.getApplication(), null).checkVersion(true)
        assertEquals(VersionActivity::class.java.name, started(host).component!!.className)
    }

    @Test
    fun aLockedRoomOpensOnlyWithItsPassword() {
        val anchor = signIn("anchor")
        // The room is live but locked with the password "1234".
        backend.shell.roomOf(backend.users.single { it.uid.toString() == anchor.uid }).apply { live = true; password = "1234" }
        val viewer = signIn("viewer")
        val menu = homeTab()
        val hot = menu.tab<HomeFragment>().childFragmentManager.fragments.filterIsInstance<TabHotFragemnt>().single()
        val rooms = hot.requireView().findViewById<RecyclerView>(R.id.recyclerview).rootView.findViewById<RecyclerView>(R.id.headRecycler)
        idleUntil { (rooms.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
        rooms.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        rooms.layout(0, 0, 720, 1280)
        rooms.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The password dialog is the fragment tagged "dialog" in the hot page's child fragment
        // manager.
        val dialog = hot.childFragmentManager.findFragmentByTag("dialog")!!.requireView()
        dialog.findViewById<EditText>(R.id.etDeblockingPwd).setText("0000")
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        // A wrong password should leave the user on the list with an error toast.
        idleUntil { ShadowToast.getTextOfLatestToast() == "密码错误，请重新输入" }
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<EditText>(R.id.etDeblockingPwd).setText("1234")
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        // The right password should open the viewer page, and the viewer should be recorded as
        // watching.
        assertEquals(ViewerLiveActivity::class.java.name, started(menu).component!!.className)
        assertEquals(setOf(viewer.uid.toInt()), backend.shell.liveRooms.single().watchers)
    }

    @Test
    fun anAnchorsInvitationShowsAndIsReportedAndTheAnchorHeadsTheFollowTab() {
        val anchor = signIn(backend, "anchor", "主播")
        backend.shell.roomOf(anchor).live = true
        val me = signIn(backend, "fan", "粉丝")
        val menu = Robolectric.buildActivity(TabMenuActivity::class.java).setup().get()
        // The body is JSON escaped inside a string, since msgBody carries it as a string field.
        val body = """{\"uid\":\"${me.uid}\",\"auid\":\"${anchor.uid}\",\"nickname\":\"主播\",\"avatar\":\"\",\"message\":\"来聊天吧\"}"""
        val msg = """{"type":"normal_PushAnchor2User","msgBody":"$body"}"""
        // The message goes in Base64-encoded without line breaks, as a big-group system message.
        menu.onReceiveRoomSystemMsg(Base64.encodeToString(msg.toByteArray(), Base64.NO_WRAP), "big_group")
        idleUntil { backend.shell.inviteReports.isNotEmpty() }
        // The report holds the user's uid, the anchor's uid and 3.
        assertEquals(Triple(me.uid, anchor.uid, 3), backend.shell.inviteReports.single())
        assertTrue(menu.supportFragmentManager.fragments.any { it is VoiceInviteUserDialog })

        // A separate TabViewModel is built on the application to load the follow tab's list.
        val live = TabViewModel(RuntimeEnvironment.getApplication())
        live.getInviteList_2()
        idleUntil { live.inviteList.value != null }
        assertEquals(listOf(anchor.uid.toString()), live.inviteList.value!!.data.map { it.host.uid })
    }

    @Test
    fun passwordIsChangedWithAnSmsCode() {
        signIn("frank")
        val page = Robolectric.buildActivity(ModifyPasswordActivity::class.java).setup().get()
        // The phone number is typed and a code is requested, as for SMS sign-in.
        page.findViewById<EditText>(R.id.etPhone).setText("13800000002")
        page.findViewById<View>(R.id.btnSendCode).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "验证码已发送" }
        page.findViewById<EditText>(R.id.etCode).setText(backend.smsCode("13800000002"))
        page.findViewById<EditText>(R.id.etPassword).setText("new-secret")
        page.findViewById<View>(R.id.btnSubmit).performClick()
        idleUntil { page.isFinishing }
        // The backend should store the new password for the account.
        assertEquals("new-secret", backend.users.single { it.account == "frank" }.password)
    }

    @Test
    fun settingsSendFeedbackAndSignOut() {
        val me = signIn("grace")
        // FragmentMgrActivity shows the fragment named by its FRAGMENTNAME extra, here the
        // settings page.
        val intent = Intent(RuntimeEnvironment.getApplication(), FragmentMgrActivity::class.java).putExtra("FRAGMENTNAME", "SettingFragment")
        val page = Robolectric.buildActivity(FragmentMgrActivity::class.java, intent).setup().get()
        page.findViewById<EditText>(R.id.etFeedback).setText("直播卡顿")
        page.findViewById<View>(R.id.btnFeedback).performClick()
        idleUntil { backend.shell.feedback.isNotEmpty() }
        // The feedback is recorded with the user's uid, an empty second field and the text typed.
        assertEquals(Triple(me.uid.toInt(), "", "直播卡顿"), backend.shell.feedback.single())

        page.findViewById<View>(R.id.btnLogout).performClick()
        // Signing out is checked straight after the click, before any wait.
        assertFalse(UserInfoManager.hasLogin())
        // The start screen is launched from the application, so its shadow is read.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(StartActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun forcedOfflineSignsOutAndGoesBackToTheStartScreen() {
        val me = signIn("bob")
        val menu = Robolectric.buildActivity(TabMenuActivity::class.java).setup().get()
        // The uid in the message carries a "zs_" prefix before the user's own uid.
        val msg = """{"type":"normal_forceOffline","msgBody":"{\"uid\":\"zs_${me.uid}\",\"type\":\"2\",\"contents\":\"账号在别处登录\"}"}"""
        menu.onReceiveRoomSystemMsg(Base64.encodeToString(msg.toByteArray(), Base64.NO_WRAP), "big_group")
        // The sign-out happens on receipt, before the dialog is answered.
        assertFalse(UserInfoManager.hasLogin())
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("账号在别处登录", shadowOf(dialog).message.toString())
        // Confirming the dialog is what should send the user back to the start screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(StartActivity::class.java.name, next.component!!.className)
    }
}
