/*
 * Shows the smashed-egg award result as a full-screen dialog, with the awarded gifts filling a
 * fixed eight-slot grid. The confirm button closes the dialog and asks the callback to smash
 * again. Both buttons close through dismiss, which notifies the callback first.
 */
package com.quararen.living.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.quararen.base.been.room.GiftInfo
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R
import com.quararen.living.adapter.EggAwardGiftAdapter
import com.quararen.living.fragment.SmashEggHomeFragment

class EggAwardDialog(
    context: Context,
    private var bean: ArrayList<GiftInfo>,
    private val isOpenSpecial: Boolean,
    private val callback: SmashEggHomeFragment.SmashAgainCallback
) : Dialog(context, R.style.common_dialog) {
    private var gifts: ArrayList<GiftInfo> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatting_dialog_award)
        initView()
    }

    private fun initView() {
        ImgUtil.loadResImage(
            context,
            R.drawable.chatting_egg_award_title,
            findViewById<SimpleDraweeView>(R.id.title_iv),
            Int.MAX_VALUE
        )
        val grideLayoutManager = GridLayoutManager(getContext(), 6, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.gv_gift).layoutManager = grideLayoutManager
        // The grid has six spans. The first two items take three spans each (two per row) and the
        // rest take two (three per row), so the eight slots lay out as rows of 2, 3 and 3.
        grideLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = if (position < 2) 3 else 2
        }
        val giftAdapter = EggAwardGiftAdapter(isOpenSpecial)
        // always show 8 slots, filled with the awarded gifts first
        for (i in 1..8) {
            gifts.add(GiftInfo())
        }
        // Overwrites the leading placeholders in order. bean is expected to hold at most eight
        // gifts, since any further index lies past the end of the list.
        for (i in bean.indices) {
            gifts[i] = bean[i]
        }
        giftAdapter.setGifts(gifts)
        findViewById<RecyclerView>(R.id.gv_gift).adapter = giftAdapter
        findViewById<ImageView>(R.id.sure_bt).setOnClickListener {
            dismiss()
            // Runs after dismiss, so callback.dismiss has already been called when onSmashAgain
            // runs.
            callback.onSmashAgain()
        }
        findViewById<ImageView>(R.id.close_iv).setOnClickListener {
            dismiss()
        }
    }

    override fun show() {
        super.show()
        // Sizing is applied after super.show, once the window exists, so the dialog fills the
        // screen with no decor padding.
        val params = window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        window!!.decorView.setPadding(0, 0, 0, 0)
        window!!.attributes = params
    }

    override fun dismiss() {
        callback.dismiss()
        super.dismiss()
    }
}
