/*
 * A FrameLayout that shows a horizontally scrolling list of banner images. At construction it
 * inflates its layout and attaches a BaseQuickAdapter to the inner RecyclerView. It also registers
 * a single item-click listener. setBanner replaces the adapter's list. A tap on a banner with a
 * non-empty href opens WebActivity and passes the href and title in a WebTransportModel.
 */
package com.calrovel.live.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.activity.WebActivity
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.user.BannerModel

class RecycleBanner : FrameLayout, LifecycleObserver {
    private var  recycleBanner:RecycleBannerAdapter ?=null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Each of the shorter constructors forwards to this one, so initViewView runs once per
     * instance whatever constructor is used.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViewView()
    }

    private fun initViewView() {
        // The view is inflated without attaching and then added. findViewById below searches this
        // view's children, so it only finds recyclerBanner after addView.
        val view = LayoutInflater.from(context).inflate(R.layout.view_recycle_banner, this, false)
        addView(view)
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        findViewById<RecyclerView>(R.id.recyclerBanner).layoutManager = linearLayoutManager
        recycleBanner = RecycleBannerAdapter()
        findViewById<RecyclerView>(R.id.recyclerBanner).adapter = recycleBanner
        // The listener is registered once, here. It reads the adapter's data when a tap happens,
        // so banners set later by setBanner are handled too.
        onBannerClick()
    }


    private fun onBannerClick() {
        recycleBanner?.setOnItemClickListener { adapter, view, position ->
            val webTransportModel = WebTransportModel()
            // position indexes the adapter's current list, so the href and title come from the
            // tapped banner.
            webTransportModel.url = recycleBanner?.data?.get(position)?.href
            webTransportModel.title = recycleBanner?.data?.get(position)?.title
            webTransportModel.let {
                // A null or empty href makes the tap do nothing, so a banner without a link is
                // only shown.
                if (!it.url.isNullOrEmpty()) {
                    val intent = Intent(context, WebActivity::class.java)
                    val bun = Bundle()
                    // WebActivity must read the model under the key "msgBanner".
                    bun.putSerializable("msgBanner", webTransportModel)
                    intent.putExtras(bun)
                    context.startActivity(intent)
                }
            }
        }
    }

    fun setBanner(bannerList: ArrayList<BannerModel>){
        // setNewData swaps in this list as the adapter data and refreshes the list.
        recycleBanner?.setNewData(bannerList)
    }

    /**
     * The adapter starts with an empty list, so nothing shows until setBanner is called.
     */
    class  RecycleBannerAdapter :BaseQuickAdapter<BannerModel,BaseViewHolder>  (R.layout.item_recycle_banner,ArrayList()){
        override fun convert(helper: BaseViewHolder?, item: BannerModel?) {
            // Each banner image is loaded from item.img with a corner value of 10.
            GlideHelper.loadCorner(helper?.getView<ImageView>(R.id.ivBannerItem),item?.img,10)

        }
    }
}
