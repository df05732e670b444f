/*
 * Wraps a view in a LoadSir multi-state layout and switches between content, loading, empty,
 * room-empty, error and token-invalid views by integer status code. registerLoad must run first:
 * it stores the LoadService that every other method uses, and it starts in the loading state. The
 * stored Convertor turns each code into a Callback class through getCallbackClass. The
 * set*Callback and setEmptyView methods first show a state and then attach a Transport that fills
 * in or wires up that state's view. Code 1001 never shows a state view: it shows the content,
 * clears the stored user and routes to login.
 */
package com.quararen.base.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.alibaba.android.arouter.launcher.ARouter
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.Convertor
import com.kingja.loadsir.core.LoadLayout
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.kingja.loadsir.core.Transport
import com.quararen.base.R
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.weigdt.EmptyView
import com.quararen.base.weigdt.ErrorView
import com.quararen.base.weigdt.LoadingView
import com.quararen.base.weigdt.RoomEmptyView
import com.quararen.base.weigdt.TokenInvalidView
import com.quararen.logger.LogUtil

class LoadHelper {
    /**
     * This stays null until registerLoad runs. showStatus checks for null and logs, but the other
     * public methods use !! and throw if they are called before registration.
     */
    private var loadService: LoadService<Any>? = null

    /**
     * Maps status codes to state views. Any unlisted code falls to ErrorView, so 1000, which
     * setErrorCallback uses, or 404 both show the error view.
     */
    private fun getCallbackClass(statusCode: Int): Class<out Callback> {
        return when (statusCode) {
            0 -> SuccessCallback::class.java
            501 -> EmptyView::class.java
            503 -> LoadingView::class.java
            5001 -> RoomEmptyView::class.java
            1001 -> TokenInvalidView::class.java
            else -> ErrorView::class.java
        }
    }

    /**
     *  注册多状态管理布局，参数是view为注册要被包裹的view
     */
    fun registerLoad(view: View): LoadLayout {
        // The Convertor gets whatever value is passed to showWithConvertor and casts it to Int, so
        // only Int codes are accepted. The reload listener is empty, so taps on a state view do
        // nothing unless a Transport sets a listener.
        loadService = LoadSir.getDefault().register(view, Callback.OnReloadListener { }, Convertor<Any> {
            getCallbackClass(it as Int)
        })
        // A freshly registered view starts out in the loading state.
        loadService!!.showCallback(LoadingView::class.java)
        // Returns the wrapping layout that holds the original view and the state views.
        return loadService!!.loadLayout
    }

    /**
     * 直接显示多状态填充视图
     * code 为状态码
     *      TokenInvalidView:登录失败
     *      EmptyView：空布局
     *      LoadingView：加载布局
     *      ErrorView：加载失败
     */
    @SuppressLint("WrongConstant")
    fun showStatus(code: Int) {
        if (loadService == null) {
            LogUtil.e("使用多状态管理，先注册registerLoad")
            return
        }
        // token 失效：清除用户并跳转登录页
        if (code == 1001) {
            // Code 0 maps to SuccessCallback, so the original content is restored before leaving
            // for login.
            loadService!!.showWithConvertor(0)
            UserInfoManager.instance.clearUser()
            // NEW_TASK together with CLEAR_TASK removes the existing back stack, so the user
            // cannot go back to this screen after logout.
            ARouter.getInstance()
                    .build("/login/login")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation()
            return
        }
        loadService!!.showWithConvertor(code)
    }

    /**
     * 填充视图布局
     */
    private fun bindEmptyView(imageRes: Int?, colorStr: String, firstContent: String, secondContent: String, context: Context?, view: View?) {
        // A null image hides the icon; otherwise the icon is shown with the given drawable.
        if (imageRes == null) {
            view!!.findViewById<ImageView>(R.id.iv_empty).visibility = View.GONE
        } else {
            view!!.findViewById<ImageView>(R.id.iv_empty).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.iv_empty).setImageResource(imageRes)
        }
        // An empty string keeps the layout's own text color. Any other value goes through
        // Color.parseColor, for example "#FF0000".
        if (colorStr.isNotEmpty()) {
            view.findViewById<TextView>(R.id.tv_empty).setTextColor(Color.parseColor(colorStr))
        }
        view.findViewById<TextView>(R.id.tv_empty).text = firstContent
        // The secondary line is made visible every time, even when secondContent is empty.
        view.findViewById<TextView>(R.id.tv_secondary_msg).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.tv_secondary_msg).text = secondContent
    }

    /**
     * 设置加载异常监听
     */
    @SuppressLint("WrongConstant")
    fun setErrorCallback(code: Int, lister: View.OnClickListener) {
        // Does the same as the 1001 branch in showStatus, but without the registration check.
        if (code == 1001) {
            loadService!!.showWithConvertor(0)
            UserInfoManager.instance.clearUser()
            ARouter.getInstance()
                    .build("/login/login")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation()
            return
        }
        // 1000 has no entry in the mapping, so it lands on ErrorView, the same view whose
        // Transport is set next.
        showStatus(1000)
        // The click listener goes on the whole error view, so a tap anywhere on it triggers the
        // caller's retry.
        loadService!!.setCallBack(ErrorView::class.java, object : Transport {
            override fun order(context: Context?, view: View?) {
                view?.setOnClickListener(lister)
            }
        })
    }

    /**
     * 设置异空监听
     * imageRes：异空的提示图片
     * content：提示的文字
     */
    @SuppressLint("WrongConstant")
    fun setEmptyCallback(imageRes: Int, content: String) {
        // 501 maps to EmptyView, the view configured below.
        showStatus(501)
        loadService!!.setCallBack(EmptyView::class.java, object : Transport {
            override fun order(context: Context?, view: View?) {
                // A resource id of 0 hides the image; any other id shows it.
                if (imageRes == 0) {
                    view!!.findViewById<ImageView>(R.id.iv_empty).visibility = View.GONE
                } else {
                    view!!.findViewById<ImageView>(R.id.iv_empty).visibility = View.VISIBLE
                }
                view!!.findViewById<ImageView>(R.id.iv_empty).setImageResource(imageRes)
                view.findViewById<TextView>(R.id.tv_empty).text = content
            }
        })
    }

    /**
     * By default there is no image and the layout's text color is kept; imageRes and colorStr
     * override them.
     */
    @SuppressLint("WrongConstant")
    fun setEmptyView(firstContent: String, secondContent: String, @DrawableRes imageRes: Int? = null, colorStr: String = "") {
        showStatus(501)
        loadService!!.setCallBack(EmptyView::class.java) { context, view -> bindEmptyView(imageRes, colorStr, firstContent, secondContent, context, view) }
    }

    /**
     * 直播间无数据监听
     */
    @SuppressLint("WrongConstant")
    fun setRoomEmptyCallback(lister: View.OnClickListener) {
        // 5001 maps to RoomEmptyView, and the whole view becomes clickable with the caller's
        // listener.
        showStatus(5001)
        loadService!!.setCallBack(RoomEmptyView::class.java, object : Transport {
            override fun order(context: Context?, view: View?) {
                view?.setOnClickListener(lister)
            }
        })
    }
}
