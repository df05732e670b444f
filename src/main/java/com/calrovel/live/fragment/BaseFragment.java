package com.calrovel.live.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

/** A page that makes its own view and handles the clicks of the views it registers. */
public class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
