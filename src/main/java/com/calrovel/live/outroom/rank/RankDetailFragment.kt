/*
 * Shows one ranking board as a list with an optional top-three header. initData reads the board
 * key (posi) and a second value (type) from the arguments, initView builds the RecyclerView and
 * RankListAdapter, and onResume asks RankDetailViewModel for the ranking. The observer splits each
 * successful result: up to three entries go into mDatas and the header, and the rest go to the
 * adapter. mDatas is shared by the observer, initHeadData and onClick, so each header slot
 * resolves its user by index into it. The value of posi picks the header backgrounds and label,
 * and "family" drops the header and sends "1" as the last request argument.
 */
package com.calrovel.live.outroom.rank

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quararen.base.been.room.RankingListModel
import com.calrovel.live.R
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.viewmodel.RankDetailViewModel
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.Utility
import com.calrovel.live.view.SimpleWebpView
import com.galmeto.base.BaseFragment
import com.galmeto.base.activity.UserDetailActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.RankLevelView
import java.util.ArrayList

/**
 * The fragment is both the click listener for the three header slots and the adapter's item-click
 * listener.
 */
class RankDetailFragment : BaseFragment<RankDetailViewModel?>(), View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private lateinit var adapter: RankListAdapter


    private lateinit var posi: String
    private lateinit var type: String
    /**
     * Stays empty unless posi is "family", in which case initView sets it to "1" before the first
     * request in onResume.
     */
    private var nfv = ""
    private val ARG_POSITION = "position"
    /**
     * Holds only the header entries, at most three, and is cleared and refilled on every
     * successful result.
     */
    private lateinit var mDatas: MutableList<RankingListModel>
    private lateinit var typeface: Typeface
    override fun setViewData(savedInstanceState: Bundle?) {
        mDatas = ArrayList<RankingListModel>()
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_rank_detail_list
    }

    override fun initView(rootView: View?){
        // Loads the font from the app assets and hands it to the adapter for the list rows.
        typeface = Typeface.createFromAsset(context?.assets, "DINCond-Bold.otf")

        requireView().findViewById<ImageView>(R.id.ivEmptyIcon).setImageResource(R.drawable.default_icon_ranking_none)
        requireView().findViewById<TextView>(R.id.tvEmptyText).setText("目前还没排名哦")

        // posi is lateinit, so initData must already have assigned it or this access throws
        // UninitializedPropertyAccessException.
        if (posi == "family") {
            nfv = "1"
        }
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView?>(R.id.recyclerview).layoutManager = manager


        adapter = RankListAdapter(0, typeface)
        adapter.setOnItemClickListener(this)
        // the family ranking has no top-three header
        if (posi != "family") {
            // Inflated without a parent, so it gets its layout params when the adapter adds it as
            // a header.
            val headView: View = mInflater.inflate(R.layout.rank_top_three_layout, null, false)
            initHeadView(headView)
            adapter.addHeaderView(headView)
        }
        val mRecyclerView = requireView().findViewById<RecyclerView?>(R.id.recyclerview)

        mRecyclerView.adapter = adapter
    }

    private lateinit var headImgTop1: ImageView
    private lateinit var special_nickname: TextView
    private lateinit var specialNickname2: TextView
    private lateinit var specialNickname3: TextView
    private lateinit var special_icon_lv: RankLevelView
    private lateinit var special_icon_lv2: RankLevelView
    private lateinit var special_icon_lv3: RankLevelView
    private lateinit var specialContent1: TextView
    private lateinit var specialContent2: TextView
    private lateinit var specialContent3: TextView
    private lateinit var llStep: ImageView
    private lateinit var special1: RelativeLayout
    private lateinit var special2: RelativeLayout
    private lateinit var special3: RelativeLayout
    private lateinit var rankBgImg: ImageView
    private lateinit var headImgTop2: ImageView
    private lateinit var headImgTop3: ImageView

    private lateinit var special_rank_bg: SimpleWebpView
    private lateinit var special_rank_bg2: SimpleWebpView
    private lateinit var special_rank_bg3: SimpleWebpView
    private lateinit var content2: TextView
    private lateinit var content3: TextView
    private fun initHeadView(headView: View) {
        headImgTop1 = headView.findViewById(R.id.headImgTop)
        headImgTop2 = headView.findViewById(R.id.headImgTop2)
        headImgTop3 = headView.findViewById(R.id.headImgTop3)
        special_nickname = headView.findViewById(R.id.special_nickname)
        specialNickname2 = headView.findViewById(R.id.special_nickname2)
        specialNickname3 = headView.findViewById(R.id.special_nickname3)
        special_icon_lv = headView.findViewById(R.id.special_icon_lv)
        special_icon_lv2 = headView.findViewById(R.id.special_icon_lv2)
        special_icon_lv3 = headView.findViewById(R.id.special_icon_lv3)
        specialContent1 = headView.findViewById(R.id.special_content)
        specialContent2= headView.findViewById(R.id.special_content2)
        specialContent3 = headView.findViewById(R.id.special_content3)
        content2= headView.findViewById(R.id.rank_content2)
        content3 = headView.findViewById(R.id.rank_content3)
        special1 = headView.findViewById(R.id.special1)
        special2 = headView.findViewById(R.id.special2)
        special3 = headView.findViewById(R.id.special3)
        // All three slots route to onClick, which tells them apart by view id.
        listOf(special1, special2, special3).forEach { it.setOnClickListener(this) }

        llStep = headView.findViewById(R.id.llStep)
        special_rank_bg = headView.findViewById(R.id.special_rank_bg)
        special_rank_bg2 = headView.findViewById(R.id.special_rank_bg2)
        special_rank_bg3 = headView.findViewById(R.id.special_rank_bg3)

        rankBgImg = headView.findViewById(R.id.rankBgWebp)
        // Each slot background loads an animated drawable and plays it on its own; onDestroyView
        // stops all three.
        special_rank_bg.loadRes(R.drawable.top_rank_one)
        special_rank_bg.setAutoPlay(true)
        special_rank_bg2.loadRes(R.drawable.top_rank_two)
        special_rank_bg2.setAutoPlay(true)
        special_rank_bg3.loadRes(R.drawable.top_rank_three)
        special_rank_bg3.setAutoPlay(true)

    }
