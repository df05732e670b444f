/*
 * Shows one ranking type, stored in positionType from the fragment arguments, as three
 * RankDetailFragment pages: daily, week and month. The pages sit in a ViewPager driven by the text
 * tabs tab1 to tab3. newInstance puts the type string in the arguments, onCreate reads it back,
 * and onCreateView binds the views and then calls initView. So positionType is in place before
 * initView passes it to each page and before setTextColor reads it. Tab clicks go through onClick
 * and swipes through listener; both keep the selected flag, text color and highlight of the tabs
 * in step with the current page.
 */
package com.calrovel.live.outroom.rank;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calrovel.live.R;
import com.calrovel.live.adapter.MyFragmentPagerAdapter;
import com.calrovel.live.fragment.BaseFragment;

import java.util.ArrayList;

public class RankingListFragment extends BaseFragment {

    @SuppressLint("StaticFieldLeak")
    TextView tab1, tab2, tab3, tab4;
    LinearLayout llSubTab;
    ImageView ivBottomLine;
    ViewPager mAbSlidingTabView;
    RelativeLayout L1;
    /**
     * Key for the ranking type string in the arguments Bundle.
     */
    private static final String ARG_POSITION = "position";
    private String positionType;
    /**
     * The type string travels in the arguments rather than a field, so onCreate can read it back
     * when the fragment is created again; callers in this document pass "consume" or "recharge".
     */
    public static RankingListFragment newInstance(String position) {
        RankingListFragment fragment = new RankingListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_POSITION,position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg=getArguments();
        if(null!=arg){
            // With no arguments positionType stays null; with arguments but no key it becomes
            // "recharge". setTextColor calls equals on it, so this fragment must be created
            // through newInstance.
            positionType = arg.getString(ARG_POSITION,"recharge");
        }
    }

