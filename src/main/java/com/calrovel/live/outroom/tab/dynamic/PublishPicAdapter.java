/*
 * Binds each PublishPicBean into a thumbnail cell, showing either the video container or the plain
 * image view according to isVideo and loading getPicPath into the one shown. The close icon is
 * registered as a child click target, so taps on it go to the adapter's item-child click listener.
 */
package com.calrovel.live.outroom.tab.dynamic;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quararen.imageloader.ImageLoader;
import com.calrovel.live.R;
import com.galmeto.base.bean.PublishPicBean;

import java.util.List;

public class PublishPicAdapter extends BaseQuickAdapter<PublishPicBean, BaseViewHolder> {

    public PublishPicAdapter(int layoutResId, @Nullable List<PublishPicBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, PublishPicBean item) {
        // Registration happens on every bind, so each recycled holder forwards ivClose taps for
        // its current position.
        helper.addOnClickListener(R.id.ivClose);
        ImageView ivPic = helper.getView(R.id.ivPic);
        ImageView ivVideo = helper.getView(R.id.ivVideo);
        RelativeLayout rlVideo = helper.getView(R.id.rlVideo);
        // Both branches set both visibilities because a recycled holder keeps the previous item's
        // state; for a video, getPicPath is loaded into ivVideo inside rlVideo.
        if (item.isVideo()) {
            rlVideo.setVisibility(View.VISIBLE);
            ivPic.setVisibility(View.GONE);
            ImageLoader.with(mContext).load(item.getPicPath()).into((ImageView) helper.getView(R.id.ivVideo));
        } else {
            rlVideo.setVisibility(View.GONE);
            ivPic.setVisibility(View.VISIBLE);
            ImageLoader.with(mContext).load(item.getPicPath()).into((ImageView) helper.getView(R.id.ivPic));
        }
    }

}
