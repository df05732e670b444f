/*
 * Shows one type of office message as a pull-to-refresh list that grows page by page. newInstance
 * stores the type in the arguments, and initData reads it and resets paging. initView then chooses
 * the item layout and title from that type and creates mAdapter, which is lateinit, so the
 * observer and moveToBottom depend on initView having run. setViewData requests the first page and
 * makes each pull request the next one. The observer appends every delivered page and advances
 * mPage.
 */
package com.calrovel.live.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.MessageViewModel
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.OfficeMsgListModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlin.math.max

class OfficeMessageFragment : BaseFragment<MessageViewModel>() {
    private lateinit var mAdapter: OfficeMessageAdapter
    /**
     * A value of 1 selects the system-message layout, icon and title; any other value selects the
     * announcement variants.
     */
    var mType: Int = 0
    /**
     * The next page number to request. It starts at 1 and is incremented once per delivered
     * result.
     */
    var mPage: Int = 1

    /**
     * 布局文件
     */
    override fun requestLayoutId(): Int {
        return R.layout.common_refresh_recyclerview
    }

    /**
     * Scrolls to the last item. max keeps the position at 0 when the adapter is empty, where
     * itemCount - 1 would be -1.
     */
    private fun moveToBottom() {
        (view?.findViewById<View>(R.id.recyclerview) as RecyclerView).smoothScrollToPosition(
            max(
                0, mAdapter.itemCount - 1
            )
        )
    }


    /**
     * 初始化传递过来的数据
     */
    override fun initData(argments: Bundle?) {
        // The !! throws if the fragment was created without arguments. newInstance always supplies
        // them.
        mType = argments!!.getInt("fragmentType")
        mPage = 1
    }

    /**
     * 初始化view
     */
    override fun initView(rootView: View?) {
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        (view?.findViewById<View>(R.id.recyclerview) as RecyclerView).layoutManager = manager
        if (mType == 1) {
            mAdapter = OfficeMessageAdapter(mType, R.layout.office_system_message_item)
        } else {
            mAdapter = OfficeMessageAdapter(mType, R.layout.office_announcement_message_item)
        }

        (view?.findViewById<View>(R.id.recyclerview) as RecyclerView).adapter = mAdapter
        (view?.findViewById<View>(R.id.btnBack) as ImageButton).setOnClickListener { activity?.finish() }
        if (mType == 1) {
            (view?.findViewById<View>(R.id.tvTitle) as TextView).text = "系统消息"
        } else {
            (view?.findViewById<View>(R.id.tvTitle) as TextView).text = "活动公告"
        }
    }

    /**
     * 监听数据
     */
    override fun observeLiveData() {
        // Results are appended rather than replacing the list, so each refresh adds another page
        // below the existing items.
        viewModel.officeMsgListLiveData.observe(this, Observer { result ->
            mAdapter.addData(result.data)

            // mPage is still 1 only for the result of the first request, so only that load scrolls
            // to the bottom.
            if (mPage == 1) {
                moveToBottom()
            }
            // Incremented regardless of how many items came back. After the first load, the next
            // pull asks for page 2.
            mPage++
            (view?.findViewById<View>(R.id.srTabLayout) as SmartRefreshLayout).finishRefresh()
        })
    }

    /**
     * 设置数据，开始通信
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        (view?.findViewById<View>(R.id.srTabLayout) as SmartRefreshLayout).setOnRefreshListener(OnRefreshListener {
            // A pull requests the current mPage, which is the next page not yet delivered, not
            // page 1.
            viewModel.sysPageInfo(
                mType,
                mPage
            )
        })
        viewModel.sysPageInfo(mType, mPage)
    }

    /**
     * Starts with an empty ArrayList so addData has a list to append to. mType only chooses the
     * header icon.
     */
    class OfficeMessageAdapter(mType: Int, layoutID: Int) : BaseQuickAdapter<OfficeMsgListModel, BaseViewHolder>(
        layoutID, ArrayList()
    ) {
        var mType: Int = mType
        override fun convert(helper: BaseViewHolder, item: OfficeMsgListModel) {
            if (mType == 1) {
                helper.setBackgroundRes(R.id.ivHeadLeft, R.drawable.information_system_img_n)
            } else {
                helper.setBackgroundRes(R.id.ivHeadLeft, R.drawable.information_announcement_img_n)
            }
            helper.setText(R.id.message_item_time, item.time)
            // The content view id comes from another module's R class.
            helper.setText(com.galmeto.im.R.id.tvContent, item.contents)
            helper.setText(R.id.tvTittle, item.title)
        }
    }

    companion object {
        /**
         * The type is stored under the same "fragmentType" key that initData reads back.
         */
        fun newInstance(type: Int): OfficeMessageFragment {
            val args = Bundle()
            args.putInt("fragmentType", type)
            val fragment: OfficeMessageFragment = OfficeMessageFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
