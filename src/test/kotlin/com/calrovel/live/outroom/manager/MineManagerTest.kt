/*
 * Checks MineManagerFragment's user lists, hosted in a bare FragmentActivity, against entries put
 * straight into the backend's roomLists map, keyed first by the owner's uid and then by list name.
 * One test takes a user off through the row's button and checks the backend list is emptied; the
 * other scrolls to the end and checks the second page is appended below the first.
 */
package com.calrovel.live.outroom.manager

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.backend.Backend
import com.calrovel.live.R
import com.calrovel.live.idleUntil
import com.calrovel.live.outroom.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MineManagerTest {

    private val backend = Backend.start()

    @After
    fun stop() = backend.stop()

    @Test
    fun aBlacklistedUserShowsAndCanBeTakenOff() {
        // Bob signs in only so that his account exists; alice signs in last, so she is the user
        // the app acts as.
        val bob = signIn(backend, "bob", "Bobby")
        val me = signIn(backend, "alice", "Alice")
        // getOrPut makes alice's map of lists on first use; the entry maps bob's uid to a number.
        backend.outroom.roomLists.getOrPut(me.uid) { HashMap() }["blacklist"] = linkedMapOf(bob.uid to 1_700_000_000L)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, MineManagerFragment.newInstance(1, me.uid.toString())).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        // Measuring and laying out before each lookup makes the row's holder exist.
        fun row() = list.run { measure(0, 0); layout(0, 0, 1080, 1920); findViewHolderForAdapterPosition(0)?.itemView }
        idleUntil { row()?.findViewById<TextView>(R.id.nickname)?.text == "Bobby" }

        // In this list the row's btnFollow button takes the user off it.
        row()!!.findViewById<TextView>(R.id.btnFollow).performClick()
        idleUntil { list.adapter!!.itemCount == 0 }
        assertEquals(0, list.adapter!!.itemCount)
        assertTrue(backend.outroom.roomLists[me.uid]!!["blacklist"]!!.isEmpty())
    }

    @Test
    fun theNextPageOfAdminsIsAddedBelowTheFirst() {
        // 25 entries: a full page of 20 and 5 more.
        val others = (1..25).map { signIn(backend, "u$it", "U$it") }
        val me = signIn(backend, "alice", "Alice")
        backend.outroom.roomLists.getOrPut(me.uid) { HashMap() }["admin"] = LinkedHashMap(others.associate { it.uid to 1_700_000_000L })

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, MineManagerFragment.newInstance(3, me.uid.toString())).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        // The first page of 20, then the last 5 below it.
        idleUntil { list.adapter!!.itemCount == 20 }
        // A 300-pixel-high layout shows only a few rows, so scrolling far past the content reaches
        // the end and makes the list ask for the next page.
        list.measure(0, 0); list.layout(0, 0, 1080, 300)
        list.scrollBy(0, 100_000)
        idleUntil { list.adapter!!.itemCount == 25 }
        assertEquals(25, list.adapter!!.itemCount)
    }
}
