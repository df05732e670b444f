/*
 * Shows a bottom sheet listing the user's music, with search, delete, repeat-mode cycling and
 * pause/resume of background music for a TRTC room. Each resume calls getMusicList(TYPE_REFRESH),
 * which requests a page through musicVm. onGetMusicListSuccess fills mMusicList, advances page and
 * calls bindData, which saves a snapshot in oldMusicList and hands the list to TXAudioManager.
 * Searching replaces the shown list, and clearing the search restores the snapshot. initViewData
 * registers the dialog as TXAudioManager's music callback and onDestroy unregisters it. Playback
 * callbacks redraw the play bar, whose tag holds the shown music id, or 0L when none.
 */
package com.calrovel.live.room.dialog

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenrinor.vmannotation.vm
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.BaseBean
import com.quararen.base.been.MusicBean
import com.quararen.base.config.DataConfig
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.xrecyclerview.XRecyclerView
import com.quararen.living.MusicVm
import com.quararen.living.music.OnMusicCallBack
import com.quararen.living.util.MusicUtil
import com.calrovel.live.R
import com.calrovel.live.room.activity.MusicLibActivity
import com.calrovel.live.room.adapter.MusicLibItemAdapter
import com.galmeto.base.manage.TXAudioManager
import com.tencent.trtc.TRTCCloud
import kotlinx.android.synthetic.main.dialog_music_lib.*

class MusicLibraryDialog(trtcCloud: TRTCCloud) :  BaseBottomDialog(),OnMusicCallBack{



    @vm
    lateinit var musicVm: MusicVm


    private lateinit var adpter: MusicLibItemAdapter

    // The adapter is built on this list, so every update mutates it in place and then calls
    // notifyDataSetChanged, keeping the same reference.
    private val mMusicList = ArrayList<MusicBean>()
    /**
     * 搜索前的列表，清除搜索时用来恢复
     */
    private val oldMusicList = ArrayList<MusicBean>()

    val TYPE_REFRESH = 0     //刷新标识
    val TYPE_LOADMROE = 1     //加载更多标识


