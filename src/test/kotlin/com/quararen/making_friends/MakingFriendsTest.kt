package com.quararen.making_friends

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.backend.Backend
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.env.EnvironmentConfig
import com.quararen.base.been.UserInfo
import com.quararen.base.helper.im.ImHelper
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Making friends: a free message goes to the backend, comes back through the big IM group and starts the cooldown. */
@RunWith(RobolectricTestRunner::class)
class MakingFriendsTest {
    private val backend = Backend.start()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        backend.users.add(Backend.User(30301, "cat", "pw").apply { token = "t-cat"; nickname = "Cat" })
        com.galmeto.base.helper.UserInfoManager.updateLoginModel(LoginModel().apply { uid = "30301"; token = "t-cat"; sig = "s" })
        com.quararen.base.helper.UserInfoManager.updateUserInfo(UserInfo().apply { uid = 30301; nickname = "Cat" })
        // As the host config sets it, and as being in a room does: the voice big group, joined.
        com.quararen.base.config.EnvironmentConfig.instance.imConfig.imBigGroupID = backend.chat.bigGroupId
        ImHelper.init(app)
        V2TIMManager.getInstance().initSDK(app, 1)
        V2TIMManager.getInstance().login(EnvironmentConfig.ZS_IM_Prefix + "30301", "s", null)
        V2TIMManager.getInstance().joinGroup(backend.chat.bigGroupId, "", null)
        idle()
    }

    @After
    fun stop() = backend.stop()

    private fun idle() = repeat(60) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aFreeMessageIsBroadcastAndStartsTheCooldown() {
        val activity = Robolectric.buildActivity(MakingFriendsActivity::class.java).setup().get()
        idle()
        activity.findViewById<EditText>(R.id.word_chat_btn).setText("交个朋友")
        activity.findViewById<Button>(R.id.send_btn).performClick()
        idle()
        assertEquals(listOf("交个朋友"), backend.chat.makeFriendMsgs.map { it.content })
        val list = activity.findViewById<RecyclerView>(R.id.common_msg_rl)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        assertEquals("交个朋友", list.getChildAt(list.childCount - 1).findViewById<TextView>(R.id.msg_content_tv).text.toString())
        assertFalse(activity.findViewById<Button>(R.id.send_btn).isEnabled)
        assertEquals("", activity.findViewById<EditText>(R.id.word_chat_btn).text.toString())
    }
}
