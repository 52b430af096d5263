/*
 * Shows two list pages in a pager tied to a tab strip, with a back button and an add button. The
 * add button opens CreateAssociationActivity with request code 1. When that screen returns
 * RESULT_OK, onActivityResult sends a broadcast with a fixed action string. The adapter builds a
 * fresh fragment for each page position, and the title array sets both the page count and the tab
 * labels.
 */
package com.rd.hua10.association;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.BaseFragmentActivity;
import com.rd.hua10.R;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.fragment.association.AssociationListFragment;
import com.rd.hua10.fragment.association.MyJoinAssociationListFragment;
import com.rd.hua10.view.NoScrollViewPager;
import com.rd.hua10.view.PagerSlidingTabStrip;

public class MyAssoictionMainActivity extends BaseFragmentActivity {
    @Bind(R.id.iv_back)
    ImageView iv_back;

    @Bind(R.id.vPager)
    NoScrollViewPager mPager;

    @Bind(R.id.iv_add)
    ImageView iv_add;

    @Bind(R.id.main_pager_tabs)
    PagerSlidingTabStrip tabs;

    /**
     * Tab titles, one per page; getCount returns this length, so its size must match the cases
     * handled in getItem.
     */
    private String[] strs = new String[]{"我创建的", "我加入的"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myassocition_main);
        // Must come after setContentView, because the bound views are looked up in the layout just
        // set.
        ButterKnife.bind(this);

        // The adapter is set before the tab strip is attached, so the strip is given a pager that
        // already has its pages.
        mPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), strs));
        tabs.setViewPager(mPager);
        tabs.setShouldExpand(true);
        tabs.setSelectedTextColor(getResources().getColor(R.color.white));
        mPager.setCurrentItem(0);
        // The limit follows strs.length (2 here), so it grows if more titles are added.
        mPager.setOffscreenPageLimit(strs.length);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getAppManager().finishActivity(MyAssoictionMainActivity.this);
            }
        });

        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the same value onActivityResult checks before it broadcasts.
                startActivityForResult(new Intent(ctx, CreateAssociationActivity.class), (1));
            }
        });

    }

    /**
     * Builds pages on demand; getItem returns a new fragment instance on every call rather than
     * caching one.
     */
    private class MainPagerAdapter extends FragmentStatePagerAdapter {


        private String[] tlist;

        public MainPagerAdapter(FragmentManager fm, String[] tlist) {
            super(fm);
            this.tlist = tlist;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives AssociationListFragment and position 1 gives
            // MyJoinAssociationListFragment; any other position reaches the null return.
            switch (position) {
                case 0:
                    return new AssociationListFragment();
                case 1:
                    return new MyJoinAssociationListFragment();
                default:
                    break;
            }
            return null;
        }

        @Override
        public int getCount() {
            return tlist.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the title array directly, so position must be below tlist.length.
            return tlist[position];
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the create screen's reply to request 1 with RESULT_OK; cancelled or other
        // results are ignored.
        if (requestCode == (1) && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            // Any receiver registered for this exact action string receives the broadcast; the
            // intent carries no extras.
            intent.setAction("freshmyassoctionlist");
            ctx.sendBroadcast(intent);
        }
    }
}
