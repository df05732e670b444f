/*
 * Shows a ranking dialog at the bottom of the screen, with the first three entries in a list
 * header and the rest as numbered rows below. init builds the RecyclerView, adds the header and
 * asks the view model to load the match list. The result comes back through pkMatchListLiveData,
 * whose observer fills the header through setTopThreeData and gives the remaining entries to the
 * adapter. createViewModelAndObserveLiveData must set viewModel before init runs, or the safe call
 * in init skips the load.
 */
package com.calrovel.live.room.dialog

import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.frame.mvvm.ViewModelFactory
import com.calrovel.live.R
import com.calrovel.live.application.App
import com.calrovel.live.room.viewmodel.PKRoomViewModel
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.Utility
import com.galmeto.base.bean.PKRaceModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import kotlinx.android.synthetic.main.dialog_fragment_pk_top_race.*
import kotlinx.android.synthetic.main.dialog_fragment_pk_top_race_header.*

class PKTopRaceDialog : BaseDialogFragment() {

    // Set in createViewModelAndObserveLiveData; until then, calls made through it with a safe call
    // do nothing.
    var viewModel: PKRoomViewModel? = null

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()

        // The factory gets the application and this fragment's arguments, and the view model is
        // scoped to this fragment.
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(
                App.getInstance(),
                arguments
            )
        )[PKRoomViewModel::class.java]
        // The padding assigns list on the received entries themselves, so the LiveData's own
        // objects end up with exactly three viewers each: a list of 5 is cut to its first 3, and a
        // list of 1 gains 2 blank ListBeans.
        viewModel!!.pkMatchListLiveData.observe(this) {
            // Places past the entries, and viewers past an entry's list, are filled with empty ones,
            // which show the empty backgrounds.
            val top = (0..2).map { i -> it.data.getOrElse(i) { PKRaceModel().apply { uid = ""; score = "0" } }
                .apply { list = List(3) { v -> list.getOrElse(v) { PKRaceModel.ListBean() } } } }
            // setTopThreeData reads list[0] to list[2] on each model directly, so it depends on
            // the padding above to avoid an index error.
            setTopThreeData(top[0],top[1],top[2])
            // the first three entries are shown in the header, the rest go to the list
            val restList = ArrayList(it.data)
            // For example, 5 entries leave entries 4 and 5 in restList, and 2 entries leave it
            // empty.
            for (i in 0 until minOf(3, it.data.size)){
                // Always removing index 0 drops the first three entries (all, when fewer) in order,
                // so this must run after setTopThreeData has read them. The entries are removed from a
                // copy, so the LiveData's value keeps them.
                restList.remove(restList[0])
            }
            // setNewData replaces the adapter's rows; if init has not created the adapter yet, the
            // update is skipped.
            pKTopRaceAdapter?.setNewData(restList)
        }
    }

    override fun init() {
        // A vertical linear layout turns the list into a single column of rows under the header.
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = OrientationHelper.VERTICAL
        pkTopRecycler.layoutManager = layoutManager

        pKTopRaceAdapter = PKTopRaceAdapter()
        // The header is inflated with no parent, so that the adapter can attach it; it must be
        // added before the adapter is set on the RecyclerView.
        val headerView = LayoutInflater.from(context).inflate(R.layout.dialog_fragment_pk_top_race_header,null,false)
        pKTopRaceAdapter?.addHeaderView(headerView)
        pkTopRecycler.adapter = pKTopRaceAdapter

        // This only starts the load; the data arrives later through the observer above.
        viewModel?.pkMatchList()
    }

    var pKTopRaceAdapter:PKTopRaceAdapter? = null

    // Starts with an empty list, which setNewData fills.
    class PKTopRaceAdapter : BaseQuickAdapter<PKRaceModel, BaseViewHolder>(
        R.layout.dialog_fragment_pk_top_race_item, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: PKRaceModel) {
            GlideHelper.loadCircle(helper.getView(R.id.ivHeadImg), item.avatar)
            // ranks start at 4 because the top three are in the header
            if (data.indexOf(item)<6){
                helper.setText(R.id.tvTopNum,"0${data.indexOf(item)+4}")
            } else {
                helper.setText(R.id.tvTopNum,"${data.indexOf(item)+4}")
            }
            helper.setText(R.id.tvNickname,item.nickname)
            helper.setText(R.id.tvUserId,"ID: ${item.uid}")
            helper.setText(R.id.tvTopGrade,Utility.numformat1(item.score))
        }
    }

    // For each of the three models, an empty avatar picks the _n background and any other avatar
    // picks the _s one; then the name, ID, score and three viewers are filled in.
    fun setTopThreeData(pkTop1Model: PKRaceModel, pkTop2Model: PKRaceModel, pkTop3Model: PKRaceModel){

        if (pkTop1Model.avatar.isEmpty()){
            ivAnchorTop1Bg.setImageResource(R.drawable.studio_img_pk_top1_n)
        } else {
            ivAnchorTop1Bg.setImageResource(R.drawable.studio_img_pk_top1_s)
        }
        if (pkTop2Model.avatar.isEmpty()){
            ivAnchorTop2Bg.setImageResource(R.drawable.studio_img_pk_top2_n)
        } else {
            ivAnchorTop2Bg.setImageResource(R.drawable.studio_img_pk_top2_s)
        }
        if (pkTop3Model.avatar.isEmpty()){
            ivAnchorTop3Bg.setImageResource(R.drawable.studio_img_pk_top3_n)
        } else {
            ivAnchorTop3Bg.setImageResource(R.drawable.studio_img_pk_top3_s)
        }

        // Anchor avatars are always loaded, but each viewer's image is loaded only when its avatar
        // is non-empty, so a blank viewer leaves its image view as it was.
        GlideHelper.loadCircle(ivAnchorTop1, pkTop1Model.avatar)
        tvAnchorTop1Name.text = pkTop1Model.nickname
        tvAnchorTop1Id.text = "ID: ${pkTop1Model.uid}"
        // The header shows the raw score string, while the list rows format theirs with
        // Utility.numformat1.
        tvAnchorTop1Score.text = "巅峰积分: ${pkTop1Model.score}"
        if (pkTop1Model.list[0].avatar.isNotEmpty()){
            GlideHelper.loadCircle(ivTop1Viewer1, pkTop1Model.list[0].avatar)
        }
        tvTop1Viewer1Name.text = pkTop1Model.list[0].nickname
        // The viewer's shell value is shown as given, with no formatting.
        tvTop1Viewer1Shell.text = pkTop1Model.list[0].shell
        if (pkTop1Model.list[1].avatar.isNotEmpty()){
            GlideHelper.loadCircle(ivTop1Viewer2, pkTop1Model.list[1].avatar)
        }
        tvTop1Viewer2Name.text = pkTop1Model.list[1].nickname
        tvTop1Viewer2Shell.text = pkTop1Model.list[1].shell
        if (pkTop1Model.list[2].avatar.isNotEmpty()){
            GlideHelper.loadCircle(ivTop1Viewer3, pkTop1Model.list[2].avatar)
        }
        tvTop1Viewer3Name.text = pkTop1Model.list[2].nickname
        tvTop1Viewer3Shell.text = pkTop1Model.list[2].shell
        // The second and third anchors repeat the same steps with their own views.
        GlideHelper.loadCircle(ivAnchorTop2, pkTop2Model.avatar)
        tvAnchorTop2Name.text = pkTop2Model.nickname
        tvAnchorTop2Id.text = "ID: ${pkTop2Model.uid}"
        tvAnchorTop2Score.text = "巅峰积分: ${pkTop2Model.score}"
        if (pkTop2Model.list[0].avatar.isNotEmpty()){
            GlideHelper.loadCircle(ivTop2Viewer1, pkTop2Model.list[0].avatar)
        }
        tvTop2Viewer1Name.text = pkTop2Model.list[0].nickname
        tvTop2Viewer1Shell.text = pkTop2Model.list[0].shell
        if (pkTop2Model.list[1].avatar.isNotEmpty()){
            GlideHelper.loadCircle(ivTop2Viewer2, pkTop2Model.list[1].avatar)
        }
        tvTop2Viewer2Name.text = pkTop2Model.list[1].nickname
        tvTop2Viewer2Shell.text = pkTop2Model.list[1].shell
        if (pkTop2Model.list[2].avatar.isNotEmpty()){
            GlideHelper.loadCircle(ivTop2Viewer3, pkTop2Model.list[2].avatar)
        }
        tvTop2Viewer3Name.text = pkTop2Model.list[2].nickname
        tvTop2Viewer3Shell.text = pkTop2Model.list[2].shell
        GlideHelper.loadCircle(ivAnchorTop3, pkTop3Model.avatar)
        tvAnchorTop3Name.text = pkTop3Model.nickname
        tvAnchorTop3Id.text = "ID: ${pkTop3Model.uid}"
        tvAnchorTop3Score.text = "巅峰积分: ${pkTop3Model.score}"
        if (pkTop3Model.list[0].avatar.isNotEmpty()){
            GlideHelper.loadCircle(ivTop3Viewer1, pkTop3Model.list[0].avatar)
        }
        tvTop3Viewer1Name.text = pkTop3Model.list[0].nickname
        tvTop3Viewer1Shell.text = pkTop3Model.list[0].shell
        if (pkTop3Model.list[1].avatar.isNotEmpty()){
            GlideHelper.loadCircle(ivTop3Viewer2, pkTop3Model.list[1].avatar)
        }
        tvTop3Viewer2Name.text = pkTop3Model.list[1].nickname
        tvTop3Viewer2Shell.text = pkTop3Model.list[1].shell
        if (pkTop3Model.list[2].avatar.isNotEmpty()){
            GlideHelper.loadCircle(ivTop3Viewer3, pkTop3Model.list[2].avatar)
        }
        tvTop3Viewer3Name.text = pkTop3Model.list[2].nickname
        tvTop3Viewer3Shell.text = pkTop3Model.list[2].shell

    }


    override fun onStart() {
        super.onStart()

        // Applied on every start, after super.onStart, to anchor the dialog at the bottom.
        this.applyGravityStyle(GravityEnum.Bottom)
    }

    override fun getViewLayoutId(): Int {
        // This layout holds pkTopRecycler, which init uses.
        return R.layout.dialog_fragment_pk_top_race
    }

}
