/*
 * Bottom sheet where the user picks a PK duration and a punishment, then starts a PK or closes the
 * PK or its punishment. The first initViewData asks roomVm to load the PK config. observeLiveData
 * turns the times and punishments it delivers into two single-choice grids with the first entry
 * preselected. AudioRoomManager.pkType decides which action buttons show. Tapping a button calls
 * the matching callback with the current selections and dismisses the sheet 300 ms later.
 */
package com.quararen.living.pk

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenrinor.asbroom.PkType
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.PkSettingData
import com.quararen.base.ext.dp2px
import com.quararen.base.weigdt.GridSpacingItemDecoration
import com.quararen.living.R
import com.quararen.living.RoomVm
import com.quararen.living.adapter.PkSettingAdapter

class PkSettingDialog:BaseBottomDialog() {

    /**
     * lateinit: initViewData and observeLiveData both read it, so it must be assigned before
     * either runs.
     */
    @vm
    lateinit var roomVm:RoomVm

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_pk_settiing
    }

    private var timeItems = arrayListOf<PkSettingData>()
    private val punishItems = arrayListOf<PkSettingData>()
    /**
     * Guards loadPkConfig so a rebuilt view in the same dialog instance does not request the
     * config again.
     */
    private var firstLoad = true

    var onStartPk:((time:String,punish:String)->Unit) ?= null
    var onClosePk:(()->Unit)?=null
    var onClosePunish:(()->Unit)?=null
    /**
     * Both stay empty until the config arrives, so tapping Start before that passes empty strings
     * to onStartPk.
     */
    var selectedTime = ""
    var selectedPunish = ""

    private val limitTimeAdapter:PkSettingAdapter by lazy { PkSettingAdapter() }
    private val punishAdapter:PkSettingAdapter by lazy { PkSettingAdapter(1) }

    override fun initViewData() {

        if(firstLoad){
            roomVm.loadPkConfig()
            firstLoad = false
        }
        // The normal state offers only Start. The punish state offers only Close Punish. The
        // punish-end state offers Start, with a different background, and Close PK. Any other
        // state hides all three.
        when(AudioRoomManager.pkType){
            PkType.status_in_normal -> {
                view?.findViewById<TextView>(R.id.tvClosePunish)!!.visibility = View.GONE
                view?.findViewById<TextView>(R.id.tvClosePk)!!.visibility = View.GONE
                view?.findViewById<TextView>(R.id.tvStartPk)!!.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tvStartPk)!!.setBackgroundResource(R.drawable.bg_voice_turn_on)
            }

            PkType.status_in_punish -> {
                view?.findViewById<TextView>(R.id.tvClosePunish)!!.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tvClosePk)!!.visibility = View.GONE
                view?.findViewById<TextView>(R.id.tvStartPk)!!.visibility = View.GONE
            }

            PkType.status_in_punish_end -> {
                view?.findViewById<TextView>(R.id.tvClosePunish)!!.visibility = View.GONE
                view?.findViewById<TextView>(R.id.tvClosePk)!!.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tvStartPk)!!.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tvStartPk)!!.setBackgroundResource(R.drawable.voice_sturn_on_btn_n)
            }

            else -> {
                view?.findViewById<TextView>(R.id.tvClosePunish)!!.visibility = View.GONE
                view?.findViewById<TextView>(R.id.tvClosePk)!!.visibility = View.GONE
                view?.findViewById<TextView>(R.id.tvStartPk)!!.visibility = View.GONE
            }
        }

        view?.findViewById<RecyclerView>(R.id.rv_pk_limittime)?.apply {
            adapter = limitTimeAdapter
            layoutManager = GridLayoutManager(this.context,3)
            // Both grids use three columns with 15 dp spacing converted to pixels.
            val space = 15.dp2px().toInt()
            addItemDecoration(GridSpacingItemDecoration(3,space,false))
        }

        view?.findViewById<RecyclerView>(R.id.rv_pk_punish)?.apply {
            adapter = punishAdapter
            layoutManager = GridLayoutManager(this.context,3)
            val space = 15.dp2px().toInt()
            addItemDecoration(GridSpacingItemDecoration(3,space,false))
        }

        // Single choice: every time item is cleared, the tapped one is marked and its name stored,
        // then the whole grid is redrawn. Tapping position 2 of three items leaves only that item
        // selected, and selectedTime holds its name.
        limitTimeAdapter.setOnItemClickListener { adapter, view, position ->
            timeItems.forEach {
                it.select = false
            }
            timeItems[position].select = true
            selectedTime = timeItems[position].name
            adapter.notifyDataSetChanged()
        }

        punishAdapter.setOnItemClickListener { adapter, view, position ->
            punishItems.forEach {
                it.select = false
            }
            punishItems[position].select = true
            selectedPunish = punishItems[position].name
            adapter.notifyDataSetChanged()
        }

        // Passes the current selections to onStartPk, then dismisses 300 ms after the tap instead
        // of at once.
        view?.findViewById<TextView>(R.id.tvStartPk)!!.setOnClickListener {
            onStartPk?.invoke(selectedTime,selectedPunish)
            view?.findViewById<TextView>(R.id.tvStartPk)!!.postDelayed({
                dismiss()
            },300L)
        }

        view?.findViewById<TextView>(R.id.tvClosePk)!!.setOnClickListener {
            onClosePk?.invoke()
            view?.findViewById<TextView>(R.id.tvClosePk)!!.postDelayed({
                dismiss()
            },300L)
        }

        view?.findViewById<TextView>(R.id.tvClosePunish)!!.setOnClickListener {
            onClosePunish?.invoke()
            view?.findViewById<TextView>(R.id.tvClosePunish)!!.postDelayed({
                dismiss()
            },300L)
        }
    }

    override fun observeLiveData() {
        super.observeLiveData()

        // Each list's first entry is built with true as its second argument and its name becomes
        // the default selection. Start therefore sends the first time and punishment unless the
        // user taps others. Items are appended to the existing lists.
        roomVm.pkConfigLiveData.observe(this){
            it.times.forEachIndexed { index, s ->
                if(index == 0){
                    timeItems.add(PkSettingData(s,true))
                }else{
                    timeItems.add(PkSettingData(s))
                }
            }
            limitTimeAdapter.setNewData(timeItems)

            it.punishment.forEachIndexed { index, s ->
                if(index == 0){
                    punishItems.add(PkSettingData(s,true))
                }else{
                    punishItems.add(PkSettingData(s))
                }
            }
            punishAdapter.setNewData(punishItems)

            selectedTime = timeItems[0].name
            selectedPunish = punishItems[0].name
        }
    }
}
