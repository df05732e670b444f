/*
 * Gives a fragment a fixed setup order: onAttach keeps the context, onCreate passes the arguments
 * on, onCreateView inflates requestLayoutId and keeps the root, and onViewCreated runs the two
 * view hooks on it.
 */
package com.galmeto.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment without a view model: initData(arguments) in onCreate, then initView and setViewData
 * once the view exists.
 */
public abstract class SimpleBaseFragment extends Fragment {

    protected Context mContext;
    protected View rootView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when the fragment was made without a bundle, so initData
        // overrides must handle null.
        initData(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself, and attaching here would add it twice.
        rootView = inflater.inflate(requestLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(rootView);
        setViewData(savedInstanceState);
    }

    protected abstract int requestLayoutId();

    protected void initData(Bundle argments) {
    }

    protected void initView(View rootView) {
    }

    protected abstract void setViewData(Bundle savedInstanceState);
}
