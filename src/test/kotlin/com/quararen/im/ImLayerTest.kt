/*
 * Exercises ImManager's send helpers and the listeners that dispatch incoming IM messages, using
 * two IM identities: me, the logged-in user, and other, which the tests act as through runAs. One
 * test checks that a group text whose JSON carries a userAction reaches an ImActionMsgListener
 * bound to that group and not to another group. One checks that a private text reaches both a
 * C2CimMsgListener and a C2CPrivateListener on MessageReceiver. One checks that a user's own
 * private message is not delivered back to that user's listeners. Each test attaches its listeners
 * before sending and removes them after the wait.
 */
package com.quararen.im

import com.calrovel.live.idleUntil
import com.galmeto.im.call.C2CPrivateListener
import com.galmeto.im.dispatcher.MessageReceiver
import com.galmeto.im.msg.IMMessage
import com.galmeto.im.msg.TextMessage
import com.quararen.base.been.im.C2CMsgBean
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.helper.im.ImHelper
import com.quararen.im.been.C2CMsg
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.im.parser.ImActionMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import com.galmeto.base.utils.TCUtils
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Messages sent through the app's IM layer reach the listeners of the group or user they are for. */
@RunWith(RobolectricTestRunner::class)
class ImLayerTest {
    /**
     * nanoTime % 1000 adds a suffix from 0 to 999, so ids differ between runs: a nanoTime ending
     * in 4321 gives "zs_yy_700321".
     */
    private val me = "zs_yy_700${System.nanoTime() % 1000}"
    /**
     * The peer id is derived from me, so both share the same prefix, which
     * TCUtils.delImPrefixForString later strips.
     */
    private val other = "$me-peer"

    @Before
    fun signIn() {
        ImHelper.init(RuntimeEnvironment.getApplication())
        V2TIMManager.getInstance().initSDK(RuntimeEnvironment.getApplication(), 1)
        V2TIMManager.getInstance().login(me, "sig", null)
        // The condition is never true, so this idles the looper for the whole 500 limit and gives
        // the login time to finish.
        idleUntil(500) { false }
    }

    @Test
    fun aRoomMessageReachesTheListenersOfItsGroupOnly() {
        val room = "room_$me"
        // Me joins the group first so that messages sent to it can reach me.
        V2TIMManager.getInstance().joinGroup(room, "", null)
        val heard = ArrayList<MsgBean>()
        // groupId is set before register(), so the listener is bound to this room from the start.
        val listener = ImActionMsgListener().apply { groupId = room }
        listener.register()
        // Handlers are keyed by the userAction value; the JSON below uses the same TEXT_MSG value,
        // so its bean lands here.
        listener.addListener<MsgBean>(MsgType.TEXT_MSG.value) { heard.add(it) }
        val json = """{"userAction":${MsgType.TEXT_MSG.value},"msg":{"chatId":"1","content":"hello room"}}"""
        V2TIMManager.getInstance().runAs(other) {
            V2TIMManager.getInstance().joinGroup(room, "", null)
            // Other also sends the same JSON to "elsewhere"; the single-entry assertion below
            // shows that copy did not reach this listener.
            V2TIMManager.getInstance().joinGroup("elsewhere", "", null)
            ImManager.sendToGroup(room, V2TIMManager.getMessageManager().createTextMessage(json), null)
            ImManager.sendToGroup("elsewhere", V2TIMManager.getMessageManager().createTextMessage(json), null)
        }
        idleUntil { heard.isNotEmpty() }
        listener.unregister()
        assertEquals(listOf("hello room"), heard.map { it.msg!!.content })
        // The bean must record the group it came from.
        assertEquals(room, heard.single().imGroupId)
    }

    @Test
    fun aPrivateMessageReachesTheC2cListenersAndTheChatScreensReceiver() {
        val c2c = ArrayList<C2CMsg>()
        val listener = object : C2CimMsgListener {
            // ArrayList.add returns true, so the listener reports every message as handled.
            override fun onMessage(msg: C2CMsg): Boolean = c2c.add(msg)
        }
        listener.attach()
        var chat: IMMessage<*>? = null
        val receiver = object : C2CPrivateListener {
            override fun receivePrivateMsg(msg: IMMessage<*>?) {
                chat = msg
            }
        }
        MessageReceiver.getInstance().addC2CPrivateListener(receiver)
        V2TIMManager.getInstance().runAs(other) {
            ImManager.sendToChat(me, V2TIMManager.getMessageManager().createTextMessage("hi there"), null)
        }
        // Both delivery paths must have fired before the assertions run.
        idleUntil { c2c.isNotEmpty() && chat != null }
        listener.detach()
        MessageReceiver.getInstance().removeC2CPrivateListener(receiver)
        // single() requires exactly one C2C message; the cast fails if the listener received a
        // different C2CMsg type.
        val bean = c2c.single() as C2CMsgBean
        assertEquals("hi there", bean.txtContent)
        // The bean's sender is the bare user id, with the IM prefix removed.
        assertEquals(TCUtils.delImPrefixForString(other), bean.sender) // the sender's user id
        assertEquals("hi there", (chat as TextMessage).content)
        // The chat screen's IMMessage keeps the full IM id, prefix included.
        assertEquals(other, chat!!.sender)
    }

    @Test
    fun ownMessagesDoNotComeBack() {
        val c2c = ArrayList<C2CMsg>()
        val listener = object : C2CimMsgListener {
            override fun onMessage(msg: C2CMsg): Boolean = c2c.add(msg)
        }
        listener.attach()
        var failed: Int? = null
        // Me sends to other while me's own C2C listener is attached; nothing should come back to
        // it.
        ImManager.sendToChat(other, V2TIMManager.getMessageManager().createTextMessage("to peer"), object : ImCallback {
            override fun onSuccess() {}
            override fun onFail(code: Int, error: String?) {
                failed = code
            }
        })
        // Nothing is expected to arrive, so a fixed pause stands in for a wait on a condition.
        idleUntil(500) { false }
        listener.detach()
        assertEquals(0, c2c.size)
        // A null code shows the send did not fail, so the empty list is not explained by a failed
        // send.
        assertNull(failed)
    }
}
