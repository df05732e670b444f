package com.quararen.permission

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Asks Android for permissions and reports the answer: onGranted when all are held (at once when
 * they already are), else onDenied with the first one refused.
 */
class PermissionHelper(private val activity: FragmentActivity) {

    constructor(fragment: Fragment) : this(fragment.requireActivity())

    fun request(permissions: ListIterator<String>, callback: PermissionCallback) {
        val missing = ArrayList<String>()
        permissions.forEach {
            if (ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED) {
                missing.add(it)
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted()
            return
        }
        val fm = activity.supportFragmentManager
        val fragment = RequestFragment()
        fragment.callback = callback
        fragment.arguments = Bundle().apply { putStringArray(KEY_PERMISSIONS, missing.toTypedArray()) }
        fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
    }

    fun requestPermissions(permissions: ListIterator<String>, callback: PermissionCallback) =
        request(permissions, callback)

    /** Asks for the map's permissions; a refusal is told with the map's line for that permission. */
    fun requestPermissions(permissions: Map<String, String>, callback: PermissionCallback) =
        request(permissions.keys.toMutableList().listIterator(), object : PermissionCallback {
            override fun onGranted() = callback.onGranted()

            override fun onDenied(permission: String?, tips: String?) =
                callback.onDenied(permission, permissions[permission] ?: tips)
        })

    /** A view-less fragment that makes the system request and receives its result. */
    class RequestFragment : Fragment() {
        var callback: PermissionCallback? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val permissions = arguments?.getStringArray(KEY_PERMISSIONS) ?: emptyArray()
            @Suppress("DEPRECATION")
            requestPermissions(permissions, REQUEST_CODE)
        }

        @Suppress("DEPRECATION")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            // An empty answer (the request was interrupted) counts as refused.
            val denied = if (permissions.isEmpty()) "" else
                permissions.indices.firstOrNull { grantResults.getOrNull(it) != PackageManager.PERMISSION_GRANTED }
                    ?.let { permissions[it] }
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            val call = callback ?: return
            if (denied == null) {
                call.onGranted()
            } else {
                call.onDenied(denied, "需要权限 $denied，请在设置中开启")
            }
        }
    }

    companion object {
        private const val TAG = "PermissionHelper"
        private const val KEY_PERMISSIONS = "permissions"
        private const val REQUEST_CODE = 0x5150
    }
}
