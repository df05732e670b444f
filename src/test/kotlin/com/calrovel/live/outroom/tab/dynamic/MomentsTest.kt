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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MomentsTest {

    private val backend = Backend.start()

    @After
    fun stop() = backend.stop()

    @Test
    fun aMomentPublishedWithAPhotoShowsInTheListAndCanBeLiked() {
        val me = signIn(backend, "alice", "Alice")
        val photo = File.createTempFile("moment", ".jpg").apply { writeBytes(ByteArray(64) { it.toByte() }); deleteOnExit() }

        val publish = Robolectric.buildActivity(MomentPublicActivity::class.java).setup().get()
        publish.findViewById<View>(R.id.ivSelect).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = publish.supportFragmentManager.fragments.filterIsInstance<MomentPhotoDialog>().single()
        chooser.requireView().findViewById<View>(R.id.tvPhoto).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The system picker answers with the chosen picture.
        val pick = shadowOf(publish).nextStartedActivityForResult
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        publish.findViewById<EditText>(R.id.etContent).setText("今天天气真好")
        publish.findViewById<TextView>(R.id.tvPublic).performClick()
        assertTrue(publish.isFinishing)
        idleUntil { backend.outroom.moments.isNotEmpty() }
        assertEquals("今天天气真好", backend.outroom.moments.single().content)
        assertEquals(photo.name, backend.outroom.moments.single().img)

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, DiscoverDynamicFragment()).commitNow()
        // The pager makes its first page (the picture moments) when it is laid out.
        idleUntil { (host.findViewById<RecyclerView>(R.id.recyclerview)?.adapter?.itemCount ?: 0) > 0 }
        val grid = host.findViewById<RecyclerView>(R.id.recyclerview)
        assertEquals(1, grid.adapter!!.itemCount)

        grid.measure(0, 0); grid.layout(0, 0, 1080, 1920)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(DynamicActivity::class.java.name, opened.component!!.className)

        val detail = Robolectric.buildActivity(DynamicActivity::class.java, opened).setup().get()
        assertEquals("今天天气真好", detail.findViewById<TextView>(R.id.tv_content).text.toString())
        detail.findViewById<android.view.View>(R.id.tv_like).performClick()
        val likes = detail.findViewById<TextView>(R.id.tv_dynamic_like)
        idleUntil { likes.text == "1" }
        assertTrue(me.uid in backend.outroom.moments.single().likes)
    }
}
