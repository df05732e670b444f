/*
 * A bottom dialog that lists music, pages and searches it, switches the repeat mode, opens a
 * volume dialog and controls the current track. getMusicList asks musicVm for one page, and
 * onGetMusicListSuccess merges the result into musics. bindData then copies musics into
 * cacheMusics, hands the list to MusicManager and toggles the empty view. A search replaces musics
 * for display only, and clearing the search restores musics from cacheMusics. The dialog registers
 * itself with MusicManager in initViewData and unregisters in onDestroy; between those calls the
 * OnMusicCallBack methods keep the play layout in step with playback.
 */
package com.quararen.living.dialog

import android.Manifest
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.fenrinor.vmannotation.vm
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.BaseBean
import com.quararen.base.been.MusicBean
import com.quararen.base.config.DataConfig
import com.quararen.base.weigdt.SearchView
import com.quararen.base.weigdt.xrecyclerview.XRecyclerView
import com.quararen.living.MusicVm
import com.quararen.living.R
import com.quararen.living.adapter.MusicDialogItemAdapter
import com.quararen.living.music.MusicManager
import com.quararen.living.music.OnMusicCallBack
import com.quararen.living.util.MusicUtil
import com.quararen.logger.LogUtil
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.quararen.prouter.PRouter

/**
 * Implementing OnMusicCallBack lets MusicManager push play, pause, resume and remove events into
 * this dialog once it is registered.
 */
class MusicDialog : BaseBottomDialog(), OnMusicCallBack {

    @vm
    lateinit var musicVm: MusicVm

    /**
     * Request types: 0 rebuilds the list from page 1, while 1 appends the next page.
     */
    private var typeRefresh = 0
    private val typeLoadMore = 1
    /**
     * Remembers the type of the last request so the success handler knows how to merge the result.
     */
    private var currentType = 0
    private lateinit var adapter: MusicDialogItemAdapter
    /**
     * The adapter is given this same list, so every change here must be followed by
     * notifyDataSetChanged to reach the screen.
     */
    private val musics = ArrayList<MusicBean>()
    /**
     * Holds the last full paged list, used as the base for load-more appends and to restore the
     * list after a search.
     */
    private val cacheMusics = ArrayList<MusicBean>()
    private lateinit var musicList: XRecyclerView

    override fun getViewLayoutId(): Int {
        return R.layout.chatting_dialog_music
    }

    fun getTYPE_LOADMROE(): Int {
        return typeLoadMore
    }

    fun getTYPE_REFRESH(): Int {
        return typeRefresh
    }


    override fun initViewData() {

        // Reloads from page 1, the same as a pull-to-refresh.
        requireView().findViewById<View>(R.id.refresh_btn).setOnClickListener { v -> getMusicList(getTYPE_REFRESH()) }
        // Adding music first needs the write-storage permission.
        requireView().findViewById<View>(R.id.tv_add_music).setOnClickListener { v ->
            requestStoragePermission()
        }
        requireView().findViewById<View>(R.id.volume_btn).setOnClickListener { v -> showVolumeDialog() }

        musicList = requireView().findViewById(R.id.music_list)
        musicList!!.layoutManager = LinearLayoutManager(context)
        musicList!!.setPullRefreshEnabled(true)
        musicList!!.setLoadingMoreEnabled(true)
        musicList!!.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                getMusicList(getTYPE_REFRESH())
            }

