/*
 * List fragment base on the base_recyler_common_fragment layout that hands its top container to
 * initTopLayout after base setup.
 */
package com.quararen.base

import android.view.View
import android.widget.FrameLayout

abstract class CommonRecyclerFragment<T> : RecyclerFragment<T>() {

    override fun getLayoutId(): Int = R.layout.base_recyler_common_fragment

    open fun initTopLayout(container: FrameLayout) {

    }

    override fun initViewData() {
        super.initViewData()
        // Layouts without topLayout skip the hook.
        if (view?.findViewById<View?>(R.id.topLayout) != null) {
            val topLayout: FrameLayout = requireView().findViewById(R.id.topLayout)
            //添加topLayout
            initTopLayout(topLayout)
        }
    }
}
