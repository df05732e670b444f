/*
 * Shows a dialog where the user picks one of twelve voice-changer presets from a grid and sets two
 * volumes with sliders. init wires everything. It fills the preset list with the first entry
 * selected, takes the audio effect manager from the shared TRTCCloud instance and stores it in
 * TXAudioManager.mAudioEffectManager, then attaches the grid adapter and both slider listeners.
 * Tapping a preset marks only that entry, redraws the grid and passes the entry's type number to
 * TXAudioManager. The slider callbacks reach the manager through that nullable field, so they do
 * nothing while it is null.
 */
package com.calrovel.live.room.dialog

import android.graphics.Color
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.calrovel.live.R
import com.galmeto.base.bean.ItemEntity
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.manage.TXAudioManager
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.tencent.trtc.TRTCCloud
import kotlinx.android.synthetic.main.dialog_voice_setting.*

class TuningStudioDialog : BaseDialogFragment() {


    override fun getViewLayoutId(): Int {
        return R.layout.dialog_voice_setting
    }

    override fun init() {

        // Four columns in vertical order lay the twelve presets out as three rows.
        voice_rl
            .setLayoutManager(GridLayoutManager(context, 4, RecyclerView.VERTICAL, false))

        // Each entry holds a label, a selection flag and a type number equal to its index, which
        // the click handler passes on. Only index 0 starts selected, so the grid opens with one
        // cell highlighted.
        val items: MutableList<ItemEntity> = ArrayList<ItemEntity>()
        items.add(ItemEntity("原生",true,0))
        items.add(ItemEntity("熊孩子",false,1))
        items.add(ItemEntity("萝莉",false,2))
        items.add(ItemEntity("大叔",false,3))
        items.add(ItemEntity("重金属",false,4))
        items.add(ItemEntity("感冒",false,5))
        items.add(ItemEntity("外国人",false,6))
        items.add(ItemEntity("困兽",false,7))
        items.add(ItemEntity("死肥宅",false,8))
        items.add(ItemEntity("强电流",false,9))
        items.add(ItemEntity("重机械",false,10))
        items.add(ItemEntity("空灵",false,11))


        // 配置 AudioEffect
        val trtcCloud = TRTCCloud.sharedInstance(context)
        val audioEffectManager = trtcCloud.audioEffectManager
        // The manager is kept in the shared holder so the slider callbacks below can reach it
        // through TXAudioManager.
        TXAudioManager.mAudioEffectManager = audioEffectManager


        var adapter = VoiceTypeAdapter(items)
        voice_rl.setAdapter(adapter)
        // The handler clears the flag on every entry before setting the tapped one, so exactly one
        // stays selected. notifyDataSetChanged rebinds all cells, so the cell that was highlighted
        // before loses its style. For example, tapping position 3 sends type 3.
        adapter.setOnItemClickListener { adapter, view, position ->
            items.forEach {
                it.isSelect = false
            }
            items[position].isSelect = true
            adapter.notifyDataSetChanged()

            TXAudioManager.setVoiceChangerType(items[position].type)
        }

        bgm_volume_seekbar
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // The slider's progress value is passed unchanged as the volume for all
                    // background music.
                    TXAudioManager.mAudioEffectManager?.setAllMusicVolume(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
        record_volume_seekbar
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // The microphone capture volume takes the progress value in the same way.
                    TXAudioManager.mAudioEffectManager?.setVoiceCaptureVolume(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })

    }


    // The adapter is bound to the same list that the click handler changes, so a notify call alone
    // shows the new selection.
    class VoiceTypeAdapter(items: List<ItemEntity>) : BaseQuickAdapter<ItemEntity, BaseViewHolder>
        (R.layout.item_voice_type, items) {

        override fun convert(helper: BaseViewHolder, bean: ItemEntity) {
            helper.itemView.run {
                findViewById<TextView>(R.id.type_tv).setText(bean.mTitle)


                // The style depends on isSelect. A selected cell gets a solid fill. Any other cell
                // gets a white fill with a 1dp grey stroke. Both use the same corner radius, so
                // the cell shape does not change.
                findViewById<TextView>(R.id.type_tv).setBackground(if(bean.isSelect) DrawableCreator.Builder()
                    .setCornersRadius(150F)
                    .setSolidColor(Color.parseColor("#FF7D72F1"))
                    .build()else DrawableCreator.Builder()
                    .setSolidColor(Color.parseColor("#ffffff"))
                    .setStrokeColor(Color.parseColor("#CCCCCC"))
                    .setStrokeWidth(DensityUtil.dp2px(1F).toFloat())
                    .setCornersRadius(150F)
                    .build() )

                // The text color follows the background: white on the filled cell and grey on the
                // white one.
                findViewById<TextView>(R.id.type_tv).setTextColor(if(bean.isSelect) Color.parseColor("#ffffff")
                else  Color.parseColor("#666666"))
            }


        }
    }


}