    // Next page to request: it is reset to 1 on refresh and advanced after each successful load.
    // For example, a refresh fetches page 1 and leaves page at 2, so the next load-more asks for
    // page 2.
    var page = 1

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_music_lib
    }

    // Snapshots the list for the search clear listener, publishes it to TXAudioManager and shows
    // the empty view only when the list has no items.
    private fun bindData(musicBeanList:ArrayList<MusicBean>){
        oldMusicList.clear()
        oldMusicList.addAll(musicBeanList)
        TXAudioManager.setMusicList(musicBeanList)
        if (musicBeanList.size == 0){
            empty_view.visibility = View.VISIBLE
            music_list.visibility = View.GONE
        }else{
            music_list.visibility = View.VISIBLE
            empty_view.visibility = View.GONE
        }
    }

    // onDeleteMusicSuccess has an empty body, so a successful delete does not change mMusicList
    // here.
    private  fun deleteMusic(musicId: Long) {
        musicVm.deleteMusic(musicId.toString(),LifeCircleCallBack<BaseBean>(lifecycle,this::onDeleteMusicSuccess))
    }

    private fun getSearchMusicList(searchWords:String){
        musicVm.searchHotMusic(searchWords,LifeCircleCallBack<List<MusicBean>>(lifecycle,this::onGetSearchMusicListSuccess))
    }
    /**
     * 获取音乐列表
     * @param type TYPE_REFRESH刷新 TYPE_LOADMROE加载更多
     */
   private var mType: Int = TYPE_REFRESH
    // mType is saved so the success callback knows whether to replace or append. A refresh also
    // re-enables load-more and rewinds page to 1.
    private fun  getMusicList(type: Int) {
        mType = type
        if (mType == TYPE_REFRESH) {//刷新
            music_list.setLoadingMoreEnabled(true)
            page = 1
        }
        musicVm.getMyMusicList(page,LifeCircleCallBack<List<MusicBean>>(lifecycle,this::onGetMusicListSuccess))
    }

    // Search results replace only the displayed list; oldMusicList, page and TXAudioManager's list
    // are left unchanged.
    private fun onGetSearchMusicListSuccess(bean:List<MusicBean>){
        mMusicList.clear()
        mMusicList.addAll(bean)
        adpter.notifyDataSetChanged()
    }

    // loadComplete ends the list's refresh or load-more state. A refresh puts local music first,
    // followed by the fetched page.
    private fun onGetMusicListSuccess(bean: List<MusicBean>){
        music_list.loadComplete()
        when(mType){
            TYPE_REFRESH->{//刷新
                mMusicList.clear()
                mMusicList.addAll(MusicUtil.getLocalMusicList())
                mMusicList.addAll(bean)
                adpter.notifyDataSetChanged()
            }
            else->{//加载更多
                mMusicList.addAll(bean)
                adpter.notifyDataSetChanged()
            }
        }
        page++
        bindData(mMusicList)
    }
    private fun onDeleteMusicSuccess(bean:BaseBean){
    }
    // Restores the pre-search snapshot from memory without a new request.
    private fun refresh(){
        mMusicList.clear()
        mMusicList.addAll(oldMusicList)
        adpter.notifyDataSetChanged()
    }


    private var mTrtcCloud : TRTCCloud = trtcCloud
    override fun initViewData() {
        // The tag starts at 0L so the Long cast in onRemove has a value to compare against.
        playLayout.tag =0L
        TXAudioManager.registerMusic(this)
        // Hands the TRTC audio effect manager to TXAudioManager.
        TXAudioManager.mAudioEffectManager=mTrtcCloud.audioEffectManager
        music_list.layoutManager=LinearLayoutManager(context)
        music_list.setPullRefreshEnabled(true)
        music_list.setLoadingMoreEnabled(true)
        music_list.setLoadingListener(object : XRecyclerView.LoadingListener{
            override fun onRefresh() {
                getMusicList(TYPE_REFRESH)

            }

            override fun onLoadMore() {
                getMusicList(TYPE_LOADMROE)
            }
        })
        adpter = MusicLibItemAdapter(mMusicList)

        music_list.adapter=adpter
        // With a current music item, the bar shows its details and the button icon follows
        // mIsPlaying.
        val curMusic = TXAudioManager.getCurMusic()
        if(curMusic==null){
            playLayout.visibility=View.GONE
            playLayout.tag=0L
        }else{
            playLayout.visibility=View.VISIBLE
            playLayout.tag=curMusic?.id
            if (TXAudioManager.mIsPlaying) {
                play_btn.setBackgroundResource(R.drawable.chatting_music_pause);
            } else {
                play_btn.setBackgroundResource(R.drawable.chatting_music_play);
            }
            musicArtist.text = curMusic?.size
            musicTitle.text = curMusic?.name
            musicAlbum.text = curMusic?.singer
            ImgUtil.loadImage(requireContext(),"",album_img)
        }
        // Repeat modes 0, 1 and 2 map to the all, random and once icons. Each click cycles
        // 0→1→2→0, so a click in mode 2 stores 0 and shows the repeat-all icon.
        when (DataConfig.getRepeatMode()) {
            0 -> repeat_mode_btn.setBackgroundResource(R.drawable.chatting_repeat_all)
            1 -> repeat_mode_btn.setBackgroundResource(R.drawable.chatting_repeat_random)
            2 -> repeat_mode_btn.setBackgroundResource(R.drawable.chatting_repeat_once)
        }
        requireView().findViewById<View>(huaban.zhibo.app.R.id.repeat_mode_btn).setOnClickListener {
            when (DataConfig.getRepeatMode()) {
                0 -> {
                    DataConfig.setRepeatMode(1);
                    repeat_mode_btn.setBackgroundResource(R.drawable.chatting_repeat_random);
                }
                1 -> {
                    DataConfig.setRepeatMode(2);
                    repeat_mode_btn.setBackgroundResource(R.drawable.chatting_repeat_once);

                }
                2 -> {
                    DataConfig.setRepeatMode(0);
                    repeat_mode_btn.setBackgroundResource(R.drawable.chatting_repeat_all);
                }
            }

        }
        // Does nothing when there is no current music. Otherwise it toggles pause and resume; the
        // icon is changed in onPauseMusic and onResumeMusic, not here.
        play_btn.setOnClickListener{
            if(TXAudioManager.getCurMusic()!=null){
                if(TXAudioManager.mIsPlaying){
                    TXAudioManager.pauseBGM()
                }else{
                    TXAudioManager.resumeBGM()
                }
            }
        }
        //跳转到我的音乐界面
        tvAddMusic.setOnClickListener {
            startActivity(Intent(context,MusicLibActivity::class.java))
        }
       svSearch.setOnSearchListener {
           getSearchMusicList(it)
       }
        svSearch.setOnClearListener {
            refresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerMusic in initViewData.
        TXAudioManager.unregisterMusic()
    }


    override fun onPauseMusic() {
        play_btn.setBackgroundResource(R.drawable.chatting_music_play);
    }

    // Returns early for a null item or before the dialog exists. Otherwise it updates the bar on
    // the UI thread, adds an "MB" suffix to the size and redraws the list.
    override fun onPlay(musicBean: MusicBean?) {
        if(musicBean==null){
            return
        }
        if(dialog==null){
            return
        }

        requireActivity().runOnUiThread {
            playLayout.visibility=View.VISIBLE
            musicArtist.text = "${musicBean.size}MB"
            musicTitle.text = musicBean.name
            musicAlbum.text = musicBean.singer
            playLayout.tag=musicBean.id
            ImgUtil.loadImage(requireContext(),"",album_img)
            play_btn.setBackgroundResource(R.drawable.chatting_music_pause);
            adpter.notifyDataSetChanged()
        }

    }

    // Resets the icon to play on the UI thread.
    override fun closeMusic() {
        requireActivity().runOnUiThread {
            play_btn.setBackgroundResource(R.drawable.chatting_music_play);
        }

    }

    override fun onResume() {
        super.onResume()
        // The list reloads from page 1 on every resume, including the return from
        // MusicLibActivity.
        getMusicList(TYPE_REFRESH)
    }

    override fun progress(progress: Int) {

    }

    override fun onResumeMusic() {
        play_btn.setBackgroundResource(R.drawable.chatting_music_pause);
    }

    // If the removed id matches the bar's tag, for example both 42, the bar is hidden and the tag
    // is reset to 0L. The server delete is requested in every case.
    override fun onRemove(musicBean: MusicBean) {
        if(playLayout.tag as Long==musicBean.id){
            playLayout.visibility=View.INVISIBLE
            playLayout.tag=0L
        }
        deleteMusic(musicBean.id)
    }


}
