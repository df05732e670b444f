/*
 * Checks the ranking boards against gifts added with backend.outroom.addGift, hosting
 * RankingListControlFragment or AudioRankingListControlFragment in a bare FragmentActivity.
 * fourUsers seeds a fixed order, so each test can assert names by place: the top three sit in
 * podium views and the fourth is at list position 1. The last test sends a gift through the
 * private-chat gift panel after logging the sender into the IM SDK, and checks it reaches both the
 * charm board and the sender's gift record.
 */
package com.calrovel.live.outroom.rank

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.backend.Backend
import com.calrovel.live.R
import com.calrovel.live.idleUntil
import com.calrovel.live.outroom.signIn
import org.junit.After
import android.view.View
import com.galmeto.base.env.EnvironmentConfig
import com.quararen.base.helper.im.ImHelper
import com.quararen.gift.GetGifListVm
import com.tencent.imsdk.v2.V2TIMManager
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.robolectric.shadows.ShadowDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.galmeto.base.activity.UserDetailActivity

@RunWith(RobolectricTestRunner::class)
class RankListsTest {

    private val backend = Backend.start()

    @After
    fun stop() = backend.stop()

    /** Four users, each given gifts by the one opposite at the time given: charm 40, 30, 20, 10 (wealth the other way round); signed in as the last. */
    private fun fourUsers(at: Long = System.currentTimeMillis()) = listOf("Ann", "Ben", "Cat", "Dan").map { signIn(backend, it.lowercase(), it) }.also { u ->
        (0..3).forEach { backend.outroom.addGift(u[3 - it].uid, u[it].uid, "玫瑰", 40 - 10 * it, 1, at) }
    }

    private fun host(fragment: Fragment) = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().also {
        it.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    /**
     * Returns null until the row is bound, so idleUntil can poll it.
     */
    private fun RecyclerView.rowText(position: Int, id: Int): String? {
        measure(0, 0); layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(id)?.text?.toString()
    }

    @Test
    fun theAnchorBoardShowsTheBackendsOrder() {
        fourUsers()
        val activity = host(RankingListControlFragment())
        // The first page is the anchor board's daily list: the top three on the podium, the rest below.
        idleUntil { activity.findViewById<TextView>(R.id.special_nickname)?.text == "Ann" }
        assertEquals("Ben", activity.findViewById<TextView>(R.id.special_nickname2).text.toString())
        assertEquals("Cat", activity.findViewById<TextView>(R.id.special_nickname3).text.toString())
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        assertEquals("Dan", list.rowText(1, R.id.nickname))
        // strRankTop shows the place as text, "4" for the fourth.
        assertEquals("4", list.rowText(1, R.id.strRankTop))
    }

    @Test
    fun aPlaceOnThePodiumOrARowOpensThatUsersProfile() {
        val users = fourUsers()
        val activity = host(RankingListControlFragment())
        idleUntil { activity.findViewById<TextView>(R.id.special_nickname)?.text == "Ann" }
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        assertEquals("Dan", list.rowText(1, R.id.nickname))
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // A row's click starts the profile screen with the user's uid as a string in the
        // "userinfo" extra.
        assertEquals(users[3].uid.toString(), shadowOf(activity).nextStartedActivity.getStringExtra("userinfo"))
        activity.findViewById<View>(R.id.special2).performClick()
        // nextStartedActivity takes the start off the queue; this one comes from the special2
        // click, the podium's second place, and is built for real to show its name.
        val profile = Robolectric.buildActivity(UserDetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        idleUntil { profile.findViewById<TextView>(R.id.tvUserName).text == "Ben" }
        assertEquals("Ben", profile.findViewById<TextView>(R.id.tvUserName).text.toString())
    }

    @Test
    fun theVoiceRoomCharmBoardShowsTheBackendsOrder() {
        fourUsers()
        val activity = host(AudioRankingListControlFragment())
        idleUntil { activity.findViewById<TextView>(R.id.tvAudioRankName1)?.text == "Ann" }
        assertEquals("魅力值：40", activity.findViewById<TextView>(R.id.tvScore1).text.toString())
        assertEquals("Cat", activity.findViewById<TextView>(R.id.tvAudioRankName3).text.toString())
    }

    @Test
    fun theBoardsCountOnlyTheGiftsOfThePeriodAsked() {
        // Every gift is dated ten days back, so it falls outside today's board.
        fourUsers(System.currentTimeMillis() - 10 * 24 * 3600 * 1000L)
        val activity = host(AudioRankingListControlFragment())
        // Today's board is empty; the gifts of ten days ago count this month.
        idleUntil { activity.findViewById<View>(R.id.tvAudioRankName1) != null && ShadowDialog.getLatestDialog()?.isShowing == false }
        val first = activity.findViewById<TextView>(R.id.tvAudioRankName1)
        assertNotEquals("Ann", first.text.toString())
        // The month tab asks for a longer period, which includes the gifts.
        activity.findViewById<View>(R.id.tvTabMonth).performClick()
        idleUntil { first.text == "Ann" }
        assertEquals("魅力值：40", activity.findViewById<TextView>(R.id.tvScore1).text.toString())
    }

    @Test
    fun aGiftSentInAPrivateChatCountsForBothUsers() {
        val (ann, ben) = listOf("Ann", "Ben").map { signIn(backend, it.lowercase(), it) }
        // Ben gets 100 diamonds to pay for the gift; the wait below watches this balance change.
        backend.chat.diamonds[ben.uid] = 100
        val app = RuntimeEnvironment.getApplication()
        // The same prefix is put in front of ben's uid for the IM login below.
        com.quararen.base.config.EnvironmentConfig.instance.imConfig.prefix = EnvironmentConfig.ZS_IM_Prefix
        ImHelper.init(app)
        V2TIMManager.getInstance().initSDK(app, 1)
        V2TIMManager.getInstance().login(EnvironmentConfig.ZS_IM_Prefix + ben.uid, "s", null)
        GetGifListVm(app, null)
        // Ben's private-chat gift panel sends the first gift to Ann.
        val c2c = Robolectric.buildActivity(com.quararen.c2cmsg.chat.C2CChatActivity::class.java,
            android.content.Intent().putExtra("chatId", ann.uid.toString()).putExtra("username", "Ann")).setup().get()
        // The condition never holds, so this waits out the 500 limit, letting the chat screen
        // finish its startup before the gift button is tapped.
        idleUntil(500) { false }
        c2c.findViewById<View>(R.id.iv_gift).performClick()
        idleUntil { (c2c.findViewById<RecyclerView>(R.id.rv_gifts)?.adapter?.itemCount ?: 0) > 0 }
        // tv_send inside the gift panel sends the first gift of the list.
        c2c.findViewById<View>(R.id.fl_gift).findViewById<View>(R.id.tv_send).performClick()
        idleUntil { backend.chat.diamonds[ben.uid] != 100L }

        val activity = host(AudioRankingListControlFragment())
        idleUntil { activity.findViewById<TextView>(R.id.tvAudioRankName1)?.text == "Ann" }
        // The single gift gives Ann a charm of 1.
        assertEquals("魅力值：1", activity.findViewById<TextView>(R.id.tvScore1).text.toString())
        // Ben's own gift record holds the one gift, with type 2.
        assertEquals(listOf(2), backend.outroom.profile(ben.uid).gifts.map { it.type })
    }
}
