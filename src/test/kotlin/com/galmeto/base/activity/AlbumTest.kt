/*
 * Tests the user's album screen under Robolectric. @Before registers a user in the Backend, stores
 * the same uid and token as the app's login and seeds one photo, so each test opens on one photo
 * plus the add tile. openAlbum passes the uid as adminUid. The local idleUntil asserts the
 * condition again after waiting, so the test fails if it still does not hold.
 */
package com.galmeto.base.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.backend.Backend
import com.calrovel.backend.BaseRoutes
import com.galmeto.base.R
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The user's own album: photos from the backend, adding through the picker, deleting after a confirm. */
@RunWith(RobolectricTestRunner::class)
class AlbumTest {

    private val backend = Backend.start()
    private lateinit var me: Backend.User

    @Before
    fun signIn() {
        // The login model gets the backend user's uid and token, so the album requests are made as
        // this user.
        me = Backend.User(30001, "me", "pw").apply { token = "t-me"; nickname = "小明" }.also { backend.users.add(it) }
        UserInfoManager.updateLoginModel(LoginModel().apply { uid = me.uid.toString(); token = me.token; nickname = me.nickname })
        backend.base.album(me.uid).add(BaseRoutes.Photo(7, "http://x/p7.png"))
    }

    @After
    fun stop() {
        // LoadingDialog is a shared singleton, so it is cancelled to keep one test's open dialog
        // out of the next.
        LoadingDialog.getInstance().cancelLoadingDialog()
        backend.stop()
    }

    private fun idleUntil(done: () -> Boolean) {
        com.calrovel.live.idleUntil(done = done)
        assertTrue(done())
    }

    private fun row(list: RecyclerView, position: Int): View {
        // EXACTLY specs of 1080 by 1920 give the list a definite size, so it binds rows before the
        // holder lookup; the !! fails the test if the position has no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun openAlbum(): AlbumActivity {
        // setClassName with the app's package gives the intent an explicit component.
        val intent = Intent().setClassName("com.calrovel.live", AlbumActivity::class.java.name).putExtra("adminUid", me.uid.toString())
        return Robolectric.buildActivity(AlbumActivity::class.java, intent).setup().get()
    }

    @Test
    fun pickedPhotosAreUploadedAndShown() {
        // Camera and storage are granted to the application before the add tile is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val album = openAlbum()
        val list = album.findViewById<RecyclerView>(R.id.rv_album)
        idleUntil { list.adapter!!.itemCount == 2 } // the photo and the "add" tile

        (row(list, 1) as ViewGroup).getChildAt(0).performClick()
        // The add tile's first child takes the click; idling lets the chooser start before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val pick = shadowOf(album).nextStartedActivityForResult
        // ACTION_CHOOSER shows that the screen wrapped its picture request in a system chooser.
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.action)
        val photo = File.createTempFile("pick", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Answering the wrapped request with a file Uri makes the screen upload that file.
        shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        // Waits for both the backend upload (two photos) and the list refresh (two photos plus the
        // add tile, 3 items).
        idleUntil { backend.base.album(me.uid).size == 2 && list.adapter!!.itemCount == 3 }
        assertTrue(backend.base.album(me.uid)[1].path.endsWith(photo.name))
    }

    @Test
    fun aConfirmedDeleteRemovesThePhoto() {
        val album = openAlbum()
        val list = album.findViewById<RecyclerView>(R.id.rv_album)
        idleUntil { list.adapter!!.itemCount == 2 }
        // tv_edit switches edit mode; its label becoming 取消 and the delete icon on row 0 confirm
        // the mode.
        album.findViewById<TextView>(R.id.tv_edit).performClick()
        assertEquals("取消", album.findViewById<TextView>(R.id.tv_edit).text)
        val delete = row(list, 0).findViewById<View>(R.id.iv_delete)
        assertEquals(View.VISIBLE, delete.visibility)
        delete.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The delete confirmation is the only DialogFragment in the activity's fragment manager.
        val dialog = album.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        dialog.requireView().findViewById<View>(R.id.tv_delete).performClick()
        // After the confirm, the backend album is empty and the list drops to 1 item, the add tile
        // alone.
        idleUntil { backend.base.album(me.uid).isEmpty() && list.adapter!!.itemCount == 1 }
    }
}
