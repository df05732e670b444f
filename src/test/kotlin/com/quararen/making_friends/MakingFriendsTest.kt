/*
 * Robolectric tests drive the making-friends screen against an in-process HTTP `Backend` on
 * 127.0.0.1. Before each test, user 30301 is added to the backend and signed in on the app side.
 * The host config is then fetched so the app's API base becomes the backend's URL, and IM is
 * logged in. Each test then checks one round trip: the free message's broadcast and cooldown, the
 * headline's diamond charge and room id, and the rules page text that the agreement endpoint
 * serves.
 */
package com.quararen.making_friends

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.backend.Backend
import com.calrovel.live.idleUntil
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.service.StartReposity
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.commonbz.AgreementActivity
import com.quararen.base.helper.im.ImHelper
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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

/** Making friends: a free message goes to the backend, comes back through the big IM group and starts the cooldown. */
@RunWith(RobolectricTestRunner::class)
class MakingFriendsTest {
    /**
     * JUnit creates a new test-class instance for each test method, so every test gets its own
     * server on a free port with empty state.
     */
    private val backend = Backend.start()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        // The token has to equal the one the app sends, because token-checked routes find the
        // caller through `userOf`.
        backend.users.add(Backend.User(30301, "cat", "pw").apply { token = "t-cat"; nickname = "Cat" })
        com.galmeto.base.helper.UserInfoManager.updateLoginModel(LoginModel().apply { uid = "30301"; token = "t-cat"; sig = "s" })
        com.quararen.base.helper.UserInfoManager.updateUserInfo(UserInfo().apply { uid = 30301; nickname = "Cat" })
        // The host config, as the start screen loads it: the voice big group, the headline cost.
        ReposityManager.getInstance().get(StartReposity::class.java).getHostConfig(EnvironmentConfig.HOST_CONFIG)
            .subscribe({ EnvironmentConfig.updateCahceConfig(it.data) }, {})
        ImHelper.init(app)
        V2TIMManager.getInstance().initSDK(app, 1)
        V2TIMManager.getInstance().login(EnvironmentConfig.ZS_IM_Prefix + "30301", "s", null)
        // The hostConfig route builds every URL from the request's Host header, so `zsapi` equals
        // `backend.url` only once the config fetched from this server has been stored.
        idleUntil { EnvironmentConfig.hostConfig?.getZsapi() == backend.url }
    }

    /**
     * `stop` waits up to five seconds, until no request has been in flight for 300 ms, so requests
     * sent while screens close still get answers.
     */
    @After
    fun stop() = backend.stop()

    @Test
    fun aFreeMessageIsBroadcastAndStartsTheCooldown() {
        val activity = Robolectric.buildActivity(MakingFriendsActivity::class.java).setup().get()
        // The condition never holds, so this idles for the whole 500 ms limit and lets the
        // screen's opening requests settle.
        idleUntil(500) { false }
        activity.findViewById<EditText>(R.id.word_chat_btn).setText("交个朋友")
        activity.findViewById<Button>(R.id.send_btn).performClick()
        // The message only appears after the backend pushes it into the IM big group on the main
        // looper, so the test polls instead of checking once.
        idleUntil {
            val list = activity.findViewById<RecyclerView>(R.id.common_msg_rl)
            // The list is measured and laid out by hand because a RecyclerView creates no child
            // views until layout, and `childCount` would stay 0 without it.
            list.measure(0, 0)
            list.layout(0, 0, 1080, 2000)
            activity.findViewById<EditText>(R.id.word_chat_btn).text.isEmpty() && list.childCount > 0 &&
                list.getChildAt(list.childCount - 1).findViewById<TextView>(R.id.msg_content_tv).text.toString() == "交个朋友"
        }
        assertEquals(listOf("交个朋友"), backend.chat.makeFriendMsgs.map { it.content })
        val list = activity.findViewById<RecyclerView>(R.id.common_msg_rl)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        assertEquals("交个朋友", list.getChildAt(list.childCount - 1).findViewById<TextView>(R.id.msg_content_tv).text.toString())
        // A disabled send button shows that the free-message cooldown has started.
        assertFalse(activity.findViewById<Button>(R.id.send_btn).isEnabled)
        assertEquals("", activity.findViewById<EditText>(R.id.word_chat_btn).text.toString())
    }

    @Test
    fun aHeadlineMessageFromARoomCostsTheConfiguredDiamonds() {
        // Adding 30301 to the room's online users makes `roomIn` return this room's id, and the
        // headline stores that id.
        val room = backend.room.createRoom(30302, "派对").also { it.online.add(30301) }
        AudioRoomManager.roomSession = ChatRoomInfo().apply { setRoom_id(room.id.toString()) }
        // The server balance and the app's cached balance both start at 100, so the 10-diamond
        // headline should leave 90 in each.
        backend.chat.diamonds[30301] = 100
        com.quararen.base.helper.UserInfoManager.userGiftInfo.accountBalance = 100
        val activity = Robolectric.buildActivity(MakingFriendsActivity::class.java).setup().get()
        idleUntil(500) { false }
        activity.findViewById<EditText>(R.id.word_chat_btn).setText("今晚派对")
        activity.findViewById<View>(R.id.open_iv).performClick()
        activity.findViewById<View>(R.id.send_top_msg_tv).performClick()
        // The 10 in the prompt comes from `headline_cost` in the host config, which the backend
        // takes from `chat.headlineCost`.
        assertEquals("本条交友消息需花费10钻石，是否发送？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { backend.chat.diamonds[30301] == 90L && com.quararen.base.helper.UserInfoManager.userGiftInfo.accountBalance == 90L }
        // `roomSession` is shared static state, so it is reset before the assertions and stays
        // clean even if one of them fails.
        AudioRoomManager.roomSession = null
        assertEquals(90L, backend.chat.diamonds[30301])
        assertEquals(90L, com.quararen.base.helper.UserInfoManager.userGiftInfo.accountBalance)
        // The headline carries the sender's room, so tapping it opens that room.
        assertEquals(listOf("1" to room.id.toString()), backend.chat.makeFriendMsgs.map { it.type to it.roomId })
        // This toast text would show up if the send request had failed.
        assertNotEquals("网络开小差", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theRulesButtonOpensTheMakingFriendsRules() {
        val activity = Robolectric.buildActivity(MakingFriendsActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.rule_btn).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AgreementActivity::class.java.name, intent.component!!.className)
        val rules = Robolectric.buildActivity(AgreementActivity::class.java, intent).setup().get()
        // The agreement route answers type 2 with rules text built from `headlineCost`, so with a
        // cost of 10 it contains this phrase.
        idleUntil { rules.findViewById<TextView>(com.quararen.base.R.id.tv_agreement).text.contains("头条消息每条10钻石") }
        assertTrue(rules.findViewById<TextView>(com.quararen.base.R.id.tv_agreement).text.contains("头条消息每条10钻石"))
    }
}
