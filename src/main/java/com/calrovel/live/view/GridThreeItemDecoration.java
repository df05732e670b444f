/*
 * Spaces items in a three-column grid, choosing side offsets from the item's position modulo 3,
 * with a 5dp gap converted to pixels.
 */
package com.calrovel.live.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.utils.TCUtils;

/**
 * Describe:三列网格的item间距
 */

public class GridThreeItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //获取item在RecyclerView中的位置，它的值是从0一直到Item的总数
        int lp = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Skips items without a layout position (-1), leaving their offsets at zero.
        if (lp < 0) {
            return;
        }
        // Integer division halves the gap: with a 15px gap the outer edges get 15 and the inner
        // edges get 7, so neighbours sit 14px apart.
        int size = TCUtils.dp2pxConvertInt(view.getContext(), 5f);//dp 转px的工具类，px即item之间的间隔

        /**
         * m = lp % 3 , m的值只会是0,1,2,这样就能区分开RecyclerView中的三列了
         */
        int m = lp % 3;
        int left, right;
        if (m == 0) {
            left = size;
            right = size / 2;
        } else if (m == 1) {
            left = size / 2;
            right = size / 2;
        } else {
            left = size / 2;
            right = size;
        }
        // Only a bottom gap is added, so the first row has no space above it.
        outRect.set(left, 0, right, size);
    }
}
