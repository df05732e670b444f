package com.quararen.beautyui.page

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Pieces shared by the beauty setting pages. */
class BeautySettingDialog {

    /** Spaces the items of a horizontal beauty list: left pixels before each item. */
    class BeautyItemDecoration(private val left: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.left = left
        }
    }
}
