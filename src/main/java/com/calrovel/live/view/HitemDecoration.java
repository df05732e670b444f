/*
 * Spaces RecyclerView items by a pixel amount given at construction. Every item gets that space
 * above and below it, and each side facing a neighbour gets it too, so adjacent items end up two
 * spaces apart while the outermost left and right edges get none.
 */
package com.calrovel.live.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HitemDecoration extends RecyclerView.ItemDecoration {

    /**
     * In pixels; no dp conversion is done here.
     */
    private int space;//实例化时动态传入

    public HitemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() < 0) {
            return;
        }
        int left, right;
        //最后一个和第一个item的特殊处理，设置margin
        if (state.getItemCount() == ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() + 1) {
            left = this.space;
            right = 0;
        } else if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() == 0) {
            left = 0;
            right = this.space;
        } else {
            left = this.space;
            right = this.space;
        }
        // Top and bottom always use space; with space = 10, two middle neighbours sit 20px apart.
        outRect.set(left, space, right, space);
    }
}
