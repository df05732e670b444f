/*
 * A fragment without a view, added by pick(), which hands over mime type, multiple and callback
 * through fields. onCreate launches the chooser only on first creation. onActivityResult removes
 * the fragment, collects the returned URIs and copies each into cacheDir before calling back. Only
 * mimeType and multiple survive re-creation through the saved state.
 */
package com.fenrinor.mediapicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.io.File

/**
 * A fragment without a view that opens the system's picker for one mime type and hands the
 * picked files to the callback, copied into the app's cache so they can be read as paths.
 */
class PickFragment : Fragment() {

    private var mimeType = "image/*"
    private var multiple = false
    private var callback: PickCallback? = null

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // The chooser was already launched before re-creation, so it is not started again; its
        // result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            mimeType = savedInstanceState.getString("mime_type", mimeType)
            multiple = savedInstanceState.getBoolean("multiple", multiple)
            return
        }
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType(mimeType).addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple)
        startActivityForResult(Intent.createChooser(intent, null), REQUEST)
    }

    override fun onSaveInstanceState(outState: android.os.Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("mime_type", mimeType)
        outState.putBoolean("multiple", multiple)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val cb = callback
        // The fragment is removed whatever the result, so each pick needs a fresh fragment from
        // pick().
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        // A re-created fragment has no callback and returns here.
        if (requestCode != REQUEST || cb == null) return
        val uris = ArrayList<Uri>()
        data?.data?.let { uris.add(it) }
        // A single pick fills data, a multiple pick clipData; both are gathered, and distinct()
        // below drops a URI reported in both.
        data?.clipData?.let { clip -> for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri) }
        if (resultCode != Activity.RESULT_OK || uris.isEmpty()) {
            cb.onCancel()
            return
        }
        cb.onSuccess(uris.distinct().mapIndexed { i, uri -> copy(uri, i) }.toMutableList())
    }

    private fun copy(uri: Uri, index: Int): String {
        if (uri.scheme == "file") return uri.path ?: ""
        val ext = mimeType.substringBefore("/").let { if (it == "video") "mp4" else "jpg" }
        // The index keeps names apart within one pick, such as pick_<millis>_0.jpg and
        // pick_<millis>_1.jpg.
        val file = File(requireContext().cacheDir, "pick_${System.currentTimeMillis()}_$index.$ext")
        requireContext().contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.absolutePath
    }

    companion object {
        private const val REQUEST = 0x7069

        fun pick(activity: FragmentActivity, mimeType: String, multiple: Boolean, callback: PickCallback) {
            val fragment = PickFragment()
            fragment.mimeType = mimeType
            fragment.multiple = multiple
            fragment.callback = callback
            activity.supportFragmentManager.beginTransaction().add(fragment, "media_pick").commitAllowingStateLoss()
        }
    }
}
