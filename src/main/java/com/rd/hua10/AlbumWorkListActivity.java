/*
 * Shows one album across four swipeable pages: a work wall, a timeline, a web page and an album,
 * each built as its own fragment from the album id, ownership flag and album entity passed in the
 * intent. The tab strip takes its titles from strs through the pager adapter. Each page's fragment
 * reports a share link back through the FragmentInteraction setters, which store it in shareurl at
 * that page's index. The share button sends the link for the page now showing, with the album, to
 * ShareDialog.
 */
package com.rd.hua10;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.AlbumEntity;
import com.rd.hua10.entity.AssocitionEntity;
import com.rd.hua10.fragment.AlbumFragment;
import com.rd.hua10.fragment.MyTimelineFragment;
import com.rd.hua10.fragment.MyWorkFragment;
import com.rd.hua10.fragment.WebFragment;
import com.rd.hua10.util.ShareDialog;
import com.rd.hua10.view.NoScrollViewPager;
import com.rd.hua10.view.PagerSlidingTabStrip;

public class AlbumWorkListActivity extends BaseFragmentActivity implements
        View.OnClickListener, MyWorkFragment.FragmentInteraction, MyTimelineFragment.FragmentInteraction, AlbumFragment.FragmentInteraction, WebFragment.FragmentInteraction {
    @Bind(R.id.iv_back)
    ImageView iv_back;


    private String album_id;
    /**
     * Read from the "ismy" extra; defaults to false when the caller leaves it out.
     */
    boolean ismy;
    private AlbumEntity album;
    AssocitionEntity associtionEntity;

    @Bind(R.id.vPager)
    NoScrollViewPager mPager;
    @Bind(R.id.main_pager_tabs)
    PagerSlidingTabStrip tabs;


    /**
     * Tab titles; their count sets getCount, so there are four pages, and their order must match
     * the cases in getItem.
     */
    private String[] strs = {"作品墙", "时光机", "美术馆", "画册"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_worklist);
        ButterKnife.bind(this);

        album_id = getIntent().getStringExtra("album_id");
        ismy = getIntent().getBooleanExtra("ismy", false);
        album = (AlbumEntity) getIntent().getSerializableExtra("album");
        associtionEntity = (AssocitionEntity) getIntent().getSerializableExtra("asso");

        // account stays null when no Account row is stored; otherwise the first row is used.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        initListener();
        mPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), strs));
        tabs.setViewPager(mPager);
        tabs.setShouldExpand(true);
        tabs.setSelectedTextColor(getResources().getColor(R.color.white));
        mPager.setCurrentItem(0);
        // With a limit of 4 and only four pages, the pager keeps every page's fragment alive once
        // it exists, so links already reported stay in shareurl while the user switches tabs.
        mPager.setOffscreenPageLimit(4);

        getActivity().findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the slot for the visible page, for example page 2 reads shareurl[2],
                // filled by setShareUrl3; the slot is still null if that fragment has not reported
                // yet.
                String shareUrl = shareurl[mPager.getCurrentItem()];
                new ShareDialog.Builder(getActivity()).ShareAlbum(shareUrl, album).show();
            }
        });
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity(this);
                break;

            default:
                break;
        }
    }

    /**
     * Builds each page's fragment on demand from the activity's intent data and uses tlist only
     * for the page count and titles.
     */
    private class MainPagerAdapter extends FragmentStatePagerAdapter {

        private String[] tlist;

        public MainPagerAdapter(FragmentManager fm, String[] tlist) {
            super(fm);
            this.tlist = tlist;
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment frag = null;
            switch (pos) {
                case 0:
                    // Only the first page also receives the association entity from the "asso"
                    // extra.
                    frag = MyWorkFragment.newInstance(album_id, ismy, album,associtionEntity);
                    break;
                case 1:
                    frag = MyTimelineFragment.newInstance(album_id, ismy, album);
                    break;
                case 2:
                    frag = WebFragment.newInstance(album_id, ismy, album);
                    break;
                case 3:
                    frag = AlbumFragment.newInstance(album_id, ismy, album);
                    break;
                // Positions other than 0 to 3 give no fragment; getCount keeps positions in that
                // range while tlist has four entries.
                default:
                    break;
            }
            return frag;
        }

        @Override
        public int getCount() {
            return tlist.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tlist[position];
        }
    }

    Account account;

    /**
     * The setters are numbered from 1, while the slots they fill are numbered from 0.
     */
    @Override
    public void setShareUrl1(String str) {
        shareurl[0] = str;
    }

    @Override
    public void setShareUrl2(String str) {
        shareurl[1] = str;
    }

    @Override
    public void setShareUrl3(String str) {
        shareurl[2] = str;
    }

    @Override
    public void setShareUrl4(String str) {
        shareurl[3] = str;
    }

    /**
     * One share link per page, indexed by pager position; every entry starts null.
     */
    String[] shareurl = new String[4];

}
