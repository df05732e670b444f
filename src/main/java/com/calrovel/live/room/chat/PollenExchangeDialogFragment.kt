/*
 * Dialog fragment that shows dialog_fragment_raider; its init sets up nothing.
 */
package com.calrovel.live.room.chat

import com.calrovel.live.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

class PollenExchangeDialogFragment : BaseDialogFragment() {

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_fragment_raider
    }

    override fun init() {

    }
}
