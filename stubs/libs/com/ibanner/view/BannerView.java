// Stand-in for the com.ibanner banner library, written from the app's callers.
package com.ibanner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ibanner.interfaces.ViewPagerHolder;
import com.ibanner.interfaces.ViewPagerHolderCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through a list, each page made by a holder from the holder creator, with a row of dots
 * from the indicator adapter at the bottom centre.
 */
public class BannerView extends FrameLayout {

    private final ViewPager pager;
    private final LinearLayout indicatorView;
    private final List<Object> data = new ArrayList<>();
    private ViewPagerHolderCreator<?> holderCreator;
    private IndicatorAdapter indicatorAdapter;
    private int selected;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorView = new LinearLayout(context);
        indicatorView.setOrientation(LinearLayout.HORIZONTAL);
        indicatorView.setGravity(Gravity.CENTER_VERTICAL);
        addView(indicatorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position, selected);
            }
        });
    }

    public void setHolderCreator(ViewPagerHolderCreator<?> creator) {
        holderCreator = creator;
    }

    public void setIndicatorAdapter(IndicatorAdapter adapter) {
        indicatorAdapter = adapter;
    }

    public LayoutParams getIndicatorViewLayoutParams() {
        return (LayoutParams) indicatorView.getLayoutParams();
    }

    public void setIndicatorViewLayoutParams(LayoutParams params) {
        indicatorView.setLayoutParams(params);
    }

    /** Shows these items from the first page on. */
    public void update(List<?> items) {
        data.clear();
        data.addAll(items);
        selected = 0;
        pager.setAdapter(new Pages());
        indicatorView.removeAllViews();
        if (indicatorAdapter != null) {
            for (int i = 0; i < data.size(); i++) {
                indicatorView.addView(indicatorAdapter.createIndicatorItem(i, indicatorView));
            }
            if (data.size() > 1) {
                select(0, data.size() - 1);
            }
        }
    }

    private void select(int position, int last) {
        selected = position;
        if (indicatorAdapter != null && position < indicatorView.getChildCount() && last < indicatorView.getChildCount()) {
            indicatorAdapter.OnIndicatorItemSelect(position, indicatorView.getChildAt(position), indicatorView.getChildAt(last));
        }
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public Object instantiateItem(ViewGroup container, int position) {
            ViewPagerHolder holder = holderCreator.createViewHolder();
            View page = holder.onCreateView(container.getContext());
            holder.onBind(container.getContext(), position, data.get(position));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
