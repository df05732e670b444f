/*
 * Supplies base_error_view as the layout of a LoadSir callback state.
 */
package com.quararen.base.weigdt

import com.kingja.loadsir.callback.Callback
import com.quararen.base.R

class ErrorView : Callback() {
    override fun onCreateView(): Int {
        return R.layout.base_error_view
    }
}
