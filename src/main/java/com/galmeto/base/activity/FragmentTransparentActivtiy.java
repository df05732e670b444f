/*
 * Shows one of two screens, picked by the "FRAGMENTNAME" intent extra, inside the layout's content
 * frame with the toolbar hidden. setViewData reads the extras, builds the matching fragment from
 * the "fragmentData" and "fragmentType" values, and passes it to initFragment. initFragment adds
 * the fragment using that same name as its tag. A name that matches neither case leaves the
 * fragment null, so nothing is added and the frame stays empty.
 */
package com.galmeto.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galmeto.base.BaseActivity;
import com.galmeto.base.R;
import com.galmeto.base.fragment.follow.UserFollowAndFansFragment;
import com.galmeto.base.fragment.guard.GuardianRankingControlFragment;

public class FragmentTransparentActivtiy extends BaseActivity {
    Toolbar                 toolbar;
    private Fragment fragment;
    private String fragmentName;

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_fragment_mgr;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        hideToolbar();
        toolbar = findViewById(R.id.toolbar);
       final String  parNick = getIntent().getStringExtra("fragmentData");
       final String  fragmentType = getIntent().getStringExtra("fragmentType");
        // The toolbar view is also set to GONE here, so the fragment gets the whole screen.
        toolbar.setVisibility(View.GONE);
        fragmentName = getIntent().getStringExtra("FRAGMENTNAME");

        // Only two names are handled, and any other value falls through with the fragment still
        // null.
        switch (fragmentName){
            case "GuardianRankingFragment"://守护排行榜
                if(fragment==null){
                    fragment = GuardianRankingControlFragment.newInstance(parNick,1);
                }
                break;
            case "FollowFragment"://关注和粉丝
                if(fragment==null){
                    // The follow screen also gets "fragmentType" as its second argument, while the
                    // guardian screen gets the fixed value 1.
                    fragment = UserFollowAndFansFragment.Companion.newInstance(parNick,fragmentType);
                }

                break;
        }

        if(fragment!=null)
            initFragment(fragmentName);


    }

    @Override
    protected void observeLiveData() {

    }

    private void initFragment(String tag) {
        FragmentTransaction fragmentTransaction =
                getSupportFragmentManager().beginTransaction();
        // The first call adds and shows the fragment under its tag; a later call with the fragment
        // already added hides it instead.
        if (!fragment.isAdded()) {
            fragmentTransaction.add(R.id.contentFrame, fragment,tag).show(fragment);
        } else {
            fragmentTransaction.hide(fragment);
        }

        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, at the cost of losing the change if that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
