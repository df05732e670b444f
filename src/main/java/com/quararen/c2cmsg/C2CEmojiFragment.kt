/*
 * Shows a four-column grid of emoji items passed in as JSON and forwards each selected emoji_gif
 * string to its own listener. newInstance serializes the list into the arguments, onCreate parses
 * it back, and initViewData builds the adapter from it. Because of this chain, the fragment needs
 * to be created through newInstance before its view is set up.
 */
package com.quararen.c2cmsg

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quararen.base.BaseFragment
import com.quararen.base.been.im.EmojiItemBean

class C2CEmojiFragment : BaseFragment() {
    private var listener: OnSeletedEmojiListener? = null // 接口对象

    fun setListener(statusListen: OnSeletedEmojiListener) {
        listener = statusListen
    }

    private lateinit var bean: List<EmojiItemBean>

    override fun getLayoutId(): Int {
        return R.layout.chatting_fragment_c2c_emoji
    }

    override fun initViewData() {
        requireView().findViewById<RecyclerView>(R.id.emoji_rv).layoutManager = GridLayoutManager(context, 4)
        val adapter = C2CEmojiAdapter(bean)
        // The fragment's listener is read at tap time, so setListener may be called after the view
        // is built.
        adapter.setListener {
            notifyListener(it)
        }
        requireView().findViewById<RecyclerView>(R.id.emoji_rv).adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The TypeToken keeps the element type EmojiItemBean, which a plain List class would
            // lose to erasure.
            bean = Gson().fromJson(
                requireArguments().getString("bean"),
                object : TypeToken<List<EmojiItemBean>>() {}.type
            )
        }

    }

    private fun notifyListener(str: String) {
        listener?.onEmojiSelected(str)
    }

    override fun observeLiveData() {

    }

    companion object {
        @JvmStatic
        fun newInstance(bean: List<EmojiItemBean>) =
            C2CEmojiFragment().apply {
                arguments = Bundle().apply {
                    putString("bean", Gson().toJson(bean))
                }
            }
    }
}
