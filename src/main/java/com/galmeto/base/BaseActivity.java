package com.galmeto.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.galmeto.base.widget.LoadingDialog;
import com.imuxuan.floatingview.FloatingView;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.permission.PermissionHelper;

/**
 * Page with a view model of type VM. onCreate runs: view model, onActivityCreateStart,
 * requestLayoutId (the window exists by then), initView, setViewData, observeLiveData. While the
 * page is shown it carries the floating window of a minimised room (FloatingView), if there is one.
 */
public abstract class BaseActivity<VM extends BaseViewModel> extends AppCompatActivity {

    protected VM viewModel;

    /** Asks for runtime permissions on this page's behalf. */
    protected final PermissionHelper permissionHelper = new PermissionHelper(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = BasePageHelper.createViewModel(this, BaseActivity.class, getApplication(),
                getIntent().getExtras());
        onActivityCreateStart();
        View contentView = BasePageHelper.setContent(this, requestLayoutId(), isToolBarEnable());
        initView(contentView);
        setViewData(savedInstanceState);
        observeLiveData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        FloatingView.get().attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingView.get().detach(this);
    }

    /** Runs before the layout is set; pages bind their injected fields here. */
    protected void onActivityCreateStart() {
    }

    protected abstract int requestLayoutId();

    protected void initView(View contentView) {
    }

    protected abstract void setViewData(Bundle savedInstanceState);

    protected abstract void observeLiveData();

    /** True puts the page below the shared toolbar with a back arrow and the page title. */
    protected boolean isToolBarEnable() {
        return true;
    }

    protected void hideToolbar() {
        BasePageHelper.hideToolbar(this, isToolBarEnable());
    }

    /** Closes the shared loading dialog. */
    protected void hideLoadDialog() {
        LoadingDialog.getInstance().cancelLoadingDialog();
    }

    public Activity getActivityContext() {
        return this;
    }

    public FragmentManager getSupportFM() {
        return getSupportFragmentManager();
    }
}
