/*
 * Robolectric tests that put the signed-in user in a host's room on a Backend, open room dialogs
 * on a bare AppCompatActivity, and check their views and the balances the backend keeps. enterRoom
 * registers both users, creates the room, writes the login model and a room session with eight
 * seats, and starts the audio manager before it builds the activity. stop shuts the backend down
 * after each test. Every fragment dialog is shown through open. The exchange tests then wait with
 * idleUntil for the backend's answers before they compare balances.
 */
package com.quararen.living.dialog

import com.calrovel.live.idleUntil
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.backend.Backend
import com.calrovel.live.room.dialog.raider.RaiderStartDialogFragment
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.LoginModel
import com.quararen.base.been.PkMvpBean
import com.quararen.base.been.UserInfo
import com.quararen.base.been.room.LiveFinishBean
import com.quararen.base.helper.UserInfoManager
import com.quararen.living.R
import com.quararen.living.pk.HeartPkRankDialog
import com.quararen.living.pk.PkMvpDialog
import com.calrovel.billing.PayActivity
import com.galmeto.base.bean.SportWinningModel
import com.galmeto.base.dialog.CommonBottomTipDialog
import com.galmeto.base.dialog.DeblockingFragmentDialog
import com.galmeto.base.dialog.ItemListDialog
import com.galmeto.base.dialog.PhotoDeleteDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.TouristBindingDialog
import com.galmeto.base.dialog.VoiceInviteDialog
import com.galmeto.base.dialog.WeChatDialog
import com.galmeto.base.dialog.WinningRankDialog
import com.quararen.base.helper.im.ImHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The room's dialogs: the exchange and recharge jobs, and the dialogs that no job test opens. */
@RunWith(RobolectricTestRunner::class)
class RoomDialogsTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets a freshly started
     * Backend, and stop shuts it down afterwards.
     */
    private val backend = Backend.start()
    private lateinit var me: Backend.User
    private lateinit var host: Backend.User
    private lateinit var roomId: String
    private lateinit var activity: AppCompatActivity

    @Before
    fun enterRoom() {
        // Only me gets a token, the one the login model below signs in with; the host is
        // registered just to own the room and carry the nickname 房主.
        host = Backend.User(20001, "host", "pw").apply { nickname = "房主" }.also { backend.users.add(it) }
        me = Backend.User(20002, "me", "pw").apply { token = "t-me"; nickname = "小明" }.also { backend.users.add(it) }
        // The new room's numeric id is kept as a string, the form the session's room id and the IM
        // group name are built from.
        roomId = backend.room.createRoom(host.uid, "欢乐房").id.toString()
        UserInfoManager.updateLoginModel(LoginModel(me.token, me.uid, 1, null, false, 1))
        // The session marks host as the room's host and me as the local user; micList holds eight
        // seat entries typed 1 through 8, none with a user set.
        AudioRoomManager.roomSession = ChatRoomInfo().apply {
            setRoom_id(this@RoomDialogsTest.roomId); hostUid = host.uid.toString(); meUid = me.uid; imGroupId = "group_$roomId"
            micList = ArrayList((1..8).map { seat -> UserInfo().apply { type = seat } })
        }
        // what the main screen sets up before any room opens (TabMenuActivity), so that the class passes alone too
        AudioRoomManager.initUserAgora(RuntimeEnvironment.getApplication(), "0")
        // setup() drives the activity through create, start and resume, so its
        // supportFragmentManager can commit the dialogs that open shows.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @After
    fun stop() = backend.stop()

    /**
     * show only queues a fragment transaction; idling the main looper runs it, which creates the
     * dialog and its view. The assertion uses the class name as its message so a failure inside a
     * list of dialogs names the one that failed. dialog!! throws if the fragment produced no
     * Dialog.
     */
    private fun <T : DialogFragment> open(dialog: T): T {
        dialog.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.javaClass.simpleName, dialog.dialog!!.isShowing)
        return dialog
    }

    /** The room's and the base layer's dialogs that no job test opens: each opens with its layout. */
    @Test
    fun dialogsWithNoJobTestOpenWithTheirLayouts() {
        // Each pair holds a dialog already opened and asserted showing, and a view id its layout
        // must contain.
        val shown = listOf(
            open(ChattingMoreOperateNewDialog(false, object : ChattingMoreOperateNewDialog.OnOperateClickListener {
                // Every callback is empty: this test checks only that the menu opens with
                // operate_rl, not what its actions do.
                override fun toggleSound() {}
                override fun openMusicLibrary() {}
                override fun openSoundAdjust() {}
                override fun toggleSpecialEffect() {}
                override fun clearPublicScreen() {}
                override fun setChatClosed(isClosed: Int) {}
                override fun reportRoom() {}
                override fun openRoomSettings() {}
                override fun forceCloseRoom() {}
                override fun clearCharmValue() {}
                override fun showMoreOptions() {}
                override fun openEmojiPanel() {}
                override fun openMicApplyList() {}
                override fun toggleMic() {}
                override fun showOperationMenu() {}
                override fun showCountdown() {}
                override fun openPkSettings() {}
                override fun dismiss() {}
            })) to R.id.operate_rl,
            open(ClearMikeDialog(8, null)) to R.id.operate_rl,
            open(MicOperateDialog.newInstance(UserInfo().apply { uid = -1; type = 2 })) to R.id.lock_btn,
            open(MicTimerDialog(8, object : MicTimerDialog.OpenMicCountDownCallback {
                override fun onTimerSet(json: String) {}
            })) to R.id.timer_tv,
            open(PrivilegeDialog(1)) to R.id.content_vp,
            open(UserMoreOperateDialog(UserInfo().apply { uid = 5; type = 3 }, object : UserMoreOperateDialog.OnUserMoreOperateListener {
                override fun onAction(action: Int) {}
            })) to R.id.kick_out
        )
        // requireView throws if a dialog fragment built no view, so a dialog without a layout
        // fails here even before the id is looked up.
        for ((dialog, id) in shown) assertNotNull(dialog.javaClass.simpleName, dialog.requireView().findViewById<View>(id))
        // shown[2] is the MicOperateDialog for a seat entry of type 2 with uid -1; its lock button
        // must read 解除锁麦.
        assertEquals("解除锁麦", (shown[2].first.requireView().findViewById<TextView>(R.id.lock_btn)).text)
        // shown[1] is the ClearMikeDialog built with 8; its operate_rl list must hold 10 items.
        assertEquals(10, shown[1].first.requireView().findViewById<RecyclerView>(R.id.operate_rl).adapter!!.itemCount)

        // PasswordDialog and VolumeDialog are plain Dialogs built on the activity, not fragments,
        // so they are shown directly and searched with Dialog.findViewById.
        for ((dialog, id) in listOf(
            PasswordDialog(activity, object : PasswordDialog.ClickListener {
                override fun onConfirm(dialog: PasswordDialog, pswEdit: String) {}
                override fun onCancel(dialog: PasswordDialog) {}
            }) to R.id.chat_password_et,
            VolumeDialog(activity) to R.id.bgm_volume_seekbar
        )) {
            dialog.show()
            assertNotNull(dialog.javaClass.simpleName, dialog.findViewById<View>(id))
        }

        ImHelper.init(RuntimeEnvironment.getApplication()) // as the main menu does; the base ranking dialogs' view models need it
        // Each fragment passes if open shows it and its root view, when it is a ViewGroup, has
        // children. A root that is not a ViewGroup gives null, and null != 0 holds, so such a
        // dialog passes on being shown alone.
        for (dialog in listOf(
            ApplyListDialog(), VoiceSettingDialog(), HeartPkRankDialog(), PkMvpDialog.newInstance(PkMvpBean()), RaiderStartDialogFragment(),
            CommonBottomTipDialog.newInstance("拍照", "相册"), DeblockingFragmentDialog(), ItemListDialog.newInstance(arrayListOf<String?>("一", "二")),
            PhotoDeleteDialog(), SecretDialog(), TouristBindingDialog.newInstance(), WeChatDialog(),
            VoiceInviteDialog("1", "小红", 18, "聊天", "2"),
            WinningRankDialog(SportWinningModel().apply { award_list = (1..3).map { SportWinningModel.AwardBean().apply { nickname = "u$it" } } })
        )) assertTrue(dialog.javaClass.simpleName, (open(dialog).requireView() as? ViewGroup)?.childCount != 0)
        // These two are plain Dialogs as well; the only check is that show leaves them showing.
        for (dialog in listOf(LiveFinishDialog(activity, LiveFinishBean()), OperateMusicDialog(activity))) {
            dialog.show()
            assertTrue(dialog.javaClass.simpleName, dialog.isShowing)
        }
        // A TextView set as the activity's content serves as the anchor, so it is attached to the
        // window before the popup is built on it.
        val anchor = TextView(activity).also { activity.setContentView(it) }
        assertTrue(RoomNoticePopupWindow(activity, anchor, "公告").isShowing)
    }

    @Test
    fun exchangeTurnsDiamondsIntoLuckyCoins() {
        // diamonds is keyed by uid; 100 is the balance the money label must show as 钻石：100.
        backend.chat.diamonds[me.uid] = 100
        val dialog = open(ExchageDialogDialog())
        val money = dialog.requireView().findViewById<TextView>(R.id.tv_money)
        // The balance comes back asynchronously, so the test waits until the label is no longer
        // empty before it reads it.
        idleUntil { money.text.isNotEmpty() }
        assertEquals("钻石：100", money.text.toString())
        dialog.requireView().findViewById<EditText>(R.id.et_num).setText("30")
        // tv_right submits the amount typed in et_num. The exchange counts as done once the dialog
        // has dismissed itself, which shows as isAdded turning false.
        dialog.requireView().findViewById<View>(R.id.tv_right).performClick()
        idleUntil { !dialog.isAdded }
        // Worked numbers: 100 diamonds minus the 30 exchanged leaves 70, and the 30 appear as
        // lucky coins both in the backend and in UserInfoManager's cached gift info.
        assertEquals(70L, backend.chat.diamonds[me.uid])
        assertEquals(30L, backend.dialogs.luckyCoins[me.uid])
        assertEquals(30L, UserInfoManager.userGiftInfo.accountLuckCoin)
    }

    @Test
    fun exchangeRefusesMoreDiamondsThanOwned() {
        // Only 10 diamonds are owned, so an exchange of 30 must be refused.
        backend.chat.diamonds[me.uid] = 10
        val dialog = open(ExchageDialogDialog())
        dialog.requireView().findViewById<EditText>(R.id.et_num).setText("30")
        dialog.requireView().findViewById<View>(R.id.tv_right).performClick()
        // The condition is never true, so the wait runs for the whole 10_000 span it is given.
        // This leaves time for any request to land before the dialog and the balance are checked.
        idleUntil(10_000) { false }
        // A refused exchange keeps the dialog open and leaves the balance at 10.
        assertTrue(dialog.isAdded)
        assertEquals(10L, backend.chat.diamonds[me.uid])
    }

    @Test
    fun rechargeOfferLeavesForThePayPage() {
        val dialog = open(RechargeDialog())
        // first_charge_iv must close the dialog and start PayActivity. The started intent is read
        // from the application's shadow after the looper has drained.
        dialog.requireView().findViewById<View>(R.id.first_charge_iv).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
        assertEquals(PayActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }
}
