/*
 * Shows two MineManagerFragment pages for the current user in a ViewPager with a MagicIndicator
 * tab strip. Page type 1 is labelled "拉黑" and page type 2 is labelled "禁言". onCreateView finds the
 * views, then initView builds the page list, configures the tab strip and sets the pager adapter.
 * Titles are looked up in pagesTittle by index, so the two arrays must keep the same order.
 */
package com.calrovel.live.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calrovel.live.R;
import com.calrovel.live.adapter.LiveRoomAdapter;
import com.calrovel.live.adapter.MyFragmentPagerAdapter;
import com.calrovel.live.outroom.manager.MineManagerFragment;
import com.calrovel.live.view.ScaleTransitionPagerTitleView;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.ScreenUtils;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class LiveRoomManagerFragment extends BaseFragment {
    private MagicIndicator mTabView;
    private ViewPager mViewPager;
    /**
     * The length of this array, 2, is the tab count, and entry i labels page i.
     */
    private String[] pagesTittle = new String[]{"拉黑", "禁言"};
    private LiveRoomAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_viewpager, container, false);
        mViewPager = view.findViewById(R.id.mViewPager);
        mTabView = view.findViewById(R.id.mTabPages);
        initView();
        return view;
    }

    private void initView() {
        ArrayList<Fragment> mFragmentList = new ArrayList<>();
        // The type-2 instance is created first but added second, so the tab position comes from
        // list order, not creation order. Both pages get the user id as a string.
        MineManagerFragment prohibitedlist = MineManagerFragment.Companion.newInstance(2, String.valueOf(UserInfoManager.INSTANCE.getUserId()));
        mFragmentList.add(MineManagerFragment.Companion.newInstance(1, String.valueOf(UserInfoManager.INSTANCE.getUserId())));
        mFragmentList.add(prohibitedlist);
        // This binds the tab strip to mViewPager before the pager has an adapter. The binding only
        // attaches a page-change listener, so the order works.
        initMagicIndicator();
        MyFragmentPagerAdapter mFragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mFragmentPagerAdapter);
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pagesTittle.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // MODE_EXACTLY draws the line at the fixed width set below: 10 dp wide and 3 dp
                // high, with ends rounded at a 3 dp radius, rather than matching the title width.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                //模式
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                //线高
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                //线宽
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                //圆弧的半径
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                //线的颜色
                indicator.setColors(Color.parseColor("#000000"));

                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                //标题文字
                titleView.setText(pagesTittle[index]);
                //文字大小
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);
                //内边距
                titleView.setPadding(ScreenUtils.dip2px(context,35),0,ScreenUtils.dip2px(context,35),0);
                titleView.setNormalColor(Color.parseColor("#000000"));
                // The normal and selected colours are both black, so the text colour does not mark
                // the chosen tab; the indicator line does.
                titleView.setSelectedColor(Color.parseColor("#000000"));
                titleView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        // The click jumps the pager to this index, and the bound page-change
                        // listener then moves the indicator to match.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });

        mTabView.setNavigator(commonNavigator);
        // From now on, scroll and selection events from mViewPager are forwarded to mTabView,
        // which passes them to the navigator set on the line above.
        ViewPagerHelper.bind(mTabView, mViewPager);
    }
}
