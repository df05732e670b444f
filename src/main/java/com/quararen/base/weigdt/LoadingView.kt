package com.quararen.base.weigdt

import android.content.Context
import android.view.View
import com.kingja.loadsir.callback.Callback
import com.quararen.base.R

/**
 * Callback that supplies base_loading_view. The onAttach override only delegates to super.
 */
class LoadingView : Callback() {

    override fun onCreateView(): Int {
        return R.layout.base_loading_view
    }

    override fun onAttach(context: Context?, view: View?) {
        super.onAttach(context, view)
    }

}
