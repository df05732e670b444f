package com.galmeto.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Page without a view model: requestLayoutId, then setViewData, then observeLiveData.
 */
public abstract class SimpleBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BasePageHelper.setContent(this, requestLayoutId(), isToolBarEnable());
        setViewData(savedInstanceState);
        observeLiveData();
    }

    protected abstract int requestLayoutId();

    protected abstract void setViewData(Bundle savedInstanceState);

    protected void observeLiveData() {
    }

    /** True puts the page below the shared toolbar with a back arrow and the page title. */
    protected boolean isToolBarEnable() {
        return true;
    }

    protected void hideToolbar() {
        BasePageHelper.hideToolbar(this, isToolBarEnable());
    }
}
