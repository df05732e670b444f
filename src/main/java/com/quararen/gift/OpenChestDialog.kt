/*
 * Shows the rewards from an opened chest in a centred dialog that can be cancelled. init reads
 * views through requireView(), so it must run after the view exists. It wires the close button,
 * sets up a horizontal list backed by OpenChestAdapter and filled with bean.rewards, and loads
 * bean.background as the backdrop. onStart applies the gravity and cancelable settings each time
 * the dialog starts.
 */
package com.quararen.gift

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.quararen.base.been.OpenChestGiftBean
import com.quararen.base.utils.ImgUtil
import com.quararen.gift.adapter.OpenChestAdapter
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.widget.AtMostRecyclerView

class OpenChestDialog(val bean: OpenChestGiftBean) : BaseDialogFragment() {

    private val adapter = OpenChestAdapter()

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_open_chest
    }

    override fun init() {

        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }


        requireView().findViewById<AtMostRecyclerView>(R.id.rv_list).layoutManager =
            LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        requireView().findViewById<AtMostRecyclerView>(R.id.rv_list).adapter = adapter


        // If context is null, for example when the fragment is detached, the background load is
        // skipped.
        context?.let {
            ImgUtil.loadImage(it, bean.background, requireView().findViewById<ImageView>(R.id.iv_bg))
        }

        adapter.setNewData(bean.rewards)


        // With 4 rewards the rl_slide row is shown; with 3 or fewer it is gone.
        if (bean.rewards.size > 3){
            requireView().findViewById<RelativeLayout>(R.id.rl_slide).visibility = View.VISIBLE
        }else{
            requireView().findViewById<RelativeLayout>(R.id.rl_slide).visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }
}
