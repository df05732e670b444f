/*
 * Checks the "me" page and the pages of the user's own things against a backend seeded by editing
 * its profile objects directly, then waits with idleUntil until the screen shows that data. The
 * gift tests read the header totals and the paged list, the seat-frame and title tests tap a wear
 * button and check both the backend flag and that the loading dialog closes, and the level test
 * reads the experience on each tab. host attaches a fragment to a bare FragmentActivity with
 * commitNow, so its views exist at once.
 */
package com.calrovel.live.outroom.mine

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.calrovel.backend.Backend
import com.calrovel.backend.OutroomRoutes
import com.calrovel.live.R
import com.calrovel.live.idleUntil
import com.calrovel.live.outroom.level.MineLevelFragment
import com.calrovel.live.outroom.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The "me" page and the pages of the user's own things: gifts, seat frames, titles, level. */
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    private val backend = Backend.start()

    @After
    fun stop() = backend.stop()

    private fun host(fragment: Fragment) = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().also {
        it.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    @Test
    fun theMePageShowsTheSignedInUser() {
        val me = signIn(backend, "alice", "Alice")
        val fragment = MineFragment()
        host(fragment)

        val nickname = fragment.requireView().findViewById<TextView>(R.id.nickname)
        idleUntil { nickname.text == "Alice" }
        assertEquals("Alice", nickname.text.toString())
        // The id label is the literal "ID : " followed by the uid.
        assertEquals("ID : ${me.uid}", fragment.requireView().findViewById<TextView>(R.id.tv_user_id).text.toString())
    }

    @Test
    fun giftDetailShowsTheReceivedThenTheSentGifts() {
        val bob = signIn(backend, "bob", "Bobby")
        val me = signIn(backend, "alice", "Alice")
        // Two gifts from bob to alice: three 玫瑰 worth 10 each and one 跑车 worth 500.
        backend.outroom.profile(me.uid).gifts += listOf(
            OutroomRoutes.Gift(1, "玫瑰", 3, 10, bob.uid, "06-01 12:00"),
            OutroomRoutes.Gift(2, "跑车", 1, 500, bob.uid, "06-02 13:00")
        )
        val activity = Robolectric.buildActivity(MineGiftDetialActivity::class.java).setup().get()
        // The first tab's totals are count 3 and value 30, so only the first gift counts there (3
        // × 10); the second gift's 1 and 500 show after tvTab2 is tapped.
        idleUntil { activity.findViewById<TextView>(R.id.tvGrabNum)?.text == "3" }
        assertEquals("30", activity.findViewById<TextView>(R.id.tvPriceNum).text.toString())
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Row 0 is the header with the tabs and totals.
        assertEquals("玫瑰*3,价值", list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tvGiftName).text.toString())

        activity.findViewById<TextView>(R.id.tvTab2).performClick()
        idleUntil { activity.findViewById<TextView>(R.id.tvGrabNum)?.text == "1" }
        assertEquals("500", activity.findViewById<TextView>(R.id.tvPriceNum).text.toString())

        // Back on the received tab, its fragment (shown again) loads once more.
        activity.findViewById<TextView>(R.id.tvTab1).performClick()
        idleUntil { activity.findViewById<TextView>(R.id.tvGrabNum)?.text == "3" }
        // Two items: the header and the single gift row of this tab.
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.recyclerview).adapter!!.itemCount)
    }

    @Test
    fun giftHistoryLoadsTheNextPageThenSaysThereIsNoMore() {
        val bob = signIn(backend, "bob", "Bobby")
        val me = signIn(backend, "alice", "Alice")
        (1..25).forEach { backend.outroom.profile(me.uid).gifts += OutroomRoutes.Gift(1, "礼物$it", 1, 10, bob.uid, "06-01 12:00") }
        val activity = Robolectric.buildActivity(MineGiftDetialActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        // The header and the first page of 20.
        idleUntil { list.adapter!!.itemCount == 21 }
        list.measure(0, 0); list.layout(0, 0, 1080, 300)
        // With only 300 pixels of height, scrolling far down reaches the end and makes the list
        // ask for the next page.
        list.scrollBy(0, 100_000)
        idleUntil { list.adapter!!.itemCount == 26 }
        list.scrollBy(0, 100_000)
        // A second scroll at the end asks again; with nothing left the app toasts instead, and the
        // count stays 26.
        idleUntil { ShadowToast.getTextOfLatestToast() == "已经到底了" }
        assertEquals(26, list.adapter!!.itemCount)
    }

    @Test
    fun aSeatFrameTheUserOwnsCanBeWorn() {
        val me = signIn(backend, "alice", "Alice")
        // seatFrames is keyed by frame id; profile.seats maps each owned frame id to whether it is
        // worn, so false here means owned but not worn.
        backend.outroom.seatFrames[7] = Triple("星光座驾", "", "vip")
        backend.outroom.profile(me.uid).seats[7] = false
        val activity = Robolectric.buildActivity(MineSeatActivity::class.java).setup().get()
        // MineSeatActivity holds one MineSeatFragment per page; the one with pos 0 is the page
        // this test uses.
        val vipPage = activity.supportFragmentManager.fragments.filterIsInstance<MineSeatFragment>().first { it.pos == 0 }
        val wear = vipPage.requireView().findViewById<View>(R.id.btnWear)
        idleUntil { vipPage.datas.isNotEmpty() } // the page has the frames: the button wears the one shown
        assertEquals(View.VISIBLE, wear.visibility)

        wear.performClick()
        idleUntil { backend.outroom.profile(me.uid).seats[7] == true }
        assertEquals(true, backend.outroom.profile(me.uid).seats[7])
        // The reply closes the loading dialog; the button now takes the frame off again.
        idleUntil { !ShadowDialog.getLatestDialog().isShowing }
        // status is read straight from the fragment; 1 is what it holds after the wear succeeded.
        assertEquals(1, vipPage.status)
    }

    /** Alice, who owns title 3 (守护之星) without wearing it, on her titles page once it shows the title. */
    private fun titlePage(): Pair<Backend.User, ViewPager> {
        val me = signIn(backend, "alice", "Alice")
        backend.outroom.titleNames[3] = "守护之星" to ""
        backend.outroom.profile(me.uid).titles[3] = false
        val pager = Robolectric.buildActivity(MineTitleActivity::class.java).setup().get().findViewById<ViewPager>(R.id.galleryViewpager)
        // One page in the pager means the owned title has arrived from the backend.
        idleUntil { pager.adapter?.count == 1 }
        return me to pager
    }

    @Test
    fun aTitleTheUserOwnsCanBeWorn() {
        val (me, pager) = titlePage()
        // The pager holds a single page, so findViewById on the pager finds that page's views.
        assertEquals("守护之星", pager.findViewById<TextView>(R.id.tvTitleName).text.toString())

        pager.findViewById<View>(R.id.btnWear).performClick()
        idleUntil { backend.outroom.profile(me.uid).titles[3] == true }
        assertEquals(true, backend.outroom.profile(me.uid).titles[3])
        idleUntil { !ShadowDialog.getLatestDialog().isShowing }
        // ivAvatar shows once the title is worn.
        assertEquals(View.VISIBLE, pager.findViewById<View>(R.id.ivAvatar).visibility)
    }

    @Test
    fun aTitleWhoseWearingFailedIsWornOnTheNextTap() {
        val (me, pager) = titlePage()
        // The title was taken back before the tap: the server refuses it.
        backend.outroom.profile(me.uid).titles.remove(3)
        pager.findViewById<View>(R.id.btnWear).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "未获得该称谓" }

        backend.outroom.profile(me.uid).titles[3] = false
        // The same button is tapped again after the refusal and must send a new request.
        pager.findViewById<View>(R.id.btnWear).performClick()
        idleUntil { backend.outroom.profile(me.uid).titles[3] == true }
        assertEquals(true, backend.outroom.profile(me.uid).titles[3])
        idleUntil { !ShadowDialog.getLatestDialog().isShowing }
    }

    @Test
    fun theLevelPageShowsWealthThenCharmExperience() {
        val me = signIn(backend, "alice", "Alice")
        // exp is the wealth experience shown first; charmExp is shown on the second tab.
        backend.outroom.profile(me.uid).apply { exp = 500; charmExp = 120 }
        val activity = host(MineLevelFragment())
        val exp = activity.findViewById<TextView>(R.id.tv_my_ex_value)
        // Level 2 is reached at 400 and level 3 at 900 experience.
        idleUntil { exp.text == "500" }
        assertEquals("400", activity.findViewById<TextView>(R.id.tv_mylevel_need).text.toString())

        activity.findViewById<View>(R.id.tvTab2).performClick()
        // No wait here: the charm value is already on hand when the tab is tapped, and the same
        // TextView only changes its text.
        assertEquals("120", exp.text.toString())
    }
}
