/*
 * Runs RoomActivity, the voice-room screen, at a fixed w411dp-h891dp size against an in-process
 * Backend, the IM SDK and the TRTC engine, and checks its jobs as a visitor or, in some tests, as
 * the room's host does them. enterRoom builds a fresh fixture for each test: a host on seat 1 with
 * a red packet out, the visitor's login, IM login and audio setup, then the activity. It then
 * waits in settle until the backend lists the user online, AudioRoomManager holds the session, the
 * host info is loaded and the join line has reached the IM group. Tests act through views, dialogs
 * and fragments, feed server pushes into the room's IM group with arrives, and wait with idleUntil
 * before asserting on backend records, AudioRoomManager and the views. enter and enterMyRoom tear
 * the screen and session down and open another room; leave does the same teardown and stops the
 * backend after every test.
 */
package com.quararen.living

import com.calrovel.live.idleUntil
import com.calrovel.live.outroom.groupHistory
import com.calrovel.live.outroom.loadUserInfo
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.calrovel.backend.Backend
import com.calrovel.backend.RoomDialogRoutes
import com.calrovel.backend.RoomRoutes
import com.fenrinor.asbroom.PkType
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.LoginModel
import com.quararen.base.been.UserInfo
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImHelper
import com.quararen.base.been.im.MsgType
import com.quararen.living.pk.PkOvertimeSureDialog
import com.quararen.living.pk.PkResultDialog
import com.quararen.living.pk.PkSettingDialog
import androidx.recyclerview.widget.RecyclerView
import com.quararen.gift.GetGifListVm
import com.quararen.gift.GiftManager
import com.quararen.living.adapter.GiftWinningClickSpan
import com.quararen.living.create.CreateRoomActivity
import com.quararen.living.adapter.WordListAdapter
import com.quararen.living.dialog.ChattingMoreOperateNewDialog
import com.quararen.living.dialog.ClearMikeDialog
import com.quararen.living.dialog.GiftDialog
import com.quararen.living.dialog.MicTimerDialog
import com.quararen.living.dialog.GoldEggNewDialog
import com.quararen.living.dialog.InputDialog
import com.quararen.living.dialog.PersonUserCardDialog
import com.quararen.living.dialog.RedPacketDialog
import com.quararen.living.view.ChatLineRecyclerView
import com.quararen.living.view.MicView
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The voice room: it opens with its layout and joins the room; its core jobs, as a visitor does them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class RoomActivityTest {

    /**
     * A fresh backend is started for each test instance; leave() stops it.
     */
    private val backend = Backend.start()
    private lateinit var me: Backend.User
    private lateinit var room: com.calrovel.backend.RoomRoutes.Room
    /**
     * enter() replaces the controller, and the activity getter always reads the current one.
     */
    private lateinit var controller: ActivityController<RoomActivity>
    private lateinit var host: Backend.User

    @Before
    fun enterRoom() {
        val app = RuntimeEnvironment.getApplication()
        AudioRoomManager.roomSession = null // no room left open by an earlier test of the run
        // The host gets no token, unlike the visitor, and never signs in; only the visitor runs
        // the app.
        host = Backend.User(30001, "host", "pw").apply { nickname = "房主" }.also { backend.users.add(it) }
        me = Backend.User(30002, "me", "pw").apply { token = "t-me"; nickname = "小明" }.also { backend.users.add(it) }
        // The returned Room is the backend's own record: tests change its seats, online set and
        // flags directly to stand in for actions taken elsewhere.
        room = backend.room.createRoom(host.uid, "欢乐房")
        // the host sits on seat 1, and has a red packet out, before the user comes in
        room.seats[1] = host.uid
        // The expiry is in epoch seconds, 600 seconds from now, so the packet stays open for the
        // whole test.
        backend.dialogs.redPackets.add(RoomDialogRoutes.RedPacket(1, room.id.toString(), host.uid, 100, 5, "1", "恭喜发财", 0, "0", "",
            System.currentTimeMillis() / 1000 + 600))
        // The visitor is stored as the signed-in user before the activity is built, so the room's
        // requests carry the visitor's token and uid.
        UserInfoManager.updateLoginModel(LoginModel(me.token, me.uid, 1, null, false, 1))
        UserInfoManager.updateUserInfo(UserInfo().apply { uid = me.uid; nickname = me.nickname })
        ImHelper.init(app)
        V2TIMManager.getInstance().initSDK(app, 0)
        // The IM identity here is the plain uid string with no prefix, which is also what
        // sentToGroup matches as the sender.
        V2TIMManager.getInstance().login(me.uid.toString(), "sig-${me.uid}", null)
        AudioRoomManager.initUserAgora(app, "0")
        // curRoomInfo carries the room id as a string; the other two extras are passed unchanged
        // by every room launch in this class.
        controller = Robolectric.buildActivity(
            RoomActivity::class.java,
            Intent(app, RoomActivity::class.java).putExtra("curRoomInfo", room.id.toString())
                .putExtra("partyRoomType", "-1").putExtra("isHotListJoin", false)
        ).setup()
        settle(room)
    }

    /** In the room, its seats and host shown, and in its IM group (its own join line has gone to the group). */
    private fun settle(entered: RoomRoutes.Room) {
        // The session's room id is compared as a string, the same form the intent extra carries.
        // The join-line check makes sure the user's arrival was already announced to the group, so
        // pushes sent afterwards follow it.
        idleUntil { entered.online.contains(me.uid) && AudioRoomManager.roomSession?.roomId == entered.id.toString() &&
            activity.roomVm.houseOwnerInfoLiveData.value != null && sentToGroup(MsgType.JOIN_CHAT) }
    }

    /** Whether the user has sent a line of the given kind to the room's IM group. */
    private fun sentToGroup(type: MsgType): Boolean =
        groupHistory(AudioRoomManager.roomSession!!.imGroupId)
            .any { it.sender == me.uid.toString() && Regex("\"userAction\":${type.value}\\b").containsMatchIn(it.textElem?.text ?: "") }

    /** Leaves the room of enterRoom and enters other (the user's own room: as its host). */
    private fun enter(other: RoomRoutes.Room) {
        // The old screen is destroyed and the session closed first, so settle can only pass once
        // the new room's session is in place.
        controller.pause().stop().destroy()
        AudioRoomManager.closeRoom()
        controller = Robolectric.buildActivity(RoomActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), RoomActivity::class.java).putExtra("curRoomInfo", other.id.toString())
                .putExtra("partyRoomType", "-1").putExtra("isHotListJoin", false)).setup()
        settle(other)
    }

    /** The lines of the room's chat of the given kind. */
    private fun lines(type: MsgType) =
        (activity.mPresent.findViewById<RecyclerView>(R.id.word_list).adapter as WordListAdapter).messageList.count { it.action == type.value }

    /** The room's more tiles (more_btn), as they are offered now. */
    private fun tiles(): RecyclerView {
        // Waiting for any earlier more-dialog to close stops the lookup below from finding a stale
        // instance.
        idleUntil { activity.supportFragmentManager.fragments.none { it is ChattingMoreOperateNewDialog } }
        activity.mPresent.findViewById<View>(R.id.more_btn).performClick()
        // A lambda is used because the dialog's view exists only after the fragment transaction
        // runs; each call looks it up again.
        val tiles = { activity.supportFragmentManager.fragments.filterIsInstance<ChattingMoreOperateNewDialog>().firstOrNull()?.view }
        idleUntil { tiles() != null }
        return tiles()!!.findViewById(R.id.operate_rl)
    }

    /** Opens the room's more menu and taps the tile of that name. */
    private fun tapTile(title: String) {
        val tiles = tiles()
        // Tiles can depend on room data that arrives later, so the wait is for a row showing the
        // title, not just for any rows.
        idleUntil { rows(tiles).any { shows(it, title) } }
        rows(tiles).first { shows(it, title) }.performClick()
        // Idling the main looper runs the work the click posted, such as dialogs and requests,
        // before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun leave() {
        // The same teardown as enter(), so no session or TRTC room is carried into the next test,
        // followed by stopping the backend.
        controller.pause().stop().destroy()
        AudioRoomManager.closeRoom()
        backend.stop()
    }

    /**
     * A getter rather than a stored value, so it follows the controller that enter() swaps in.
     */
    private val activity get() = controller.get()

    @Test
    fun opensWithItsLayoutAndJoinsTheRoom() {
        val present = activity.mPresent
        assertNotNull(present.findViewById<ChatLineRecyclerView>(R.id.word_list))
        assertTrue(room.online.contains(me.uid))
        assertEquals(room.id.toString(), AudioRoomManager.roomSession!!.roomId)
        // The TRTC engine must have entered the same room id as the session.
        assertEquals(room.id.toString(), TRTCCloud.sharedInstance(activity).roomId)
        assertEquals(View.VISIBLE, present.findViewById<View>(R.id.input_layout).visibility)
    }

    @Test
    fun takingAMicSeatPutsTheUserOnASeat() {
        takeASeat()
        // The backend's seat number and AudioRoomManager's mic position must agree once the user
        // is seated.
        assertEquals(room.seatOf(me.uid), AudioRoomManager.getMicPosition())
        // Taking a seat must switch the engine to the anchor role.
        assertEquals(TRTCCloudDef.TRTCRoleAnchor, TRTCCloud.sharedInstance(activity).role)
    }

    @Test
    fun aChatLineReachesTheRoomAndTheScreen() {
        activity.mPresent.findViewById<ImageView>(R.id.word_chat_btn).performClick()
        idleUntil { activity.supportFragmentManager.fragments.any { it is InputDialog } }
        val input = activity.supportFragmentManager.fragments.first { it is InputDialog } as InputDialog
        // The dialog's EditText shares the id word_chat_btn with the room's chat button, so the
        // lookup is scoped to the dialog's view.
        input.requireView().findViewById<EditText>(R.id.word_chat_btn).setText("大家好")
        input.requireView().findViewById<TextView>(R.id.send_btn).performClick()
        // The room's IM group now holds the line.
        assertTrue(groupHistory(AudioRoomManager.roomSession!!.imGroupId).any { it.textElem?.text?.contains("大家好") == true })
        val list = activity.mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
        // The line reaches the on-screen list later than the group history, so it is waited for.
        idleUntil { shows(list, "大家好") }
        assertTrue(shows(list, "大家好"))
    }

    private fun takeASeat() {
        // The same button takes a seat when the user has none; leavingTheMicSeatFreesIt taps it
        // again to leave.
        activity.mPresent.findViewById<ImageView>(R.id.mic_go_btn).performClick()
        // the seat's own answer puts the engine on air (a room-info reply may show the seat before it)
        idleUntil { room.seatOf(me.uid) != 0 && AudioRoomManager.getMicPosition() != 0 && TRTCCloud.sharedInstance(activity).role == TRTCCloudDef.TRTCRoleAnchor }
    }

    @Test
    fun leavingTheMicSeatFreesIt() {
        takeASeat()
        // When the user is already seated, this tap raises a confirm dialog, and the positive
        // button confirms leaving.
        activity.mPresent.findViewById<ImageView>(R.id.mic_go_btn).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Both the backend and AudioRoomManager report 0 for no seat.
        idleUntil { room.seatOf(me.uid) == 0 && AudioRoomManager.getMicPosition() == 0 }
        assertEquals(0, room.seatOf(me.uid))
        assertEquals(0, AudioRoomManager.getMicPosition())
    }

    @Test
    fun followingTheRoomCollectsIt() {
        val follow = activity.mPresent.findViewById<TextView>(R.id.follow_btn)
        idleUntil { follow.text == "收藏" } // the layout says "关注" until the user's room info has come
        follow.performClick()
        idleUntil { follow.text == "已收藏" }
        // The backend records a follow as a (uid, room id) pair.
        assertTrue(backend.roomCore.collected.contains(me.uid to room.id))
        assertEquals("已收藏", follow.text)
    }

    @Test
    fun theUsersListShowsWhoIsInTheRoom() {
        activity.mPresent.findViewById<View>(R.id.user_list).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        // The users list is started for a result with request code 102, and the gift test feeds
        // that result back.
        assertEquals(102, started.requestCode)
        // The users activity is built from the captured intent by hand and destroyed at the end of
        // the test, since it is not the room's own controller.
        val users = Robolectric.buildActivity(RoomUsersActivity::class.java, started.intent).setup()
        val list = users.get().findViewById<View>(R.id.room_user_list)
        idleUntil { shows(list, me.nickname) }
        assertTrue(shows(list, me.nickname))
        users.pause().stop().destroy()
    }

    @Test
    fun aUserChosenInTheUsersListIsGivenAGift() {
        val guest = Backend.User(30003, "guest", "pw").apply { nickname = "小红" }.also { backend.users.add(it) }
        // The guest is put online directly in the backend, so the users list has a second person
        // to show.
        room.online.add(guest.uid)
        backend.chat.diamonds[me.uid] = 100
        // Gift data must be loaded before the panel opens; loadGiftList is called explicitly here.
        GetGifListVm(RuntimeEnvironment.getApplication(), null).loadGiftList()
        idleUntil { GiftManager.getInstance().getGiftList(11, 0).isNotEmpty() }
        activity.mPresent.findViewById<View>(R.id.user_list).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        val users = Robolectric.buildActivity(RoomUsersActivity::class.java, started.intent).setup()
        val list = users.get().findViewById<RecyclerView>(R.id.room_user_list)
        idleUntil { rows(list).any { shows(it, "小红") } }
        // Tapping the guest's row opens the PersonUserCardDialog on the users screen; its send
        // button is what returns the choice.
        rows(list).first { shows(it, "小红") }.performClick()
        val card = { users.get().supportFragmentManager.fragments.filterIsInstance<PersonUserCardDialog>().firstOrNull()?.view }
        idleUntil { card()?.findViewById<TextView>(R.id.strName)?.text?.toString() == "小红" }
        card()!!.findViewById<View>(R.id.btnSend).performClick()
        // The users activity's result code and intent are handed to the room by hand, since the
        // separately built activities are not linked.
        shadowOf(activity).receiveResult(started.intent, shadowOf(users.get()).resultCode, shadowOf(users.get()).resultIntent)
        // GiftDialog wraps an inner fragment, and the panel's views belong to that fragment's
        // view.
        val panel = { activity.supportFragmentManager.fragments.filterIsInstance<GiftDialog>().firstOrNull()?.fragment?.view }
        idleUntil { panel() != null }
        assertTrue(rows(panel()!!.findViewById(R.id.rv_users)).any { shows(it, "小红") })
        panel()!!.findViewById<View>(R.id.tv_send).performClick()
        // Any change of balance means the send went through; the next line checks it went only to
        // the guest.
        idleUntil { backend.chat.diamonds[me.uid] != 100L }
        assertEquals(listOf(guest.uid), backend.dialogs.gifts.map { it.to })
        users.pause().stop().destroy()
    }

    @Test
    fun theHeartbeatTellsWhenTheBackendTookTheSeat() {
        takeASeat()
        // Taking the seat away in the backend and recording the removal imitates the server taking
        // the user off the mic without the app asking.
        room.seats.remove(room.seatOf(me.uid))
        room.removedFromMic.add(me.uid)
        // Advancing the main looper's clock by 10 seconds runs every runnable scheduled within
        // that span, including the periodic check the app makes against the backend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        idleUntil { AudioRoomManager.getMicPosition() == 0 }
        assertEquals(0, AudioRoomManager.getMicPosition())
    }

    @Test
    fun backLeavesTheScreenAndKeepsTheRoomInTheFloatingWindow() {
        activity.onBackPressed()
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        // The activity finishes but the room stays open: the session and the TRTC room are still
        // set.
        assertEquals(room.id.toString(), AudioRoomManager.roomSession!!.roomId)
        assertEquals(room.id.toString(), TRTCCloud.sharedInstance(activity).roomId)
    }

    @Test
    fun aClosedRoomIsLeftOnTheNextHeartbeat() {
        // Closing the room only in the backend means the app must learn of it from its own
        // polling.
        room.closed = true
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        idleUntil { AudioRoomManager.roomSession == null }
        assertNull(AudioRoomManager.roomSession)
        // The engine must have left the room as well: its room id is null.
        assertNull(TRTCCloud.sharedInstance(activity).roomId)
        // The room's main layout is hidden once the room is left.
        assertEquals(View.GONE, activity.mPresent.visibility)
    }

    /** The room's gift button opens the gift panel; the seated host is chosen in it. */
    private fun giftPanelToTheHost(): View {
        // The gift list is loaded first, because the panel's gift rows come from GiftManager.
        GetGifListVm(RuntimeEnvironment.getApplication(), null).loadGiftList()
        idleUntil { GiftManager.getInstance().getGiftList(11, 0).isNotEmpty() }
        activity.mPresent.findViewById<ImageView>(R.id.send_gift_btn).performClick()
        val panel = { activity.supportFragmentManager.fragments.filterIsInstance<GiftDialog>().firstOrNull()?.fragment?.view }
        idleUntil { panel() != null }
        val users = panel()!!.findViewById<RecyclerView>(R.id.rv_users)
        // The host's nickname is set in enterRoom, and the host is seated on seat 1, so the host
        // must be offered in the panel's user row.
        idleUntil { rows(users).any { shows(it, "房主") } }
        rows(users).first { shows(it, "房主") }.performClick()
        // The panel view is looked up again rather than cached, so the returned view is the one
        // now shown.
        return panel()!!
    }

    @Test
    fun theGiftButtonOffersTheSeatedHostAndPaysForTheGift() {
        backend.chat.diamonds[me.uid] = 100
        val panel = giftPanelToTheHost()
        // Row 1 is the second gift, which must cost 10: 100 - 10 = 90 in the backend, and one gift
        // record of (host, 10).
        rows(panel.findViewById(R.id.rv_gifts))[1].performClick()
        panel.findViewById<View>(R.id.tv_send).performClick()
        idleUntil { backend.chat.diamonds[me.uid] != 100L }
        assertEquals(90L, backend.chat.diamonds[me.uid])
        assertEquals(listOf(host.uid to 10L), backend.dialogs.gifts.map { it.to to it.amount })
    }

    @Test
    fun onlyANobleGivesANobleGift() {
        backend.chat.diamonds[me.uid] = 100
        // loadUserInfo refreshes the visitor's profile from the backend, which has no vip level
        // for the user yet.
        loadUserInfo(me.uid.toString(), me.token)
        val panel = giftPanelToTheHost()
        panel.findViewById<View>(R.id.tv_tab_noble).performClick()
        idleUntil { rows(panel.findViewById(R.id.rv_gifts)).any { shows(it, "皇冠") } }
        // Nothing is tapped on the noble tab, so the send uses the gift selected there by default;
        // without a vip level it must be refused.
        panel.findViewById<View>(R.id.tv_send).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "开通贵族才能赠送哦～" }
        assertEquals("开通贵族才能赠送哦～", ShadowToast.getTextOfLatestToast())
        // The refused send must not charge anything.
        assertEquals(100L, backend.chat.diamonds[me.uid])
        backend.shell.vipLevels[me.uid] = 1
        // After the backend grants vip level 1 and the profile is reloaded, the same send
        // succeeds: 100 - 50 = 50, recorded as (host, 50).
        loadUserInfo(me.uid.toString(), me.token)
        panel.findViewById<View>(R.id.tv_send).performClick()
        idleUntil { panel.findViewById<TextView>(R.id.tv_balance).text.toString() == "50钻" }
        assertEquals("50钻", panel.findViewById<TextView>(R.id.tv_balance).text.toString())
        assertEquals(listOf(host.uid to 50L), backend.dialogs.gifts.map { it.to to it.amount })
    }

    /** A line the room's IM group gets from another client (the server's system account by default). */
    private fun arrives(json: String, from: String = RoomRoutes.SYSTEM_ACCOUNT) {
        // The sender joins the group as itself and sends a plain text whose body is the JSON, the
        // same form the room reads from real pushes.
        val im = V2TIMManager.getInstance()
        val group = AudioRoomManager.roomSession!!.imGroupId
        im.runAs(from) {
            im.joinGroup(group, "", null)
            // The arguments follow V2TIM's sendMessage order: message, no user receiver, the group
            // id, priority 0, onlineUserOnly false, no offline push info and no callback.
            V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage(json), null, group, 0, false, null, null)
        }
    }

    @Test
    fun aMicSnapshotUpdatesTheHostsCharm() {
        // The mike map's only entry carries 520, which the host's charm label must then show.
        arrives("""{"userAction":44,"msg":{"chatId":"${room.id}","roomId":"${room.id}","content":"","mikeBean":{"serial_number":"1","mike":{"0":"520"}}}}""")
        val charm = activity.mPresent.findViewById<TextView>(R.id.host_charm_tv)
        idleUntil { charm.text.toString() == "520" }
        assertEquals("520", charm.text.toString())
    }

    @Test
    fun aHatRefreshPutsTheHatOnItsSeat() {
        arrives("""{"userAction":42,"is_hat":1,"hatChangeMsgBean":{"type":1,"hat":""},"msg":{"chatId":"${room.id}","roomId":"${room.id}","content":""}}""")
        val cap = activity.mPresent.findViewById<ImageView>(R.id.mic_1_cap)
        idleUntil { cap.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, cap.visibility)
        // The push must not make the room leave or switch: the session keeps the room id.
        assertEquals(room.id.toString(), AudioRoomManager.roomSession!!.roomId)
    }

    @Test
    fun hatsSwitchedOnInTheSettingsReachTheOpenRoom() {
        // enterMyRoom(0) re-enters as host of a new room, because the settings and charm tiles are
        // host tools.
        val mine = enterMyRoom(0)
        tapTile("房间设置")
        // The settings tile starts CreateRoomActivity for a result, and the test builds it from
        // that intent.
        val settings = Robolectric.buildActivity(CreateRoomActivity::class.java, shadowOf(activity).nextStartedActivityForResult.intent).setup().get()
        // Waiting for the room's name to be filled in shows the settings have loaded before the
        // switch is touched.
        idleUntil { settings.findViewById<EditText>(R.id.chat_name_et).text.toString() == mine.name }
        // The switch reacts to a touch-up event, so one is dispatched at (1, 1) instead of calling
        // performClick.
        settings.findViewById<View>(R.id.cap_mic_open).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // the room hears of the switch and takes it: clearing charm now clears the whole room's
        idleUntil { mine.charmType == 1 && AudioRoomManager.roomSession!!.charmType == 1 }
        assertEquals(1, mine.charmType)
        tapTile("清除魅力值")
        // The confirm text for clearing now names the whole room, which is what charmType 1 leads
        // to.
        assertEquals("确认清除本场所有人魅力值？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun aRedPacketSentInTheRoomIsListedOnTheScreen() {
        val count = activity.mPresent.findViewById<TextView>(R.id.red_packet_num_tv)
        idleUntil { count.text.toString() == "1个" } // the one out before the user came in
        val expires = System.currentTimeMillis() / 1000 + 600
        // The packet comes from the host ("30001" is host.uid) with id 2, distinct from the packet
        // already out, so the count must go from 1 to 2.
        arrives("""{"userAction":41,"collection":{"id":2,"say_text":"恭喜发财","diamonds":100,"split_type":"1","expired_at":$expires},
            "msg":{"chatId":"${room.id}","roomId":"${room.id}","content":"","fromUserInfo":{"uid":30001,"nickname":"房主"}}}""", "30001")
        idleUntil { count.text.toString() == "2个" }
        assertEquals("2个", count.text.toString())
    }

    @Test
    fun theMicButtonClosesAndOpensTheUsersMic() {
        takeASeat()
        val mic = activity.mPresent.findViewById<ImageView>(R.id.mic_status)
        // The loop goes close, open, close, and each step must leave the backend status, the icon
        // and the session's userStatus in step. Status 1 pairs with the closed-mic icon and 0 with
        // the open one.
        for ((status, icon) in listOf(1 to R.drawable.chatting_close_mic, 0 to R.drawable.chatting_open_mic, 1 to R.drawable.chatting_close_mic)) {
            mic.performClick()
            // createdFromResId tells which drawable resource the ImageView now shows.
            idleUntil { room.micStatus[me.uid] == status && shadowOf(mic.drawable).createdFromResId == icon }
            assertEquals(status, room.micStatus[me.uid])
            assertEquals(icon, shadowOf(mic.drawable).createdFromResId)
            assertEquals(status, AudioRoomManager.roomSession!!.userStatus)
        }
    }

    @Test
    fun theRoomIsReported() {
        tapTile("举报房间")
        // The report tile raises a plain Dialog, which is found through ShadowDialog rather than
        // the fragment manager.
        idleUntil { ShadowDialog.getLatestDialog() is com.quararen.base.commonbz.ReportDialog }
        // The dialog's text views are searched for an exact match with the reason's label, and the
        // first match is tapped.
        texts(ShadowDialog.getLatestDialog().window!!.decorView).first { it.text == "广告骚扰" }.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "举报成功" }
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast())
        // The backend records one report as (uid, room id, reason code); the chosen reason must
        // arrive as "3".
        assertEquals(listOf(Triple(me.uid, room.id, "3")), backend.roomCore.roomReports)
    }

    @Test
    fun thePublicChatClosesAndOpensAgainInOneVisit() {
        val mine = enterMyRoom(0)
        // The tile's label toggles between closing and opening, and each tap must change both the
        // backend flag and AudioRoomManager.mCloseChat.
        tapTile("关公屏")
        idleUntil { mine.chatClosed && AudioRoomManager.mCloseChat == 1 }
        tapTile("开公屏")
        idleUntil { !mine.chatClosed && AudioRoomManager.mCloseChat == 0 }
        tapTile("关公屏")
        idleUntil { mine.chatClosed && AudioRoomManager.mCloseChat == 1 }
        // opened elsewhere while the IM link was down: once the link is back, the room's own info tells it
        mine.chatClosed = false
        // Reconnecting the IM link is what makes the room fetch its info again and pick up the
        // flag changed in the backend.
        V2TIMManager.getInstance().reconnect()
        idleUntil { AudioRoomManager.mCloseChat == 0 }
        // With chat open again, the tile must offer closing once more.
        assertTrue(rows(tiles()).any { shows(it, "关公屏") })
    }

    @Test
    fun aManagerOfTheRoomOpensThePublicChatTheHostClosed() {
        // The backend's admin list is keyed by the host's uid, then "admin", then the user's uid
        // mapped to a timestamp; adding the user makes the user a manager of the host's room.
        backend.outroom.roomLists.getOrPut(host.uid) { HashMap() }.getOrPut("admin") { LinkedHashMap() }[me.uid] = System.currentTimeMillis()
        // The room is re-entered so that the new role is read on entry.
        enter(room)
        idleUntil { AudioRoomManager.roleType == RoleType.type_room_manager }
        // the host closes the public chat from his phone: the manager is offered to open it
        room.chatClosed = true
        // The push comes from the host's uid, so the room treats it as the host's own change.
        arrives("""{"userAction":13,"msg":{"chatId":"${room.id}","roomId":"${room.id}","content":"房主关闭了公屏聊天"}}""", host.uid.toString())
        idleUntil { AudioRoomManager.mCloseChat == 1 }
        tapTile("开公屏")
        idleUntil { !room.chatClosed }
        assertFalse(room.chatClosed)
    }

    @Test
    fun aSeatCountdownShowsOnTheSeat() {
        val mine = enterMyRoom(0)
        tapTile("倒计时")
        val timer = { activity.supportFragmentManager.fragments.filterIsInstance<MicTimerDialog>().firstOrNull()?.view }
        idleUntil { timer() != null }
        // Row index 2 is the third seat in the dialog's list.
        rows(timer()!!.findViewById(R.id.mic_rv))[2].performClick()
        timer()!!.findViewById<View>(R.id.sure_tv).performClick() // 3麦, 1分钟
        // the seat's countdown (its stopwatch ticks it down once a second while the seats stay on the window)
        val seat3 = { activity.mPresent.findViewById<MicView>(R.id.mic_rv).data[2].countdown }
        idleUntil { seat3() > 0 }
        // A one-minute countdown in seconds, read after at least one tick, must lie between 1 and
        // 60.
        assertTrue(seat3() in 1..60)
        assertTrue(mine.countdownUntil[3]!! > System.currentTimeMillis())
    }

    @Test
    fun clearingOneSeatsCharmLeavesTheOthers() {
        val guest = Backend.User(30003, "guest", "pw").apply { nickname = "客人" }.also { backend.users.add(it) }
        // The host sits on seat 2 and the guest on seat 3 of the user's own room, so clearing seat
        // 2 must touch only the host.
        val mine = backend.room.createRoom(me.uid, "我的房").apply { seats[2] = host.uid; seats[3] = guest.uid }
        enter(mine)
        tapTile("清除魅力值")
        val seats = { activity.supportFragmentManager.fragments.filterIsInstance<ClearMikeDialog>().firstOrNull()?.view }
        idleUntil { seats() != null }
        rows(seats()!!.findViewById(R.id.operate_rl)).first { shows(it, "2麦") }.performClick()
        // The confirm dialog opens after the seat is chosen, so its visibility is waited for
        // before the positive button is tapped.
        idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "清除成功" }
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast())
        // only seat 2's user has the charm cleared
        assertEquals(setOf(host.uid), mine.charmSinceOf.keys)
        // The room-wide charm start stays at 0, so clearing one seat did not clear the whole room.
        assertEquals(0L, mine.charmSince)
    }

    @Test
    fun aTeamBattleMovesTheChatAsideAndShowsItsResult() {
        // The backend holds a running battle for the host before the start push arrives, so the
        // room can fetch it.
        backend.dialogs.pks[room.hostUid] = RoomDialogRoutes.Pk(room.hostUid, "5", "唱一首歌", System.currentTimeMillis())
        arrives("""{"userAction":54,"pkInfo":{"pk_status":1,"pk_time_rest":2,"pk_start_uid":${room.hostUid}}}""")
        idleUntil { AudioRoomManager.pkType == PkType.status_in_pk }
        // While a battle is on, the chat list's layout is moved up by a negative top margin.
        val words = activity.mPresent.findViewById<View>(R.id.word_list_layout).layoutParams as android.view.ViewGroup.MarginLayoutParams
        assertTrue(words.topMargin < 0)
        arrives("""{"userAction":52,"pkInfo":{"pk_status":2,"winner":{"value":0},"punishment_time":60}}""")
        idleUntil { activity.supportFragmentManager.fragments.any { it is PkResultDialog } }
        // Advancing the looper's clock by 2 seconds runs the timed close of the result dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        idleUntil { activity.supportFragmentManager.fragments.none { it is PkResultDialog } }
        assertTrue(activity.supportFragmentManager.fragments.none { it is PkResultDialog })
    }

    @Test
    fun aTeamBattleIsGivenOvertime() {
        // The battle started 60 seconds ago, so its start is visibly different from any value the
        // overtime sets.
        val start = System.currentTimeMillis() - 60_000
        val pk = RoomDialogRoutes.Pk(room.hostUid, "5", "唱一首歌", start).also { backend.dialogs.pks[room.hostUid] = it }
        // The push carries only its userAction and must raise the overtime confirm dialog.
        arrives("""{"userAction":50}""")
        val sure = { activity.supportFragmentManager.fragments.filterIsInstance<PkOvertimeSureDialog>().firstOrNull()?.view }
        idleUntil { sure() != null }
        sure()!!.findViewById<TextView>(R.id.btnConfirm).performClick()
        idleUntil { pk.start != start }
        // Overtime moves the start later by PK_OVERTIME seconds in milliseconds: with a
        // PK_OVERTIME of 300, the start would move 300000 ms later.
        assertEquals(start + RoomDialogRoutes.PK_OVERTIME * 1000L, pk.start)
    }

    /** Leaves the room of enterRoom and opens the user's own room of that type (1 a union room) as its host. */
    private fun enterMyRoom(type: Int): RoomRoutes.Room = backend.room.createRoom(me.uid, "我的房", type).also { enter(it) }

    @Test
    fun theHostStartsATeamBattleFromThePkSettings() {
        // Type 1 is a union room, whose tiles include the team battle settings.
        enterMyRoom(1)
        tapTile("团战设置")
        val settings = { activity.supportFragmentManager.fragments.filterIsInstance<PkSettingDialog>().firstOrNull()?.view }
        // The punishment list is filled from the backend, so the wait is for its first row before
        // anything is chosen.
        idleUntil { (settings()?.findViewById<RecyclerView>(R.id.rv_pk_punish)?.adapter?.itemCount ?: 0) > 0 }
        rows(settings()!!.findViewById(R.id.rv_pk_limittime)).first { shows(it, "10分钟") }.performClick()
        rows(settings()!!.findViewById(R.id.rv_pk_punish)).first { shows(it, "真心话") }.performClick()
        settings()!!.findViewById<View>(R.id.tvStartPk).performClick()
        idleUntil { AudioRoomManager.pkType == PkType.status_in_pk }
        // The backend stores the chosen minutes as "10" along with the punishment text.
        assertEquals(listOf("10", "真心话"), backend.dialogs.pks[me.uid]!!.let { listOf(it.time, it.punishment) })
        assertEquals("本场惩罚: 真心话", activity.mPresent.findViewById<TextView>(R.id.tv_pk_punishment).text.toString())
    }

    @Test
    fun aRadioRoomIsEnteredAndLeft() {
        // The setup room is left by hand instead of through enter(), because the radio room is
        // waited on without settle's host-info and join-line checks.
        controller.pause().stop().destroy()
        AudioRoomManager.closeRoom()
        // Type 2 makes a radio room, hosted by the same host as the setup room.
        val radio = backend.room.createRoom(room.hostUid, "夜听电台", 2)
        controller = Robolectric.buildActivity(RoomActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), RoomActivity::class.java).putExtra("curRoomInfo", radio.id.toString())
                .putExtra("partyRoomType", "-1").putExtra("isHotListJoin", false)).setup()
        idleUntil { radio.online.contains(me.uid) && AudioRoomManager.roomSession?.roomId == radio.id.toString() }
        // the room's clock ticks on; the stay prompt waits for the room's stay time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // The radio room shows its station header, and five seconds in, the screen has not
        // finished.
        assertEquals(View.VISIBLE, activity.mPresent.findViewById<View>(R.id.station_top_layout).visibility)
        assertTrue(!activity.isFinishing)

        // Closing the room must take the user out of the backend's online set.
        AudioRoomManager.closeRoom()
        idleUntil { !radio.online.contains(me.uid) }
        assertTrue(!radio.online.contains(me.uid))
    }

    @Test
    fun aRadioRoomAsksTheVisitorToStayOnceAndCatchesUpWhenTheImLinkIsBack() {
        // A stay time of 5 makes the stay prompt due five seconds after entry.
        val radio = backend.room.createRoom(room.hostUid, "夜听电台", 2).apply { stayTime = 5 }
        enter(radio)
        // The first entry is not a rejoin; the same flag must turn true after the reconnect below.
        assertTrue(!AudioRoomManager.isReJoin())
        // the room's clock reads the wall clock: the looper's clock keeps step with it until the stay time has come
        val (wall, clock) = System.currentTimeMillis() to android.os.SystemClock.uptimeMillis()
        idleUntil {
            // Each poll advances the looper by the wall time passed minus the looper time passed,
            // floored at 0. If 3000 ms of wall time and 1000 ms of looper time have gone by, it
            // idles for 2000 ms, so both clocks reach the stay time together.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(maxOf(0L, System.currentTimeMillis() - wall - (android.os.SystemClock.uptimeMillis() - clock))))
            lines(MsgType.RADIO_ATTENTION) > 0
        }
        // Exactly one prompt line shows that the room asks only once.
        assertEquals(1, lines(MsgType.RADIO_ATTENTION))
        // the server dropped the user while the IM link was down; once it is back, the room joins again
        radio.online.remove(me.uid)
        // Reconnecting makes the room notice it was dropped and join again.
        V2TIMManager.getInstance().reconnect()
        idleUntil { radio.online.contains(me.uid) && AudioRoomManager.isReJoin() }
        assertTrue(radio.online.contains(me.uid))
        assertTrue(AudioRoomManager.isReJoin())
    }

    @Test
    fun aGiftTheHostSentShowsWithItsCount() {
        // A gift push from the host with giftNum "3" must show in the chat as "x3".
        arrives("""{"userAction":22,"msg":{"chatId":"${room.id}","content":"","fromUserInfo":{"uid":${host.uid},"nickname":"房主"},
            "giftBean":{"id":2,"name":"棒棒糖","giftName":"棒棒糖","giftNum":"3","category":"11","animation":""},
            "toUsers":[{"uid":${me.uid},"nickname":"小明","avatar":""}]}}""", host.uid.toString())
        val list = activity.mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
        idleUntil { shows(list, "x3") }
        assertTrue(shows(list, "x3"))
    }

    @Test
    fun theWinningLineOpensTheEggGame() {
        // A winning line with giftNum "2" shows as "x2", and its text carries a clickable span.
        arrives("""{"userAction":5,"msg":{"chatId":"${room.id}","roomId":"${room.id}","content":"","fromUserInfo":{"uid":${host.uid},"nickname":"房主"},
            "giftBean":{"id":2,"name":"棒棒糖","giftNum":"2","category":"0","img":""}}}""", host.uid.toString())
        val list = activity.mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
        idleUntil { shows(list, "x2") }
        val line = texts(list).first { it.text.contains("x2") }
        val text = line.text as android.text.Spanned
        // The span's onClick is called directly with the line as its view, rather than by touching
        // the span's position in the text.
        text.getSpans(0, text.length, GiftWinningClickSpan::class.java).single().onClick(line)
        idleUntil { activity.supportFragmentManager.fragments.any { it is GoldEggNewDialog } }
        assertTrue(activity.supportFragmentManager.fragments.any { it is GoldEggNewDialog })
    }

    @Test
    fun theRedPacketOutInTheRoomShowsAndOpens() {
        val badge = activity.mPresent.findViewById<TextView>(R.id.red_packet_num_tv)
        // The badge counts the one packet enterRoom put out before the user came in.
        idleUntil { badge.text.toString() == "1个" }
        assertEquals(View.VISIBLE, activity.mPresent.findViewById<View>(R.id.red_packet_layout).visibility)
        activity.mPresent.findViewById<View>(R.id.red_packet_layout).performClick()
        idleUntil { activity.supportFragmentManager.fragments.any { it is RedPacketDialog } }
        assertTrue(activity.supportFragmentManager.fragments.any { it is RedPacketDialog })
    }

    /**
     * Returns only the rows the RecyclerView has laid out within the measured box.
     */
    private fun rows(list: RecyclerView): List<View> {
        // The list is measured at exactly 1080 px wide and at most 4000 px tall, then laid out, so
        // that it creates child views. Rows below 4000 px are not bound and are not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Flattens the view tree depth-first into its TextViews, in child order.
     */
    private fun texts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * True when any TextView in the tree, searched depth-first, contains the text as a substring,
     * so "x3" also matches a longer line.
     */
    private fun shows(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text.contains(text)
        is android.view.ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }
}
