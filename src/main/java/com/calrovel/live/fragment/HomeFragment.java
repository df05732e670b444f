/*
 * Builds a four-page home screen. onCreateView finds the views, then initView fills the page list
 * and a matching title list, attaches the pager adapter, and sets up a MagicIndicator tab strip
 * whose adapter reads the same title list. The tab strip and the pager are linked both ways:
 * ViewPagerHelper moves the indicator as pages change, and a click on a title sets the pager's
 * current page. A tourist tip is shown only when the stored user info reports is_tourist() equal
 * to 1. That check runs when the view is built and again on every resume. Two top buttons go
 * through onClick, and the top bar is pushed down by the status bar height.
 */
package com.calrovel.live.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quararen.ut.ViewUtil;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.adapter.MyFragmentPagerAdapter;
import com.calrovel.live.outroom.tab.TabAudioFragemnt;
import com.calrovel.live.outroom.tab.TabChatFragemnt;
import com.calrovel.live.outroom.tab.TabHotFragemnt;
import com.calrovel.live.outroom.tab.TabTalentFragemnt;
import com.calrovel.live.outroom.tab.dynamic.BitmapIndicator;
import com.calrovel.live.utils.CustomerserviceManagerUtil;
import com.calrovel.live.view.ScaleTransitionPagerTitleView;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.dialog.TouristBindingDialog;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.base.widget.addiction.PreventAddictionView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class HomeFragment extends BaseFragment {
    ViewPager mAbSlidingTabView;

    ImageView btn_service;

    ImageView btnRank;

    net.lucode.hackware.magicindicator.MagicIndicator tabPages;

    RelativeLayout rootView;

    private ArrayList<Fragment> mFragmentList;
    private MagicIndicator miTabs;
    private TextView tvTouristTip;
    private PreventAddictionView addictionView;


    public static int currIndex;

    public HomeFragment(){

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mContentView = inflater.inflate(R.layout.fragment_home, container, false);
        mAbSlidingTabView = mContentView.findViewById(R.id.mAbSlidingTabView);
        btn_service = mContentView.findViewById(R.id.btn_service);
        btnRank = mContentView.findViewById(R.id.btn_rank);
        rootView = mContentView.findViewById(R.id.rootView);
        tabPages = mContentView.findViewById(R.id.tab_pages);
        addictionView = mContentView.findViewById(huaban.zhibo.app.R.id.addictionView);
        miTabs = mContentView.findViewById(huaban.zhibo.app.R.id.miTabs);
        tvTouristTip = mContentView.findViewById(huaban.zhibo.app.R.id.tvTouristTip);
        //业务相关
        getLifecycle().addObserver(addictionView);
        // The view was added as an observer of this fragment's lifecycle just above, and it gets
        // the current user id as a string.
        addictionView.setUid(UserInfoManager.INSTANCE.getUserIdtoString());
        // initView dereferences btn_service, btnRank, tvTouristTip, miTabs and mAbSlidingTabView,
        // so it must run after all the findViewById calls above.
        initView();
        initTop(mContentView);
        return mContentView;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        super.onClick(v);
        // initView makes this fragment the click listener for both buttons; any other view id
        // matches no case and does nothing after the base handling.
        switch (v.getId()) {
            case R.id.btn_service:
                CustomerserviceManagerUtil.Companion.start(getContext());
                break;
            case R.id.btn_rank:
                Intent rankIntent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                // The only data passed to FragmentTransparentActivtiy is this string extra under
                // the key "FRAGMENTNAME".
                rankIntent.putExtra("FRAGMENTNAME", "RankingListControlFragment");
                startActivity(rankIntent);
                break;
        }
    }

    /**
     * Entry i labels page i of mFragmentList, so both lists must be filled in the same order. This
     * list is cleared and refilled each time the view is created.
     */
    private List<String> tittles = new ArrayList<>();

    /**
     * Pairs page i of mFragmentList with tittles entry i, then wires the adapter, the tab strip
     * and the tip. It must run before the navigator is built, because the navigator's count and
     * labels come from tittles.
     */
    private void initView() {
        // A fresh list on each call means a recreated view gets new page fragments instead of
        // adding four more to an old list.
        mFragmentList = new ArrayList<>();
        tittles.clear();
        tittles.add("热门");
        tittles.add("聊天");
        tittles.add("才艺");
        tittles.add("语音");


        mFragmentList.add(TabHotFragemnt.Companion.newInstance());
        mFragmentList.add(TabChatFragemnt.Companion.newInstance());
        mFragmentList.add(TabTalentFragemnt.Companion.newInstance());
        mFragmentList.add(TabAudioFragemnt.Companion.newInstance());

        btn_service.setOnClickListener(this);
        btnRank.setOnClickListener(this);


        // The child fragment manager makes the tab pages nested fragments of this fragment rather
        // than of the activity.
        MyFragmentPagerAdapter mFragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), mFragmentList);
        mAbSlidingTabView.setAdapter(mFragmentPagerAdapter);
        mAbSlidingTabView.setCurrentItem(0);
        tvTouristTip.setOnClickListener(view -> {
            TouristBindingDialog.newInstance().show(getChildFragmentManager());
        });
        // bind only adds a page-change listener that forwards pager events to miTabs, so it can
        // run before the navigator is set on the next line.
        ViewPagerHelper.bind(miTabs, mAbSlidingTabView);
        navigatorNormalMode();
        // Sets the tip's starting visibility, and onResume refreshes it later.
        updataUserinfo();
    }


    private void navigatorNormalMode() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Sets the scroll pivot to 0.7 of the strip's width, which governs how the title row
        // scrolls to show the selected tab.
        commonNavigator.setScrollPivotX(0.7f);

        commonNavigator.setAdapter(commonNavigatorAdapter);
        miTabs.setNavigator(commonNavigator);
    }

    /**
     * Built when the fragment is constructed but only read after initView has filled tittles, so
     * getCount returns 4.
     */
    private CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            return tittles.size();
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            BitmapIndicator indicator = new BitmapIndicator(context, R.drawable.dynamic_tab_path);
            // The 10 dp and 5 dp offsets are converted to pixels before they are given to the
            // indicator.
            indicator.setXOffset(ViewUtil.dp2px(10f));
            indicator.setYOffset(ViewUtil.dp2px(5f));
            return indicator;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {


            ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
            // index runs from 0 to getCount() - 1, so tittles must not shrink after the navigator
            // has been created.
            titleView.setText(tittles.get(index));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            int padding = ViewUtil.dp2px(3f);
            titleView.setPadding(padding, 0, padding, 0);
            titleView.setNormalColor(0xff686868);
            titleView.setSelectedColor(0xff000000);
            // A title click moves the pager, and the pager's page-change events then move the
            // indicator through the ViewPagerHelper binding.
            titleView.setOnClickListener(view -> mAbSlidingTabView.setCurrentItem(index));
            return titleView;
        }
    };

    private void initTop(View contentView){
        ViewGroup topView = contentView.findViewById(R.id.rl_1);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topView.getLayoutParams();
        // The cast requires rl_1's parent to be a RelativeLayout, or it throws ClassCastException.
        // The top margin equals the status bar height, so the bar starts just below it.
        layoutParams.topMargin =  ScreenUtils.getStatusHeight(getContext());
        topView.setLayoutParams(layoutParams);

    }

    private void updataUserinfo(){
        UserInfoModel userInfo = UserInfoManager.INSTANCE.getUserInfo();
        // Despite its name, bindPhone is true only for a tourist, and null user info hides the
        // tip.
        boolean bindPhone = userInfo != null && userInfo.is_tourist() == 1;   //是否是游客
        tvTouristTip.setVisibility(bindPhone ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checking on resume hides the tip once the user is no longer a tourist, for example
        // after binding elsewhere.
        updataUserinfo();
    }
}
