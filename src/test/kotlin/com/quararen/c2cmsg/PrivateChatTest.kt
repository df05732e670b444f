/*
 * Tests the private chat screens, MsgC2cChatActivity with its ChatPrivateFragment and the older
 * C2CChatActivity, against an in-process backend and the Tencent IM SDK. Before each test, user
 * 30001 is signed in through both UserInfoManager singletons and logged into IM. Peers act by
 * running IM calls as another user through runAs, as historyWithAlice and cidSends do. The shown
 * and texts helpers lay out a RecyclerView and collect each row's message text. Tests check what
 * the screen shows, what the peer's history holds and what the backend recorded.
 */
package com.quararen.c2cmsg

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.backend.Backend
import com.calrovel.live.idleUntil
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.utils.TCUtils
import com.quararen.base.been.UserInfo
import com.quararen.base.helper.im.ImHelper
import com.quararen.c2cmsg.chat.C2CChatActivity
import com.quararen.c2cmsg.chatroom.MsgC2cChatActivity
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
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

/** Private chat (MsgC2cChatActivity + ChatPrivateFragment): what the user sends and what the peer sends show. */
@RunWith(RobolectricTestRunner::class)
class PrivateChatTest {
    private val backend = Backend.start()
    /**
     * The users are fields so that tests can use their uids, as the follow test does with me.uid.
     */
    private val me = Backend.User(30001, "alice", "pw").apply { token = "t-alice"; nickname = "Alice" }
    private val peer = Backend.User(30002, "bob", "pw").apply { token = "t-bob"; nickname = "Bob" }

    @Before
    fun signIn() {
        backend.users.addAll(listOf(me, peer))
        // As the host config sets it: one IM prefix for the app's users.
        com.quararen.base.config.EnvironmentConfig.instance.imConfig.prefix = com.galmeto.base.env.EnvironmentConfig.ZS_IM_Prefix
        com.galmeto.base.helper.UserInfoManager.updateLoginModel(LoginModel().apply { uid = "30001"; token = "t-alice"; sig = "s" })
        com.quararen.base.helper.UserInfoManager.updateUserInfo(UserInfo().apply { uid = 30001; nickname = "Alice" })
        ImHelper.init(RuntimeEnvironment.getApplication())
        V2TIMManager.getInstance().initSDK(RuntimeEnvironment.getApplication(), 1)
        V2TIMManager.getInstance().login(TCUtils.addImPrefix("30001"), "s", null)
        // The condition never holds, which gives the IM login time to finish before a test acts.
        idleUntil(500) { false }
    }

    @After
    fun stop() = backend.stop()