            override fun onLoadMore() {
                getMusicList(getTYPE_LOADMROE())
            }
        })

        // The adapter reads musics directly.
        adapter = MusicDialogItemAdapter(musics)
        musicList!!.adapter = adapter

        // Repeat mode: 0 = all, 1 = random, 2 = once
        when (DataConfig.repeatConfig.getRepeatMode()) {
            0 -> view?.findViewById<TextView>(R.id.repeat_mode_btn)!!.setBackgroundResource(R.drawable.chatting_repeat_all)
            1 -> view?.findViewById<TextView>(R.id.repeat_mode_btn)!!.setBackgroundResource(R.drawable.chatting_repeat_random)
            2 -> view?.findViewById<TextView>(R.id.repeat_mode_btn)!!.setBackgroundResource(R.drawable.chatting_repeat_once)
        }
        // Each tap moves the mode 0 to 1 to 2 and back to 0, storing it before updating the icon;
        // for example, mode 2 becomes 0 and the button shows repeat-all.
        requireView().findViewById<View>(R.id.repeat_mode_btn).setOnClickListener { v ->
            when (DataConfig.repeatConfig.getRepeatMode()) {
                0 -> {
                    DataConfig.repeatConfig.setRepeatMode(1)
                    view?.findViewById<TextView>(R.id.repeat_mode_btn)!!.setBackgroundResource(R.drawable.chatting_repeat_random)
                }
                1 -> {
                    DataConfig.repeatConfig.setRepeatMode(2)
                    view?.findViewById<TextView>(R.id.repeat_mode_btn)!!.setBackgroundResource(R.drawable.chatting_repeat_once)
                }
                2 -> {
                    DataConfig.repeatConfig.setRepeatMode(0)
                    view?.findViewById<TextView>(R.id.repeat_mode_btn)!!.setBackgroundResource(R.drawable.chatting_repeat_all)
                }
            }
        }

        // A search replaces the shown list, and clearing it restores the cached list without a new
        // request.
        view?.findViewById<SearchView>(R.id.sv_search)!!.setOnSearchListener { s -> getSearchMusicList(s) }
        view?.findViewById<SearchView>(R.id.sv_search)!!.setOnClearListener {
            refresh()
        }

        // Registering here lets onPlay, onPauseMusic, onResumeMusic and onRemove reach this
        // dialog.
        MusicManager.getInstanceLazy().setMusicCallBack(this)
        val musicBean = MusicManager.getInstanceLazy().currentMusic
        // The play layout's tag holds the id of the music it shows, 0 if none
        if (musicBean == null) {
            view?.findViewById<ConstraintLayout>(R.id.play_layout)!!.visibility = View.GONE
            view?.findViewById<ConstraintLayout>(R.id.play_layout)!!.tag = 0.toLong()
        } else {
            view?.findViewById<ConstraintLayout>(R.id.play_layout)!!.visibility = View.VISIBLE
            view?.findViewById<ConstraintLayout>(R.id.play_layout)!!.tag = musicBean.id
            // The button shows the action a tap will take, so the pause icon appears while
            // playing.
            if (MusicManager.getInstanceLazy().isPlaying) {
                view?.findViewById<TextView>(R.id.play_btn)!!.setBackgroundResource(R.drawable.chatting_music_pause)
            } else {
                view?.findViewById<TextView>(R.id.play_btn)!!.setBackgroundResource(R.drawable.chatting_music_play)
            }
            view?.findViewById<TextView>(R.id.tv_music_artist)!!.text = musicBean.size
            view?.findViewById<TextView>(R.id.tv_music_title)!!.text = musicBean.name
            view?.findViewById<TextView>(R.id.tv_music_album)!!.text = musicBean.singer
            LogUtil.log("\u97f3\u4e50\u5e93\u97f3\u4e501\uff1a" + musicBean.name)
        }
        // Taps do nothing until MusicManager has a current music.
        view?.findViewById<TextView>(R.id.play_btn)!!.setOnClickListener(View.OnClickListener { v ->
            if (MusicManager.getInstanceLazy().currentMusic != null) {
                if (MusicManager.getInstanceLazy().isPlaying) {
                    MusicManager.getInstanceLazy().pauseMusic()
                } else {
                    MusicManager.getInstanceLazy().resumeMusic()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so MusicManager stops calling into a destroyed dialog.
        MusicManager.getInstanceLazy().clearMusicCallBack()
    }

    override fun onPauseMusic() {
        view?.findViewById<TextView>(R.id.play_btn)!!.setBackgroundResource(R.drawable.chatting_music_play)
    }

    override fun onResumeMusic() {

        view?.findViewById<TextView>(R.id.play_btn)!!.setBackgroundResource(R.drawable.chatting_music_pause)
    }

    override fun onPlay(musicBean: MusicBean?) {
        // Ignores events with no music or when the dialog has no window.
        if (musicBean == null || dialog == null) return
        // The updates are posted to the layout so they run on its UI thread. The adapter refresh
        // lets the rows reflect the new current track.
        view?.findViewById<ConstraintLayout>(R.id.play_layout)!!.post {
            view?.findViewById<ConstraintLayout>(R.id.play_layout)!!.visibility = View.VISIBLE
            view?.findViewById<ConstraintLayout>(R.id.play_layout)!!.tag = musicBean.id
            view?.findViewById<TextView>(R.id.tv_music_artist)!!.text = musicBean.size + "MB"
            view?.findViewById<TextView>(R.id.tv_music_title)!!.text = musicBean.name
            view?.findViewById<TextView>(R.id.tv_music_album)!!.text = musicBean.singer
            view?.findViewById<TextView>(R.id.play_btn)!!.setBackgroundResource(R.drawable.chatting_music_pause)
            adapter.notifyDataSetChanged()
        }
        LogUtil.log("\u97f3\u4e50\u5e93\u97f3\u4e502\uff1a" + musicBean.name)
    }

    override fun onRemove(musicBean: MusicBean) {
        // Hide the play layout if it shows the removed music
        if (view?.findViewById<ConstraintLayout>(R.id.play_layout)!!.tag as Long == musicBean.id) {
            view?.findViewById<ConstraintLayout>(R.id.play_layout)!!.visibility = View.INVISIBLE
            view?.findViewById<ConstraintLayout>(R.id.play_layout)!!.tag = 0.toLong()
        }
        // The id is also deleted on the server; the success handler ignores the response.
        deleteMusic(musicBean.id)
    }

    override fun closeMusic() {

    }

    override fun progress(progress: Int) {

    }

    /**
     * On grant, the dialog navigates to the screen for adding music; on denial, it keeps the
     * default handling of the callback.
     */
    private fun requestStoragePermission() {
        val permissions: MutableList<String> = ArrayList()
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        PermissionHelper(this).request(permissions.listIterator(), object : PermissionCallback {
            override fun onGranted() {
                PRouter.navigate(context, "/liveroomm/music")

            }

            override fun onDenied(permission: String, tips: String) {
                super.onDenied(permission, tips)
            }
        })
    }

    private fun showVolumeDialog() {

        context?.let {
            VolumeDialog(it).show()
        }

    }

    /**
     * Every resume reloads page 1, so music added on the screen opened from tv_add_music shows up
     * on return.
     */
    override fun onResume() {
        super.onResume()
        getMusicList(typeRefresh)
    }

    /**
     * A refresh resets page to 1 and re-enables load-more, while load-more keeps the current page.
     * For example, after the first load page is 2, so load-more asks for page 2 and then page
     * becomes 3.
     */
    private fun getMusicList(type: Int) {
        currentType = type;
        if (type == typeRefresh) {
            musicList!!.setLoadingMoreEnabled(true)
            page = 1
        }
        // LifeCircleCallBack ties the reply to this dialog's lifecycle.
        musicVm.getMyMusicList(page, LifeCircleCallBack(lifecycle, ::onGetMusicListSuccess))
    }

    private fun getSearchMusicList(keyword: String) {
        musicVm.getSearchMusicList(keyword, LifeCircleCallBack(lifecycle, ::onGetSearchMusicListSuccess))
    }

    private fun onGetMusicListSuccess(bean: List<MusicBean>) {
        // Ends the refresh or loading indicator of the list.
        musicList!!.loadComplete()
        // A refresh puts the songs from MusicUtil first, then the server page; load-more appends
        // the page to the cached list. For example, 3 local songs plus 10 from page 1 give 13, and
        // a further page of 10 gives 23.
        if (currentType == typeRefresh) {
            musics.clear()
            val list: List<MusicBean> = MusicUtil.getMusicList()
            musics.addAll(list)
            musics.addAll(bean)
            adapter.notifyDataSetChanged()
        } else {
            musics.clear()
            musics.addAll(cacheMusics)
            musics.addAll(bean)
            adapter.notifyDataSetChanged()
        }
        // The page advances after each successful load, so the next load-more asks for the
        // following page.
        page++
        bindData(musics)
    }

    /**
     * Search results are neither cached nor handed to MusicManager, so clearing the search brings
     * back the earlier list.
     */
    private fun onGetSearchMusicListSuccess(bean: List<MusicBean>) {
        musics.clear()
        musics.addAll(bean)
        adapter.notifyDataSetChanged()
    }

    /**
     * This is called with musics itself. The list is copied into cacheMusics, and the same list
     * object is passed to MusicManager. An empty list hides the list view and shows the empty view
     * instead.
     */
    private fun bindData(musicBeanList: ArrayList<MusicBean>) {
        cacheMusics.clear()
        cacheMusics.addAll(musicBeanList)
        MusicManager.getInstanceLazy().musicList = musicBeanList

        if (musicBeanList.size == 0) {
            view?.findViewById<LinearLayout>(R.id.empty_view)!!.visibility = View.VISIBLE
            musicList!!.visibility = View.GONE
        } else {
            musicList!!.visibility = View.VISIBLE
            view?.findViewById<LinearLayout>(R.id.empty_view)!!.visibility = View.GONE
        }
    }

    private fun deleteMusic(musicId: Long) {
        musicVm.deleteMusic(musicId.toString(), LifeCircleCallBack(lifecycle, ::onDeleteMusicSuccess))
    }

    private fun onDeleteMusicSuccess(bean: BaseBean) {
    }

    /**
     * The next page number to request; it starts at 1.
     */
    var page = 1
    /**
     * Shows the cached list again without a request, used when the search is cleared.
     */
    private fun refresh() {
        musics.clear()
        musics.addAll(cacheMusics)
        adapter.notifyDataSetChanged()
    }
}
