/*
 * Robolectric tests that drive the room's dialogs and screens against a Backend started for each
 * test, and check both what the views show and what the backend stored. enterRoom signs me in on
 * both UserInfoManager singletons and puts me in the host's room. It also registers the LoadSir
 * callbacks, initialises the audio and gift managers, builds a bare activity and zeroes the
 * double-click guard. Dialogs are opened with open, and lists are read through rows, which forces
 * a measure and layout so a RecyclerView has children. Helpers such as tapHostsRedPacket,
 * giftPanel, chooseOnCard, buyTenHammers, pickPicture and mySettings hold setups that several
 * tests continue from, each then waiting with idleUntil.
 */
package com.quararen.living.dialog

import com.calrovel.live.idleUntil
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.backend.Backend
import com.calrovel.backend.RoomDialogRoutes
import com.calrovel.backend.RoomRoutes
import com.calrovel.live.room.activity.MusicLibActivity
import com.calrovel.live.room.dialog.MusicLibraryDialog
import com.calrovel.live.room.dialog.PKTopRaceDialog
import com.calrovel.live.view.SearchEditView
import android.view.inputmethod.EditorInfo
import com.quararen.living.SwitchRoomBgActivity
import com.quararen.living.adapter.RoomBgAdapter
import com.quararen.living.music.MusicManager
import android.app.AlertDialog
import android.view.MotionEvent
import android.widget.SeekBar
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.fenrinor.asbroom.PkType
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.kingja.loadsir.core.LoadSir
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.LoginModel
import com.quararen.base.been.UserInfo
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.weigdt.EmptyView
import com.quararen.base.weigdt.ErrorView
import com.quararen.base.weigdt.LoadingView
import com.quararen.base.weigdt.RoomEmptyView
import com.quararen.base.weigdt.TokenInvalidView
import com.quararen.base.helper.UserInfoManager
import com.quararen.gift.GetGifListVm
import com.quararen.gift.GiftManager
import com.quararen.living.R
import com.quararen.living.create.AddManagerActivity
import com.quararen.living.create.BlackListActivity
import com.quararen.living.create.CreateRoomActivity
import com.quararen.living.create.ChatManagerActivity
import com.quararen.living.fragment.AudioRoomRankDetailFragment
import com.quararen.living.fragment.SmashEggHomeFragment
import com.quararen.living.fragment.SmashEggRuleFragment
import com.quararen.living.pk.PkSettingDialog
import com.quararen.living.redPacket.SendRedPacketActivity
import com.tencent.trtc.TRTCCloud
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import android.widget.RadioButton
import com.calrovel.backend.ChatGiftRoutes
import com.calrovel.live.activity.NobleCenterActivity
import com.calrovel.live.activity.WebActivity
import com.galmeto.base.env.WebUrlConfig
import com.quararen.base.config.guardRankType
import com.quararen.base.config.roomRankType
import com.quararen.guard.GuardActivity
import com.quararen.living.fragment.EggExchangeGiftFragment
import com.quararen.living.fragment.GuardRankFragment
import java.io.File
import java.time.Duration

