/*
 * Displays one tab per entry of the list returned by Contast.getSocial, and each page is a
 * FollowListFragment that gets its GoodsTypeModel in its arguments. onCreate wires the pager
 * adapter to the tab strip. The intent's "position" extra, which defaults to 0, picks the tab
 * shown first.
 */
package com.rd.hua10;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.application.AppManager;
import com.rd.hua10.entity.GoodsTypeModel;
import com.rd.hua10.fragment.FollowListFragment;
import com.rd.hua10.util.Contast;
import com.rd.hua10.view.PagerSlidingTabStrip2;

import java.util.List;

public class SocialActvity extends FragmentActivity {

	@Bind(R.id.iv_back)
	ImageView iv_back;

	@Bind(R.id.main_pager_tabs)
	PagerSlidingTabStrip2 tabs;
	@Bind(R.id.main_pager)
	ViewPager viewPager;

	MainPagerAdapter adapter;
	private List<GoodsTypeModel> typelist;
	int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social);
		ButterKnife.bind(this);
		position = getIntent().getIntExtra("position", 0);
		typelist = Contast.getSocial();
		adapter = new MainPagerAdapter(getSupportFragmentManager(), typelist);
		viewPager.setAdapter(adapter);
		tabs.setViewPager(viewPager);
		tabs.setShouldExpand(true);
		tabs.setSelectedTextColor(getResources().getColor(R.color.gray_friend_color));
		// An offscreen limit equal to the tab count keeps every page alive once it is created, so
		// switching tabs does not rebuild their fragments.
		viewPager.setOffscreenPageLimit(typelist.size());
		viewPager.setCurrentItem(position);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				AppManager.getAppManager().finishActivity(SocialActvity.this);
			}
		});
	}

	private class MainPagerAdapter extends FragmentStatePagerAdapter {
		private List<GoodsTypeModel> tlist;

		public MainPagerAdapter(FragmentManager fm, List<GoodsTypeModel> list) {
			super(fm);
			this.tlist = list;
		}

		@Override
		public Fragment getItem(int position) {
			Bundle bundle = new Bundle();
			// Each call builds a new fragment, and the page's model goes into its arguments under
			// the key "threeclass_id".
			Fragment fragment = new FollowListFragment();
			bundle.putSerializable("threeclass_id", tlist.get(position));
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return tlist.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Tab titles come from each model's type name, in list order.
			return tlist.get(position).getMall_goods_typename();
		}
	}

}
