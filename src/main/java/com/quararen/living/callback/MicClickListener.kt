/*
 * Reports a tap on a mic seat with its view, its user and its seat index.
 */
package com.quararen.living.callback

import android.view.View
import com.quararen.base.been.UserInfo

interface MicClickListener {
    fun onMicClick(view: View, userInfo: UserInfo, index: Int)
}
