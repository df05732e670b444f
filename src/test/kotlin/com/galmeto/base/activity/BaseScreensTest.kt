/*
 * Opens several base screens under Robolectric and checks the identity form against a per-test
 * Backend; @Before registers a user and stores it as the app's login. launch gives each intent an
 * explicit component in the app's package and runs the activity through its full setup. The
 * identity test attaches the banner to its host's lifecycle and follows the banner click into the
 * form. It submits the form, then resumes the banner to see it hide once the backend holds the
 * identity.
 */
package com.galmeto.base.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.calrovel.backend.Backend
import com.galmeto.base.R
import com.galmeto.base.bean.ImgWatchWrap
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.addiction.PreventAddictionView
import com.quararen.base.version.VersionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The base screens open with their layouts; the identity check runs against the backend. */
@RunWith(RobolectricTestRunner::class)
class BaseScreensTest {

    private val backend = Backend.start()
    private lateinit var me: Backend.User

    @Before
    fun signIn() {
        me = Backend.User(30001, "me", "pw").apply { token = "t-me"; nickname = "小明" }.also { backend.users.add(it) }
        UserInfoManager.updateLoginModel(LoginModel().apply { uid = me.uid.toString(); token = me.token; nickname = me.nickname })
    }

    @After
    fun stop() = backend.stop()

    private fun idleUntil(done: () -> Boolean) {
        com.calrovel.live.idleUntil(done = done)
        assertTrue(done())
    }

    private fun <T : FragmentActivity> launch(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent.setClassName("com.calrovel.live", cls.name)).setup().get()

    @Test
    fun screensOpenWithTheirLayouts() {
        // Two ImgWatchWrap entries under userinfo give the pager two pages.
        val photos = launch(PhotoListActivity::class.java, Intent().putParcelableArrayListExtra("userinfo",
            arrayListOf(ImgWatchWrap().apply { thumbnail = "http://x/a.png" }, ImgWatchWrap().apply { thumbnail = "http://x/b.png" })))
        assertEquals(2, photos.findViewById<ViewPager>(R.id.vp_pager).adapter!!.count)

        // The screen picks its fragment from the FRAGMENTNAME extra and passes fragmentData to it;
        // the title is set only after the looper idles.
        val guards: FragmentActivity = launch(FragmentTransparentActivtiy::class.java, Intent().putExtra("FRAGMENTNAME", "GuardianRankingFragment").putExtra("fragmentData", me.uid.toString()))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("守护榜", guards.findViewById<TextView>(R.id.tvTitle).text)

        val version = launch(VersionActivity::class.java, VersionActivity.createIntent(RuntimeEnvironment.getApplication(), "http://x/a.apk", 1, "修复问题", 2))
        assertEquals(View.GONE, version.findViewById<View>(R.id.tv_left).visibility) // status 1: forced, no "later"

        // the router opens the screen whose @Route names the path
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // ARouter resolves /clip_photo to ClipActivity; navigation(host) starts it from host, so
        // the intent is read from host's started activities.
        ARouter.getInstance().build("/clip_photo").withString("/clip_photo_path", "/sdcard/a.png").navigation(host)
        assertEquals(ClipActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun identityCheckBannerLeadsToTheFormAndHidesOnceDone() {
        val home = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The banner is added as a lifecycle observer of its host, and setUid starts the request
        // whose reply puts the coin amount into tvGetCoinTip.
        val banner = PreventAddictionView(home)
        home.setContentView(banner)
        home.lifecycle.addObserver(banner)
        banner.setUid(me.uid.toString())
        idleUntil { banner.findViewById<TextView>(R.id.tvGetCoinTip).text.contains("50") }
        assertEquals(View.VISIBLE, banner.visibility)

        // The banner's first child takes the tap; the intent it starts is built as the form.
        banner.getChildAt(0).performClick()
        val started = shadowOf(home).nextStartedActivity
        val form = launch(AddicationActivity::class.java, started)
        assertTrue(form.findViewById<TextView>(R.id.tvCoinTip).text.contains("50"))
        form.findViewById<EditText>(R.id.etName).setText("张三")
        form.findViewById<EditText>(R.id.etIdCard).setText("11010519491231002X")
        form.findViewById<View>(R.id.tvOK).performClick()
        // The form finishing is the sign the backend accepted it; identities maps a uid to its
        // (name, id number) pair.
        idleUntil { form.isFinishing }
        assertEquals("张三" to "11010519491231002X", backend.base.identities[me.uid])

        // onResume is called on the banner directly so it asks again; with the identity stored, it
        // hides.
        banner.onResume()
        idleUntil { banner.visibility == View.GONE }
    }

    @Test
    fun aMalformedIdNumberKeepsTheFormOpen() {
        // The form is opened with no extras, and the rejection below comes with no identity
        // stored.
        val form = launch(AddicationActivity::class.java, Intent())
        form.findViewById<EditText>(R.id.etName).setText("张三")
        form.findViewById<EditText>(R.id.etIdCard).setText("12345")
        form.findViewById<View>(R.id.tvOK).performClick()
        // The malformed number ends in this toast, while the form stays open and nothing is
        // stored.
        idleUntil { ShadowToast.getTextOfLatestToast() == "身份证号码格式错误" }
        assertTrue(!form.isFinishing && backend.base.identities.isEmpty())
    }
}
