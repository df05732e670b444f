package com.galmeto.base;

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

import com.quararen.frame.mvvm.architecture.BaseViewModel;

/**
 * Fragment with a view model of type VM. onCreate runs initData(arguments) and makes the view
 * model; once the view exists, initView and setViewData run, and observeLiveData runs once per
 * view model (not again when only the view is re-created; again when a re-added fragment made a new one).
 */
public abstract class BaseFragment<VM extends BaseViewModel> extends Fragment {

    protected VM viewModel;
    protected Context mContext;
    protected View rootView;
    protected LayoutInflater mInflater;
    private VM observed;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(getArguments());
        viewModel = BasePageHelper.createViewModel(this, BaseFragment.class,
                requireActivity().getApplication(), getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        rootView = inflater.inflate(requestLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(rootView);
        setViewData(savedInstanceState);
        if (observed != viewModel) {
            observed = viewModel;
            observeLiveData();
        }
    }

    protected abstract int requestLayoutId();

    protected void initData(Bundle argments) {
    }

    protected void initView(View rootView) {
    }

    protected abstract void setViewData(Bundle savedInstanceState);

    protected abstract void observeLiveData();

    public Activity getActivityContext() {
        return requireActivity();
    }

    /** The intent of the host activity (its extras carry a hosted fragment's data). */
    public android.content.Intent getIntent() {
        return requireActivity().getIntent();
    }

    public FragmentManager getSupportFM() {
        return requireActivity().getSupportFragmentManager();
    }
}