    /**
     * Lays out at 1080 by 4000 and reads tv_content from every child, so each row must have that
     * view.
     */
    private fun shown(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_content).text.toString() }
    }

    @Test
    fun sentAndReceivedMessagesShowInTheChat() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MsgC2cChatActivity::class.java)
            .putExtra("userId", "30002").putExtra("name", "Bob")
        val activity = Robolectric.buildActivity(MsgC2cChatActivity::class.java, intent).setup().get()
        idleUntil { activity.findViewById<TextView>(R.id.tv_topname).text.toString() == "Bob" }
        assertEquals("Bob", activity.findViewById<TextView>(R.id.tv_topname).text.toString())

        activity.findViewById<EditText>(R.id.inputEt).setText("hello bob")
        activity.findViewById<TextView>(R.id.iv_send).performClick()
        // The sent text shows only once the asynchronous send has completed.
        idleUntil { shown(activity.findViewById(R.id.chatMsgRecycleView)) == listOf("hello bob") }
        val list = activity.findViewById<RecyclerView>(R.id.chatMsgRecycleView)
        assertEquals(listOf("hello bob"), shown(list))

        // Bob has it, and answers.
        var atBob: List<V2TIMMessage> = emptyList()
        // Runs as 30002's IM user, first reading that user's history with 30001 and then replying.
        V2TIMManager.getInstance().runAs(TCUtils.addImPrefix("30002")) {
            historyWithAlice { atBob = it }
            // The reply is JSON with sender fields, and the chat is expected to show only its
            // content field.
            val reply = """{"nickName":"Bob","headPic":"","content":"hi alice","fansLevel":0,"sex":"1","uid":"30002"}"""
            V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage(reply),
                TCUtils.addImPrefix("30001"), null, 0, false, null, null)
        }
        idleUntil { atBob.isNotEmpty() && shown(list) == listOf("hello bob", "hi alice") }
        // The peer got exactly one message; contains is used because a sent text may carry more
        // than the typed words, as the JSON reply does.
        assertTrue(atBob.single().textElem.text.contains("hello bob"))
        assertEquals(listOf("hello bob", "hi alice"), shown(list))
    }

    /** The last ten messages of the IM user run as (V2TIMManager.runAs) with Alice, handed to got. */
    private fun historyWithAlice(got: (List<V2TIMMessage>) -> Unit) =
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(TCUtils.addImPrefix("30001"), 10, null,
            object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onSuccess(t: List<V2TIMMessage>) = got(t)

                // An error is ignored, so the variable the caller waits on keeps its old value.
                override fun onError(code: Int, desc: String?) {}
            })

    /** Cid (his IM nickname set) sends texts to Alice. */
    private fun cidSends(vararg texts: String) = V2TIMManager.getInstance().runAs(TCUtils.addImPrefix("30003")) {
        V2TIMManager.getInstance().setSelfInfo(V2TIMUserFullInfo().apply { setNickname("Cid") }, null)
        for (text in texts) {
            V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage(text),
                TCUtils.addImPrefix("30001"), null, 0, false, null, null)
        }
    }

    @Test
    fun theOlderChatOpenedFromAStrangerRowShowsTheHistoryInOrderAndTalksToThePeer() {
        backend.users.add(Backend.User(30003, "cid", "pw").apply { nickname = "Cid" })
        cidSends("one", "two")
        // Lets both texts arrive before the chat opens, so they show as history in send order.
        idleUntil(500) { false }
        // As a stranger row opens it: with Cid's IM id.
        val intent = Intent(RuntimeEnvironment.getApplication(), C2CChatActivity::class.java)
            .putExtra("chatId", TCUtils.addImPrefix("30003")).putExtra("username", "Cid")
        val activity = Robolectric.buildActivity(C2CChatActivity::class.java, intent).setup().get()
        idleUntil {
            activity.findViewById<TextView>(R.id.tv_title).text.toString() == "Cid" &&
                texts(activity.findViewById(R.id.rv_chat)) == listOf("one", "two")
        }
        assertEquals("Cid", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        val list = activity.findViewById<RecyclerView>(R.id.rv_chat)
        assertEquals(listOf("one", "two"), texts(list))

        activity.findViewById<EditText>(R.id.et_content).setText("three")
        activity.findViewById<View>(R.id.tv_send).performClick()
        // The sent text must show after the history before the peer sends again, so the list ends
        // one, two, three, four.
        idleUntil { texts(list) == listOf("one", "two", "three") }
        cidSends("four")
        idleUntil { texts(list) == listOf("one", "two", "three", "four") }
        assertEquals(listOf("one", "two", "three", "four"), texts(list))
        var atCid: List<V2TIMMessage> = emptyList()
        // Checks from the peer's side that the text sent from the screen reached it.
        V2TIMManager.getInstance().runAs(TCUtils.addImPrefix("30003")) { historyWithAlice { atCid = it } }
        idleUntil { atCid.any { it.textElem.text.contains("three") } }
        assertTrue(atCid.any { it.textElem.text.contains("three") })
    }

    @Test
    fun deletingOneMessageInTheOlderChatKeepsTheRestOfTheConversation() {
        // Eve, not Cid: the IM stand-in keeps its messages across the tests of this class.
        backend.users.add(Backend.User(30005, "eve", "pw").apply { nickname = "Eve" })
        // The two texts from 30005 form the history that one message is deleted from.
        V2TIMManager.getInstance().runAs(TCUtils.addImPrefix("30005")) {
            for (text in listOf("one", "two")) {
                V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage(text),
                    TCUtils.addImPrefix("30001"), null, 0, false, null, null)
            }
        }
        idleUntil(500) { false }
        val intent = Intent(RuntimeEnvironment.getApplication(), C2CChatActivity::class.java)
            .putExtra("chatId", TCUtils.addImPrefix("30005")).putExtra("username", "Eve")
        val first = Robolectric.buildActivity(C2CChatActivity::class.java, intent).setup()
        val list = first.get().findViewById<RecyclerView>(R.id.rv_chat)
        idleUntil { texts(list) == listOf("one", "two") }
        // A long press on the first row opens a popup, whose TextView items are searched by text
        // for the delete entry.
        list.getChildAt(0).performLongClick()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup
        (0 until menu.childCount).map { menu.getChildAt(it) as TextView }.single { it.text == "删除" }.performClick()
        idleUntil { texts(list) == listOf("two") }
        assertEquals(listOf("two"), texts(list))
        // The first activity is destroyed before a new one opens, so the reopened list loads again
        // from IM.
        first.pause().stop().destroy()

        // Opened again, the chat still holds the message that was not deleted.
        val again = Robolectric.buildActivity(C2CChatActivity::class.java, intent).setup().get()
        val relist = again.findViewById<RecyclerView>(R.id.rv_chat)
        // The reopened list shows only the message that was not deleted.
        idleUntil { texts(relist) == listOf("two") }
        assertEquals(listOf("two"), texts(relist))
    }

    @Test
    fun followingFromTheOlderChatHidesItsFollowBarAlsoWhenTheChatIsOpenedAgain() {
        backend.users.add(Backend.User(30004, "dee", "pw").apply { nickname = "Dee" })
        // No username extra is given, so the title fills only once the chat has loaded its data.
        val intent = Intent(RuntimeEnvironment.getApplication(), C2CChatActivity::class.java).putExtra("chatId", TCUtils.addImPrefix("30004"))
        val first = Robolectric.buildActivity(C2CChatActivity::class.java, intent).setup()
        // the bar shows once the chat has read how the two are related (with the title)
        idleUntil { first.get().findViewById<TextView>(R.id.tv_title).text.isNotEmpty() }
        assertEquals(View.VISIBLE, first.get().findViewById<View>(R.id.ll_care).visibility)
        // The follow is sent to the backend, and the wait below ends when the bar is hidden.
        first.get().findViewById<View>(R.id.tv_care).performClick()
        idleUntil { first.get().findViewById<View>(R.id.ll_care).visibility == View.GONE }
        // The backend records a follow as a pair of follower uid and followed uid.
        assertTrue((me.uid to 30004) in backend.outroom.follows)
        first.pause().stop().destroy()

        // Reopened, the chat reads the relation again and keeps the bar hidden.
        val again = Robolectric.buildActivity(C2CChatActivity::class.java, intent).setup().get()
        idleUntil { again.findViewById<TextView>(R.id.tv_title).text.isNotEmpty() }
        assertEquals(View.GONE, again.findViewById<View>(R.id.ll_care).visibility)
    }

    /**
     * mapNotNull skips rows without tv_msg_text instead of failing on them.
     */
    private fun texts(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_msg_text)?.text?.toString() }
    }

    @Test
    fun anAnchorsChatMenuOffersTheOperationsOnTheUser() {
        // The signed-in user owns a room, which the menu's five entries are expected to depend on.
        backend.room.createRoom(me.uid, "Alice的房间")
        val intent = Intent(RuntimeEnvironment.getApplication(), MsgC2cChatActivity::class.java)
            .putExtra("userId", "30002").putExtra("name", "Bob")
        val activity = Robolectric.buildActivity(MsgC2cChatActivity::class.java, intent).setup().get()
        // Waits until the menu popup holds its five entries before opening it.
        idleUntil { (activity.c2cFragment.chatMenuPup.contentView as ViewGroup).childCount == 5 }
        // Clicking tvReport shows that popup, read back as the application's latest popup window.
        activity.findViewById<View>(R.id.tvReport).performClick()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup
        assertEquals(listOf("举报", "拉黑", "唤醒", "推联方式", "未成年"),
            (0 until menu.childCount).map { (menu.getChildAt(it) as TextView).text.toString() })
    }
}
