package com.galmeto.base;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.frame.mvvm.architecture.BaseViewModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * What the galmeto base pages share: the view model named by the page's type argument, and the
 * content view with or without the toolbar.
 */
public final class BasePageHelper {

    private BasePageHelper() {
    }

    /**
     * Creates the view model whose class is the type argument given to base (BaseActivity or
     * BaseFragment) somewhere up the page's class chain; a page extending base raw gets a plain
     * BaseViewModel.
     */
    @SuppressWarnings("unchecked")
    public static <VM extends BaseViewModel> VM createViewModel(ViewModelStoreOwner owner, Class<?> base,
                                                         Application application, Bundle argument) {
        Class<?> vmClass = BaseViewModel.class;
        Class<?> c = owner.getClass();
        while (c != null && c != base) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == base) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (arg instanceof Class) vmClass = (Class<?>) arg;
                break;
            }
            c = c.getSuperclass();
        }
        return (VM) new ViewModelProvider(owner, new ViewModelFactory(application, argument))
                .get((Class<BaseViewModel>) vmClass);
    }

    /**
     * Sets the activity's content: the page layout alone, or below the shared toolbar (whose back
     * arrow closes the page). Returns the page layout's root view.
     */
    static View setContent(AppCompatActivity activity, int layoutId, boolean toolBarEnable) {
        if (!toolBarEnable) {
            activity.setContentView(layoutId);
            return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        }
        activity.setContentView(R.layout.base_activity_toolbar);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
        ViewGroup content = activity.findViewById(R.id.baseContent);
        LayoutInflater.from(activity).inflate(layoutId, content, true);
        return content.getChildAt(0);
    }

    /** Hides the shared toolbar, if the page has it. */
    static void hideToolbar(AppCompatActivity activity, boolean toolBarEnable) {
        if (toolBarEnable) activity.findViewById(R.id.toolbar).setVisibility(View.GONE);
    }
}
