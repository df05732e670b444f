/*
 * Plays a PK result animation in a non-cancelable, centered dialog and then closes it. newInstance
 * stores the result code and the optional MVP bean in the fragment arguments. initViewData reads
 * them back, loads the matching Lottie file and listens for the animation to end. When it ends,
 * the dialog hands the bean to onFinished, stops and clears the animation and dismisses itself.
 */
package com.quararen.living.pk

import android.animation.Animator
import android.os.Bundle
import android.view.Gravity
import com.airbnb.lottie.LottieAnimationView
import com.quararen.base.BaseDialogFragment
import com.quararen.base.been.PkMvpBean
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R
import kotlin.properties.Delegates


const val ARGUMENT_PK_RESULT = "ARGUMENT_PK_RESULT"
const val ARGUMENT_PK_MVP = "ARGUMENT_PK_MVP"

class PkResultDialog : BaseDialogFragment() {

    companion object {
        /**
         * Pass data this way, because initViewData reads the result and the bean only from these
         * arguments.
         */
        fun newInstance(pkResult: Int, mvpBean: PkMvpBean?): PkResultDialog {
            val dialog = PkResultDialog()
            val bundle = Bundle()
            bundle.putInt(ARGUMENT_PK_RESULT, pkResult)
            bundle.putParcelable(ARGUMENT_PK_MVP, mvpBean)
            dialog.arguments = bundle
            return dialog
        }
    }

    var mvpBean: PkMvpBean? = null
    var onFinished:((pkMvpBean: PkMvpBean)->Unit) ?= null

    /**
     * Result codes compared with pkResult: 0 loads the red-win animation, 1 the blue-win one, 2
     * the match one.
     */
    val redWin = 0
    val blueWin = 1
    val matchResult = 2

    /**
     * Reading it before initViewData assigns it throws IllegalStateException.
     */
    var pkResult by Delegates.notNull<Int>()

    init {
        applyCancelable(false)
        applyGravityStyle(Gravity.CENTER)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_pk_result_layout
    }

    override fun initViewData() {
        arguments?.apply {
            // getInt gives 0 when the key is missing, which selects the red-win animation.
            pkResult = getInt(ARGUMENT_PK_RESULT)
            mvpBean = getParcelable<PkMvpBean>(ARGUMENT_PK_MVP)
            // A code other than 0, 1 or 2 loads no animation at all.
            if (pkResult == redWin) {
                ImgUtil.loadLottie(
                    view?.findViewById<LottieAnimationView>(R.id.lottieAnimPkResult)!!,
                    "redwin.json",
                    "pk/redwinimages"
                )
            } else if (pkResult == blueWin) {
                ImgUtil.loadLottie(
                    view?.findViewById<LottieAnimationView>(R.id.lottieAnimPkResult)!!,
                    "bluewin.json",
                    "pk/bluewinimages"
                )
            } else if (pkResult == matchResult) {
                ImgUtil.loadLottie(
                    view?.findViewById<LottieAnimationView>(R.id.lottieAnimPkResult)!!,
                    "match.json",
                    "pk/matchimages"
                )
            }
        }

        view?.findViewById<LottieAnimationView>(R.id.lottieAnimPkResult)!!.addAnimatorListener(object : Animator.AnimatorListener {

            override fun onAnimationCancel(p0: Animator?) {

            }

            // onFinished runs only when a bean was passed, but the dialog is dismissed either way.
            override fun onAnimationEnd(p0: Animator?) {
                mvpBean?.let {
                    onFinished?.invoke(it)
                }
                view?.findViewById<LottieAnimationView>(R.id.lottieAnimPkResult)?.run {
                    cancelAnimation()
                    clearAnimation()
                }
                dismissAllowingStateLoss()
            }

            override fun onAnimationRepeat(p0: Animator?) {

            }

            override fun onAnimationStart(p0: Animator?) {

            }
        })
    }
}
