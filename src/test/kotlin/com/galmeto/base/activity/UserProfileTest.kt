/*
 * Tests the profile page UserDetailActivity, its gift wall, the full gift list and the own fans
 * list under Robolectric, against a per-test Backend. @Before registers two users and stores the
 * first as the app's login. Tests seed profile data, gifts, albums, follows or a room directly
 * into the backend before opening a page. next takes the activity a screen started last, checks
 * its class and builds it with launch. That is how the tests move from a profile to the gift list,
 * the fans list and another profile.
 */
package com.galmeto.base.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.backend.Backend
import com.calrovel.backend.OutroomRoutes
import com.galmeto.base.R
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The profile page, its gift wall and the follow / fans lists, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class UserProfileTest {

    private val backend = Backend.start()
    private lateinit var me: Backend.User
    private lateinit var star: Backend.User

    @Before
    fun signIn() {
        me = Backend.User(30001, "me", "pw").apply { token = "t-me"; nickname = "小明" }.also { backend.users.add(it) }
        // Only me is stored as the login; star gets no token and serves as the profile being
        // viewed.
        star = Backend.User(30002, "star", "pw").apply { nickname = "星星" }.also { backend.users.add(it) }
        UserInfoManager.updateLoginModel(LoginModel().apply { uid = me.uid.toString(); token = me.token; nickname = me.nickname })
    }

    @After
    fun stop() {
        LoadingDialog.getInstance().cancelLoadingDialog()
        backend.stop()
    }

    private fun idleUntil(done: () -> Boolean) {
        com.calrovel.live.idleUntil(done = done)
        assertTrue(done())
    }

    private inline fun <reified T : FragmentActivity> launch(intent: Intent) =
        Robolectric.buildActivity(T::class.java, intent.setClassName("com.calrovel.live", T::class.java.name)).setup().get()

    /** Opens the activity the given one started last. */
    private inline fun <reified T : FragmentActivity> next(from: FragmentActivity): T {
        val started = shadowOf(from).nextStartedActivity
        // Checking the class first turns a wrong navigation into a clear assertion failure instead
        // of a failed build.
        assertEquals(T::class.java.name, started.component!!.className)
        return launch(started)
    }

    private fun layOut(list: RecyclerView, height: Int) {
        // EXACTLY specs give the list a fixed 1080-wide frame of the given height, so rows bind
        // before holder lookups.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, height)
    }

    /**
     * The profile page reads the viewed user's uid as a String extra under userinfo.
     */
    private fun profile(uid: Int) = launch<UserDetailActivity>(Intent().putExtra("userinfo", uid.toString()))

    @Test
    fun profileShowsTheUserAndFollowsOnTap() {
        backend.outroom.profile(star.uid).sign = "唱歌的人"
        backend.base.album(star.uid).add(com.calrovel.backend.BaseRoutes.Photo(7, "http://x/p7.png"))
        val page = profile(star.uid)
        idleUntil { page.findViewById<TextView>(R.id.tvUserName).text == "星星" }
        assertEquals("唱歌的人", page.findViewById<TextView>(R.id.tvSignature).text)
        // No one follows star yet, so the fans count starts at 0.
        assertEquals("0", page.findViewById<TextView>(R.id.tvFansNum).text)
        // The one seeded album photo gives rv_photo one item.
        assertEquals(1, page.findViewById<RecyclerView>(R.id.rv_photo).adapter!!.itemCount)

        page.findViewById<View>(R.id.btnFollow).performClick()
        // the page knows it follows once the button shows so
        idleUntil { shadowOf(page.findViewById<View>(R.id.btnFollow).background).createdFromResId == R.drawable.home_follow_d }
        // The first tap adds (me, star) to follows; the second tap below removes it again.
        assertTrue(backend.outroom.follows.contains(me.uid to star.uid))
        page.findViewById<View>(R.id.btnFollow).performClick()
        idleUntil { !backend.outroom.follows.contains(me.uid to star.uid) }

        // the private chat goes through the router to the chat screen with the user's id and name
        page.findViewById<View>(R.id.btnChat).performClick()
        val chat = shadowOf(page).nextStartedActivity
        // The chat screen's class is checked by its name string; userId and name carry the viewed
        // user's uid and nickname.
        assertEquals("com.quararen.c2cmsg.chatroom.MsgC2cChatActivity", chat.component!!.className)
        assertEquals(star.uid.toString(), chat.getStringExtra("userId"))
        assertEquals("星星", chat.getStringExtra("name"))
    }

    @Test
    fun giftWallShowsReceivedGiftsAndLoadsMore() {
        val gifts = backend.outroom.profile(star.uid).gifts
        (1..25).forEach { gifts.add(OutroomRoutes.Gift(1, "礼物$it", it, 10, me.uid, "")) }
        val page = profile(star.uid)
        val wall = page.findViewById<RecyclerView>(R.id.recyclerGiftWall)
        // The profile's wall shows 8 of the 25 seeded gifts.
        idleUntil { wall.adapter!!.itemCount == 8 }

        page.findViewById<View>(R.id.tv_more).performClick()
        val all = next<UserGiftActivity>(page)
        val grid = all.findViewById<RecyclerView>(R.id.recyclerGiftWall)
        // The full list's first page holds 20 of the 25.
        idleUntil { grid.adapter!!.itemCount == 20 }
        // A 100-pixel frame keeps most of the 20 off screen, so the scroll below can reach the
        // end.
        layOut(grid, 100)
        // Gifts show in the order they were added, so 礼物1 comes first.
        assertEquals("礼物1", grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvGiftName).text)
        grid.scrollBy(0, 100_000) // to the end: the refresh layout asks for the next page
        // The next page brings the other 5, for 25 in all.
        idleUntil { grid.adapter!!.itemCount == 25 }
    }

    @Test
    fun giftWallShowsAFewGiftsWithoutTheEmptyHint() {
        val gifts = backend.outroom.profile(star.uid).gifts
        (1..3).forEach { gifts.add(OutroomRoutes.Gift(1, "礼物$it", it, 10, me.uid, "")) }
        val page = profile(star.uid)
        idleUntil { page.findViewById<RecyclerView>(R.id.recyclerGiftWall).adapter!!.itemCount == 3 }
        // With 3 gifts on the wall, llEmpty stays hidden.
        assertEquals(View.GONE, page.findViewById<View>(R.id.llEmpty).visibility)
    }

    @Test
    fun ownFollowAndFansListsFollowBackAndOpenProfiles() {
        // me and star follow each other, and fan follows me, so me has 2 fans, one already
        // followed back.
        backend.outroom.follows.add(me.uid to star.uid)
        backend.outroom.follows.add(star.uid to me.uid)
        val fan = Backend.User(30003, "fan", "pw").apply { nickname = "粉丝甲" }.also { backend.users.add(it) }
        backend.outroom.follows.add(fan.uid to me.uid)
        val page = profile(me.uid)
        idleUntil { page.findViewById<TextView>(R.id.tvFansNum).text == "2" }

        // Tapping the fans count opens FragmentTransparentActivtiy showing the fans list.
        page.findViewById<TextView>(R.id.tvFansNum).performClick()
        val fans: FragmentActivity = next<FragmentTransparentActivtiy>(page)
        val list = fans.findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil { list.adapter!!.itemCount == 2 }
        assertEquals("粉丝", fans.findViewById<TextView>(R.id.tvTitle).text)
        layOut(list, 1920)
        // Both rows are bound after layout; their order is not assumed, so each is found by its
        // name.
        val rows = (0 until 2).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        val fanRow = rows.single { it.findViewById<TextView>(R.id.tvName).text == "粉丝甲" }
        // The fan not yet followed back shows 关注; the click adds (me, fan) to follows.
        assertEquals("关注", fanRow.findViewById<Button>(R.id.btnFollow).text)
        fanRow.findViewById<View>(R.id.btnFollow).performClick()
        idleUntil { backend.outroom.follows.contains(me.uid to fan.uid) }

        rows.single { it.findViewById<TextView>(R.id.tvName).text == "星星" }.performClick()
        // Tapping star's row opens star's profile, built through next.
        val other = next<UserDetailActivity>(fans)
        idleUntil { other.findViewById<TextView>(R.id.tvUserName).text == "星星" }
        assertFalse(other.isFinishing)
    }

    @Test
    fun profileShowsTheUsersDetailsAndFollowsThemIntoTheirVoiceRoom() {
        backend.outroom.profile(star.uid).apply { height = "170"; city = "杭州"; constellation = "白羊座"; yySign = "http://x/v.mp3" }
        // star is placed in his own room's online set, so the profile can lead into that room.
        val room = backend.room.createRoom(star.uid, "夜聊").apply { online.add(star.uid) }
        // This second UserInfoManager, from the com.quararen package, gets the user too, separate
        // from the one set in @Before.
        com.quararen.base.helper.UserInfoManager.updateUserInfo(com.quararen.base.been.UserInfo().apply { uid = me.uid; nickname = me.nickname })
        val page = profile(star.uid)
        idleUntil { page.findViewById<TextView>(R.id.tvUserName).text == "星星" }
        assertEquals("身高：170", page.findViewById<TextView>(R.id.tv_height).text)
        assertEquals("地区：杭州", page.findViewById<TextView>(R.id.tv_city).text)
        assertEquals("星座：白羊座", page.findViewById<TextView>(R.id.tv_constellation).text)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.cl_audio).visibility)

        // lottieFollow opens a CommonTipDialog. After idling it is the only one, and confirming it
        // starts the room screen with the room id under curRoomInfo.
        page.findViewById<View>(R.id.lottieFollow).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val ask = page.supportFragmentManager.fragments.filterIsInstance<com.galmeto.base.dialog.CommonTipDialog>().single()
        ask.requireView().findViewById<View>(R.id.btnConfirm).performClick()
        assertEquals(room.id.toString(), shadowOf(page).nextStartedActivity.getStringExtra("curRoomInfo"))
    }
}
