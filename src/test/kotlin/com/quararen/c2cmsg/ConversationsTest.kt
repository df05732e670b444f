/*
 * Tests the message lists against an in-process backend and the Tencent IM SDK classes: the
 * conversation list dialog, the stranger conversation screen and the system message screen. Before
 * each test, user 30401 is signed in through both UserInfoManager singletons, the IM prefix is set
 * and IM is logged in. Peers then send through sendAs, which runs IM calls as another IM user.
 * Lists are read as rows of texts by rows, and unread counts are asked of the conversation manager
 * by unreadAt. Conversations kept by IM outlive a single test, so some tests delete theirs at the
 * end.
 */
package com.quararen.c2cmsg

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.backend.Backend
import com.calrovel.live.idleUntil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.utils.TCUtils
import com.kingja.loadsir.core.LoadSir
import com.quararen.base.weigdt.EmptyView
import com.quararen.base.weigdt.ErrorView
import com.quararen.base.weigdt.LoadingView
import com.quararen.base.weigdt.RoomEmptyView
import com.quararen.base.weigdt.TokenInvalidView
import com.quararen.base.been.UserInfo
import com.quararen.base.helper.im.ImHelper
import com.quararen.c2cmsg.chat.C2CChatActivity
import com.quararen.refresh.SmartRecyclerView
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The message lists: conversations with their unread counts, stranger conversations, system messages. */
@RunWith(RobolectricTestRunner::class)
class ConversationsTest {
    private val backend = Backend.start()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        backend.users.add(Backend.User(30401, "dan", "pw").apply { token = "t-dan"; nickname = "Dan" })
        com.galmeto.base.helper.UserInfoManager.updateLoginModel(LoginModel().apply { uid = "30401"; token = "t-dan"; sig = "s" })
        com.quararen.base.helper.UserInfoManager.updateUserInfo(UserInfo().apply { uid = 30401; nickname = "Dan" })
        com.quararen.base.helper.UserInfoManager.updateLoginModel(com.quararen.base.been.LoginModel("t-dan", 30401, 1, "s", false, 1))
        // As the host config sets it: one IM prefix for the app's users.
        com.quararen.base.config.EnvironmentConfig.instance.imConfig.prefix = com.galmeto.base.env.EnvironmentConfig.ZS_IM_Prefix
        ImHelper.init(app)
        V2TIMManager.getInstance().initSDK(app, 1)
        V2TIMManager.getInstance().login(im("30401"), "s", null)
        // The condition never holds, which gives the IM login time to finish before a test sends.
        idleUntil(500) { false }
    }

    @After
    fun stop() = backend.stop()

    /**
     * The uid gets the IM prefix set in signIn; the !! fails at once if TCUtils gives null.
     */
    private fun im(uid: String) = TCUtils.addImPrefix(uid)!!

    /** uid, with the IM nickname name, sends texts to Dan. */
    private fun sendAs(uid: String, name: String, vararg texts: String) = V2TIMManager.getInstance().runAs(im(uid)) {
        // The sender's IM nickname is set before sending, and that name is what the list rows are
        // expected to show.
        V2TIMManager.getInstance().setSelfInfo(V2TIMUserFullInfo().apply { setNickname(name) }, null)
        for (text in texts) {
            // Each text goes to 30401 as a C2C message in the order given, so the last text is the
            // conversation's latest.
            V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage(text),
                im("30401"), null, 0, false, null, null)
        }
    }

    /** The rows the list shows: the texts of the given views, each row a list. */
    private fun rows(list: RecyclerView, vararg ids: Int): List<List<String>> {
        // Rows lacking the first id are dropped, so rows of other layouts are skipped; every other
        // id must exist in a kept row, and a hidden TextView reads as an empty string.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(ids[0]) != null }
            .map { row -> ids.map { row.findViewById<TextView>(it).let { v -> if (v.visibility == View.VISIBLE) v.text.toString() else "" } } }
    }

    /**
     * Reads the unread count from IM for the conversation with id c2c_ plus the prefixed uid,
     * idling until the callback sets it; -1 means no answer yet, and an error leaves it at -1.
     */
    private fun unreadAt(uid: String): Int {
        var unread = -1
        V2TIMManager.getConversationManager().getConversation("c2c_" + im(uid), object : V2TIMValueCallback<V2TIMConversation> {
            override fun onSuccess(t: V2TIMConversation) {
                unread = t.unreadCount
            }

            override fun onError(code: Int, desc: String?) {}
        })
        idleUntil { unread != -1 }
        return unread
    }

    @Test
    fun theConversationListShowsUnreadCountsAndAChatOpenedIsRead() {
        // 30402 sends two texts and 30403 one, so the rows should read 2 and 1 unread, each with
        // its latest text.
        sendAs("30402", "Eve", "hi", "are you there")
        sendAs("30403", "Fay", "hello")
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The list is in a MsgChatListFragment among the dialog's child fragments, inside the
        // SmartRecyclerView's inner recyclerView.
        val dialog = MsgChatListDialog().also { it.show(host.supportFragmentManager) }
        idleUntil {
            dialog.isAdded && dialog.childFragmentManager.fragments.filterIsInstance<MsgChatListFragment>().singleOrNull()?.view
                ?.findViewById<SmartRecyclerView>(R.id.smartRecycler)?.recyclerView?.let { rows(it, R.id.tv_item_chat_name).size == 2 } == true
        }
        val list = dialog.childFragmentManager.fragments.filterIsInstance<MsgChatListFragment>().single()
            .requireView().findViewById<SmartRecyclerView>(R.id.smartRecycler).recyclerView
        val ids = intArrayOf(R.id.tv_item_chat_name, R.id.tv_item_chat_unread, R.id.tv_item_chat_content)
        // Sets are compared, so the order of the rows does not matter.
        assertEquals(setOf(listOf("Eve", "2", "are you there"), listOf("Fay", "1", "hello")), rows(list, *ids).toSet())
        // Today's messages show their clock time.
        assertTrue(rows(list, R.id.tv_item_chat_time).all { Regex("\\d\\d:\\d\\d").matches(it[0]) })

        // A new message shows at once; opening Eve's chat reads hers.
        sendAs("30403", "Fay", "again")
        // The new message must show without reopening the list, raising that row's count to 2.
        idleUntil { listOf("again") in rows(list, R.id.tv_item_chat_content) }
        assertEquals(setOf(listOf("Eve", "2", "are you there"), listOf("Fay", "2", "again")), rows(list, *ids).toSet())
        val eve = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_item_chat_name)?.text == "Eve" }
        // The click goes to the swipe_content view inside the row, not to the row itself.
        eve.findViewById<View>(R.id.swipe_content).performClick()
        // Opening the chat marks the conversation read in IM, which is checked there rather than
        // in the list.
        idleUntil { unreadAt("30402") == 0 }
        assertEquals(0, unreadAt("30402"))
        assertEquals(2, unreadAt("30403"))
    }

    @Test
    fun aChatOpenedFromTheListStaysTheOnlyChatWhenTheScreenIsMadeAgain() {
        sendAs("30406", "Ivy", "hi")
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        MsgChatListDialog().show(host.get().supportFragmentManager)
        // Gathers fragments at every depth: each level is the child fragments of the one before,
        // and the sequence stops at an empty level.
        val all = { fm: androidx.fragment.app.FragmentManager ->
            generateSequence(fm.fragments) { level -> level.flatMap { it.childFragmentManager.fragments }.takeIf { it.isNotEmpty() } }.flatten().toList()
        }
        // rows is called first only to lay the list out so that its children exist.
        val ivy = {
            all(host.get().supportFragmentManager).filterIsInstance<MsgChatListFragment>().firstOrNull()?.view
                ?.findViewById<SmartRecyclerView>(R.id.smartRecycler)?.recyclerView?.let { list ->
                    rows(list, R.id.tv_item_chat_name)
                    (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tv_item_chat_name)?.text == "Ivy" }
                }
        }
        idleUntil { ivy() != null }
        ivy()!!.findViewById<View>(R.id.swipe_content).performClick()
        idleUntil { all(host.get().supportFragmentManager).any { it is ChatPrivateFragment } }

        // The activity is recreated and the main looper idled so the restored fragments attach.
        host.recreate()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val chats = all(host.get().supportFragmentManager).filterIsInstance<ChatPrivateFragment>()
        // Exactly one ChatPrivateFragment, for 30406, must be present, so the restore does not add
        // a second chat.
        assertEquals(listOf(im("30406")), chats.map { it.requireArguments().getString("conv_peer") })
        // the IM stand-in keeps conversations for the class's other tests
        V2TIMManager.getConversationManager().deleteConversation("c2c_" + im("30406"), null)
    }

    @Test
    fun aStrangerConversationOpensTheChatAndCanBeDeleted() {
        sendAs("30404", "Gus", "hi stranger")
        // Lets the message reach IM before the screen loads its list.
        idleUntil(500) { false }
        val activity = Robolectric.buildActivity(StrangerConversationActivity::class.java).setup().get()
        idleUntil { rows(activity.findViewById<SmartRecyclerView>(R.id.smartRecycler).recyclerView, R.id.tv_name).size == 1 }
        val list = activity.findViewById<SmartRecyclerView>(R.id.smartRecycler).recyclerView
        val ids = intArrayOf(R.id.tv_name, R.id.tv_content, R.id.tv_unread)
        assertEquals(listOf(listOf("Gus", "hi stranger", "1")), rows(list, *ids))

        // The click goes to rl_root in the row; the started activity is taken from the
        // application's shadow.
        list.getChildAt(0).findViewById<View>(R.id.rl_root).performClick()
        val chat = shadowOf(app).nextStartedActivity
        assertEquals(C2CChatActivity::class.java.name, chat.component!!.className)
        // The older chat screen gets the prefixed IM id and the sender's IM nickname as extras.
        assertEquals(im("30404"), chat.getStringExtra("chatId"))
        assertEquals("Gus", chat.getStringExtra("username"))

        // The conversation is gone from IM (the list is not refreshed to empty: an empty page is not reported).
        list.getChildAt(0).findViewById<View>(R.id.delete_tv).performClick()
        idleUntil { unreadAt("30404") == 0 }
        assertEquals(0, unreadAt("30404"))
    }

    @Test
    fun blacklistingAStrangerKeepsThemOutOfTheChatAndTheRoom() {
        // 30405 is added to the backend too, since blacklisting is recorded there under that uid.
        backend.users.add(Backend.User(30405, "hal", "pw").apply { nickname = "Hal" })
        sendAs("30405", "Hal", "buy diamonds")
        idleUntil(500) { false }
        val activity = Robolectric.buildActivity(StrangerConversationActivity::class.java).setup().get()
        idleUntil { rows(activity.findViewById<SmartRecyclerView>(R.id.smartRecycler).recyclerView, R.id.tv_name).size == 1 }
        val list = activity.findViewById<SmartRecyclerView>(R.id.smartRecycler).recyclerView
        assertEquals(listOf(listOf("Hal")), rows(list, R.id.tv_name))
        // The adapter's current list is kept so that a reload, which puts a new list in place,
        // shows up as a change of identity.
        val shown = (list.adapter as BaseQuickAdapter<*, *>).data
        list.getChildAt(0).findViewById<View>(R.id.defriend_tv).performClick()
        // Blacklisting asks for confirmation in an AlertDialog, and the positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits for both backend records, the chat blacklist pair and the outroom blacklist entry,
        // and for the list's data to be replaced.
        idleUntil {
            (30401 to 30405) in backend.chat.blacklist && backend.outroom.roomLists[30401]?.get("blacklist")?.containsKey(30405) == true &&
                (list.adapter as BaseQuickAdapter<*, *>).data !== shown
        }
        assertTrue((30401 to 30405) in backend.chat.blacklist)
        assertTrue(backend.outroom.roomLists[30401]!!["blacklist"]!!.containsKey(30405))
        // the list is loaded again, on the screen's thread, after the blacklist's answer
        assertTrue((list.adapter as BaseQuickAdapter<*, *>).data !== shown)
        assertEquals("拉黑成功", ShadowToast.getTextOfLatestToast())
        V2TIMManager.getConversationManager().deleteConversation("c2c_" + im("30405"), null) // for the other tests
        idleUntil(500) { false }
    }

    @Test
    fun systemMessagesShowNewestFirst() {
        // Stored oldest first; the screen is expected to show them reversed.
        backend.chat.systemMessages[30401] = arrayListOf("实名认证" to "认证已通过", "充值成功" to "你充值了100钻")
        // The list's loading states, as the main screen registers them.
        LoadSir.beginBuilder().addCallback(ErrorView()).addCallback(EmptyView()).addCallback(RoomEmptyView())
            .addCallback(LoadingView()).addCallback(TokenInvalidView()).commit()
        val activity = Robolectric.buildActivity(SystemMessageActivity::class.java).setup().get()
        // Here smartRecycler is used directly as a RecyclerView, unlike the SmartRecyclerView
        // wrapper on the other screens.
        idleUntil { rows(activity.findViewById(R.id.smartRecycler), R.id.tv_message_title).size == 2 }
        val list = activity.findViewById<RecyclerView>(R.id.smartRecycler)
        assertEquals(listOf(listOf("充值成功", "你充值了100钻"), listOf("实名认证", "认证已通过")),
            rows(list, R.id.tv_message_title, R.id.tv_message_content))
    }
}
