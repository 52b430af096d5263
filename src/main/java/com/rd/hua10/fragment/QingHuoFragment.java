/*
 * Shows a tabbed pager with one NewsListFragment page for each GoodsTypeModel that
 * Contast.getHualan() returns, along with login-prompt, refresh and search controls. onCreateView
 * binds the views and reads the first stored Account, if there is one. Only when a network is
 * connected does it build the pager through LoadType and register a MessageReceiver. The account
 * field is shared state: it is reloaded from the database when the fragment is created, after a
 * login result with request code 1, and on an "uupdateinfo" broadcast, and tv_meth reads it to
 * decide whether to show the login dialog. LoadType can run again from refresh or after login, and
 * each run installs a new adapter.
 */
package com.rd.hua10.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.LoginActivity;
import com.rd.hua10.R;
import com.rd.hua10.SearchActivity;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.GoodsTypeModel;
import com.rd.hua10.util.Contast;
import com.rd.hua10.util.DialogUtils;
import com.rd.hua10.util.NetWorkUtils;
import com.rd.hua10.view.PagerSlidingTabStrip;

import java.util.List;

/**
 * Implements OnClickListener itself, so a single onClick switch handles tv_meth, search_flag and
 * tv_refresh; iv_back is registered too, but it is hidden and has no case in the switch.
 */
public class QingHuoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * newInstance writes under these Bundle keys and onCreate reads under them, so both must use
     * the same strings for the arguments to come back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    @Bind(R.id.main_pager)
    ViewPager viewPager;
    @Bind(R.id.main_pager_tabs)
    PagerSlidingTabStrip tabs;

    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_meth)
    TextView tv_meth;

    @Bind(R.id.tv_refresh)
    ImageView tv_refresh;

    @Bind(R.id.search_flag)
    ImageView search_flag;

    /**
     * Holds the first Account row from DatabaseManager, or null when none is stored; while it is
     * null, tapping tv_meth shows the login dialog.
     */
    Account account;
    DialogUtils dialogUtils;


    /**
     * Each LoadType call replaces this with a new adapter built over a freshly fetched type list.
     */
    MainPagerAdapter adapter;
    private List<GoodsTypeModel> typelist;
    /**
     * Stays null unless registerMessageReceiver ran, and onDestroy checks it before unregistering.
     */
    MessageReceiver messageReceiver;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment QingHuoFragment.
     */
    public static QingHuoFragment newInstance(String param1, String param2) {
        QingHuoFragment fragment = new QingHuoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public QingHuoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built with the bare constructor instead of
        // newInstance, and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       View view = inflater.inflate(R.layout.activity_newmall2, container, false);
        // Must run before any @Bind field is used, because it fills them through
        // QingHuoFragment$$ViewBinder.
        ButterKnife.bind(this, view);
        dialogUtils = new DialogUtils(getActivity());
        iv_back.setOnClickListener(this);
        iv_back.setVisibility(View.GONE);
        tv_meth.setOnClickListener(this);
        tv_refresh.setOnClickListener(this);
        search_flag.setOnClickListener(this);
        // The size check comes first so that get(0) is never called on an empty result.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        // With no network, neither the pager nor the broadcast receiver is set up, so
        // messageReceiver stays null and refresh is the only way to fill the tabs later.
        if (NetWorkUtils.isConnected(getActivity())) {//有网络
            LoadType();
            registerMessageReceiver();
        }
        return view;
    }


    @Override
    public void onDestroy() {
        // the receiver is only registered when a network was available
        if (messageReceiver != null) {
            getActivity().unregisterReceiver(messageReceiver);
        }
        super.onDestroy();
    }

    /**
     * Listens for "sharesuccess" and "uupdateinfo"; only the second has any effect in
     * MessageReceiver.
     */
    public void registerMessageReceiver() {
        // Registered on the host activity, so onDestroy has to unregister it from that same
        // activity.
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("sharesuccess");
        filter.addAction("uupdateinfo");
        getActivity().registerReceiver(messageReceiver, filter);
    }


    private void LoadType() {
        typelist = Contast.getHualan();
        // Uses the child fragment manager because the page fragments live inside this fragment,
        // not directly in the activity.
        adapter = new MainPagerAdapter(getChildFragmentManager(), typelist);

        viewPager.setAdapter(adapter);
        tabs.setViewPager(viewPager);

        tabs.setShouldExpand(true);

        tabs.setSelectedTextColor(getResources().getColor(R.color.white));

        // With N types, a limit of N keeps every page alive on either side of the current one, so
        // swiping never rebuilds a page; for example, 6 types keep all 6 NewsListFragments in
        // memory.
        viewPager.setOffscreenPageLimit(typelist.size());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_meth:
                // When an account is present, this case does nothing.
                if (account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request code 1 is the value that onActivityResult matches to reload
                            // the account and the tabs.
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                        }
                    });
                }

                break;
            case R.id.search_flag:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.tv_refresh:
                // LoadType does not check the network, so refresh builds the pager even when
                // onCreateView skipped it offline.
                LoadType();
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK together with request code 1 has an effect; every other combination is
        // ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1:
                        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
                            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                        }
                        // Rebuilding here also creates the pager if it was never built because
                        // there was no network at creation.
                        LoadType();
                        break;
                }

                break;

        }

    }


    /**
     * Creates page fragments on demand, and each one receives its GoodsTypeModel in its arguments
     * under the key "threeclass_id".
     */
    private class MainPagerAdapter extends FragmentStatePagerAdapter {
        private List<GoodsTypeModel> tlist;

        public MainPagerAdapter(FragmentManager fm, List<GoodsTypeModel> tlist) {
            super(fm);
            // Keeps the caller's list reference, so it shares the same list object as typelist.
            this.tlist = tlist;

        }

        @Override
        public Fragment getItem(int i) {
            Bundle bundle = new Bundle();
            Fragment fragment = new NewsListFragment();
            bundle.putSerializable("threeclass_id", tlist.get(i));
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count, and therefore the number of tabs, equals the size of the type list.
            return tlist.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each tab title is the type name of the model at that position.
            return tlist.get(position).getMall_goods_typename();
        }

    }

    /**
     * As an inner class it writes straight into the enclosing fragment's account field.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if ("uupdateinfo".equals(intent.getAction())) {
                // Reloading here means the next tv_meth tap sees a login that happened elsewhere
                // in the app.
                if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
                    account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                }
            }


        }
    }
}
