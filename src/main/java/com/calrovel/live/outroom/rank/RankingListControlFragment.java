/*
 * Shows two ranking pages, RankingListFragment built with "consume" and "recharge", in a ViewPager
 * under a MagicIndicator title strip. A tap on a title and a swipe both call setBg, which gives
 * rlRankBg a full background for the shown page. Before inflating, onCreateView sets the activity
 * window so content can draw behind the status bar, then binds the views and calls initView.
 * initView creates the pages, installs the indicator, sets the adapter and registers this fragment
 * as page listener last. The back button finishes the hosting activity.
 */
package com.calrovel.live.outroom.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calrovel.live.R;
import com.calrovel.live.adapter.MyFragmentPagerAdapter;
import com.calrovel.live.fragment.BaseFragment;
import com.calrovel.live.utils.MyOnPageChangeListener;
import com.calrovel.live.view.ScaleTransitionPagerTitleView;
import com.galmeto.base.utils.ScreenUtils;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class RankingListControlFragment extends BaseFragment implements MyOnPageChangeListener.onPageChangeListener, ViewPager.OnPageChangeListener {

    @SuppressLint("StaticFieldLeak")
    public static int currIndex;

    ImageView btnBack, ivBottomLine;
    MagicIndicator tabPages;
    RelativeLayout rlPages, L1;
    /**
     * Unlike rlPages, this is the view whose background setBg swaps per page.
     */
    RelativeLayout rlRankBg;
    ViewPager mAbSlidingTabView;
    /**
     * Index 0 labels the "consume" page and index 1 the "recharge" page; the order must match
     * initView.
     */
    private String[] pagesTittle = {"主播榜", "财富榜"};

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count comes from the title array and should stay equal to the number of
                // pages in mPagerList.
                return pagesTittle.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(pagesTittle[index]);
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                colorTransitionPagerTitleView.setPadding(ScreenUtils.dip2px(context, 25), 0, ScreenUtils.dip2px(context, 25), 0);
                // 0x99 alpha is 153/255, about 60% opaque white for unselected titles; selected
                // ones are opaque white.
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#99FFFFFF"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setBg is called directly because ViewPager skips onPageSelected when the
                        // tapped page is already current.
                        mAbSlidingTabView.setCurrentItem(index);
                        Log.e("TitleView---", "index---" + index);
                        setBg(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn under the titles; only the title colors mark the selected
                // page.
                return null;
            }
        });
        tabPages.setNavigator(commonNavigator);
        // Binding after setNavigator makes pager movement update the title states.
        ViewPagerHelper.bind(tabPages, mAbSlidingTabView);
    }

    private void initView() {
        ArrayList<Fragment> mPagerList = new ArrayList<>();
        // These strings become RankingListFragment.positionType, where "consume" picks one sub tab
        // background and any other value picks the other.
        RankingListFragment tabFragment = RankingListFragment.newInstance("consume");
        RankingListFragment tabFragment1 = RankingListFragment.newInstance("recharge");
        mPagerList.add(tabFragment);
        mPagerList.add(tabFragment1);

        btnBack.setOnClickListener(this);

        initMagicIndicator();
        mAbSlidingTabView.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), mPagerList));
        mAbSlidingTabView.setCurrentItem(0);
        // Attached after setCurrentItem(0), so the first selection does not run setBg and rlRankBg
        // keeps its layout background until a swipe or tap.
        mAbSlidingTabView.setOnPageChangeListener(this);

    }

    @Override
    public void onPageSelected(int position) {
        setBg(position);
    }

    /**
     * Page 0 gets the anchor background and page 1 the recharge background; any other index
     * changes nothing.
     */
    private void setBg(int index) {
        switch (index) {
            case 0:
                rlRankBg.setBackgroundResource(R.drawable.rank_anchor_full_bg);
                break;
            case 1:
                rlRankBg.setBackgroundResource(R.drawable.rank_recharge_full_bg);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The imported R is com.calrovel.live.R, so btnBack is looked up and compared through
        // huaban.zhibo.app.R in both places.
        if (id == huaban.zhibo.app.R.id.btnBack) {
            // Finishes the whole activity rather than just this fragment.
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On API 21 and above, LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content draw under
        // the status bar while the insets stay as if the bars were shown, and the status bar takes
        // the color_000000 resource. These settings apply to the host activity's window, and this
        // class never resets them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //21版本以上
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(),R.color.color_000000));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //19版本-21版本
            WindowManager.LayoutParams localLayoutParams = getActivity().getWindow().getAttributes();
            // ORing into the existing flags adds translucent status and keeps every flag already
            // set; below API 19 neither branch runs and the window is left as it is.
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // The window is set up before inflation, so the layout is built for the fullscreen mode
        // chosen above.
        View view = inflater.inflate(R.layout.fragment_rank_list_control, container, false);
        btnBack = view.findViewById(huaban.zhibo.app.R.id.btnBack);
        tabPages = view.findViewById(R.id.tab_pages);
        ivBottomLine = view.findViewById(R.id.iv_bottom_line);
        rlPages = view.findViewById(R.id.rl_pages);
        rlRankBg = view.findViewById(R.id.rlRankBg);
        L1 = view.findViewById(R.id.L1);
        mAbSlidingTabView = view.findViewById(R.id.mAbSlidingTabView);
        // Runs after every view is bound, since initView uses the pager, the tab strip and
        // btnBack.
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

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
