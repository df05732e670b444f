/*
 * Acts as a pager indicator for a MagicIndicator CommonNavigator, drawing a bitmap under the tabs
 * and sliding it as the pager scrolls. The navigator hands over tab geometry through
 * onPositionDataProvide and then calls onPageScrolled. That method interpolates mLineRect between
 * the current and next tab according to mode, offsets and interpolators, and calls invalidate.
 * onDraw then places the bitmap at the rectangle's top-left corner. Until position data exists,
 * scroll callbacks return early and the rectangle stays at zero.
 */
package com.calrovel.live.outroom.tab.dynamic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.calrovel.live.R;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class BitmapIndicator extends View implements IPagerIndicator {

    public static final int MODE_EXACTLY = 2;// 精确模式, 用户必须指定 lineWidth

    public static final int MODE_MATCH_EDGE = 0; // 直线宽度铺满整个页面,忽略 lineWidth

    public static final int MODE_WRAP_CONTENT = 1; // 与title宽度一致,需要用户自己制定 xOffset

    private Paint mPaint;
    /**
     * Starts at 0, which is MODE_MATCH_EDGE, until setMode is called.
     */
    private int mMode;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private float mYOffset;
    private float mXOffset;
    private RectF mLineRect = new RectF();

    public List<Integer> getColors() {
        return mColors;
    }

    private List<Integer> mColors;
    private List<PositionData> mPositionDataList;
    private Bitmap bitmap;
    private int resId;
    public BitmapIndicator(Context context, int resId) {
        super(context);
        this.resId = resId;

        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        // The defaults of 3dp height and 10dp width are converted to pixels for the device
        // density; the width is only read in MODE_EXACTLY.
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
        // Android never assigns resource id 0, so 0 selects the built-in dynamic_tab_path drawable
        // and any other id is decoded instead.
        if(resId ==0){
            bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.dynamic_tab_path);
        }else{
            bitmap = BitmapFactory.decodeResource(context.getResources(),resId);
        }

    }

    public Interpolator getEndInterpolator() {
        return mEndInterpolator;
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public int getMode() {
        return mMode;
    }

    public Paint getPaint() {
        return mPaint;
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public Interpolator getStartInterpolator() {
        return mStartInterpolator;
    }

    public float getXOffset() {
        return mXOffset;
    }

    public float getYOffset() {
        return mYOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only left and top of the rectangle position the bitmap, which is drawn at its own pixel
        // size.
        canvas.drawBitmap(bitmap, mLineRect.left, mLineRect.top, new Paint());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without tab geometry from onPositionDataProvide, or with no tabs, there is nothing to
        // align the bitmap to.
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }

        // 计算颜色
        if (mColors != null && mColors.size() > 0) {
            // Math.abs keeps the index non-negative and the modulo cycles through the palette;
            // with 3 colours and position 4, the current colour is index 1 and the next is index
            // 2, blended by positionOffset.
            int currentColor = mColors.get(Math.abs(position) % mColors.size());
            int nextColor = mColors.get(Math.abs(position + 1) % mColors.size());
            int color = ArgbEvaluatorHolder.eval(positionOffset, currentColor, nextColor);
            mPaint.setColor(color);
        }

        // 计算锚点位置
        PositionData current = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position);
        PositionData next = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position + 1);
        float leftX;
        float nextLeftX;
        float rightX;
        float nextRightX;
        // Match-edge spans the whole tab cell and wrap-content spans the title text, each inset by
        // mXOffset on both sides; exactly mode instead centres a fixed mLineWidth in the cell.
        if (mMode == MODE_MATCH_EDGE) {
            leftX = current.mLeft + mXOffset;
            nextLeftX = next.mLeft + mXOffset;
            rightX = current.mRight - mXOffset;
            nextRightX = next.mRight - mXOffset;
        } else if (mMode == MODE_WRAP_CONTENT) {
            leftX = current.mContentLeft + mXOffset;
            nextLeftX = next.mContentLeft + mXOffset;
            rightX = current.mContentRight - mXOffset;
            nextRightX = next.mContentRight - mXOffset;
        } else {// MODE_EXACTLY
            // Example: a cell with mLeft 100, width 60 and mLineWidth 10 gives leftX 100 + 25 =
            // 125 and rightX 100 + 35 = 135.
            leftX = current.mLeft + (current.width() - mLineWidth) / 2;
            nextLeftX = next.mLeft + (next.width() - mLineWidth) / 2;
            rightX = current.mLeft + (current.width() + mLineWidth) / 2;
            nextRightX = next.mLeft + (next.width() + mLineWidth) / 2;
        }

        // Each edge moves from the current tab toward the next by the interpolated fraction; with
        // linear interpolation, offset 0.5, leftX 125 and nextLeftX 185 put left at 155.
        mLineRect.left = leftX + (nextLeftX - leftX) * mStartInterpolator.getInterpolation(positionOffset);
        mLineRect.right = rightX + (nextRightX - rightX) * mEndInterpolator.getInterpolation(positionOffset);
        // The rectangle sits mYOffset above the view's bottom; with height 40, mLineHeight 9 and
        // no offset, top is 31 and bottom is 40.
        mLineRect.top = getHeight() - mLineHeight - mYOffset;
        mLineRect.bottom = getHeight() - mYOffset;

        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }

    public void setColors(Integer... colors) {
        // The list is backed by the varargs array; an empty call gives an empty list, which
        // onPageScrolled treats as "leave the paint colour alone".
        mColors = Arrays.asList(colors);
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator;
        // A null argument falls back to linear, so onPageScrolled never calls getInterpolation on
        // null.
        if (mEndInterpolator == null) {
            mEndInterpolator = new LinearInterpolator();
        }
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setMode(int mode) {
        // Only the three mode constants are accepted, so the last else branch in onPageScrolled
        // can only be MODE_EXACTLY.
        if (mode != MODE_EXACTLY && mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        mMode = mode;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator;
        // As with the end interpolator, null is replaced by linear so scroll handling always has
        // an interpolator.
        if (mStartInterpolator == null) {
            mStartInterpolator = new LinearInterpolator();
        }
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }
}
