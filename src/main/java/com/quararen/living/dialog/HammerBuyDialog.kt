/*
 * Shows a purchase dialog, anchored to the bottom of the screen, where the user picks a hammer
 * count in an EditText, sees the total cost (count × price) in buy_tv and confirms. initViewData
 * fills the views from the constructor values and sets up the click handlers and a TextWatcher.
 * The add button, the subtract button and the watcher each recompute the cost label from the
 * current text. Confirming passes eggType and the count to smashEggVm.buyHammer. When its callback
 * runs, the count goes to OnBuyHammer and the dialog is dismissed.
 */
package com.quararen.living.dialog

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.fenrinor.vmannotation.vm
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.BaseDialogFragment
import com.quararen.base.been.BaseBean
import com.quararen.base.utils.ImgUtil
import com.quararen.base.utils.StringUtil
import com.quararen.living.R
import com.quararen.living.SmashEggVm
import com.scwang.smartrefresh.layout.util.DensityUtil

/**
 * price is the per-unit cost that is multiplied into the label. num only sets the count shown when
 * the view is built; the shown code never writes later edits back into it.
 */
class HammerBuyDialog(
    val headFrame: String,
    private val eggType: Int,
    private var price: Int,
    num: Int,
    private var callback: OnBuyHammer,
) : BaseDialogFragment() {

    @vm
    lateinit var smashEggVm: SmashEggVm

    var num: Int = num

    override fun getViewLayoutId() = R.layout.chatting_dialog_hammer_buy

    override fun initViewData() {
        // Moving the cursor to the end of the prefilled number lets typing append to it.
        view!!.findViewById<EditText>(R.id.num_et).setText(num.toString())
        view!!.findViewById<EditText>(R.id.num_et)
            .setSelection(view!!.findViewById<EditText>(R.id.num_et).text.length)


        view!!.findViewById<TextView>(R.id.give_tv).text = num.toString()
        // eggType 1 selects the first label text and any other value selects the second. Both
        // branches load headFrame into hummer_iv.
        if (eggType == 1) {
            ImgUtil.loadImage(
                requireContext(),
                headFrame,
                view!!.findViewById<SimpleDraweeView>(R.id.hummer_iv),
                Int.MAX_VALUE
            )
            view!!.findViewById<TextView>(R.id.give_type_tv).text = "彩捞网"
        } else {
            ImgUtil.loadImage(
                requireContext(),
                headFrame,
                view!!.findViewById<SimpleDraweeView>(R.id.hummer_iv),
                Int.MAX_VALUE
            )
            view!!.findViewById<TextView>(R.id.give_type_tv).text = "铁捞网"
        }

        // Replacing whatever interpolator the resource defines makes hummer_bg_iv animate at a
        // constant rate.
        AnimationUtils.loadAnimation(context, R.anim.anim_music_play)
            .apply {
                interpolator = LinearInterpolator()
            }.run {
                view!!.findViewById<ImageView>(R.id.hummer_bg_iv).startAnimation(this)
            }

        // The cost is computed as a Long, so a large count times price does not overflow Int. For
        // example, count 3 at price 20 gives the formatted 60 followed by the fixed suffix.
        view!!.findViewById<TextView>(R.id.buy_tv).text =
            "${StringUtil.formatNumber(view!!.findViewById<EditText>(R.id.num_et).text.toString().toLong() * price)
            }钻购买"

        view!!.findViewById<ImageView>(R.id.close_iv)
            .setOnClickListener(this::onCloseClick);
        view!!.findViewById<ImageView>(R.id.add_iv)
            .setOnClickListener(this::onAddClick);
        view!!.findViewById<ImageView>(R.id.sub_iv)
            .setOnClickListener(this::onSubClick);
        view!!.findViewById<ImageView>(R.id.close_iv)
            .setOnClickListener(this::onDismissClick);
        view!!.findViewById<TextView>(R.id.buy_tv)
            .setOnClickListener(this::onBuyClick);

        view!!.findViewById<EditText>(R.id.num_et)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, i: Int, i1: Int, i2: Int) {
                }

                // Runs on every edit, including the setText calls in onAddClick and onSubClick. An
                // empty field shows a zero cost and hides give_hammer_layout. Otherwise give_tv
                // mirrors the text, the cost is recomputed and the layout is shown again.
                override fun onTextChanged(s: CharSequence?, i: Int, i1: Int, i2: Int) {
                    if (TextUtils.isEmpty(s)) {
                        view!!.findViewById<TextView>(R.id.buy_tv).text = "0钻购买"
                        view!!.findViewById<LinearLayout>(R.id.give_hammer_layout).visibility =
                            View.INVISIBLE
                    } else {
                        view!!.findViewById<TextView>(R.id.give_tv).text =
                            view!!.findViewById<EditText>(R.id.num_et).text.toString()
                        view!!.findViewById<TextView>(R.id.buy_tv).text =
                            "${StringUtil.formatNumber(view!!.findViewById<EditText>(R.id.num_et).text.toString().toLong() * price)
                            }钻购买"

                        view!!.findViewById<LinearLayout>(R.id.give_hammer_layout).visibility =
                            View.VISIBLE
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
    }

    /**
     * The attributes are applied in onStart, when the dialog window exists. They pin the dialog to
     * the bottom, raised 45dp, at a fixed size of 230×245dp. Touches outside the dialog do not
     * cancel it.
     */
    override fun onStart() {
        super.onStart()
        val attributes = dialog!!.window!!.attributes
        attributes.y = DensityUtil.dp2px(45f)
        attributes.gravity = Gravity.BOTTOM
        attributes.width = DensityUtil.dp2px(230f)
        attributes.height = DensityUtil.dp2px(245f)
        dialog!!.window!!.attributes = attributes
        dialog!!.setCanceledOnTouchOutside(false)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onDismissClick(view: View) {
        dismiss()
    }

    /**
     * An empty field requests 0. The count is read once for the request and again inside the
     * callback, which is wrapped with this fragment's lifecycle. The callback then reports the
     * count to OnBuyHammer and closes the dialog.
     */
    private fun onBuyClick(v: View) {
        smashEggVm.buyHammer(
            eggType,
            if (view!!.findViewById<EditText>(R.id.num_et).text.isEmpty()
            ) 0 else view!!.findViewById<EditText>(R.id.num_et).text.toString().toInt(),
            LifeCircleCallBack<BaseBean>(this.lifecycle) {
                callback.onBuy(
                    if (view!!.findViewById<EditText>(R.id.num_et).text.isEmpty()
                    ) 0 else view!!.findViewById<EditText>(
                        R.id.num_et
                    ).text.toString().toInt()
                )
                dismiss()
            }
        )

    }

    /**
     * Adds 10 to the current count and treats an empty field as 0, so empty gives 10 and 25 gives
     * 35. setText also fires the TextWatcher.
     */
    private fun onAddClick(v: View) {
        view!!.findViewById<EditText>(R.id.num_et).setText(
            (if (view!!.findViewById<EditText>(R.id.num_et).text.isEmpty()
            ) {
                10
            } else {
                10 + view!!.findViewById<EditText>(R.id.num_et).text.toString()
                    .toInt()
            }).toString()
        )


        view!!.findViewById<TextView>(R.id.buy_tv).text =
            "${StringUtil.formatNumber(view!!.findViewById<EditText>(R.id.num_et).text.toString().toLong() * price)
            }钻购买"
    }

    /**
     * Subtracts 10 but never goes below 0. Only counts above 10 are reduced, so 25 gives 15, while
     * 10 or 7 give 0.
     */
    private fun onSubClick(v: View) {
        view!!.findViewById<EditText>(R.id.num_et).setText(
            (if (view!!.findViewById<EditText>(R.id.num_et).text.isEmpty()
            ) 0 else {
                if (view!!.findViewById<EditText>(R.id.num_et).text.toString().toInt() > 10) {
                    view!!.findViewById<EditText>(R.id.num_et).text.toString().toInt() - 10
                } else 0
            }).toString()
        )

        view!!.findViewById<TextView>(R.id.buy_tv).text =
            "${StringUtil.formatNumber(view!!.findViewById<EditText>(R.id.num_et).text.toString().toLong() * price)
            }钻购买"
    }


    /**
     * Implemented by the caller to receive the bought count once buyHammer's callback runs.
     */
    interface OnBuyHammer {
        fun onBuy(count: Int)
    }
}