    /**
     * Keeps the tabs in step with the pager: for page p it selects only the matching tab, gives
     * that tab the shape_tab_detail_rank background and every other tab a transparent one. For
     * pages 0 to 2 it also calls setTextColor(p + 1); for example, a swipe to page 1 selects tab2
     * and calls setTextColor(2).
     */
    private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            if (arg0 == 0) {
                tab1.setSelected(true);
                tab2.setSelected(false);
                tab3.setSelected(false);
                tab4.setSelected(false);
                setTextColor(1);
                tab1.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),R.drawable.shape_tab_detail_rank));
                tab2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                tab3.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                tab4.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            } else if (arg0 == 1) {
                tab1.setSelected(false);
                tab2.setSelected(true);
                tab3.setSelected(false);
                tab4.setSelected(false);
                setTextColor(2);
                tab1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                tab2.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),R.drawable.shape_tab_detail_rank));
                tab3.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                tab4.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            } else if (arg0 == 2) {
                tab1.setSelected(false);
                tab2.setSelected(false);
                tab3.setSelected(true);
                tab4.setSelected(false);
                setTextColor(3);
                tab1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                tab2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                tab3.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),R.drawable.shape_tab_detail_rank));
                tab4.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            }
            else if (arg0 == 3) {
                tab1.setSelected(false);
                tab2.setSelected(false);
                tab3.setSelected(false);
                tab4.setSelected(true);
                tab1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                tab2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                tab3.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                tab4.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),R.drawable.shape_tab_detail_rank));
            }
        }
    };

    private void initView() {
        ArrayList<Fragment> mPagerList = new ArrayList<>();
        // Pages in order daily, week and month, matching tab1, tab2 and tab3 as pager indexes 0, 1
        // and 2; each page gets the same positionType.
        RankDetailFragment tabFragment1 = RankDetailFragment.Companion.newInstance(positionType,"daily");
        RankDetailFragment tabFragment2 = RankDetailFragment.Companion.newInstance(positionType,"week");
        RankDetailFragment tabFragment3 = RankDetailFragment.Companion.newInstance(positionType,"month");

        mPagerList.add(tabFragment1);
        mPagerList.add(tabFragment2);
        mPagerList.add(tabFragment3);

        tab1.setText(getString(R.string.str_rank_today));
        tab2.setText(getString(R.string.str_rank_week));
        tab3.setText(getString(R.string.str_rank_monthlyList));
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);

        mAbSlidingTabView.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), mPagerList));
        // setCurrentItem(0) runs before the listener is attached, so the initial highlight, text
        // colors and llSubTab background come from the direct listener.onPageSelected(0) call
        // below.
        mAbSlidingTabView.setCurrentItem(0);
        tab1.setSelected(true);
        tab2.setSelected(false);
        tab3.setSelected(false);

        // addOnPageChangeListener is used here, so it does not replace any other page listener on
        // this pager.
        mAbSlidingTabView.addOnPageChangeListener(listener);
        listener.onPageSelected(0);
    }

    /**
     * Clears only tab1 to tab3; the listener handles tab4 separately.
     */
    private void clearSelected() {
        tab1.setSelected(false);
        tab2.setSelected(false);
        tab3.setSelected(false);
    }

    /**
     * First picks the llSubTab background from positionType: "consume" gives btn_rank_title_bg and
     * any other value gives btn_rank_title_bg1. Then it gives the chosen tab #333333 text and the
     * other two #66ffffff, where 0x66 is 102/255, about 40% opaque white. An index outside 1 to 3
     * changes only the background.
     */
    private void setTextColor(int index){
        if(positionType.equals("consume")){
            llSubTab.setBackgroundResource(R.drawable.btn_rank_title_bg);
        }else {
            llSubTab.setBackgroundResource(R.drawable.btn_rank_title_bg1);
        }
        switch (index){
            case 1:
                tab1.setTextColor(Color.parseColor("#333333"));
                tab2.setTextColor(Color.parseColor("#66ffffff"));
                tab3.setTextColor(Color.parseColor("#66ffffff"));
                break;
            case 2:
                tab2.setTextColor(Color.parseColor("#333333"));
                tab1.setTextColor(Color.parseColor("#66ffffff"));
                tab3.setTextColor(Color.parseColor("#66ffffff"));
                break;
            case 3:
                tab3.setTextColor(Color.parseColor("#333333"));
                tab1.setTextColor(Color.parseColor("#66ffffff"));
                tab2.setTextColor(Color.parseColor("#66ffffff"));
                break;
        }
    }

    /**
     * A tap on a tab other than the current one moves the pager, which also fires
     * listener.onPageSelected; the steps here still run for a tap on the current tab, where
     * ViewPager reports no selection. For example, tapping tab2 while page 0 shows:
     * setCurrentItem(1) triggers the listener for page 1, then tab2 is selected and
     * setTextColor(2) is applied again.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tab_1:
                clearSelected();
                mAbSlidingTabView.setCurrentItem(0);
                tab1.setSelected(true);
                setTextColor(1);
                break;
            case R.id.tab_2:
                clearSelected();
                mAbSlidingTabView.setCurrentItem(1);
                tab2.setSelected(true);
                setTextColor(2);
                break;
            case R.id.tab_3:
                clearSelected();
                mAbSlidingTabView.setCurrentItem(2);
                tab3.setSelected(true);
                setTextColor(3);
                break;
            case R.id.tab_4:
                clearSelected();
                mAbSlidingTabView.setCurrentItem(3);
                tab4.setSelected(true);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All views are bound before initView, which sets tab texts, listeners and the pager
        // adapter.
        View view = inflater.inflate(R.layout.fragment_rank_list, container, false);
        tab1 = view.findViewById(R.id.tab_1);
        tab2 = view.findViewById(R.id.tab_2);
        tab3 = view.findViewById(R.id.tab_3);
        tab4 = view.findViewById(R.id.tab_4);
        llSubTab = view.findViewById(R.id.llSubTab);
        ivBottomLine = view.findViewById(R.id.iv_bottom_line);
        L1 = view.findViewById(R.id.L1);
        mAbSlidingTabView = view.findViewById(R.id.mAbSlidingTabView);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
