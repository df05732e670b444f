package com.calrovel.live.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.calrovel.live.R;
import com.calrovel.live.fragment.OfficeMessageFragment;
import com.calrovel.live.outroom.rank.AudioRankingListControlFragment;
import com.calrovel.live.outroom.rank.RankingListControlFragment;
import com.calrovel.live.outroom.tab.AudioCollectFragment;

/**
 * The base's page that hosts one fragment chosen by the "FRAGMENTNAME" extra, with the app's own
 * fragments added: the rankings, the voice rooms collected, and the messages (the system messages
 * list). Other names are the base's.
 */
public class FragmentTransparentActivtiy extends com.galmeto.base.activity.FragmentTransparentActivtiy {

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        String name = getIntent().getStringExtra("FRAGMENTNAME");
        Fragment fragment = appFragment(name);
        if (fragment == null) {
            super.setViewData(savedInstanceState);
            return;
        }
        hideToolbar();
        findViewById(R.id.toolbar).setVisibility(View.GONE);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentFrame, fragment, name)
                    .commitAllowingStateLoss();
        }
    }

    private static Fragment appFragment(String name) {
        if (name == null) return null;
        switch (name) {
            case "RankingListControlFragment":
                return new RankingListControlFragment();
            case "AudioRankingListControlFragment":
                return new AudioRankingListControlFragment();
            case "AudioCollectFragment":
                return new AudioCollectFragment();
            case "TabMessageFragment":
                return OfficeMessageFragment.Companion.newInstance(1);
            default:
                return null;
        }
    }
}
