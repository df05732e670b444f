/*
 * Builds and binds one banner page. onCreateView inflates the page and keeps it in view. onBind
 * then loads the banner image into it and sets a click that opens WebActivity with the banner's
 * link and title. onBind reads view, so onCreateView must run first for the same holder.
 */
package com.calrovel.live.outroom.tab.dynamic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import com.ibanner.interfaces.ViewPagerHolder
import com.calrovel.live.R
import com.calrovel.live.activity.WebActivity
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.view.SimpleWebpView
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.user.BannerModel

class MeBannerHolder : ViewPagerHolder<BannerModel> {

    /**
     * Holds the page from the latest onCreateView call; onBind finds the image view inside it.
     */
    lateinit var view: View
    override fun onCreateView(context: Context): View {
        view = LayoutInflater.from(context).inflate(R.layout.item_banner2, null, false)
        return view
    }

    override fun onBind(context: Context, position: Int, data: BannerModel) {
        val convertView = view.findViewById<SimpleWebpView>(R.id.wp_banner_img)
        // With a null or empty img the image view is left as inflated, but the click handler is
        // still set.
        if (!TextUtils.isEmpty(data.img)) {
            var img = data.img
            // The suffix check is case-sensitive: a name ending in "webp" goes to the view's own
            // loader with autoplay on, and any other name, such as one ending in ".png", goes to
            // Glide with a corner value of 8.
            if (img.endsWith("webp")) {
                convertView.loadNet(img)
                convertView.setAutoPlay(true)
            } else {
                GlideHelper.loadCorner(convertView, img, 8)
            }
        }
        view.setOnClickListener {
            val model = WebTransportModel()
            model.url = data.href
            model.title = data.title
            val url: String = model.url
            // An empty href makes the tap do nothing; otherwise the model is passed as a
            // Serializable under the key "msgBanner".
            if (url.isNotEmpty()) {
                val intent = Intent(context, WebActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("msgBanner", model)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
        }
    }
}