/** The jobs of the room's dialogs and screens against the backend: rankings, music, red packets, gifts, PK, the room's settings, managers and blacklist, the egg game. */
@RunWith(RobolectricTestRunner::class)
class RoomJobsTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own started Backend,
     * which stop shuts down.
     */
    private val backend = Backend.start()
    private lateinit var me: Backend.User
    private lateinit var host: Backend.User
    private lateinit var roomId: String
    private lateinit var activity: AppCompatActivity

    @Before
    fun enterRoom() {
        host = Backend.User(20001, "host", "pw").apply { nickname = "房主" }.also { backend.users.add(it) }
        me = Backend.User(20002, "me", "pw").apply { token = "t-me"; nickname = "小明" }.also { backend.users.add(it) }
        roomId = backend.room.createRoom(host.uid, "欢乐房").id.toString()
        UserInfoManager.updateLoginModel(LoginModel(me.token, me.uid, 1, null, false, 1))
        // Besides the login model, the cached user info gets me's uid and nickname.
        UserInfoManager.updateUserInfo(UserInfo().apply { uid = me.uid; nickname = me.nickname })
        // A second UserInfoManager, in the com.galmeto package, keeps its own login model with the
        // uid as a string. Both are filled so code reading either one sees me signed in with the
        // same token.
        com.galmeto.base.helper.UserInfoManager.updateLoginModel(
            com.galmeto.base.bean.user.LoginModel().apply { uid = me.uid.toString(); token = me.token })
        AudioRoomManager.roomSession = ChatRoomInfo().apply {
            setRoom_id(this@RoomJobsTest.roomId); hostUid = host.uid.toString(); meUid = me.uid; imGroupId = "group_$roomId"
        }
        // what the main screen sets up before any room opens (TabMenuActivity.initTianTian)
        LoadSir.beginBuilder().addCallback(ErrorView()).addCallback(EmptyView()).addCallback(RoomEmptyView())
            .addCallback(LoadingView()).addCallback(TokenInvalidView()).commit()
        AudioRoomManager.initUserAgora(RuntimeEnvironment.getApplication(), "0")
        // GiftManager's singleton is initialised with the application here, because giftPanel
        // later reads the gift list from it.
        GiftManager.getInstance().init(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // the double-click guard keeps the last click of an earlier test (its clock starts again each test)
        com.quararen.base.utils.DoubleClickUtil::class.java.getDeclaredField("lastClick").apply { isAccessible = true }.set(null, 0L)
    }

    @After
    fun stop() = backend.stop()

    /**
     * Unlike the open in RoomDialogsTest, this one asserts nothing about showing; it only commits
     * the transaction and drains the looper.
     */
    private fun <T : DialogFragment> open(dialog: T): T {
        dialog.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    /**
     * Rows are read only after a forced measure and layout. The view is measured at exactly 1080
     * wide and at most 4000 high, then laid out in that box, so the RecyclerView binds as many
     * rows as fit and its children can be searched.
     */
    private fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, 4000)
        return (0 until childCount).map { getChildAt(it) }
    }

    /**
     * mapNotNull drops rows that lack the id or have null text, so header or other row types add
     * no entries.
     */
    private fun RecyclerView.rowTexts(id: Int): List<String> = rows().mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }

    @Test
    fun roomRankShowsWhoGaveMostInTheRoom() {
        // fan gives 300 and me gives 100 to the host in this room. The day page must therefore
        // list 大户 first and 小明 second, with a total of 300 + 100 = 400.
        val fan = Backend.User(20003, "fan", "pw").apply { nickname = "大户" }.also { backend.users.add(it) }
        backend.dialogs.addGift(roomId, fan.uid, host.uid, 300)
        backend.dialogs.addGift(roomId, me.uid, host.uid, 100)
        val dialog = open(RoomRankDialog.newInstance(0, 0))
        // The rank pages sit two fragment managers down: the dialog's first child holds the
        // AudioRoomRankDetailFragment pages, and the page whose posi argument is 0 is the one
        // checked. The lambda looks it up again on every call because the pages appear only after
        // the dialog opens.
        val page = {
            dialog.childFragmentManager.fragments.firstOrNull()?.childFragmentManager?.fragments
                ?.filterIsInstance<AudioRoomRankDetailFragment>()?.firstOrNull { it.requireArguments().getInt("posi") == 0 }?.view
        }
        idleUntil { page()?.findViewById<TextView>(R.id.tvAudioRankName1)?.text?.isNotEmpty() == true }
        assertEquals("大户", page()!!.findViewById<TextView>(R.id.tvAudioRankName1).text.toString())
        assertEquals("小明", page()!!.findViewById<TextView>(R.id.tvAudioRankName2).text.toString())
        assertEquals("日榜贡献总值:400", page()!!.findViewById<TextView>(R.id.tvRankTotal).text.toString())
    }

    @Test
    fun chestExplainShowsWhatTheChestGives() {
        val dialog = open(ChestExplainDialog())
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.rv_explain)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // The expected names are the first element of each pair in the backend's chestOdds under
        // key 1, in the backend's order.
        assertEquals(backend.dialogs.chestOdds[1]!!.map { it.first }, list.rowTexts(R.id.tv_gift_name))
    }

    @Test
    fun luckRecordShowsTheUsersWins() {
        // Only the signed-in user's win may show: the host's win is left out, and me's 20 shows as
        // 20钻.
        backend.dialogs.addLuckWin(me.uid, "幸运星", 10, 20)
        backend.dialogs.addLuckWin(host.uid, "幸运星", 5, 10)
        val dialog = open(LuckRecordDialog())
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.apply_rv)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("20钻"), list.rowTexts(R.id.price_tv))
    }

    @Test
    fun closedRoomOffersTheOpenRooms() {
        backend.room.createRoom(me.uid, "夜聊房")
        val dialog = open(RoomClosedDialog(""))
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.room_rv)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // The comparison uses sets, so both the room from enterRoom and the new room must be
        // offered, in any order.
        assertEquals(setOf("欢乐房", "夜聊房"), list.rowTexts(R.id.tv_label).toSet())
    }

    @Test
    fun userCardShowsTheUser() {
        // The card starts with only the host's uid and nickname; the name label is filled once the
        // card has loaded the user, and the id label reads ID: followed by the uid.
        val dialog = open(PersonUserCardDialog(UserInfo().apply { uid = host.uid; nickname = host.nickname }, activity))
        val name = dialog.requireView().findViewById<TextView>(R.id.strName)
        idleUntil { name.text.isNotEmpty() }
        assertEquals("房主", name.text.toString())
        assertEquals("ID:${host.uid}", dialog.requireView().findViewById<TextView>(R.id.strUserid).text.toString())
    }

    @Test
    fun musicPlaysThroughTheRtcAndIsDeleted() {
        // Each user has one song, and only the signed-in user's song may be listed.
        backend.dialogs.addMusic(me.uid, "晴天", "周杰伦")
        backend.dialogs.addMusic(host.uid, "别人的歌", "某人")
        val dialog = open(MusicDialog())
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.music_list)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("晴天"), list.rowTexts(R.id.music_title))
        // Tapping a row plays the song; the looper's clock is then moved two seconds ahead so that
        // delayed work runs before the title label is read.
        list.rows()[0].findViewById<View>(R.id.item_content).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("晴天", dialog.requireView().findViewById<TextView>(R.id.tv_music_title).text.toString())

        // Deleting the only row must remove me's song from the backend and leave the host's song
        // alone.
        list.rows()[0].findViewById<View>(R.id.delete_btn).performClick()
        idleUntil { backend.dialogs.music.size == 1 }
        assertEquals(listOf("别人的歌"), backend.dialogs.music.map { it.name })
    }

    @Test
    fun redPacketSentFromTheRoomIsPaidFor() {
        // 500 diamonds minus the 100 sent leaves 400. The single stored packet must carry this
        // room, split "1", total 100 and count 5.
        backend.chat.diamonds[me.uid] = 500
        val screen = Robolectric.buildActivity(SendRedPacketActivity::class.java, Intent(activity, SendRedPacketActivity::class.java)).setup().get()
        val balance = screen.findViewById<TextView>(R.id.balance_tv)
        idleUntil { balance.text.toString() == "你的钻石：500钻" }
        screen.findViewById<EditText>(R.id.send_diamond_et).setText("100")
        screen.findViewById<EditText>(R.id.num_et).setText("5")
        screen.findViewById<View>(R.id.send_btn).performClick()
        // A finishing screen marks the send as done; the balance and the stored packet are checked
        // only after that.
        idleUntil { screen.isFinishing }
        assertEquals(400L, backend.chat.diamonds[me.uid])
        val sent = backend.dialogs.redPackets.single()
        assertEquals(listOf(roomId, "1", 100L, 5), listOf(sent.roomId, sent.split, sent.total, sent.count))
    }

    @Test
    fun aRedPacketAmountPastTheFieldsRangeIsNotSent() {
        backend.chat.diamonds[me.uid] = 500
        val screen = Robolectric.buildActivity(SendRedPacketActivity::class.java, Intent(activity, SendRedPacketActivity::class.java)).setup().get()
        idleUntil { screen.findViewById<TextView>(R.id.balance_tv).text.toString() == "你的钻石：500钻" }
        // 10000000000 is larger than Int.MAX_VALUE (2147483647). Nothing is awaited after the tap:
        // the screen must still be open, no packet stored and the balance still 500.
        screen.findViewById<EditText>(R.id.send_diamond_et).setText("10000000000")
        screen.findViewById<EditText>(R.id.num_et).setText("5")
        screen.findViewById<View>(R.id.send_btn).performClick()
        assertTrue(!screen.isFinishing && backend.dialogs.redPackets.isEmpty())
        assertEquals(500L, backend.chat.diamonds[me.uid])
    }

    /** The host has a red packet out in the room (only for his followers when follow is 1): the user opens the list
     *  and taps it; returns the list and the packet's view as it shows. */
    private fun tapHostsRedPacket(follow: Int): Pair<RecyclerView, () -> View?> {
        // The packet has id 1 and is in this room, sent by the host with 100 diamonds in 5 parts
        // and gated by follow. It expires 600 seconds from now, in epoch seconds.
        backend.dialogs.redPackets.add(RoomDialogRoutes.RedPacket(1, roomId, host.uid, 100, 5, "1", "恭喜发财", follow, "0", "",
            System.currentTimeMillis() / 1000 + 600))
        // The callback's methods are empty; the test follows the packet through the list and the
        // RedPacketDialog it opens instead.
        val dialog = open(RedPacketListDialog(object : RedPacketListDialog.RedPacketListCallback {
            override fun onRedPacketGrabbed(position: Int) {}
            override fun onFollow() {}
        }))
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.red_packet_rl)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // Tapping row 0 opens the packet. The returned lambda looks up the RedPacketDialog on the
        // activity's fragment manager each time, because it appears only after the tap is handled.
        list.rows()[0].performClick()
        return list to { activity.supportFragmentManager.fragments.filterIsInstance<RedPacketDialog>().firstOrNull()?.view }
    }

    @Test
    fun redPacketInTheRoomIsGrabbed() {
        val (list, packet) = tapHostsRedPacket(0)
        idleUntil { packet()?.findViewById<TextView>(R.id.win_diamond_tv)?.text?.isNotEmpty() == true }
        // The grab must win 20 of the 100, shown as 20钻石 and credited to me, who had no diamond
        // entry before.
        assertEquals("20钻石", packet()!!.findViewById<TextView>(R.id.win_diamond_tv).text.toString())
        assertEquals(20L, backend.chat.diamonds[me.uid])
        // Once the packet has been grabbed, the list must become empty.
        idleUntil { list.adapter!!.itemCount == 0 }
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun aFollowGatedRedPacketIsGrabbedByAUserWhoFollowsTheHostAlready() {
        // followed before this start of the app: the room does not know it (isFollow is set only by following the host here)
        backend.outroom.follows.add(me.uid to host.uid)
        // AudioRoomManager is a static holder that outlives a single test, so isFollow is forced
        // to 0 here, whatever an earlier test left there.
        AudioRoomManager.isFollow = 0
        val (_, packet) = tapHostsRedPacket(1)
        idleUntil { packet()?.findViewById<View>(R.id.attention_btn)?.isShown == true }
        // The attention button is tapped even though the backend already has the follow pair; the
        // grab must still go through, win 20 and leave the pair in place.
        packet()!!.findViewById<View>(R.id.attention_btn).performClick()
        idleUntil { packet()?.findViewById<TextView>(R.id.win_diamond_tv)?.text?.isNotEmpty() == true }
        assertEquals("20钻石", packet()!!.findViewById<TextView>(R.id.win_diamond_tv).text.toString())
        assertTrue((me.uid to host.uid) in backend.outroom.follows)
        assertEquals(20L, backend.chat.diamonds[me.uid])
    }

    /** The room's gift panel as the room opens it, to the host, on the gift of 10 diamonds. */
    private fun giftPanel(): View {
        // The panel takes its gifts from GiftManager, so the list is loaded through GetGifListVm
        // first. Waiting until getGiftList(11, 0) is not empty makes sure the panel has rows to
        // tap.
        GetGifListVm(RuntimeEnvironment.getApplication(), null).loadGiftList()
        idleUntil { GiftManager.getInstance().getGiftList(11, 0).isNotEmpty() }
        val dialog = GiftDialog()
        // This show overload takes only the fragment manager, without a tag.
        dialog.show(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        // The panel gets an empty list and a blank KissBean through showEnterRoomEffect, and then
        // host is set as the receiver.
        dialog.showEnterRoomEffect(UserInfo().apply { uid = host.uid; nickname = host.nickname }, emptyList(), EnterRoomBean.KissBean())
        dialog.setTargetUser(UserInfo().apply { uid = host.uid; nickname = host.nickname })
        val page = dialog.fragment.requireView()
        // Row 1 is the gift the sends below use; the tests' numbers treat it as costing 10
        // diamonds.
        page.findViewById<RecyclerView>(R.id.rv_gifts).rows()[1].performClick()
        return page
    }

    @Test
    fun giftPanelSendsAGiftToTheHost() {
        backend.chat.diamonds[me.uid] = 100
        val page = giftPanel()
        // Three of the 10-diamond gift: 100 − 3 × 10 = 70, both in the backend and in the panel's
        // balance label.
        page.findViewById<EditText>(R.id.et_count).setText("3")
        page.findViewById<View>(R.id.tv_send).performClick()
        idleUntil { backend.chat.diamonds[me.uid] != 100L }
        assertEquals(70L, backend.chat.diamonds[me.uid])
        idleUntil { page.findViewById<TextView>(R.id.tv_balance).text.toString() == "70钻" }
        assertEquals("70钻", page.findViewById<TextView>(R.id.tv_balance).text.toString())
    }

    @Test
    fun giftPanelGivesAGiftFromTheBag() {
        // The first two entries of the backend's shell gifts are used; linkedMapOf keeps insertion
        // order, which is the order the pack tab must list them as x3 and x5.
        val (id, gift) = backend.shell.gifts.entries.first().toPair()
        val other = backend.shell.gifts.keys.elementAt(1)
        backend.chat.bags[me.uid] = linkedMapOf(id to 3, other to 5)
        val page = giftPanel()
        page.findViewById<View>(R.id.tv_tab_pack).performClick()
        val gifts = page.findViewById<RecyclerView>(R.id.rv_gifts)
        idleUntil { gifts.rowTexts(R.id.tv_price) == listOf("x3", "x5") }
        // The first send uses the count the field already holds. The first gift drops from 3 to 2,
        // and the host's profile gains one gift named gift.first from me.
        page.findViewById<View>(R.id.tv_send).performClick()
        idleUntil { gifts.rowTexts(R.id.tv_price) == listOf("x2", "x5") }
        assertEquals(mapOf(id to 2, other to 5), backend.chat.bags[me.uid])
        assertEquals(listOf(gift.first to me.uid), backend.outroom.profile(host.uid).gifts.map { it.name to it.other })
        // the last two given, the gift leaves the bag
        page.findViewById<EditText>(R.id.et_count).setText("2")
        page.findViewById<View>(R.id.tv_send).performClick()
        idleUntil { gifts.rowTexts(R.id.tv_price) == listOf("x5") }
        assertEquals(listOf("x5"), gifts.rowTexts(R.id.tv_price))
        assertEquals(mapOf(other to 5), backend.chat.bags[me.uid])
    }

    @Test
    fun giftPanelOpensTheChestOddsAndTheLuckyPages() {
        val page = giftPanel()
        // Each button must put its own dialog on the activity's fragment manager, found by class.
        for ((button, kind) in listOf(R.id.tv_chest_explain to ChestExplainDialog::class.java, R.id.tv_luck_rank to LuckGiftRankDialog::class.java,
                R.id.tv_luck_record to LuckRecordDialog::class.java)) {
            page.findViewById<View>(button).performClick()
            idleUntil { activity.supportFragmentManager.fragments.any { kind.isInstance(it) } }
            assertTrue(kind.simpleName, activity.supportFragmentManager.fragments.any { kind.isInstance(it) })
        }
    }

    @Test
    fun rechargeExchangeAndNobleCentreOpenTheirWebPages() {
        // A fresh panel is opened for each button. The intent recorded on the application's shadow
        // is used to build the target screen, so that its WebView's last loaded URL can be
        // checked.
        giftPanel().findViewById<View>(R.id.tv_recharge).performClick()
        val recharge = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val web = Robolectric.buildActivity(WebActivity::class.java, recharge).setup().get()
        assertEquals("充值", web.title.toString())
        assertTrue(shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl.endsWith("/func/recharge"))
        giftPanel().findViewById<View>(R.id.tv_change_coin).performClick()
        val exchange = Robolectric.buildActivity(WebActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        assertEquals(WebUrlConfig.changeCoin, shadowOf(exchange.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        giftPanel().findViewById<View>(R.id.tv_noble).performClick()
        val noble = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val page = Robolectric.buildActivity(NobleCenterActivity::class.java, noble).setup().get()
        assertEquals(WebUrlConfig.NOBLE_MEMBER, shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun followFromTheUserCard() {
        val dialog = open(PersonUserCardDialog(UserInfo().apply { uid = host.uid; nickname = host.nickname }, activity))
        val follow = dialog.requireView().findViewById<TextView>(R.id.btnFollow)
        // the button answers once the card has the user's info
        idleUntil { dialog.requireView().findViewById<TextView>(R.id.strName).text.isNotEmpty() }
        assertEquals("+关注", follow.text.toString())
        follow.performClick()
        idleUntil { follow.text.toString() == "已关注" }
        assertTrue((me.uid to host.uid) in backend.outroom.follows)
        follow.performClick()
        idleUntil { follow.text.toString() == "+关注" }
        assertTrue((me.uid to host.uid) !in backend.outroom.follows)
    }

    /** The card of guest (on seat, if any) in my own room, its more menu, and the item chosen there; then waits for done. */
    private fun chooseOnCard(guest: Backend.User, item: String, seat: Int = 0, done: (PersonUserCardDialog) -> Boolean = { !it.isAdded }) {
        val card = open(PersonUserCardDialog(UserInfo().apply { uid = guest.uid; nickname = guest.nickname; type = seat }, activity))
        idleUntil { card.view?.findViewById<TextView>(R.id.strName)?.text?.isNotEmpty() == true }
        card.requireView().findViewById<View>(R.id.btnMore_click).performClick()
        // The more button opens a plain Dialog whose ListView dialogList holds the menu;
        // ShadowDialog.getLatestDialog returns that dialog.
        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.dialogList)
        // The items are the adapter's entries as strings. performItemClick with a null view passes
        // the index of the matching item, and the assertion first names the item if it is absent.
        val items = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        assertTrue("$item in $items", item in items)
        list.performItemClick(null, items.indexOf(item), 0)
        idleUntil { done(card) }
    }

    @Test
    fun hostMutesAndUnmutesAGuestAndKicksHimOut() {
        val guest = Backend.User(20006, "guest", "pw").apply { nickname = "客人" }.also { backend.users.add(it) }
        // me hosts a new room with the guest online, and the session is switched to that room so
        // that me acts as its host.
        val mine = backend.room.createRoom(me.uid, "我的房").apply { online.add(guest.uid) }
        AudioRoomManager.roomSession = ChatRoomInfo().apply { setRoom_id(mine.id.toString()); hostUid = me.uid.toString(); meUid = me.uid; imGroupId = mine.id.toString() }
        chooseOnCard(guest, "禁言")
        // The mute is stored as an end time in milliseconds and must lie after now; unmuting must
        // remove the entry altogether.
        assertTrue(mine.muted[guest.uid]!! > System.currentTimeMillis())
        chooseOnCard(guest, "解除禁言")
        assertTrue(guest.uid !in mine.muted)
        // Kicking must take the guest off the online list and record him as kicked.
        chooseOnCard(guest, "踢出")
        assertTrue(guest.uid !in mine.online && guest.uid in mine.kicked)
    }

    @Test
    fun hostSeatsAGuestFromHisCardAndTakesHimDownInARadioRoom() {
        val guest = Backend.User(20006, "guest", "pw").apply { nickname = "客人" }.also { backend.users.add(it) }
        // With seat 1 locked, the guest is expected on seat 2.
        val mine = backend.room.createRoom(me.uid, "我的房").apply { online.add(guest.uid); locked.add(1) }
        AudioRoomManager.roomSession = ChatRoomInfo().apply { setRoom_id(mine.id.toString()); hostUid = me.uid.toString(); meUid = me.uid; imGroupId = mine.id.toString() }
        // Here done waits for the backend to record a seat, not for the card to close.
        chooseOnCard(guest, "抱麦") { mine.seatOf(guest.uid) != 0 }
        assertEquals(2, mine.seatOf(guest.uid))
        // The room type is set to 2 before the second card is opened, and that card is given seat
        // 2; taking the guest down must leave him with seat 0.
        AudioRoomManager.roomSession!!.roomType = 2
        chooseOnCard(guest, "下麦", seat = 2)
        assertEquals(0, mine.seatOf(guest.uid))
    }

    @Test
    fun aSeatAskedForInARadioRoomIsGivenByTheHost() {
        AudioRoomManager.roomSession!!.roomType = 2
        val room = backend.room.rooms[roomId.toInt()]!!
        val dialog = open(ApplyListDialog())
        // me applies for a seat through the dialog's view model, and the test waits until the
        // backend lists me as an applicant.
        dialog.roomVm.applyMic()
        idleUntil { me.uid in room.applicants }

        // The test then signs in as the host, with a new token and login model, and reloads the
        // list through the same view model, so the host sees 小明's request.
        host.token = "t-host"
        UserInfoManager.updateLoginModel(LoginModel(host.token, host.uid, 1, null, false, 1))
        dialog.roomVm.loadApplyList()
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.apply_rv)
        idleUntil { list.rowTexts(R.id.user_nick) == listOf("小明") }
        // Agreeing must give me seat 1 and then empty the list.
        list.rows()[0].findViewById<View>(R.id.agree_btn).performClick()
        idleUntil { room.seatOf(me.uid) != 0 }
        assertEquals(1, room.seatOf(me.uid))
        idleUntil { list.rows().isEmpty() }
        assertTrue(list.rows().isEmpty())
    }

    @Test
    fun theOrderSwitchTakesOrdersAndStops() {
        val vm = open(ApplyListDialog()).roomVm
        // diversionSwitch(1) adds me to takingOrders and 0 removes me; the first wait is for the
        // view model's LiveData to get any value.
        vm.diversionSwitch(1)
        idleUntil { vm.diversionSwitchLiveData.value != null }
        assertTrue(me.uid in backend.roomCore.takingOrders)
        vm.diversionSwitch(0)
        idleUntil { me.uid !in backend.roomCore.takingOrders }
        assertTrue(me.uid !in backend.roomCore.takingOrders)
    }

    @Test
    fun weekRankAndGuardRankShowTheirOwnPages() {
        // The gift is dated three days back (3 × 24 × 3600 × 1000 = 259,200,000 ms), and the week
        // page must show me first with 300.
        backend.dialogs.addGift(roomId, me.uid, host.uid, 300, time = System.currentTimeMillis() - 3 * 24 * 3600 * 1000L)
        val week = open(RoomRankDialog.newInstance(roomRankType(), 1))
        val page = {
            week.childFragmentManager.fragments.firstOrNull()?.childFragmentManager?.fragments
                ?.filterIsInstance<AudioRoomRankDetailFragment>()?.firstOrNull { it.requireArguments().getInt("posi") == 0 }?.view
        }
        idleUntil { page()?.findViewById<TextView>(R.id.tvAudioRankName1)?.text?.isNotEmpty() == true }
        assertEquals("小明", page()!!.findViewById<TextView>(R.id.tvAudioRankName1).text.toString())
        assertEquals("周榜贡献总值:300", page()!!.findViewById<TextView>(R.id.tvRankTotal).text.toString())
        week.dismiss()

        // The guard for me expires an hour from now in epoch seconds and carries 300, which the
        // guard page must show as 300亲密度.
        backend.chat.guards[roomId] = arrayListOf(ChatGiftRoutes.Guard(me.uid, System.currentTimeMillis() / 1000 + 3600, 300))
        val guards = open(RoomRankDialog.newInstance(guardRankType(), 1))
        val guardPage = { guards.childFragmentManager.fragments.firstOrNull()?.childFragmentManager?.fragments?.filterIsInstance<GuardRankFragment>()?.firstOrNull()?.view }
        idleUntil { guardPage()?.findViewById<TextView>(R.id.tv_relation)?.text?.toString() == "300亲密度" }
        assertEquals("300亲密度", guardPage()!!.findViewById<TextView>(R.id.tv_relation).text.toString())
        // the guard page of the room (GuardActivity) names its host
        val screen = Robolectric.buildActivity(GuardActivity::class.java, Intent(activity, GuardActivity::class.java).putExtra("room_id", roomId)).setup().get()
        // The GuardActivity is built with the room_id extra; its title label must read 房主的守护.
        idleUntil { screen.findViewById<TextView>(R.id.tv_name).text.isNotEmpty() }
        assertEquals("房主的守护", screen.findViewById<TextView>(R.id.tv_name).text.toString())
    }

    @Test
    fun eggFragmentsAreExchangedForAGift() {
        // me starts with 10 fragments; the exchange page must show them as 10个 before a gift is
        // chosen.
        backend.dialogs.fragments[me.uid] = 10
        val dialog = open(GoldEggNewDialog())
        val home = dialog.childFragmentManager.fragments.filterIsInstance<SmashEggHomeFragment>().single().requireView()
        home.findViewById<View>(R.id.exchange_tv).performClick()
        val page = { dialog.childFragmentManager.fragments.filterIsInstance<EggExchangeGiftFragment>().firstOrNull()?.view }
        idleUntil { page()?.findViewById<TextView>(R.id.num_tv)?.text?.toString() == "10个" }
        val gifts = page()!!.findViewById<RecyclerView>(R.id.gv_gift)
        // The wait ends once every shell gift in the backend has a row.
        idleUntil { gifts.rows().size == backend.shell.gifts.size }
        gifts.rows()[1].performClick()
        // The looper's clock is moved one second ahead between choosing row 1 and tapping
        // exchange.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        page()!!.findViewById<View>(R.id.exchange_tv).performClick()
        idleUntil { ShadowDialog.getLatestDialog() is ExChangeGiftResultDialog }
        // Row 1 matches the backend's second shell gift, whose second element is its price in
        // fragments. The balance drops by that price, the bag gains one of the gift, and the label
        // shows what is left with 碎片.
        val (id, gift) = backend.shell.gifts.entries.toList()[1].toPair()
        assertEquals(10 - gift.second, backend.dialogs.fragments[me.uid])
        assertEquals(1, backend.chat.bags[me.uid]!![id])
        assertEquals("${10 - gift.second}碎片", page()!!.findViewById<TextView>(R.id.num_tv).text.toString())
    }

    /** Opens the egg game with 1000 diamonds (and its rules page and back, if asked), taps smash with no hammers and buys 10 (200 diamonds) in the buy dialog. */
    private fun buyTenHammers(gold: Boolean, hammersShown: String, afterRules: Boolean = false): () -> View {
        // The home view is looked up through a lambda each time, because opening and closing the
        // rules page can replace it.
        backend.chat.diamonds[me.uid] = 1000
        val dialog = open(GoldEggNewDialog())
        val home = { dialog.childFragmentManager.fragments.filterIsInstance<SmashEggHomeFragment>().single().requireView() }
        if (afterRules) {
            home().findViewById<View>(R.id.rule_iv).performClick()
            idleUntil { dialog.childFragmentManager.fragments.any { it is SmashEggRuleFragment && it.view != null } }
            dialog.childFragmentManager.fragments.first { it is SmashEggRuleFragment }.requireView().findViewById<View>(R.id.back_iv).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        idleUntil { home().findViewById<TextView>(R.id.diamond_tv).text.toString() == "我的钻石：1000" }
        if (gold) {
            home().findViewById<RadioButton>(R.id.gold_egg_rb).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        // With no hammers, smash opens HammerBuyDialog as a child fragment. Buying 10 costs 200
        // diamonds, so 1000 − 200 = 800 is left.
        home().findViewById<View>(R.id.smash_one_bt).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val buy = dialog.childFragmentManager.fragments.filterIsInstance<HammerBuyDialog>().single()
        buy.requireView().findViewById<EditText>(R.id.num_et).setText("10")
        buy.requireView().findViewById<View>(R.id.buy_tv).performClick()
        idleUntil { home().findViewById<TextView>(R.id.hammer_num_tv).text.toString() == hammersShown }
        assertEquals(800L, backend.chat.diamonds[me.uid])
        return home
    }

    @Test
    fun eggHomePageAnswersAfterTheRulesPage() {
        buyTenHammers(gold = false, "我的铁网：10", afterRules = true)
        // The backend must store exactly the 10 hammers bought.
        assertEquals(10, backend.dialogs.hammers[me.uid])
    }

    @Test
    fun goldEggHammersAreBoughtAndSmashedIntoTheBag() {
        val home = buyTenHammers(gold = true, "我的彩网：10")
        // After the purchase, one smash must create a single egg record marked gold. The award
        // dialog's first slot must name the won gift, looked up by giftId in the shell gifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        home().findViewById<View>(R.id.smash_one_bt).performClick()
        idleUntil { ShadowDialog.getLatestDialog() is EggAwardDialog }
        val won = backend.dialogs.eggRecords.single()
        assertTrue(won.gold)
        val slots = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.gv_gift)
        assertEquals(backend.shell.gifts[won.giftId]!!.first, slots.rowTexts(R.id.gift_name_tv).first())
    }

    @Test
    fun pkSettingsStartATeamBattle() {
        // pkType is set before the dialog opens. onStartPk is wired to the dialog's room view
        // model so that the start button reaches the backend.
        AudioRoomManager.pkType = PkType.status_in_normal
        val dialog = open(PkSettingDialog())
        dialog.onStartPk = { time, punish -> dialog.roomVm.startPk(time, punish) }
        val times = dialog.requireView().findViewById<RecyclerView>(R.id.rv_pk_limittime)
        idleUntil { (times.adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("5分钟", "10分钟", "15分钟"), times.rowTexts(R.id.tv_pk_setting))
        assertEquals(backend.dialogs.pkPunishments, dialog.requireView().findViewById<RecyclerView>(R.id.rv_pk_punish).rowTexts(R.id.tv_pk_setting))
        // Row 1 of the time options is 10分钟, stored as time "10"; with no punishment tapped, the
        // first of pkPunishments must be stored.
        times.rows()[1].performClick()
        dialog.requireView().findViewById<View>(R.id.tvStartPk).performClick()
        idleUntil { backend.dialogs.pks[host.uid] != null }
        assertEquals("10", backend.dialogs.pks[host.uid]!!.time)
        assertEquals(backend.dialogs.pkPunishments[0], backend.dialogs.pks[host.uid]!!.punishment)
    }

    @Test
    fun hostMakesAManagerAndSeesHimListed() {
        val helper = Backend.User(20004, "helper", "pw").apply { nickname = "小红" }.also { backend.users.add(it) }
        val mine = backend.room.createRoom(me.uid, "我的房").id.toString()
        // AddManagerActivity is opened for me's new room; the search must find 小红, and
        // set_role_btn must put him under admin in me's roomLists.
        val add = Robolectric.buildActivity(AddManagerActivity::class.java,
            Intent(activity, AddManagerActivity::class.java).putExtra("chat_id", mine)).setup().get()
        add.findViewById<EditText>(R.id.search_et).setText("小红")
        add.findViewById<View>(R.id.search_btn).performClick()
        val found = add.findViewById<RecyclerView>(R.id.user_rv)
        idleUntil { (found.adapter?.itemCount ?: 0) > 0 }
        found.rows().first { it.findViewById<TextView>(R.id.user_nick)?.text?.toString() == "小红" }.findViewById<View>(R.id.set_role_btn).performClick()
        idleUntil { backend.outroom.roomLists[me.uid]?.get("admin")?.containsKey(helper.uid) == true }

        // ChatManagerActivity, opened for the same room, must then list only 小红.
        val managers = Robolectric.buildActivity(ChatManagerActivity::class.java, ChatManagerActivity.createIntent(activity, mine)).setup().get()
        val list = managers.findViewById<RecyclerView>(R.id.user_rv)
        idleUntil { list.rowTexts(R.id.user_nick).isNotEmpty() }
        assertEquals(listOf("小红"), list.rowTexts(R.id.user_nick))
    }

    @Test
    fun blacklistedUserIsLetBackIn() {
        val bad = Backend.User(20005, "bad", "pw").apply { nickname = "捣乱的" }.also { backend.users.add(it) }
        // roomLists maps an owner uid to named lists of uid to a Long; bad is put on the host's
        // blacklist with 0.
        backend.outroom.roomLists.getOrPut(host.uid) { HashMap() }.getOrPut("blacklist") { LinkedHashMap() }[bad.uid] = 0L
        val screen = Robolectric.buildActivity(BlackListActivity::class.java, BlackListActivity.createIntent(activity)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.black_user_list)
        idleUntil { list.rowTexts(R.id.user_nick).isNotEmpty() }
        assertEquals(listOf("捣乱的"), list.rowTexts(R.id.user_nick))
        // After removal the row stays in place, and its button must then read 加入黑名单.
        list.rows()[0].findViewById<View>(R.id.delete_btn).performClick()
        idleUntil { backend.outroom.roomLists[host.uid]!!["blacklist"]!!.isEmpty() }
        assertTrue(backend.outroom.roomLists[host.uid]!!["blacklist"]!!.isEmpty())
        idleUntil { list.rowTexts(R.id.delete_btn) == listOf("加入黑名单") }
        assertEquals(listOf("加入黑名单"), list.rowTexts(R.id.delete_btn))
    }

    @Test
    fun twoBlacklistedUsersLetBackInTogetherBothShowIt() {
        val blacklist = backend.outroom.roomLists.getOrPut(host.uid) { HashMap() }.getOrPut("blacklist") { LinkedHashMap() }
        for ((uid, name) in listOf(20006 to "甲", 20007 to "乙")) {
            backend.users.add(Backend.User(uid, "u$uid", "pw").apply { nickname = name })
            blacklist[uid] = 0L
        }
        val screen = Robolectric.buildActivity(BlackListActivity::class.java, BlackListActivity.createIntent(activity)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.black_user_list)
        idleUntil { list.rowTexts(R.id.user_nick).size == 2 }
        // Both rows are tapped without waiting in between; both entries must leave the backend and
        // both buttons must switch.
        list.rows().forEach { it.findViewById<View>(R.id.delete_btn).performClick() }
        idleUntil { blacklist.isEmpty() && list.rowTexts(R.id.delete_btn) == listOf("加入黑名单", "加入黑名单") }
        assertEquals(listOf("加入黑名单", "加入黑名单"), list.rowTexts(R.id.delete_btn))
    }

    @Test
    fun roomIsCreatedWithItsNameAndCover() {
        // The session is cleared and no extras are passed, so the screen has no room to load.
        AudioRoomManager.roomSession = null
        val screen = Robolectric.buildActivity(CreateRoomActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.chat_name_et).setText("新房间")
        // pickPicture answers the cover picker with cover.jpg; the room must store that name as
        // its icon, with me as host.
        pickPicture(screen, R.id.chat_icon, "cover.jpg")
        screen.findViewById<View>(R.id.create_chat).performClick()
        idleUntil { backend.room.rooms.values.any { it.name == "新房间" } }
        val room = backend.room.rooms.values.single { it.name == "新房间" }
        assertEquals(listOf(me.uid, "cover.jpg"), listOf(room.hostUid, room.icon))
    }

    @Test
    fun silverEggIsSmashedWithHammersBought() {
        val home = buyTenHammers(gold = false, "我的铁网：10")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Ten smashes must use all 10 hammers, and the bag must hold 10 items in total across all
        // gifts.
        home().findViewById<View>(R.id.smash_ten_bt).performClick()
        idleUntil { home().findViewById<TextView>(R.id.hammer_num_tv).text.toString() == "我的铁网：0" }
        assertEquals(10, backend.chat.bags[me.uid]!!.values.sum())
    }

    @Test
    fun createScreenOffersTheRoomLabels() {
        AudioRoomManager.roomSession = null
        val screen = Robolectric.buildActivity(CreateRoomActivity::class.java).setup().get()
        val labels = screen.findViewById<RecyclerView>(R.id.rv_chat_type)
        idleUntil { (labels.adapter?.itemCount ?: 0) > 0 }
        // The labels must match the name entries of the backend's roomLabels, in order.
        assertEquals(backend.dialogs.roomLabels.map { it["name"] }, labels.rowTexts(R.id.tv_selected))
    }

    /** Taps the picture button on the room screen and answers the picker with a new file of that name. */
    private fun pickPicture(screen: CreateRoomActivity, button: Int, name: String): File {
        screen.findViewById<View>(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picture = File(screen.cacheDir, name).apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(picture)))
        shadowOf(Looper.getMainLooper()).idle()
        return picture
    }

    /** The settings screen of a room of the signed-in user, filled from the backend. */
    private fun mySettings(type: Int = 0): Pair<RoomRoutes.Room, CreateRoomActivity> {
        // The room starts with icon old.jpg and, as its backdrop, the entry at index 2 of hotWords
        // under key "1".
        val mine = backend.room.createRoom(me.uid, "我的房", type).apply { icon = "old.jpg"; backdrop = backend.dialogs.hotWords["1"]!![2] }
        AudioRoomManager.roomSession = ChatRoomInfo().apply {
            setRoom_id(mine.id.toString()); hostUid = me.uid.toString(); meUid = me.uid; imGroupId = "group_${mine.id}"
        }
        // chat_id and type extras open the screen as settings for this room. The wait for the
        // stored name shows that the load from the backend has finished.
        val screen = Robolectric.buildActivity(CreateRoomActivity::class.java, Intent(activity, CreateRoomActivity::class.java)
            .putExtra("chat_id", mine.id.toString()).putExtra("type", type)).setup().get()
        idleUntil { screen.findViewById<EditText>(R.id.chat_name_et).text.toString() == "我的房" }
        return mine to screen
    }

    @Test
    fun roomSettingsAreSavedWithoutANewCover() {
        val (mine, screen) = mySettings()
        screen.findViewById<EditText>(R.id.chat_name_et).setText("改名房")
        screen.findViewById<View>(R.id.create_chat).performClick()
        idleUntil { screen.isFinishing }
        // Only the name changes; icon old.jpg must be kept.
        assertEquals(listOf("改名房", "old.jpg"), listOf(mine.name, mine.icon))
    }

    @Test
    fun aPickedBackgroundIsSavedAndTheCoverKept() {
        val (mine, screen) = mySettings()
        val bg = pickPicture(screen, R.id.chat_bg, "bg.jpg")
        screen.findViewById<View>(R.id.create_chat).performClick()
        idleUntil { screen.isFinishing }
        // The picked background is stored as the file's full path, and the icon stays old.jpg.
        assertEquals(listOf("old.jpg", bg.path), listOf(mine.icon, mine.backdrop))
    }

    @Test
    fun roomLabelAndTopicAreSavedAndTheLabelShowsAgain() {
        val (mine, screen) = mySettings()
        screen.findViewById<View>(R.id.room_topic_layout).performClick()
        val topics = { screen.supportFragmentManager.fragments.filterIsInstance<RoomTopicDialog>().singleOrNull()?.view?.findViewById<RecyclerView>(R.id.topic_rv) }
        idleUntil { (topics()?.adapter?.itemCount ?: 0) > 0 }
        // The topic is chosen in RoomTopicDialog and the label 唱歌 in rv_chat_type; after saving,
        // the room must hold label 4 and the topic 聊聊家乡.
        topics()!!.rows().first { it.findViewById<TextView>(R.id.topic_tv).text == "聊聊家乡" }.performClick()
        val labels = screen.findViewById<RecyclerView>(R.id.rv_chat_type)
        idleUntil { (labels.adapter?.itemCount ?: 0) > 0 }
        labels.rows().first { it.findViewById<TextView>(R.id.tv_selected).text == "唱歌" }.performClick()
        screen.findViewById<View>(R.id.create_chat).performClick()
        idleUntil { screen.isFinishing }
        assertEquals(listOf(4, "聊聊家乡"), listOf(mine.label, mine.topic))
        // the settings screen opened again marks the label the room has
        val again = Robolectric.buildActivity(CreateRoomActivity::class.java, Intent(activity, CreateRoomActivity::class.java)
            .putExtra("chat_id", mine.id.toString()).putExtra("type", 0)).setup().get()
        val shown = again.findViewById<RecyclerView>(R.id.rv_chat_type)
        // The wait needs both the name and the labels loaded; exactly one label, 唱歌, must then be
        // selected.
        idleUntil { again.findViewById<EditText>(R.id.chat_name_et).text.toString() == mine.name && (shown.adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("唱歌"), shown.rows().map { it.findViewById<TextView>(R.id.tv_selected) }.filter { it.isSelected }.map { it.text.toString() })
    }

    @Test
    fun radioSettingsAreSavedWithTheirNotice() {
        val (mine, screen) = mySettings(type = 2)
        screen.findViewById<EditText>(R.id.chat_name_et).setText("改名电台")
        screen.findViewById<EditText>(R.id.chat_notice_et).setText("晚上八点开播")
        screen.findViewById<View>(R.id.create_chat).performClick()
        idleUntil { screen.isFinishing }
        // A room of type 2 also saves the notice field; the icon stays old.jpg.
        assertEquals(listOf("改名电台", "晚上八点开播", "old.jpg"), listOf(mine.name, mine.notice, mine.icon))
    }

    @Test
    fun backgroundScreenStartsOnTheRoomsBackground() {
        val (mine, screen) = mySettings()
        screen.findViewById<View>(R.id.switch_bg_btn).performClick()
        // The switch button starts SwitchRoomBgActivity for a result, and that intent is used to
        // build the screen. The one selected entry must have the room's backdrop as its url.
        val bg = Robolectric.buildActivity(SwitchRoomBgActivity::class.java, shadowOf(screen).nextStartedActivityForResult.intent).setup().get()
        val list = bg.findViewById<RecyclerView>(R.id.room_bg_rv)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(mine.backdrop, (list.adapter as RoomBgAdapter).data.single { it.isSelect }.url)
    }

    @Test
    fun hatsAreSwitchedOnForTheRoom() {
        val (mine, screen) = mySettings()
        // cap_mic_open is driven by an ACTION_UP touch event, not a click. The confirm AlertDialog
        // it shows is accepted, after which the room must store charmType 1.
        screen.findViewById<View>(R.id.cap_mic_open).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { mine.charmType == 1 }
        assertEquals(1, mine.charmType)
    }

    @Test
    fun topicsAreOfferedForTheRoom() {
        val (_, screen) = mySettings()
        screen.findViewById<View>(R.id.room_topic_layout).performClick()
        val topics = { screen.supportFragmentManager.fragments.filterIsInstance<RoomTopicDialog>().singleOrNull()?.view?.findViewById<RecyclerView>(R.id.topic_rv) }
        idleUntil { (topics()?.adapter?.itemCount ?: 0) > 0 }
        // The offered topics must equal the hotWords list under key "0", in order.
        assertEquals(backend.dialogs.hotWords["0"], topics()!!.rowTexts(R.id.topic_tv))
    }

    @Test
    fun theTopicDialogOpenWhenTheSettingsScreenIsMadeAgainComesBackWithIt() {
        // Only the room is kept from mySettings; a second screen is built and kept as a controller
        // so recreate can run on it.
        val (mine, _) = mySettings()
        val screen = Robolectric.buildActivity(CreateRoomActivity::class.java, Intent(activity, CreateRoomActivity::class.java)
            .putExtra("chat_id", mine.id.toString()).putExtra("type", 0)).setup()
        screen.get().findViewById<View>(R.id.room_topic_layout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // After recreate exactly one RoomTopicDialog must exist: the restored one, with no second
        // copy.
        assertEquals(1, screen.get().supportFragmentManager.fragments.filterIsInstance<RoomTopicDialog>().size)
    }

    @Test
    fun localSongsDeletedOneAfterTheOtherAreTheOnesRemoved() {
        // Three files a.mp3, b.mp3 and c.mp3 are written to the app's external music folder and
        // must be listed in that order.
        val dir = RuntimeEnvironment.getApplication().getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC)!!
        listOf("a", "b", "c").forEach { File(dir, "$it.mp3").writeText(it) }
        val dialog = open(MusicDialog())
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.music_list)
        idleUntil { list.rowTexts(R.id.music_title) == listOf("a", "b", "c") }
        // Row 0 is deleted twice with no wait in between; a and then b must go, leaving only c.mp3
        // on disk.
        list.rows()[0].findViewById<View>(R.id.delete_btn).performClick()
        list.rows()[0].findViewById<View>(R.id.delete_btn).performClick()
        assertEquals(listOf("c.mp3"), dir.list()!!.toList())
    }

    @Test
    fun musicAddedFromTheLibraryShowsInTheMusicDialog() {
        // The write permission is granted first. The started intent is read from the activity's
        // shadow, or from the application's if the activity has none.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val dialog = open(MusicDialog())
        dialog.requireView().findViewById<View>(R.id.tv_add_music).performClick()
        val started = shadowOf(activity).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MusicLibActivity::class.java.name, started.component!!.className)
        // the library offers its hot songs; a song searched for and tapped joins the user's list, which the dialog plays from
        val library = Robolectric.buildActivity(MusicLibActivity::class.java, started).setup().get()
        val songs = library.findViewById<ListView>(R.id.musicLibList)
        // The library starts by listing the whole catalogue. After the search exactly one song is
        // left; tapping it adds 平凡之路 to me's list, and the toast confirms.
        idleUntil { songs.adapter?.count == backend.dialogs.catalogue.size }
        library.findViewById<EditText>(R.id.musicSearchEt).setText("朴树")
        library.findViewById<View>(R.id.musicSearchBtn).performClick()
        idleUntil { songs.adapter?.count == 1 }
        songs.performItemClick(songs.adapter.getView(0, null, songs), 0, 0)
        idleUntil { ShadowToast.getTextOfLatestToast() == "已添加至播放列表" }
        assertEquals(listOf(me.uid to "平凡之路"), backend.dialogs.music.map { it.uid to it.name })
        library.finish()
        // After the library closes, refresh_btn must bring the new song into the dialog's list.
        dialog.requireView().findViewById<View>(R.id.refresh_btn).performClick()
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.music_list)
        idleUntil { "平凡之路" in list.rowTexts(R.id.music_title) }
        assertTrue("平凡之路" in list.rowTexts(R.id.music_title))
    }

    @Test
    fun deletingALibrarySongFoundInTheOlderMusicDialogKeepsTheUsersOwnSongs() {
        backend.dialogs.addMusic(me.uid, "我的歌", "我")
        // MusicLibraryDialog is built on a TRTCCloud instance and starts with me's own song.
        val dialog = open(MusicLibraryDialog(TRTCCloud.sharedInstance(activity)))
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.music_list)
        idleUntil { list.rowTexts(R.id.music_title) == listOf("我的歌") }
        // the library's songs found by the search, the first one deleted from the list
        dialog.requireView().findViewById<SearchEditView>(R.id.svSearch).editText.apply { setText("周杰伦") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil { list.rowTexts(R.id.music_title) == listOf("晴天") }
        // Deleting the row the search found must be answered with the toast 音乐不存在, and me's own
        // song must stay in the backend.
        list.rows()[0].findViewById<View>(R.id.delete_btn).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "音乐不存在" }
        assertEquals("音乐不存在", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("我的歌"), backend.dialogs.music.map { it.name })
    }

    @Test
    fun volumeBarsSetTheMusicAndVoiceVolumes() {
        val dialog = open(MusicDialog())
        dialog.requireView().findViewById<View>(R.id.volume_btn).performClick()
        val volume = ShadowDialog.getLatestDialog()
        // Setting progress from code fires the seek bars' change listeners, which must set
        // MusicManager's volume to 40 and TRTC's capture volume to 30.
        volume.findViewById<SeekBar>(R.id.bgm_volume_seekbar).progress = 40
        volume.findViewById<SeekBar>(R.id.record_volume_seekbar).progress = 30
        assertEquals(40, MusicManager.getInstanceLazy().getVolume())
        assertEquals(30, TRTCCloud.sharedInstance(activity).audioCaptureVolume)
    }

    @Test
    fun aPkRaceOfOneAnchorWithOneGiverShowsHimAndEmptyPlaces() {
        val fan = Backend.User(20011, "fan1", "pw").apply { nickname = "粉丝1" }.also { backend.users.add(it) }
        // One anchor with one giver of 100: viewer 2 must be empty and the second anchor's score
        // must read 巅峰积分: 0.
        backend.dialogs.addGift(roomId, fan.uid, host.uid, 100)
        val dialog = PKTopRaceDialog()
        dialog.show(activity.supportFragmentManager)
        // executePendingTransactions commits the show at once, so the dialog's view exists before
        // the wait.
        activity.supportFragmentManager.executePendingTransactions()
        val top = { dialog.view?.findViewById<TextView>(R.id.tvAnchorTop1Name)?.text?.toString() }
        idleUntil { top() == "房主" }
        val header = dialog.requireView()
        assertEquals(listOf("房主", "粉丝1", "", "巅峰积分: 0"), listOf(R.id.tvAnchorTop1Name, R.id.tvTop1Viewer1Name,
            R.id.tvTop1Viewer2Name, R.id.tvAnchorTop2Score).map { header.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun pkRaceRanksTheAnchorsByWhatTheyWereGiven() {
        val fans = (1..3).map { i -> Backend.User(20010 + i, "fan$i", "pw").apply { nickname = "粉丝$i" }.also { backend.users.add(it) } }
        val anchors = listOf(host.uid to 3L, me.uid to 2L, fans[0].uid to 1L)
        // Fan i (0 to 2) gives each anchor base × 100 × (3 − i). The host (base 3) gets 900 + 600
        // + 300 = 1800, with 粉丝1's 900 as top viewer; me gets 1200 and fans[0] gets 600.
        anchors.forEach { (anchor, base) -> fans.forEachIndexed { i, fan -> backend.dialogs.addGift(roomId, fan.uid, anchor, base * 100 * (3 - i)) } }
        val dialog = PKTopRaceDialog()
        dialog.show(activity.supportFragmentManager)
        // the dialog's first frame lays out the list with its header before the board's answer comes, as on a phone
        activity.supportFragmentManager.executePendingTransactions()
        // rows() forces the list layout, with its header, before the board's answer arrives.
        dialog.requireView().findViewById<RecyclerView>(R.id.pkTopRecycler).rows()
        val top = { dialog.view?.findViewById<TextView>(R.id.tvAnchorTop1Name)?.text?.toString() }
        idleUntil { top() == "房主" }
        val header = dialog.requireView()
        assertEquals(listOf("房主", "巅峰积分: 1800", "粉丝1", "900"), listOf(R.id.tvAnchorTop1Name, R.id.tvAnchorTop1Score,
            R.id.tvTop1Viewer1Name, R.id.tvTop1Viewer1Shell).map { header.findViewById<TextView>(it).text.toString() })
    }
}
