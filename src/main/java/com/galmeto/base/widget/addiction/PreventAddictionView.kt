/*
 * A banner that prompts for anti-addiction verification, with one AddictionModel shared by all
 * instances through the companion. The style is read from XML when the view is built: 101 shows a
 * half image that slides in, and any other value shows a full row. setUid drops a cached record
 * that belongs to another uid. onResume, driven by the host lifecycle, fetches the record again
 * without jumping and passes it to setView, which hides the view when is_auth is "1" and otherwise
 * shows it with the coin amount. The slide-in is attempted from checkStartAnimal, and from setView
 * once checkStartAnimal has been called.
 */
package com.galmeto.base.widget.addiction

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.quararen.renovace2.Renovace
import com.galmeto.base.R
import com.galmeto.base.activity.AddicationActivity

/**
 *  防沉迷
 */
class PreventAddictionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), LifecycleObserver {
    /**
     * Kept so onDestroy can cancel a running slide-in.
     */
    private var tranx: ObjectAnimator? = null
    /**
     * Set once startAnim has animated; after that setView no longer starts it again on each
     * refresh.
     */
    private var hasShow: Boolean = false
    /**
     * Set on ON_DESTROY; a fetch that returns later then skips setView.
     */
    private var isDestroy: Boolean = false
    /**
     * Set by checkStartAnimal; until then setView never starts the animation.
     */
    private var hasSureAttach: Boolean = false
    /**
     * Lets setUid fetch at once when the lifecycle has already resumed, instead of waiting for the
     * next ON_RESUME.
     */
    private var hasResume: Boolean = false
    /**
     * While empty, onResume fetches nothing.
     */
    private var uid: String = ""
    /**
     * The init block always overwrites this initial 101.
     */
    private var type: Int = 101

    init {
        initViewView(attrs = attrs)
    }

    private fun initViewView(attrs: AttributeSet? = null) {
        context.obtainStyledAttributes(attrs, R.styleable.PreventAddictionView).apply {
            // Without the attribute the value is 100, so a view declared with no addiction_type
            // gets the full llMatch row, not the sliding half image.
            type = getInt(R.styleable.PreventAddictionView_addiction_type, 100)
            this.recycle()
        }
        val root = LayoutInflater.from(context)
            .inflate(R.layout.view_addiction_match, this, false)
        addView(root)
        if (type == 101) {
            findViewById<ImageView>(R.id.ivHalf).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llMatch).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.ivHalf).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llMatch).visibility = View.VISIBLE
        }
        // A tap opens the editing screen only when the view is visible and its context is an
        // Activity.
        root.setOnClickListener {
            if (context is Activity
                && this@PreventAddictionView.visibility == View.VISIBLE
            )
                startEditAddiction(context)
        }
    }

    companion object {
        /**
         * Written by CheckAddictionForeCallback after each 200 response and cleared by setUid when
         * the uid changes; every view instance reads it.
         */
        var addictionModel: AddictionModel? = null

        /**
         * Answers true at once, without a request, when the cached record exists, belongs to this
         * uid and has is_new other than "1". Otherwise it requests with jump true, so a new user
         * (is_new "1") gets false and is taken to the editing screen.
         */
        fun checkAddiction(uid: String, call: (Boolean?) -> Unit) {
            if (addictionModel != null
                && addictionModel?.is_new != "1"
                && uid == addictionModel?.uid
            ) {
                call(true)
            } else {
                checkAddictionFore(true, uid, call)
            }
        }

        /**
         * Posts the uid to /live/userAuthInfo; the result and the cache update are handled by
         * CheckAddictionForeCallback.
         */
        private fun checkAddictionFore(jump: Boolean, uid: String, call: (Boolean?) -> Unit) {
            Renovace.post()
                .url("/live/userAuthInfo")
                .param("uid", uid)
                .request(CheckAddictionForeCallback(uid, call, jump))
        }

        internal fun startEditAddiction(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    AddicationActivity::class.java
                )
            )
        }
    }

    private fun setView(addictionModel: AddictionModel) {
        if (addictionModel.is_auth == "1") {
            this.visibility = View.GONE
        } else {
            // startAnim runs before visibility is set to VISIBLE below, and it checks visibility
            // itself.
            if (type == 101 && hasSureAttach && !hasShow) {
                startAnim()
            }
            this.visibility = View.VISIBLE
        }
        // The tip is HTML so send_coin can be shown in its own font color; for a send_coin of 50
        // the text reads "…立即领取  50金币 >>>".
        val parseAsHtml: Spanned = Html.fromHtml(
            "点击填写防沉迷认证信息，立即领取<font color='#FFFFFFFF'>  "
                    + addictionModel.send_coin
                    + "</font>金币 >>>"
        )
        findViewById<TextView>(R.id.tvGetCoinTip).text = parseAsHtml
    }

    private fun startAnim() {
        if (this@PreventAddictionView.visibility == View.VISIBLE && type == 101
            && addictionModel != null && addictionModel?.is_auth != "1"
        ) {
            // The image starts one layout width to the left and slides back to 0 over 1000 ms,
            // overshooting slightly; a width of 200 animates from -200 to 0.
            var width: Float = findViewById<ImageView>(R.id.ivHalf).layoutParams.width.toFloat()
            tranx = ObjectAnimator.ofFloat(
                findViewById<ImageView>(R.id.ivHalf),
                "translationX", -width,
                0f
            )
            tranx?.duration = 1000
            tranx?.interpolator = OvershootInterpolator()
            tranx?.start()
            hasShow = true
        }
    }

    fun checkStartAnimal() {
        hasSureAttach = true
        startAnim()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        tranx?.cancel()
        isDestroy = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        hasResume = true
        // With no uid yet nothing is fetched; setUid calls this again once the uid is set.
        if (TextUtils.isEmpty(uid)) return
        checkAddictionFore(
            false, uid,
            call = {
                if (it != null) {
                    // A null result (error or non-200) leaves the view as it is; a destroyed view
                    // is not updated.
                    if (isDestroy) return@checkAddictionFore
                    setView(addictionModel!!)
                }
            })
    }

    fun resetTranslationX() {
        // Places the image far to the left; a later startAnim still animates from -width, whatever
        // this value is.
        findViewById<ImageView>(R.id.ivHalf).translationX = -1000f
    }

    fun setUid(uid: String) {
        this.uid = uid
        // A record cached for another user is dropped, so neither setView below nor checkAddiction
        // can use it.
        if (addictionModel?.uid != uid) {
            addictionModel = null
        }
        if (hasResume) onResume()
        // A cached record for this uid is applied at once, without waiting for the fetch started
        // above.
        addictionModel?.apply { setView(this) }
    }

}
