/*
 * Gives two-column grid items a 4dp bottom gap, and gives items at even positions a 4dp right gap
 * that separates the columns.
 */
package com.calrovel.live.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.utils.TCUtils;

/**
 * Describe:两列网格的item间距，奇偶列的判断从位置+1开始
 */

public class GridTopTwoItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //获取item在RecyclerView中的位置，它的值是从0一直到Item的总数
        int lp = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (lp < 0) {
            return;
        }
        int size = TCUtils.dp2pxConvertInt(view.getContext(), 4f);//dp 转px的工具类，px即item之间的间隔

        /**
         * m = (lp + 1) % 2 , m的值只会是0,1,这样就能区分开RecyclerView中的奇偶列了
         */
        int m = (lp + 1) % 2;
        int left, right;
        if (m == 0) {
            left = 0;
            right = 0;
        } else {
            left = 0;
            right = size;
        }

        outRect.set(left, 0, right, size);
    }
}
