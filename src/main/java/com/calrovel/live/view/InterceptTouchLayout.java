/*
 * A FrameLayout that takes every touch gesture for itself, so its children never receive touch
 * events; the constructors only pass through to FrameLayout.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

/**
 * 拦截所有触摸事件的布局
 */
public class InterceptTouchLayout extends FrameLayout {
    /**
     * The four constructors mirror FrameLayout's so the layout works from code and from XML; the
     * four-argument one needs API 21.
     */
    public InterceptTouchLayout(@NonNull @NotNull Context context) {
        super(context);
    }

    public InterceptTouchLayout(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchLayout(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InterceptTouchLayout(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true on ACTION_DOWN sends that event and the rest of the gesture to this
        // layout's own onTouchEvent, so clickable children inside cannot be tapped.
        return true;//截取点击事件
    }
}
