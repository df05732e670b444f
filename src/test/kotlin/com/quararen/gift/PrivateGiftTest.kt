/*
 * Drives the one-to-one chat screen against an in-process Backend to check that sending from the
 * gift panel charges the sender and delivers an IM message to the peer. The @Before step seeds two
 * users and gives the sender 100 diamonds. It then records her login in both UserInfoManager
 * singletons, logs the IM SDK in under the prefixed uid, and waits for GiftManager to hold a list
 * for getGiftList(11, 0) before any screen opens. The test opens C2CChatActivity and waits for the
 * panel to show the balance and gifts. It sends the first gift, checks the backend balance against
 * the price, and reads Ben's C2C history by acting as his IM identity.
 */
package com.quararen.gift

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.backend.Backend
import com.calrovel.live.idleUntil
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.env.EnvironmentConfig
import com.quararen.base.been.UserInfo
import com.quararen.base.helper.im.ImHelper
import com.quararen.c2cmsg.chat.C2CChatActivity
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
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

/** The private chat's gift panel: a gift sent costs its price at the backend and goes to the peer. */
@RunWith(RobolectricTestRunner::class)
class PrivateGiftTest {
    /**
     * A new backend starts for each test instance, since JUnit builds the class anew per test, and
     * stop() shuts it down after each test.
     */
    private val backend = Backend.start()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        backend.users.add(Backend.User(30101, "ann", "pw").apply { token = "t-ann"; nickname = "Ann" })
        backend.users.add(Backend.User(30102, "ben", "pw").apply { token = "t-ben"; nickname = "Ben" })
        // Every balance check below starts from this 100: a gift of price p must leave 100 - p in
        // the backend and on screen.
        backend.chat.diamonds[30101] = 100
        // The same uid and token go into two separate UserInfoManager singletons, one in each base
        // package, so both see Ann as signed in.
        com.galmeto.base.helper.UserInfoManager.updateLoginModel(LoginModel().apply { uid = "30101"; token = "t-ann"; sig = "s" })
        com.quararen.base.helper.UserInfoManager.updateUserInfo(UserInfo().apply { uid = 30101; nickname = "Ann" })
        // As the host config sets it: one IM prefix for the app's users.
        com.quararen.base.config.EnvironmentConfig.instance.imConfig.prefix = EnvironmentConfig.ZS_IM_Prefix
        ImHelper.init(app)
        V2TIMManager.getInstance().initSDK(app, 1)
        // The IM identity is the shared prefix plus the uid; the history lookup at the end uses
        // the same form for both users.
        V2TIMManager.getInstance().login(EnvironmentConfig.ZS_IM_Prefix + "30101", "s", null)
        // Only the view model is built here, with no loadGiftList call; the wait that follows is
        // what guarantees a gift list exists before the chat opens.
        GetGifListVm(app, null)
        idleUntil { GiftManager.getInstance().getGiftList(11, 0).isNotEmpty() }
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun sendingAGiftLowersTheBalanceAndReachesThePeer() {
        // chatId carries Ben's uid as a string, which makes him the peer of this chat.
        val intent = Intent(app, C2CChatActivity::class.java).putExtra("chatId", "30102").putExtra("username", "Ben")
        val activity = Robolectric.buildActivity(C2CChatActivity::class.java, intent).setup().get()
        // The panel fetches the balance when it is added and again when it opens: the first is in
        // and cleared, so that the wait below is for the second.
        idleUntil { activity.findViewById<TextView>(R.id.tv_balance)?.text?.toString() == "100钻" }
        // Blanking the label means the wait below can only pass once the balance has been written
        // again.
        activity.findViewById<TextView>(R.id.tv_balance).text = ""
        activity.findViewById<TextView>(R.id.iv_gift).performClick()
        idleUntil {
            // Both conditions are needed: the gift list must hold one row per backend gift, and
            // the balance must have been refilled after the blanking above.
            activity.findViewById<RecyclerView>(R.id.rv_gifts)?.adapter?.itemCount == backend.shell.gifts.size &&
                activity.findViewById<TextView>(R.id.tv_balance)?.text?.toString() == "100钻"
        }
        val gifts = activity.findViewById<RecyclerView>(R.id.rv_gifts)
        assertEquals(backend.shell.gifts.size, gifts.adapter!!.itemCount)
        assertEquals("100钻", activity.findViewById<TextView>(R.id.tv_balance).text.toString())

        // The panel's own send button (the chat input has another tv_send).
        activity.findViewById<View>(R.id.fl_gift).findViewById<TextView>(R.id.tv_send).performClick()
        // Nothing is chosen before sending, so the first gift of the backend's catalogue is the
        // one expected. If its price were 10, for example, the wait below would look for 90 in the
        // backend and "90钻" on screen.
        val (name, price) = backend.shell.gifts.values.first()
        idleUntil {
            backend.chat.diamonds[30101] == 100L - price &&
                activity.findViewById<TextView>(R.id.tv_balance).text.toString() == "${100 - price}钻"
        }
        assertEquals(100L - price, backend.chat.diamonds[30101])
        assertEquals("${100 - price}钻", activity.findViewById<TextView>(R.id.tv_balance).text.toString())

        // The callback runs later on the looper, so the result is kept in this var and polled by
        // idleUntil.
        var atBen: List<V2TIMMessage> = emptyList()
        // Inside runAs the message manager answers as Ben, so the history fetched is his side of
        // the chat with Ann, capped at 10 messages.
        V2TIMManager.getInstance().runAs(EnvironmentConfig.ZS_IM_Prefix + "30102") {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(EnvironmentConfig.ZS_IM_Prefix + "30101", 10, null,
                object : V2TIMValueCallback<List<V2TIMMessage>> {
                    override fun onSuccess(t: List<V2TIMMessage>) {
                        atBen = t
                    }

                    // An error leaves atBen empty, so the wait below never sees a message.
                    override fun onError(code: Int, desc: String?) {}
                })
        }
        idleUntil { atBen.isNotEmpty() }
        // single() requires exactly one message in Ben's history. Its custom payload bytes are
        // decoded as UTF-8 (Kotlin's default for String(ByteArray)) and must name the gift with a
        // count of 1.
        assertTrue(String(atBen.single().customElem.data).contains("送你1个【$name】"))
    }
}
