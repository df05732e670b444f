/*
 * Searches the room's users by the typed keyword through CreateRoomVm and builds a new
 * ChatManagerAdapter for each result. A role change, or the adapter asking for a refresh, runs the
 * same search again, so the list follows the server after every change. chatId comes from the
 * extra that startActivity puts on the intent.
 */
package com.quararen.living.create

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenrinor.vmannotation.vm
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.BaseActivity
import com.quararen.base.been.ManagerBean
import com.quararen.living.R
import com.quararen.living.adapter.ChatManagerAdapter

/**
 * 添加管理员：按昵称或 ID 搜索，点击结果设为（或取消）管理员
 */
class AddManagerActivity : BaseActivity(), ChatManagerAdapter.OnItemChatClickListener {

    @vm
    lateinit var createRoomVm: CreateRoomVm
    /**
     * Empty when the intent has no chat_id extra; the search and role calls still receive it.
     */
    private lateinit var chatId: String

    override fun getLayoutId() = R.layout.chatting_activity_add_manager

    override fun initViewData() {
        super.initViewData()
        chatId = intent.getStringExtra(CHAT_ID) ?: ""
        findViewById<RecyclerView>(R.id.user_rv).layoutManager = LinearLayoutManager(this)
        findViewById<ImageView>(R.id.back_btn).setOnClickListener { finish() }
        findViewById<TextView>(R.id.search_btn).setOnClickListener { search() }
    }

    private fun search() {
        val keyWord = findViewById<EditText>(R.id.search_et).text.toString()
        // The keyword is read when search runs, so a refresh uses whatever is typed now, not the
        // keyword of the first search.
        createRoomVm.searchRoomUser(chatId, keyWord, LifeCircleCallBack(lifecycle) { list ->
            val adapter = ChatManagerAdapter(chatId, list, object : ChatManagerAdapter.RefreshListen {
                override fun onRefresh() {
                    search()
                }
            })
            // Each search builds a fresh adapter, so every new one must get this listener again.
            adapter.setOnItemChatClickListener(this)
            findViewById<RecyclerView>(R.id.user_rv).adapter = adapter
        })
    }

    override fun onChatItemClick(chatId: String, uid: String, bean: ManagerBean) {
        createRoomVm.setUserRole(chatId, uid, bean, LifeCircleCallBack(lifecycle) { search() })
    }

    override fun observeLiveData() {
    }

    companion object {
        private const val CHAT_ID = "chat_id"

        fun startActivity(context: Context, chatId: String) {
            context.startActivity(Intent(context, AddManagerActivity::class.java).putExtra(CHAT_ID, chatId))
        }
    }
}
