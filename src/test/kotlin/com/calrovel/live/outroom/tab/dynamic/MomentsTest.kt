/*
 * Exercises the moments grid in DiscoverDynamicFragment, the publish screen and the moment detail
 * screen under Robolectric, against a per-test Backend. scrollToTheEndAfterTheStart first runs the
 * start screen and the tab menu, so the app itself sets the static ConstantCacha flags for the
 * first-charge guide and for payment. It then seeds 21 picture moments and scrolls the grid to the
 * end to see whether a next page or the first-charge dialog follows. The publishing tests check
 * what the backend stored. The photo test also follows the new moment into its detail screen and
 * likes it.
 */
package com.calrovel.live.outroom.tab.dynamic

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.backend.Backend
import com.calrovel.live.R
import com.calrovel.live.outroom.dynamic.MomentPhotoDialog
import com.calrovel.live.outroom.dynamic.MomentPublicActivity
import com.calrovel.live.idleUntil
import com.calrovel.live.outroom.signIn
import com.calrovel.backend.OutroomRoutes
import com.calrovel.live.outroom.start.StartActivity
import com.calrovel.live.outroom.menu.TabMenuActivity
import com.calrovel.live.room.dialog.FirstChargeDialog
import com.galmeto.base.env.ConstantCacha
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MomentsTest {

    private val backend = Backend.start()

    @After
    fun stop() {
        backend.stop()
        // The ConstantCacha flags are static and outlive a test, so they are reset; a leftover
        // value would change the next test's scroll outcome.
        ConstantCacha.isXBOtherCharge = false
        ConstantCacha.isReCharge = false
    }

    /**
     * Hosts the fragment in a bare FragmentActivity. The grid may not exist right after commitNow,
     * so the lookup is null-safe and counts as 0 until the adapter has items.
     */
    private fun momentsPage(): Pair<FragmentActivity, RecyclerView> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, DiscoverDynamicFragment()).commitNow()
        idleUntil { (host.findViewById<RecyclerView>(R.id.recyclerview)?.adapter?.itemCount ?: 0) > 0 }
        return host to host.findViewById(R.id.recyclerview)
    }

    /** With the first-charge guide switched on at the start, 21 picture moments and the main screen's answer on payment in, the grid's end is reached. */
    private fun scrollToTheEndAfterTheStart(reCharge: Boolean): Pair<FragmentActivity, RecyclerView> {
        // StartActivity reads this switch; the wait on isXBOtherCharge below confirms it took
        // effect before sign-in.
        backend.switches["firstRechargeGuide"] = true
        Robolectric.buildActivity(StartActivity::class.java).setup()
        idleUntil { ConstantCacha.isXBOtherCharge }
        val me = signIn(backend, "alice", "Alice")
        // Only in the reCharge case does the backend hold a payment for the signed-in user.
        if (reCharge) backend.paid += me.uid
        (1..21).forEach { backend.outroom.moments.add(OutroomRoutes.Moment(it, me.uid, "第${it}条", 1, "p$it.jpg")) }
        // The flag is first set to the opposite of the expected value, so the wait can pass only
        // after TabMenuActivity writes the backend's answer. For example, reCharge false sets it
        // true, and the wait needs it to turn false.
        ConstantCacha.isReCharge = !reCharge
        Robolectric.buildActivity(TabMenuActivity::class.java).setup()
        idleUntil { ConstantCacha.isReCharge == reCharge }
        assertEquals(reCharge, ConstantCacha.isReCharge)
        val (host, grid) = momentsPage()
        // 21 moments but 20 items: the first page holds 20, and the 21st is left for the load-more
        // that the tests expect to happen or to be blocked.
        assertEquals(20, grid.adapter!!.itemCount)
        // A 300-pixel-high frame gives the grid room to scroll, and 100_000 pixels is enough to
        // reach its end.
        grid.measure(0, 0); grid.layout(0, 0, 1080, 300)
        grid.scrollBy(0, 100_000)
        // Idles the main looper so whatever reaching the end posted, a page load or the dialog,
        // runs before the caller checks.
        shadowOf(Looper.getMainLooper()).idle()
        return host to grid
    }

    @Test
    fun aUserWhoHasNotPaidMeetsTheFirstChargeOfferInsteadOfMoreMoments() {
        val (host, grid) = scrollToTheEndAfterTheStart(reCharge = false)
        // The dialog lives in the child fragment manager of the first DynamicFragment inside
        // DiscoverDynamicFragment, under the tag firstChargeDialog.
        val page = host.supportFragmentManager.fragments.filterIsInstance<DiscoverDynamicFragment>().single().childFragmentManager.fragments.filterIsInstance<DynamicFragment>().first()
        assertTrue(page.childFragmentManager.findFragmentByTag("firstChargeDialog") is FirstChargeDialog)
        // The count stays at 20: the offer took the place of the next page.
        assertEquals(20, grid.adapter!!.itemCount)
    }

    @Test
    fun aPaymentTheBillingRecordsLetsTheListLoadMore() {
        val (_, grid) = scrollToTheEndAfterTheStart(reCharge = true)
        // With a payment recorded, reaching the end loads the 21st moment.
        idleUntil { grid.adapter!!.itemCount == 21 }
        assertEquals(21, grid.adapter!!.itemCount)
    }

    @Test
    fun aTextOnlyMomentIsPublished() {
        signIn(backend, "alice", "Alice")
        momentsPage()
        val publish = Robolectric.buildActivity(MomentPublicActivity::class.java).setup().get()
        publish.findViewById<EditText>(R.id.etContent).setText("只有文字")
        publish.findViewById<TextView>(R.id.tvPublic).performClick()
        // The toast is the screen's reply once the backend accepts the moment.
        idleUntil { ShadowToast.getTextOfLatestToast() == "请静候审核～" }
        assertEquals("请静候审核～", ShadowToast.getTextOfLatestToast())
        // The backend stores type 0 for a moment without a picture; the seeded picture moments use
        // type 1.
        assertEquals(0, backend.outroom.moments.single().type)
    }

    @Test
    fun aMomentPublishedWithAPhotoShowsInTheListAndCanBeLiked() {
        val me = signIn(backend, "alice", "Alice")
        // Only the file's name is checked later, so a small temporary file with 64 bytes is enough
        // for the upload.
        val photo = File.createTempFile("moment", ".jpg").apply { writeBytes(ByteArray(64) { it.toByte() }); deleteOnExit() }

        val publish = Robolectric.buildActivity(MomentPublicActivity::class.java).setup().get()
        // ivSelect opens MomentPhotoDialog. Idling commits the fragment before it is looked up,
        // and its tvPhoto starts the picker for a result.
        publish.findViewById<View>(R.id.ivSelect).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = publish.supportFragmentManager.fragments.filterIsInstance<MomentPhotoDialog>().single()
        chooser.requireView().findViewById<View>(R.id.tvPhoto).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The system picker answers with the chosen picture.
        val pick = shadowOf(publish).nextStartedActivityForResult
        // Feeds a file Uri to the pending picker request, as the picker's reply.
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        publish.findViewById<EditText>(R.id.etContent).setText("今天天气真好")
        publish.findViewById<TextView>(R.id.tvPublic).performClick()
        // The screen finishes on the click, before the upload completes, so the backend is polled
        // afterwards.
        assertTrue(publish.isFinishing)
        idleUntil { backend.outroom.moments.isNotEmpty() }
        assertEquals("今天天气真好", backend.outroom.moments.single().content)
        // img holds only the uploaded file's name.
        assertEquals(photo.name, backend.outroom.moments.single().img)

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, DiscoverDynamicFragment()).commitNow()
        // The pager makes its first page (the picture moments) when it is laid out.
        idleUntil { (host.findViewById<RecyclerView>(R.id.recyclerview)?.adapter?.itemCount ?: 0) > 0 }
        val grid = host.findViewById<RecyclerView>(R.id.recyclerview)
        // The published moment is the only one, so the grid has one item.
        assertEquals(1, grid.adapter!!.itemCount)

        // The grid must be laid out before the holder for position 0 exists to be clicked.
        grid.measure(0, 0); grid.layout(0, 0, 1080, 1920)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(DynamicActivity::class.java.name, opened.component!!.className)

        // The detail screen is built from the intent the grid started, so it shows the moment that
        // was tapped.
        val detail = Robolectric.buildActivity(DynamicActivity::class.java, opened).setup().get()
        assertEquals("今天天气真好", detail.findViewById<TextView>(R.id.tv_content).text.toString())
        detail.findViewById<android.view.View>(R.id.tv_like).performClick()
        val likes = detail.findViewById<TextView>(R.id.tv_dynamic_like)
        idleUntil { likes.text == "1" }
        // likes is a collection of uids on the stored moment.
        assertTrue(me.uid in backend.outroom.moments.single().likes)
    }
}
