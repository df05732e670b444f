/*
 * Shows the current user's level screen, with two tabs that each fill a level badge, experience
 * figures, two tip rows and a circular progress bar from one LevelModel. Each onResume asks the
 * view model for the level info of the current user id. The observer stores each non-null result,
 * loads the avatar and redraws. Tab clicks only switch type and redraw from the stored model, so
 * changing tabs sends no new request. The back button finishes the host activity.
 */
package com.calrovel.live.outroom.level

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.LevelModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.WidgetBgUtils
import com.galmeto.base.viewmodel.LevelViewModel
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.fragment_my_level.*

class MineLevelFragment : BaseFragment<LevelViewModel>(), View.OnClickListener {

    // Holds the latest non-null level result and is replaced by the response that follows each
    // resume.
    private lateinit var levelModel: LevelModel

    // Selected tab: 0 draws from lev, exp and nextexp, 1 from the charm_ fields; setLevelStyle
    // draws nothing for any other value.
    private var type = 0
    override fun requestLayoutId() = R.layout.fragment_my_level

    // Redraws both tabs, tips and progress for the current type. Requires levelModel, which only
    // the level-info observer assigns, so nothing is drawn before the first non-null result; the
    // chosen type is drawn when it arrives.
    private fun setLevelStyle() {
        if (!::levelModel.isInitialized) return
        when (type) {
            0 -> {
                //财富等级
                tvTab1.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                tvTab1.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
                tvTab2.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                tvTab2.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))
                tvTips1.text="充值金币获得"
                val drawable1 =
                    ContextCompat.getDrawable(mContext, R.drawable.grade_img_top_up_n)!!
                tvTips1.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null)

                tvTips2.text="钻石兑换金币获得"
                val drawable2 =
                    ContextCompat.getDrawable(mContext, R.drawable.grade_img_exchange_n)!!
                tvTips2.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null)
                WidgetBgUtils.setMinelLevelBg(
                    tv_mylevel,
                    levelModel.lev.toInt()
                )
                tv_my_ex_value.text = levelModel.exp
                tv_mylevel_need.text = levelModel.nextexp
                // Percent is exp / (exp + nextexp) * 100, so exp "30" and nextexp "70" give 30f.
                // Both strings must parse as floats or toFloat throws, and when both are zero the
                // result is NaN.
                circle_progress_bar.setProgress(
                    (100f * levelModel.exp.toFloat() / (levelModel.exp
                        .toFloat() + levelModel.nextexp.toFloat()))
                )
            }
            1 -> {
                //魅力等级
                tvTab2.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                tvTab2.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
                tvTab1.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                tvTab1.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))
                tvTips1.text="收到别人赠送的礼物"
                val drawable1 =
                    ContextCompat.getDrawable(mContext, R.drawable.grade_img_receive_gift_n)!!
                tvTips1.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null)

                tvTips2.text="收到别人赠送的道具"
                val drawable2 =
                    ContextCompat.getDrawable(mContext, R.drawable.grade_img_props_n)!!
                tvTips2.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null)

                WidgetBgUtils.setCharmLevelBg(
                    tv_mylevel,
                    levelModel.charm_lev.toInt()
                )
                // The charm values go through toString before they are shown and parsed, so any
                // type whose text form is numeric works here.
                tv_my_ex_value.text = levelModel.charm_exp.toString()
                tv_mylevel_need.text = levelModel.charm_nextexp.toString()
                // Same ratio as the first tab: charm_exp 5 and charm_nextexp 15 give 25f.
                circle_progress_bar.setProgress(
                    (100f * levelModel.charm_exp.toString().toFloat() / (levelModel.charm_exp.toString()
                        .toFloat() + levelModel.charm_nextexp.toString().toFloat()))
                )
            }
        }
    }


    override fun initView(rootView: View?) {
        // One listener serves all three views, and onClick tells them apart by view id.
        iv_back.setOnClickListener(this)
        tvTab1.setOnClickListener(this)
        tvTab2.setOnClickListener(this)
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun initData(argments: Bundle?) {
    }

    override fun observeLiveData() {
        // Bound to the fragment's lifecycle. A null result is ignored, so the screen keeps showing
        // the previous model.
        viewModel.getLevelInfo.observe(this) {
            if (it != null) {
                levelModel = it
                // The avatar field is a path that is appended to the EnvironmentConfig.STATIC
                // prefix.
                GlideHelper.loadCircleHead(
                    iv_mine_avatar,
                    EnvironmentConfig.STATIC + it.avatar
                )
                setLevelStyle()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume means the figures are refreshed whenever the user returns to
        // this screen.
        viewModel.getLevelInfo(UserInfoManager.getUserIdtoString())
    }


    // If a tab is tapped before the first result arrives, type is still updated, and that tab is
    // drawn once the observer calls setLevelStyle.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvTab1 -> {
                type = 0
                setLevelStyle()
            }
            R.id.tvTab2 -> {
                type = 1
                setLevelStyle()
            }
            R.id.iv_back -> {
                // activity is null once the fragment is detached, and then the tap does nothing.
                activity?.finish()
            }

            else -> {

            }
        }

    }

}
