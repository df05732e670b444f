package com.quararen.refresh

import android.view.View

/**
 * What SmartRecyclerView shows in place of an empty list.
 */
interface IEmptyView {
    fun getView(): View
}
