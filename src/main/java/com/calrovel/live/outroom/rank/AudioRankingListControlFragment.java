/*
 * Shows two audio ranking pages, built by AudioRankDetailFragment with types 1 and 2, in a
 * ViewPager under a MagicIndicator title strip made from pagesTittle. A tap on a title and a swipe
 * both end in setBg, which changes the background of rlPages for the page now shown. onCreateView
 * binds every view and then calls initView, which creates the pages, installs the indicator, sets
 * the adapter and registers this fragment as page listener last. The back button finishes the
 * hosting activity through onClick.
 */
package com.calrovel.live.outroom.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calrovel.live.adapter.MyFragmentPagerAdapter;
import com.calrovel.live.fragment.BaseFragment;
import com.calrovel.live.utils.MyOnPageChangeListener;
import com.calrovel.live.view.ScaleTransitionPagerTitleView;
import com.galmeto.base.utils.ScreenUtils;

import huaban.zhibo.app.R;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class AudioRankingListControlFragment extends BaseFragment implements MyOnPageChangeListener.onPageChangeListener, ViewPager.OnPageChangeListener {

    @SuppressLint("StaticFieldLeak")
    public static int currIndex;

    ImageView btnBack;
    MagicIndicator tabPages;
    RelativeLayout rlPages, L1;
    ViewPager mAbSlidingTabView;
    /**
     * Kept as a field because setBg reads its getMTag() to choose the background of page 0.
     */
    private AudioRankDetailFragment tabFragment;
    private AudioRankDetailFragment tabFragment1;
    /**
     * Title order must match the page order in initView: index 0 labels the type 1 page and index
     * 1 the type 2 page.
     */
    private String[] pagesTittle = {"魅力榜", "贡献榜"};

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The title count comes from this array, so it should stay equal to the number of
                // pages added in initView for each index to name the same page.
                return pagesTittle.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(pagesTittle[index]);
                // Titles are 20sp with 25dp of side padding; the normal color 0x99 alpha is about
                // 153/255, roughly 60% opaque white, and selected titles are fully opaque white.
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                colorTransitionPagerTitleView.setPadding(ScreenUtils.dip2px(context, 25), 0, ScreenUtils.dip2px(context, 25), 0);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#99FFFFFF"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setBg is also called here directly because ViewPager does not report
                        // onPageSelected when the tapped page is already current, so the
                        // background would otherwise not be reapplied.
                        mAbSlidingTabView.setCurrentItem(index);
                        Log.e("TitleView---", "index---" + index);
                        setBg(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no indicator is drawn under the titles; only the title
                // colors show which page is selected.
                return null;
            }
        });
        tabPages.setNavigator(commonNavigator);
        // Binding after setNavigator lets pager scrolls and selections drive the title states.
        ViewPagerHelper.bind(tabPages, mAbSlidingTabView);
    }

    private void initView() {
        ArrayList<Fragment> mPagerList = new ArrayList<>();
        tabFragment = AudioRankDetailFragment.Companion.newInstance(1);
        tabFragment1 = AudioRankDetailFragment.Companion.newInstance(2);
        mPagerList.add(tabFragment);
        mPagerList.add(tabFragment1);

        btnBack.setOnClickListener(this);

        initMagicIndicator();
        mAbSlidingTabView.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), mPagerList));
        mAbSlidingTabView.setCurrentItem(0);
        // The listener is attached after setCurrentItem(0), so that first selection does not call
        // setBg; the background stays as the layout sets it until a swipe or tap.
        mAbSlidingTabView.setOnPageChangeListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        // Swipe path: every settled page change goes through setBg.
        setBg(position);
    }

    /**
     * Page 0 takes the luck drawable when tabFragment.getMTag() returns 1 and the gift drawable
     * for any other value; page 1 always takes the contribute drawable; any other index leaves
     * rlPages unchanged.
     */
    void setBg(int index) {
        switch (index) {
            case 0:
                if (tabFragment.getMTag() == 1) {
                    rlPages.setBackgroundResource(com.calrovel.live.R.drawable.leaderboard_dbg_luck_n);
                } else {
                    rlPages.setBackgroundResource(com.calrovel.live.R.drawable.leaderboard_dbg_gift_n);
                }
                break;
            case 1:
                rlPages.setBackgroundResource(com.calrovel.live.R.drawable.leaderboard_dbg_contribute_n);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btnBack) {
            // Finishes the whole activity rather than just removing this fragment.
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout and most ids come from com.calrovel.live.R; only btnBack uses the imported R.
        // Every view must be bound before initView, which uses them.
        View view = inflater.inflate(com.calrovel.live.R.layout.fragment_audio_rank_list_control, container, false);
        btnBack = view.findViewById(R.id.btnBack);
        tabPages = view.findViewById(com.calrovel.live.R.id.tab_pages);
        rlPages = view.findViewById(com.calrovel.live.R.id.rl_pages);
        L1 = view.findViewById(com.calrovel.live.R.id.L1);
        mAbSlidingTabView = view.findViewById(com.calrovel.live.R.id.mAbSlidingTabView);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPageScrolled(int position) {
    }

    /**
     * Scrolling needs no work here, because the background changes only on a settled selection or
     * a tap.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
