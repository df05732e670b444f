/*
 * Drives the profile editor and its pick pages, each hosted in a FragmentMgrActivity chosen by
 * fragment name, against a backend started for each test instance. Every test signs in first,
 * opens a page, waits until the nickname loaded from the backend shows, then edits, saves through
 * the menu and checks what the backend stored. Pages the editor starts for a result are built here
 * from the intent it recorded, and their result is handed back with receiveResult, since
 * Robolectric only records started activities. Assertions read the backend's profile and album
 * directly, not the screen.
 */
package com.calrovel.live.outroom.editinfo

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.MotionEvent
import com.galmeto.chatinput.voice.RecorderHelper
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.backend.Backend
import com.calrovel.live.R
import com.calrovel.live.activity.FragmentMgrActivity
import com.calrovel.live.idleUntil
import com.calrovel.live.outroom.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EditInfoTest {

    private val backend = Backend.start()

    @After
    fun stop() = backend.stop()

    /**
     * The FRAGMENTNAME extra tells FragmentMgrActivity which fragment to host, so the name must be
     * one it knows, such as "EditInfoFragment".
     */
    private fun open(page: String) = open(Intent(RuntimeEnvironment.getApplication(), FragmentMgrActivity::class.java).putExtra("FRAGMENTNAME", page))

    /**
     * setup() takes the activity through create, start and resume, so its views exist when it is
     * returned; data from the backend may still be on its way, hence the idleUntil waits after
     * each open.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(FragmentMgrActivity::class.java, intent).setup().get()

    private fun openEditor() = open("EditInfoFragment")

    private fun RecyclerView.row(position: Int): View? {
        // A RecyclerView makes no view holders until it is measured and laid out; a 1080x1920
        // layout binds the first rows, and the result is null until the adapter has the position,
        // which lets idleUntil poll it.
        measure(0, 0); layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)?.itemView
    }

    /** Taps a row of the editor, lets the page it opens act, and hands that page's result back to the editor. */
    private fun pickOnPage(editor: FragmentMgrActivity, row: Int, act: (FragmentMgrActivity) -> Unit) {
        // Clicking the row makes the editor call startActivityForResult, which Robolectric only
        // records.
        editor.findViewById<View>(row).performClick()
        // nextStartedActivityForResult takes the recorded start off the queue, so a second call
        // would give the next start, not this one.
        val started = shadowOf(editor).nextStartedActivityForResult
        val page = open(started.intent)
        act(page)
        // Waiting until the page finishes means its setResult has run before resultCode and
        // resultIntent are read.
        idleUntil { page.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        // Feeds the page's result intent back to the editor under the request it started, which is
        // how the picked value reaches the editor.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(page).resultIntent)
    }

    /**
     * Searching inside the itemNickname view makes the etContent found that item's own field.
     */
    private fun nicknameOf(activity: FragmentMgrActivity) =
        activity.findViewById<EditItemView>(R.id.itemNickname).findViewById<EditText>(R.id.etContent)

    @Test
    fun anEditedNicknameIsSavedAndShownNextTime() {
        val me = signIn(backend, "alice", "Alice")
        val editor = openEditor()
        // The wait makes sure the backend's nickname, set to Alice by signIn, is in the field
        // before it is overwritten.
        idleUntil { nicknameOf(editor).text.toString() == "Alice" }

        nicknameOf(editor).setText("Alice2")
        shadowOf(editor).clickMenuItem(R.id.menuSave)
        // me is the backend's own user record, so its nickname changes only once the save request
        // reaches the backend.
        idleUntil { me.nickname == "Alice2" }
        assertEquals("Alice2", me.nickname)
        idleUntil { editor.isFinishing }
        assertTrue(editor.isFinishing)

        // A second editor loads from the backend again, so its field proves the name was stored,
        // not just kept on the first screen.
        val again = openEditor()
        idleUntil { nicknameOf(again).text.toString() == "Alice2" }
        assertEquals("Alice2", nicknameOf(again).text.toString())
    }

    @Test
    fun aNicknameWithSymbolsIsRefusedAndNotSent() {
        val me = signIn(backend, "alice", "Alice")
        val editor = openEditor()
        idleUntil { nicknameOf(editor).text.toString() == "Alice" }

        nicknameOf(editor).setText("Al!ce")
        shadowOf(editor).clickMenuItem(R.id.menuSave)
        // The condition never holds, so this only waits out the 500 limit, giving any request time
        // to reach the backend before the nickname is checked unchanged.
        idleUntil(500) { false }
        assertEquals("Alice", me.nickname)
        // On a refused name the editor stays open, unlike after the save in the first test.
        assertEquals(false, editor.isFinishing)
    }

    @Test
    fun aCareerAndASignPickedOnTheirPagesAreSavedWithTheProfile() {
        val me = signIn(backend, "alice", "Alice")
        val editor = openEditor()
        idleUntil { nicknameOf(editor).text.toString() == "Alice" }

        // The career page's row 0 must show 程序员 loaded from the backend; tapping its name picks it
        // and must finish the page with RESULT_OK, as pickOnPage asserts.
        pickOnPage(editor, R.id.itemCareer) { page ->
            val careers = page.findViewById<RecyclerView>(R.id.secondRecycler)
            idleUntil { careers.row(0)?.findViewById<TextView>(R.id.tvCareerName)?.text == "程序员" }
            careers.row(0)!!.findViewById<TextView>(R.id.tvCareerName).performClick()
        }
        // The sign page hands back its text only after its own save menu is clicked.
        pickOnPage(editor, R.id.itemSign) { page ->
            page.findViewById<EditText>(R.id.etSign).setText("天天开心")
            shadowOf(page).clickMenuItem(R.id.menuSave)
        }
        // Both picks live only in the editor until this save; the wait below watches the sign, and
        // the occupation is then checked as well.
        shadowOf(editor).clickMenuItem(R.id.menuSave)
        idleUntil { backend.outroom.profile(me.uid).sign.isNotEmpty() }
        assertEquals("天天开心", backend.outroom.profile(me.uid).sign)
        assertEquals("程序员", backend.outroom.profile(me.uid).occupation)
    }

    @Test
    fun leavingTheSignPageUnsavedKeepsTheSign() {
        val me = signIn(backend, "alice", "Alice")
        backend.outroom.profile(me.uid).sign = "天天开心"
        val editor = openEditor()
        idleUntil { nicknameOf(editor).text.toString() == "Alice" }

        // Back from the sign page: no result.
        editor.findViewById<View>(R.id.itemSign).performClick()
        // Backing out of the sign page is simulated by answering the recorded request with
        // RESULT_CANCELED and no data.
        shadowOf(editor).receiveResult(shadowOf(editor).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        nicknameOf(editor).setText("Alice2")
        shadowOf(editor).clickMenuItem(R.id.menuSave)
        idleUntil { me.nickname == "Alice2" }
        // A save sent after a canceled pick must leave the sign set on the backend beforehand.
        assertEquals("天天开心", backend.outroom.profile(me.uid).sign)
    }

    @Test
    fun chosenInterestTagsAreSaved() {
        val me = signIn(backend, "alice", "Alice")
        // Opened on its own by name, not through the editor, so its save menu sends the tags to
        // the backend itself.
        val page = open("InterestTagFragment")
        val tags = page.findViewById<RecyclerView>(R.id.tagRecycler)
        // Row 0 is the title "运动", rows 1-3 its tags.
        idleUntil { tags.row(2)?.findViewById<TextView>(R.id.tvTag)?.text == "篮球" }
        tags.row(2)!!.findViewById<TextView>(R.id.tvTag).performClick()
        // isSelected is the tag view's state, flipped by the click.
        assertTrue(tags.row(2)!!.findViewById<TextView>(R.id.tvTag).isSelected)
        shadowOf(page).clickMenuItem(R.id.menuSave)
        idleUntil { backend.outroom.profile(me.uid).tags.isNotEmpty() }
        // Exactly the one tapped tag is stored, compared as a set.
        assertEquals(setOf("篮球"), backend.outroom.profile(me.uid).tags)
    }

    @Test
    fun aSavedBirthdayGivesTheConstellationAndTheAlbumFillsThePhotoSlots() {
        val me = signIn(backend, "alice", "Alice")
        // The photo is put in the backend's album before the editor opens, so its first load sees
        // it.
        backend.base.album(me.uid).add(com.calrovel.backend.BaseRoutes.Photo(1, "http://x/p1.png"))
        val editor = openEditor()
        idleUntil { nicknameOf(editor).text.toString() == "Alice" }
        // One photo and the slot to add the next.
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.ivPhoto2).visibility)

        // The birthday row opens a dialog; its positive button accepts the date it starts on,
        // unchanged.
        editor.findViewById<View>(R.id.itemBirthday).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work posted by the dialog click, so the birthday is in the editor before the
        // save.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(editor).clickMenuItem(R.id.menuSave)
        idleUntil { backend.outroom.profile(me.uid).constellation.isNotEmpty() }
        // The picker starts on 2018-01-01.
        val again = openEditor()
        // rightContent is the text EditItemView shows on its right; a fresh editor reads it from
        // the saved profile.
        idleUntil { again.findViewById<EditItemView>(R.id.itemConstell).rightContent == "摩羯座" }
        assertEquals("摩羯座", again.findViewById<EditItemView>(R.id.itemConstell).rightContent)
    }

    @Test
    fun aRecordedVoiceSignatureIsSavedAsTheSignatureNotAsAPhoto() {
        val me = signIn(backend, "alice", "Alice")
        // Robolectric reports runtime permissions as denied until they are granted, so these are
        // granted before the recording page opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val page = open("VoiceRecordingFragment")
        val press = page.findViewById<View>(R.id.relRecording)
        // The press on relRecording is sent as raw touch events: down starts the recording and up
        // stops it.
        press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // Thread.sleep lets real time pass between down and up, which this wait relies on.
        Thread.sleep(5_100) // at least 5 s are needed
        press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        // The recorder writes no audio here: the clip is a file of our own at its path.
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<VoiceRecordingFragment>().single()
        // recorder is a by-lazy property, so Kotlin keeps it in a private field named
        // recorder$delegate holding the Lazy; reflection reads that field.
        val recorder = VoiceRecordingFragment::class.java.getDeclaredField("recorder\$delegate").apply { isAccessible = true }.get(fragment) as Lazy<*>
        // Reading value creates the recorder if it does not exist yet; 64 bytes are written at its
        // filePath so the save has a file to upload.
        File((recorder.value as RecorderHelper).filePath).apply { parentFile?.mkdirs(); writeBytes(ByteArray(64)) }

        page.findViewById<View>(R.id.btnSave).performClick()
        // Waits for the page's toast after the upload.
        idleUntil { ShadowToast.getTextOfLatestToast() == "上传成功" }
        assertTrue(backend.outroom.profile(me.uid).yySign.isNotEmpty())
        // The album stays empty: the clip must be filed as the voice signature, not as a photo.
        assertTrue(backend.base.album(me.uid).isEmpty())
    }
}
