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
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RankListsTest {

    private val backend = Backend.start()

    @After
    fun stop() = backend.stop()

    /** Four users with charm 40, 30, 20, 10 (and wealth the other way round); signed in as the last. */
    private fun fourUsers() = listOf("Ann" to 40L, "Ben" to 30L, "Cat" to 20L, "Dan" to 10L).map { (name, amount) ->
        signIn(backend, name.lowercase(), name).also {
            backend.outroom.profile(it.uid).charm = amount
            backend.outroom.profile(it.uid).wealth = 50 - amount
        }
    }

    private fun host(fragment: Fragment) = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().also {
        it.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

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
        assertEquals("4", list.rowText(1, R.id.strRankTop))
    }

    @Test
    fun theVoiceRoomCharmBoardShowsTheBackendsOrder() {
        fourUsers()
        val activity = host(AudioRankingListControlFragment())
        idleUntil { activity.findViewById<TextView>(R.id.tvAudioRankName1)?.text == "Ann" }
        assertEquals("魅力值：40", activity.findViewById<TextView>(R.id.tvScore1).text.toString())
        assertEquals("Cat", activity.findViewById<TextView>(R.id.tvAudioRankName3).text.toString())
    }
}