/**
 * The header lives inside the RecyclerView, so hiding the list also hides the top three.
 */
private fun setEmptyView(isEmpty: Boolean) {
    if(isEmpty){
        requireView().findViewById<LinearLayout>(R.id.llEmptyView).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
    }
    else {
        requireView().findViewById<LinearLayout>(R.id.llEmptyView).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
    }

    }
    override fun initData(argments: Bundle?) {
        val arguments = getArguments()
        if (arguments != null) {
            // Appending "" turns a missing value into the text "null", so type and posi are never
            // null once arguments exist; with no arguments both stay unassigned.
            type = (arguments.getString("fragmentData")+"");
            posi = (arguments.getString(ARG_POSITION)+"")
        }
    }

    override fun observeLiveData() {
        // Results that are null or fail HttpFunction.isSuc are ignored, so the view keeps whatever
        // it showed before.
        viewModel!!.getRankList.observe(this, Observer({ data ->
            if (data != null) {
                if (HttpFunction.isSuc(data.code.toString())) {
                    // The empty state is decided from the whole result before it is split, so one
                    // entry alone still shows the header.
                    if(data.data.isEmpty()){
                      setEmptyView(true)
                    }else setEmptyView(false)
                    mDatas.clear()
                    // the family board lists every entry; otherwise the first three entries go to
                    // the header and the rest to the list
                    if (posi == "family") {
                        adapter.setNewData(ArrayList<RankingListModel>(data.data))
                    } else if (data.data.size > 3) {
                        mDatas.addAll(data.data.subList(0, 3))
                        adapter.setNewData(data.data.subList(3, data.data.size))
                        adapter.notifyDataSetChanged()
                    } else {
                        mDatas.addAll(data.data)
                        adapter.setNewData(ArrayList<RankingListModel>())
                    }
                    // This also runs for the family board, where initHeadData returns at once.
                    initHeadData(mDatas)
                }
            }
        }))
    }
    @SuppressLint("SetTextI18n")
    private fun initHeadData(mDatas: MutableList<RankingListModel>) {
        // no header was inflated (family ranking)
        if (!::llStep.isInitialized) return
        // Only "consume" and "recharge" set these backgrounds; any other key keeps the layout's
        // defaults.
        if (posi == "consume") {
            llStep.setBackgroundResource(R.drawable.rank_top_step_bg)
            rankBgImg.setBackgroundResource(R.drawable.light_img_red_n)
        } else if(posi == "recharge"){
            llStep.setBackgroundResource(R.drawable.rank_top_step_bg1)
            rankBgImg.setBackgroundResource(R.drawable.light_img_blue_n)
        }
// INVISIBLE keeps each slot's space, so the podium does not shift. Example: 2 entries hide only
// special3. The checks below make a slot visible again after an earlier, shorter result hid it.
if(mDatas.size<3) special3.visibility = View.INVISIBLE
        if(mDatas.size<2) special2.visibility = View.INVISIBLE
        if(mDatas.size<1) special1.visibility = View.INVISIBLE

        if(mDatas.size>=1){
            special1.visibility = View.VISIBLE
            GlideHelper.loadCircleHead(headImgTop1, mDatas[0].getAvatar())
            special_nickname.setText(mDatas[0].getNickname())
            special_icon_lv.setLevel(mDatas[0].getLevel().toString())
            // Only the first slot gets a label: fixed text for "recharge", the entry's numval
            // formatted by Utility.numformat for "spend", and other fixed text for any other key.
            if (posi == "recharge")  {
                specialContent1.setText("第一名")
            }else if(posi == "spend")  {
                specialContent1.setText(Utility.numformat(mDatas[0].getNumval()))

            }else {specialContent1.setText("魅力值第一名")}
        }
        if(mDatas.size>=2){
             special2.visibility = View.VISIBLE
            GlideHelper.loadCircleHead(headImgTop2, mDatas[1].getAvatar())
            specialNickname2.setText(mDatas[1].getNickname())
            special_icon_lv2.setLevel(mDatas[1].getLevel().toString())
        }

        if(mDatas.size>=3){
             special3.visibility = View.VISIBLE
            GlideHelper.loadCircleHead(headImgTop3, mDatas[2].getAvatar())
            specialNickname3.setText(mDatas[2].getNickname())
            special_icon_lv3.setLevel(mDatas[2].getLevel().toString())
        }
    }





    /**
     * Each slot reads its user from mDatas by position (0, 1 or 2), and initHeadData shows a slot
     * only when that entry exists.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.special1 ->{
                val newintent = Intent(activity, UserDetailActivity::class.java)
                val bundle = Bundle()
                // The user id goes under the "userinfo" key, which is what UserDetailActivity
                // receives here.
                bundle.putSerializable("userinfo", mDatas[0].getUid())
                newintent.putExtras(bundle)
                startActivity(newintent)
            }
            R.id.special2 -> {
                val newintent = Intent(activity, UserDetailActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("userinfo", mDatas[1].getUid())
                newintent.putExtras(bundle)
                startActivity(newintent)
            }
            R.id.special3 -> {
                val newintent = Intent(activity, UserDetailActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("userinfo", mDatas[2].getUid())
                newintent.putExtras(bundle)
                startActivity(newintent)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // All three backgrounds are assigned together in initHeadView, which runs only when a
        // header was inflated, so checking the first one covers the others.
        if (::special_rank_bg.isInitialized) {
            special_rank_bg.stop()
            special_rank_bg2.stop()
            special_rank_bg3.stop()
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val intent = Intent(activity, UserDetailActivity::class.java)
        val bundle = Bundle()
        // position indexes the adapter's own data, which holds the entries after the first
        // three, or every entry on the family board.
        bundle.putSerializable("userinfo", (this.adapter.data[position] as RankingListModel).getUid())
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Requests the ranking on every resume, so coming back to the fragment reloads the board
        // with the current user id, posi, type and nfv.
        viewModel!!.getRankListInfo(UserInfoManager.getUserIdtoString(), posi, type, nfv)

    }

    /**
     * Builds a separate fragment and does not touch this one. The data value is stored with
     * putSerializable and read back in initData with getString, which works because it is a
     * String.
     */
    fun newInstance(type: String, data: String): RankDetailFragment {
        val rankFragment = RankDetailFragment()
        val bundle = Bundle()
        bundle.putSerializable("fragmentData", data)
        bundle.putString(ARG_POSITION, type)
        rankFragment.setArguments(bundle)
        return rankFragment
    }

    companion object {
        /**
         * The type parameter becomes posi and data becomes type in initData. Example:
         * newInstance("recharge", x) shows the recharge board with x as the type argument of the
         * request.
         */
        fun newInstance(type: String, data: String): RankDetailFragment {
            val rankFragment = RankDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable("fragmentData", data)
            bundle.putString("position", type)
            rankFragment.setArguments(bundle)
            return rankFragment
        }
    }
}
