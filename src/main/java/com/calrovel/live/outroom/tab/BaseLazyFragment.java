package com.calrovel.live.outroom.tab;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galmeto.base.BasePageHelper;
import com.quararen.frame.mvvm.architecture.BaseViewModel;

/**
 * A list page of the home screen with a view model of type VM. onCreate runs initData(arguments)
 * and makes the view model; once the view exists, initView and setViewData run, and
 * observeLiveData runs once per fragment. Pages load their lists when they are resumed, which in
 * a pager happens only for the page shown.
 */
public abstract class BaseLazyFragment<VM extends BaseViewModel> extends Fragment {

    protected VM viewModel;
    protected Context mContext;
    protected LayoutInflater mInflater;
    private boolean observed;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(getArguments());
        viewModel = BasePageHelper.createViewModel(this, BaseLazyFragment.class,
                requireActivity().getApplication(), getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        return inflater.inflate(requestLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setViewData(savedInstanceState);
        if (!observed) {
            observed = true;
            observeLiveData();
        }
    }

    protected abstract int requestLayoutId();

    protected abstract void initView(View view);

    protected abstract void initData(Bundle arguments);

    protected abstract void setViewData(Bundle savedInstanceState);

    protected abstract void observeLiveData();

    public Activity getActivityContext() {
        return requireActivity();
    }

    public FragmentManager getSupportFM() {
        return requireActivity().getSupportFragmentManager();
    }
}
