/*
 * Drives three chat-side screens against an in-process backend: the friend broadcast page, the
 * gift broadcast page and the fan group list. Before each test two users are added to the backend,
 * and the first is signed in through both UserInfoManager singletons. Each test hosts a screen
 * under Robolectric and waits for its list to fill, reading row texts through rows and text. It
 * then checks the backend's records or what a click starts.
 */
package com.quararen.c2cmsg

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.backend.Backend
import com.calrovel.backend.ChatGiftRoutes
import com.calrovel.live.activity.FragmentMgrActivity
import com.calrovel.live.idleUntil
import com.calrovel.live.outroom.tab.BroadCastActivity
import com.calrovel.live.outroom.tab.BroadcastGiftFragment
import com.calrovel.live.room.chat.ChatRoomDialog
import com.calrovel.live.room.chat.FansChatListFragment
import com.galmeto.base.bean.user.LoginModel
import com.quararen.base.been.UserInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The chat side's entries: friend broadcasts and the gift broadcast page, and the Mine page's fan groups. */
@RunWith(RobolectricTestRunner::class)
class ChatEntriesTest {
    private val backend = Backend.start()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        backend.users.add(Backend.User(30501, "ivy", "pw").apply { token = "t-ivy"; nickname = "Ivy" })
        backend.users.add(Backend.User(30502, "jon", "pw").apply { nickname = "Jon" })
        // The login model and the user info live in two different UserInfoManager singletons; both
        // are filled with uid 30501 so either side sees the same user.
        com.galmeto.base.helper.UserInfoManager.updateLoginModel(LoginModel().apply { uid = "30501"; token = "t-ivy"; sig = "s" })
        com.quararen.base.helper.UserInfoManager.updateUserInfo(UserInfo().apply { uid = 30501; nickname = "Ivy" })
    }

    @After
    fun stop() = backend.stop()

    /**
     * The list is measured and laid out at 1080 by 4000 pixels so it binds rows without a window;
     * only rows that fit in that height are returned.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aFriendBroadcastCarriesTheRoomItsSenderIsIn() {
        // The room belongs to 30502, and the signed-in user 30501 is marked online in it, so a
        // broadcast 30501 sends can carry this room.
        val room = backend.room.createRoom(30502, "派对").also { it.online.add(30501) }
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = BroadcastFriendFragment.newInstance(1)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // The empty view shows once the first load of the empty list is done, and only then is the
        // text sent.
        idleUntil { page.requireView().findViewById<View>(R.id.llEmptyView).visibility == View.VISIBLE }
        page.requireView().findViewById<EditText>(R.id.inputEt).setText("来派对玩")
        page.requireView().findViewById<View>(R.id.btnSend).performClick()
        // The backend record and the new row arrive asynchronously, so the wait needs both.
        idleUntil { backend.chat.broadcasts.isNotEmpty() && rows(page.requireView().findViewById(R.id.broadcastRv)).size == 1 }
        assertEquals(room.id.toString(), backend.chat.broadcasts.single().roomId)
        val row = rows(page.requireView().findViewById(R.id.broadcastRv)).single()
        assertEquals("来派对玩", row.text(R.id.tvContent))

        row.performClick()
        // The row's click starts an activity whose curRoomInfo extra is the room id, taken from
        // the application's shadow.
        assertEquals(room.id.toString(), shadowOf(app).nextStartedActivity.getStringExtra("curRoomInfo"))
    }

    @Test
    fun theBroadcastPageListsTheGiftsGivenInRooms() {
        val room = backend.room.createRoom(30502, "派对")
        backend.chat.giftBroadcasts.add(ChatGiftRoutes.GiftBroadcast(room.id.toString(), 30501, 30502, 2, 3))
        val activity = Robolectric.buildActivity(BroadCastActivity::class.java).setup().get()
        idleUntil {
            // The gift page is a child fragment of one of the activity's fragments, so the search
            // goes one level down; the wait ends when exactly one such page shows one row.
            activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<BroadcastGiftFragment>()
                .singleOrNull()?.view?.let { rows(it.findViewById(com.calrovel.live.R.id.recyclerview)).size == 1 } == true
        }
        val page = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<BroadcastGiftFragment>().single()
        val row = rows(page.requireView().findViewById(com.calrovel.live.R.id.recyclerview)).single()
        // Sender and receiver show by their backend nicknames, and the room id shows inside its
        // label.
        assertEquals(listOf("Ivy", "Jon", "（房间ID：${room.id}）"),
            listOf(row.text(com.calrovel.live.R.id.tvSendName), row.text(com.calrovel.live.R.id.tvGetName), row.text(com.calrovel.live.R.id.tvRoomId)))
    }

    @Test
    fun theFanGroupsPageOpensTheChatRoomOfAGroup() {
        backend.chat.fanGroups[30502] = linkedSetOf(30501)
        // As the Mine page's 粉丝团 entry opens it.
        val intent = Intent(app, FragmentMgrActivity::class.java).putExtra("FRAGMENTNAME", "FansChatListFragment")
        val activity = Robolectric.buildActivity(FragmentMgrActivity::class.java, intent).setup().get()
        idleUntil {
            (activity.supportFragmentManager.findFragmentByTag("FansChatListFragment") as FansChatListFragment?)?.view
                ?.let { rows(it.findViewById(com.calrovel.live.R.id.rv_fans_chat)).size == 1 } == true
        }
        val page = activity.supportFragmentManager.findFragmentByTag("FansChatListFragment") as FansChatListFragment
        val row = rows(page.requireView().findViewById(com.calrovel.live.R.id.rv_fans_chat)).single()
        assertEquals("Jon的粉丝团", row.text(com.calrovel.live.R.id.tv_fans_name))

        row.performClick()
        // The click adds a ChatRoomDialog to the page's child fragments, which in turn hosts a
        // ChatRoomFragment; both must be attached before arguments are read.
        idleUntil { page.childFragmentManager.fragments.filterIsInstance<ChatRoomDialog>().singleOrNull()?.takeIf { it.isAdded }?.childFragmentManager?.fragments?.any { it is ChatRoomFragment } == true }
        val dialog = page.childFragmentManager.fragments.filterIsInstance<ChatRoomDialog>().single()
        val chat = dialog.childFragmentManager.fragments.filterIsInstance<ChatRoomFragment>().single()
        // The group's peer id is fans_ followed by the owner's uid, here 30502.
        assertEquals("fans_30502", chat.requireArguments().getString("conv_peer"))
    }
}
