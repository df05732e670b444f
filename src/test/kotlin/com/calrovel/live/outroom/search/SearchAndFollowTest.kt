/*
 * Drives the search screen, the follow and fans screen, a voice room and the live viewer under
 * Robolectric, against a Backend started for each test. Each test signs users in, builds an
 * activity and waits with idleUntil until backend replies reach the views. It then checks both the
 * views and backend state such as outroom.follows or a room's online set. searchBob and
 * enterFoundBob wait for the suggestion rows before typing, so the later search reply is not
 * mistaken for them. enterFoundBob leaves the started activity queued for the caller to build.
 */
package com.calrovel.live.outroom.search

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.backend.Backend
import com.calrovel.live.R
import com.calrovel.live.outroom.follow.FollowAndFansActivity
import com.calrovel.live.idleUntil
import com.calrovel.live.outroom.groupHistory
import com.calrovel.live.outroom.leaveRoom
import com.calrovel.live.outroom.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import com.calrovel.live.room.ViewerLiveActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.living.RoomActivity
import com.galmeto.base.env.EnvironmentConfig
import com.tencent.imsdk.v2.V2TIMManager
import com.quararen.base.helper.im.ImHelper
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class SearchAndFollowTest {

    private val backend = Backend.start()

    @After
    fun stop() = backend.stop()

    /**
     * View holders exist only after layout, so the list is measured with unspecified specs and
     * laid out in a 1080 by 1920 frame before each lookup. It returns null while the position has
     * no bound holder or the row lacks the view, which lets idleUntil keep polling instead of
     * throwing.
     */
    private fun RecyclerView.rowText(position: Int, id: Int): String? {
        measure(0, 0); layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(id)?.text?.toString()
    }

    /** The search's reply is on the screen (its title says so). */
    private fun SearchActivity.answered() = findViewById<TextView>(R.id.strToast).text.toString() == "搜索结果"

    /** Opens the search screen and searches Bob once the suggestions are in; returns the screen with its answer. */
    private fun searchBob(): SearchActivity {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val results = search.findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil { results.rowText(0, R.id.nickname) == "Bobby" } // the suggestions are in before the search
        // onEditorAction with IME_ACTION_SEARCH goes through the field's editor-action handling,
        // the same path as the keyboard's search key.
        search.findViewById<EditText>(R.id.edit).apply { setText("Bob"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        // Waits on the title rather than on rows, because row 0 already reads Bobby from the
        // suggestions and would pass before the search reply lands.
        idleUntil { search.answered() }
        return search
    }

    /** Searches Bob on the search screen and taps his row's 进入直播间; returns the screen, its next screen started. */
    private fun enterFoundBob(): SearchActivity {
        val search = searchBob()
        val results = search.findViewById<RecyclerView>(R.id.recyclerview)
        // In both callers Bob has a room or a live stream set up before the search, so this row
        // shows the room-entry label, not the follow label seen in the first test.
        assertEquals("进入直播间", results.rowText(0, R.id.btnFollow))
        results.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.btnFollow).performClick()
        // peek leaves the intent in the queue, so the caller can still take it with
        // nextStartedActivity.
        idleUntil { shadowOf(search).peekNextStartedActivity() != null }
        return search
    }

    @Test
    fun searchFindsAUserAndFollowingShowsInTheFollowList() {
        val bob = signIn(backend, "bob", "Bobby")
        // The follow is later asserted as me.uid to bob.uid, so the screens act for the user
        // signed in last.
        val me = signIn(backend, "alice", "Alice")

        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val results = search.findViewById<RecyclerView>(R.id.recyclerview)
        idleUntil { results.rowText(0, R.id.nickname) == "Bobby" } // the suggestions are in before the search
        val edit = search.findViewById<EditText>(R.id.edit)
        edit.setText("Bob")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil { search.answered() }
        assertEquals("Bobby", results.rowText(0, R.id.nickname))
        // One row only: of the two signed-in nicknames, only Bobby matches the query Bob.
        assertEquals(1, results.adapter!!.itemCount)

        results.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.btnFollow).performClick()
        // The label turning to 已关注 marks the follow reply as handled; the backend pair is checked
        // only after that.
        idleUntil { results.rowText(0, R.id.btnFollow) == "已关注" }
        // follows holds (follower, followed) pairs, as the fans test below also relies on.
        assertTrue(backend.outroom.follows.contains(me.uid to bob.uid))

        // The follow and fans screen takes the profile owner's uid as a String extra under
        // userinfo; here the owner is the follower, so the followed user appears in her list.
        val intent = Intent(RuntimeEnvironment.getApplication(), FollowAndFansActivity::class.java)
            .putExtra("userinfo", me.uid.toString())
        val profile = Robolectric.buildActivity(FollowAndFansActivity::class.java, intent).setup().get()
        val list = profile.findViewById<RecyclerView>(R.id.recyclerview)
        // Row 0 is the profile header; the followed users follow it.
        idleUntil { list.rowText(1, R.id.nickname) == "Bobby" }
        assertEquals("Bobby", list.rowText(1, R.id.nickname))
    }

    @Test
    fun aProfileListsItsFansAndCanBeUnfollowed() {
        val bob = signIn(backend, "bob", "Bobby")
        val me = signIn(backend, "alice", "Alice")
        // The follow is seeded straight into the backend, so Bob has one fan and follows nobody
        // without any UI step.
        backend.outroom.follows.add(me.uid to bob.uid)

        val intent = Intent(RuntimeEnvironment.getApplication(), FollowAndFansActivity::class.java)
            .putExtra("userinfo", bob.uid.toString())
        val profile = Robolectric.buildActivity(FollowAndFansActivity::class.java, intent).setup().get()
        val list = profile.findViewById<RecyclerView>(R.id.recyclerview)
        // Bob follows nobody: the follow tab's empty list is in before the fans tab is asked for.
        idleUntil { list.rowText(0, R.id.tv_fans_num) == "1" && list.rowText(0, R.id.tvEmptyText) == "您目前还未关注别人哦" }
        // The fans tab lists who follows Bob.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.tab_2).performClick()
        // Row 0 stays the header with the tabs, so the first fan is at position 1.
        idleUntil { list.rowText(1, R.id.nickname) == "Alice" }
        assertEquals("Alice", list.rowText(1, R.id.nickname))
        // mFollowImg is on the activity, not in a row; the test expects its click to drop the only
        // seeded pair, so it waits for the whole set to empty.
        profile.findViewById<android.view.View>(R.id.mFollowImg).performClick()
        idleUntil { backend.outroom.follows.isEmpty() }
        assertTrue(backend.outroom.follows.isEmpty())
    }

    @Test
    fun theSearchPageSuggestsUsersAndKeepsTheSearchHistory() {
        signIn(backend, "bob", "Bobby")
        signIn(backend, "alice", "Alice")
        val first = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val results = first.findViewById<RecyclerView>(R.id.recyclerview)
        // Before any search the list suggests users to follow.
        idleUntil { results.rowText(0, R.id.nickname) == "Bobby" }
        first.findViewById<EditText>(R.id.edit).apply { setText("Bob"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        // Waits for the latest dialog to stop showing, which is taken as the end of the search
        // request.
        idleUntil { !ShadowDialog.getLatestDialog().isShowing }

        // A second, separate SearchActivity reads the history, so the query must have been stored
        // outside the first screen's views.
        val again = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        assertEquals("Bob", again.findViewById<RecyclerView>(R.id.rv_search_history).rowText(0, R.id.tvHistory))
    }

    @Test
    fun aScreenOpenedWithNothingStoredShowsTheNewHistoryAndBrowsedUserOnClear() {
        signIn(backend, "bob", "Bobby")
        signIn(backend, "alice", "Alice")
        val search = searchBob()
        val results = search.findViewById<RecyclerView>(R.id.recyclerview)
        // Bob's picture opens his profile and puts him in the browse list.
        results.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.headImg).performClick()
        // btnClear is pressed right after the picture tap. The history and browse lists, empty
        // when this screen opened, are then expected to show the query and the visited profile.
        search.findViewById<View>(R.id.btnClear).performClick()
        val browse = search.findViewById<RecyclerView>(R.id.rv_search_browse)
        idleUntil { browse.rowText(0, R.id.tv_search_browse_name) == "Bobby" }
        assertEquals("Bobby", browse.rowText(0, R.id.tv_search_browse_name))
        assertEquals("Bob", search.findViewById<RecyclerView>(R.id.rv_search_history).rowText(0, R.id.tvHistory))
    }

    @Test
    fun aVoiceRoomHostFoundBySearchIsFollowedIntoTheRoomAndHearsIt() {
        val bob = signIn(backend, "bob", "Bobby")
        // The room's online set is how the test later sees that the visitor joined.
        val room = backend.room.createRoom(bob.uid, "Bob的房间")
        val me = signIn(backend, "alice", "Alice")
        // roomSession is static, so it is reset here; otherwise a session left over from another
        // test could satisfy the roomSession reads below.
        AudioRoomManager.roomSession = null
        AudioRoomManager.initUserAgora(RuntimeEnvironment.getApplication(), "0") // as the main screen does before any room opens
        // The IM SDK is set up and logged in with the app's IM prefix before the visitor's uid.
        // This lets the room screen join the room's IM group and receive its messages.
        ImHelper.init(RuntimeEnvironment.getApplication())
        V2TIMManager.getInstance().initSDK(RuntimeEnvironment.getApplication(), 1)
        V2TIMManager.getInstance().login(EnvironmentConfig.ZS_IM_Prefix + me.uid, "s", null)

        val search = enterFoundBob()
        // Takes the intent enterFoundBob left queued and builds it as the room screen.
        val screen = Robolectric.buildActivity(RoomActivity::class.java, shadowOf(search).nextStartedActivity).setup()
        // The finally block runs leaveRoom even after a failed assertion, so the joined room and
        // audio session do not reach the next test.
        try {
            val name = screen.get().mPresent.findViewById<TextView>(R.id.main_tv)
            // Waits for both sides: the visitor in the backend room's online set, and the room
            // name in main_tv.
            idleUntil { room.online.contains(me.uid) && name.text.toString() == "Bob的房间" }
            assertTrue(room.online.contains(me.uid))
            assertEquals("Bob的房间", name.text.toString())
            // the host locks seat 3 from his phone; the room's group tells the visitor, who came in by the host's uid
            val lock = screen.get().mPresent.findViewById<View>(R.id.mic_3_lock)
            // in the room's IM group: its own join line went there
            idleUntil { groupHistory(AudioRoomManager.roomSession!!.imGroupId).isNotEmpty() }
            (URL("${backend.url}/voice/chat/lockMic?roomId=${room.id}&fte=3&index=-1").openConnection() as HttpURLConnection)
                .apply { setRequestProperty("token", bob.token) }.inputStream.use { it.readBytes() }
            // lockMic is requested with Bob's token, outside the app; the seat-3 lock icon turning
            // visible shows the change reached the visitor's screen.
            idleUntil { lock.visibility == View.VISIBLE }
            assertEquals(View.VISIBLE, lock.visibility)
        } finally {
            // leaveRoom receives the built activity so it can take the visitor out of the room she
            // joined.
            leaveRoom(backend, me, screen.get())
        }
    }

    @Test
    fun aLiveUserFoundBySearchCanBeWatched() {
        val bob = signIn(backend, "bob", "Bobby")
        val me = signIn(backend, "alice", "Alice")
        // A live shell room makes the search row lead to a live stream instead of a voice room.
        backend.shell.roomOf(bob).live = true

        val search = enterFoundBob()
        // The started screen is the live viewer, not RoomActivity as in the voice-room test.
        assertEquals(ViewerLiveActivity::class.java.name, shadowOf(search).nextStartedActivity.component!!.className)
        // The viewer screen is never built here, so the join must already be recorded by the time
        // the activity was started; watchers must equal Alice's uid alone.
        assertEquals(setOf(me.uid), backend.shell.roomOf(bob).watchers)
    }
}
