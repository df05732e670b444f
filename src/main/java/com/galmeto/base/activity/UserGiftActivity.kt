/*
 * Shows a user's gift wall as a four-column grid that grows page by page as the user pulls up.
 * startUserGift passes the user id in the "adminUid" extra, and setViewData reads it, requests
 * page 1 from the view model and sets up the grid and the load-more listener. Each load-more
 * raises page and requests again. observeLiveData appends every delivered page to the adapter, so
 * results pile up instead of replacing each other.
 */
package com.galmeto.base.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.BaseActivity
import com.galmeto.base.R
import com.galmeto.base.viewmodel.FollowAndFansViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class UserGiftActivity : BaseActivity<FollowAndFansViewModel>(){
    private var page = 1
    /**
     * Assigned only when the intent carries extras; without them the first request in setViewData
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var AdminUserId:String

    override fun observeLiveData() {
        viewModel.giftWallList.observe(this){
            adapter.addData(it.data)
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_user_gift
    }

    private lateinit var adapter: UserDetailActivity.GiftWallAdapter
    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("礼物墙")
        if (intent.extras!=null){
            AdminUserId= intent.getStringExtra("adminUid")!!
        }
        // Pull-to-refresh is turned off, leaving load-more as the only gesture.
        findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableRefresh(false)
        viewModel.getGiftWallList(AdminUserId,page)
        var manager = GridLayoutManager(this@UserGiftActivity,4)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerGiftWall).layoutManager = manager
        adapter = UserDetailActivity.GiftWallAdapter()
        findViewById<RecyclerView>(R.id.recyclerGiftWall).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnLoadMoreListener(OnLoadMoreListener {
            // Incremented before the request, so the first pull asks for page 2.
            ++page
            viewModel.getGiftWallList(AdminUserId,page)
            // Closes the load-more footer at once, without waiting for the response.
            findViewById<SmartRefreshLayout>(R.id.srTabLayout).finishLoadMore()
        })
    }

    companion object{
        fun startUserGift(context: Context, uid: String) {
            val intent = Intent(context, UserGiftActivity::class.java)
            val bundle = Bundle()
            bundle.putString("adminUid", uid)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

}
