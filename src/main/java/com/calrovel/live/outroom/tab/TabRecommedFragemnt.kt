/*
 * Runs a recommended-tab screen in which five image buttons each switch the child fragment shown
 * in the flContent container. setViewData creates the five child fragments and shows the hot list
 * first. onClick stores the tapped tab's fragment in choseFragment and calls changeOtherTab, which
 * updates the content through childFragmentManager and records the shown fragment in lastFragment.
 * The tapped button is marked selected only after changeOtherTab has cleared all five, so only
 * that button ends up selected.
 */
package com.calrovel.live.outroom.tab

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.TabViewModel

class TabRecommedFragemnt : BaseLazyFragment<TabViewModel>(),View.OnClickListener {
    private var homeTransaction: FragmentTransaction?=null

    /**
     * The five tab fragments are created once in setViewData and reused on every later tab switch.
     */
    private lateinit var hotListFragment:Fragment
    private lateinit var pkListFragment:Fragment
    private lateinit var chatListFragment:Fragment
    private lateinit var starListFragment:Fragment
    private lateinit var showListFragment:Fragment
    /**
     * choseFragment is the tab just requested and lastFragment is the one shown before it; both
     * are lateinit and must be assigned before changeOtherTab runs.
     */
    private lateinit var choseFragment:Fragment
    private lateinit var  lastFragment:Fragment

    companion object{
        fun newInstance():TabRecommedFragemnt{
            return TabRecommedFragemnt();
        }
    }
    override fun initView(rootView: View?) {
        requireView().findViewById<ImageButton>(R.id.btnChatList).setOnClickListener(this);
        requireView().findViewById<ImageButton>(R.id.btnHotList).setOnClickListener(this);
        requireView().findViewById<ImageButton>(R.id.btnPKList).setOnClickListener(this);
        requireView().findViewById<ImageButton>(R.id.btnShowList).setOnClickListener(this);
        requireView().findViewById<ImageButton>(R.id.btnStarList).setOnClickListener(this);

    }

    /**
     * Reads choseFragment inside changeOtherTab, so a click that lands before setViewData has run
     * throws UninitializedPropertyAccessException.
     */
    override fun onClick(view: View) {
        when(view.id){
            huaban.zhibo.app.R.id.btnChatList->{
                choseFragment=chatListFragment
                changeOtherTab()
                requireView().findViewById<ImageButton>(R.id.btnChatList).isSelected = true
            }
            huaban.zhibo.app.R.id.btnHotList->{
                choseFragment=hotListFragment
                changeOtherTab()
                requireView().findViewById<ImageButton>(R.id.btnHotList).isSelected = true

            }
            huaban.zhibo.app.R.id.btnPKList->{
                choseFragment=pkListFragment
                changeOtherTab()
                requireView().findViewById<ImageButton>(R.id.btnPKList).isSelected = true

            }
            huaban.zhibo.app.R.id.btnShowList->{
                choseFragment=showListFragment
                changeOtherTab()
                requireView().findViewById<ImageButton>(R.id.btnShowList).isSelected = true

            }
            huaban.zhibo.app.R.id.btnStarList->{
                choseFragment=starListFragment
                changeOtherTab()
                requireView().findViewById<ImageButton>(R.id.btnStarList).isSelected = true

            }
        }
    }

    // Clears all tab selections and shows the chosen fragment in the content container
    private fun changeOtherTab() {
        requireView().findViewById<ImageButton>(R.id.btnChatList).isSelected = false
        requireView().findViewById<ImageButton>(R.id.btnHotList).isSelected = false
        requireView().findViewById<ImageButton>(R.id.btnPKList).isSelected = false
        requireView().findViewById<ImageButton>(R.id.btnShowList).isSelected = false
        requireView().findViewById<ImageButton>(R.id.btnStarList).isSelected = false
        // An already added fragment needs no transaction. On the first call, choseFragment and
        // lastFragment are both the hot list, so it is added and shown. Tapping PK next hides hot
        // and replaces the container's content with PK, which removes hot. Tapping hot again then
        // goes through the replace path, not the add path.
        if (!choseFragment.isAdded) {
            if (lastFragment!=choseFragment){
                childFragmentManager.beginTransaction().hide(lastFragment)
                    .replace(R.id.flContent,choseFragment).commit()
            }else{
                childFragmentManager.beginTransaction().add(R.id.flContent,choseFragment).show(choseFragment).commit()
            }
        }
        // Updated even when no transaction ran, so the next switch knows which fragment to hide.
        lastFragment=choseFragment
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_recommed_tab_list;
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        hotListFragment=TabHotFragemnt.newInstance()
        pkListFragment=TabPKFragemnt.newInstance()
        chatListFragment=TabChatFragemnt.newInstance()
        starListFragment=TabNewStartFragemnt.newInstance()
        showListFragment=TabTalentFragemnt.newInstance()
        choseFragment=hotListFragment
        lastFragment=hotListFragment
        // Shows the hot list and clears all selections before the hot button is marked selected.
        changeOtherTab()
        requireView().findViewById<ImageButton>(R.id.btnHotList).isSelected = true

    }

    override fun initData(argments: Bundle?) {

    }

    override fun observeLiveData() {

    }

}
