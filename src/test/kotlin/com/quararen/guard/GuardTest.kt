/*
 * Checks the guard purchase flow of GuardActivity against an in-process Backend. A fan with 1000
 * diamonds opens the host's guard page, buys through the first option of the dialog the pay button
 * shows, and then appears first in the week ranking. @Before seeds the host and the fan and
 * records the fan's login in both UserInfoManager singletons; unlike the chat tests, it does not
 * start the IM SDK. Each step waits on backend state, the latest toast and view text, then asserts
 * the same conditions one by one, so a failure names the one that broke.
 */
package com.quararen.guard

import android.content.Intent
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.backend.Backend
import com.calrovel.live.idleUntil
import com.galmeto.base.bean.user.LoginModel
import com.quararen.base.been.UserInfo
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The guard page: a viewer buys a guard of the room, pays for it, and shows in the week's ranking. */
@RunWith(RobolectricTestRunner::class)
class GuardTest {
    private val backend = Backend.start()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        backend.users.add(Backend.User(30201, "host", "pw").apply { token = "t-host"; nickname = "Host" })
        backend.users.add(Backend.User(30202, "fan", "pw").apply { token = "t-fan"; nickname = "Fan" })
        // With 1000 at the start and 700 expected after the purchase, the first dialog option must
        // cost 300.
        backend.chat.diamonds[30202] = 1000
        com.galmeto.base.helper.UserInfoManager.updateLoginModel(LoginModel().apply { uid = "30202"; token = "t-fan"; sig = "s" })
        com.quararen.base.helper.UserInfoManager.updateUserInfo(UserInfo().apply { uid = 30202; nickname = "Fan" })
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun aViewerBuysAGuardAndIsRanked() {
        // The room_id extra carries the host's uid as a string, so the page is the host's guard
        // page.
        val intent = Intent(app, GuardActivity::class.java).putExtra("room_id", "30201")
        val activity = Robolectric.buildActivity(GuardActivity::class.java, intent).setup().get()
        // The page title and the price label both come from the backend; clicking pay before they
        // arrive would act on an empty page.
        idleUntil {
            activity.findViewById<TextView>(R.id.tv_name).text.toString() == "Host的守护" &&
                activity.findViewById<TextView>(R.id.tv_pay).text.toString() == "加入守护（900钻/月）"
        }
        assertEquals("Host的守护", activity.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("加入守护（900钻/月）", activity.findViewById<TextView>(R.id.tv_pay).text.toString())

        activity.findViewById<TextView>(R.id.tv_pay).performClick()
        // The dialog's content view holds a LinearLayout of choices as its first child; child 0 is
        // the first, 300-diamond option.
        val choices = ShadowDialog.getLatestDialog().window!!.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
        choices.getChildAt(0).performClick()
        // Three separate effects of the purchase: the backend charges 1000 - 300 = 700, a success
        // toast shows, and the pay label switches to its renewal text.
        idleUntil {
            backend.chat.diamonds[30202] == 700L && ShadowToast.getTextOfLatestToast() == "购买成功" &&
                activity.findViewById<TextView>(R.id.tv_pay).text.startsWith("续费（")
        }
        assertEquals(700L, backend.chat.diamonds[30202])
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.findViewById<TextView>(R.id.tv_pay).text.startsWith("续费（"))

        activity.findViewById<TextView>(R.id.tv_more).performClick()
        // The started intent is captured and built into GuardWeekRankActivity by hand, since
        // Robolectric does not launch started activities by itself.
        val rank = Robolectric.buildActivity(GuardWeekRankActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idleUntil { (rank.findViewById<RecyclerView>(R.id.rv_rank).adapter?.itemCount ?: 0) > 0 }
        val list = rank.findViewById<RecyclerView>(R.id.rv_rank)
        // An unmeasured RecyclerView has no children in a test, so it is measured (unspecified
        // specs) and laid out at 1080x2000 before row 0 is read.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        // The fan is the only buyer, so the first row must carry her nickname.
        assertEquals("Fan", list.getChildAt(0).findViewById<TextView>(R.id.tv_name).text.toString())
    }
}
