/*
 * Shows a paged ranking list for the question_factory_id taken from the intent, fetched through
 * ExamService.getRank. onCreate wires a load-more footer, a pull-to-refresh header and click
 * handlers, then requests page 1. Every load goes through getData, where state 0 means refresh and
 * any other value means next page. The scroll callbacks share visibleLastIndex, so stopping on the
 * footer calls getData(1), while the loading flag holds off overlapping next-page requests.
 * Tapping a row opens ExamResultActivity with that row packed as JSON.
 */
package com.rd.hua10;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.adapter.RankAdapter;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.entity.RankEntity;
import com.rd.hua10.service.BaseService;
import com.rd.hua10.service.ExamService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.ToastUtils;
import com.rd.hua10.view.ParallaxHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamRankActivity extends BaseActivity implements AbsListView.OnScrollListener{

	@Bind(R.id.iv_back)
	ImageView iv_back;

	@Bind(R.id.list_news)
	ListView list_news;


	@Bind(R.id.ptr_frame)
	PtrClassicFrameLayout mPtrFrame;
	
	ExamService examService;
	
	/**
	 * Page last requested; reset to 1 on refresh and stepped back after a failed next-page load.
	 */
	int currentPage=1;
	/**
	 * True from the start of a request until onAfter; it blocks only next-page loads, so a refresh
	 * always goes ahead.
	 */
	private boolean loading;
	private View loadMoreView;
	private Button loadMoreButton;
	private int visibleLastIndex,visibleItemCount;

	private List<RankEntity> newslist;

	private RankAdapter newsListAdapter;
	private Integer question_factory_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_rank);
		ButterKnife.bind(this);
		question_factory_id = getIntent().getIntExtra("question_factory_id", 0);
		examService=new ExamService();

		loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
		// The footer is added before setAdapter, which older ListView versions require; it sits at
		// index newslist.size(), the position the scroll check looks for.
		list_news.addFooterView(loadMoreView);

		newslist = new ArrayList<>();
        newsListAdapter=new RankAdapter(ctx, newslist);
		newsListAdapter.setOnIconClickListener(new RankAdapter.OnIconClickListener() {
			@Override
			public void OnIconClick(RankEntity entity) {
				startActivity(new Intent(ctx, UserSpaceActivity.class).putExtra("mobile", entity.getMobile()).putExtra("nickname", entity.getNickname()));
			}
		});
		

        list_news.setAdapter(newsListAdapter);

		//滚动到底部时加载下一页
		list_news.setOnScrollListener(this);

		list_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The result JSON carries the keys ExamResultActivity reads (cjd_url, design,
				// score); no showre extra is set, so that screen hides its again button.
				Intent i = new Intent(ctx, ExamResultActivity.class);
				try {
					JSONObject jo=new JSONObject();
					// For id 42 the URL is the new base URL followed by hua10_cjd?id=42. A tap on
					// the footer has no entry in newslist, and the exception is swallowed, so
					// nothing opens.
					jo.put("cjd_url", BaseService.getNewBaseUrl() + "hua10_cjd?id="+newslist.get(position).getId());
					jo.put("design", newslist.get(position).getTitle());
					jo.put("score", newslist.get(position).getScore());
					i.putExtra("result", jo.toString());
					i.putExtra("question_factory_id", newslist.get(position).getQuestion_factory_id());
					i.putExtra("factory_name", newslist.get(position).getFactory_name());
					ctx.startActivity(i);						
				} catch (Exception e) { }
			}


		});

		final ParallaxHeader headerView = new ParallaxHeader(getActivity());
		mPtrFrame.setHeaderView(headerView);
		mPtrFrame.addPtrUIHandler(headerView);

		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Refresh may start only when the list is at its top, as judged by the library's
				// default check.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				PlaySoundUtil.getInstance(getActivity()).playSound();
				// A pull runs the same refresh path as the first load; mPtrFrame.refreshComplete
				// in onAfter ends the animation.
				getData(0);
			}
		});

        getData(0);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity(ExamRankActivity.this);
			}
		});
	}
	
	

	
	private void getData(final int state) {
		// Example: a pull-to-refresh during a running next-page request still proceeds, but a
		// second scroll to the bottom is ignored.
		if (state!=0 && loading) {
			return;
		}
		loading=true;
		loadMoreButton.setText("正在加载……");
		if (state==0) {
            this.currentPage=1;
		}else {
			// Incremented before the request, so page 3 becomes 4 here and is put back to 3 by
			// onError.
			this.currentPage++;
		}
		
		examService.getRank(currentPage,question_factory_id, new ICStringCallback(ctx) {
			
			@Override
			public void onError(Call call, Exception e) {
				handleError(e);
				if (state!=0) {
					currentPage--;
				}
				closeProgressHUD();
			}

			@Override
			public void onLoginAgainSuccess() {
				super.onLoginAgainSuccess();			
			}

			@Override
			public void onAfter() {
				super.onAfter();
				// Until onAfter clears the flag, further next-page loads are refused.
				loading=false;
				mPtrFrame.refreshComplete();
			}

			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				closeProgressHUD();		
				LogUtils.e(response);
				try {
					JSONObject rjo=new JSONObject(response);
					// Only a code of "000" is parsed as rows; any other code shows the data field
					// as a toast and leaves the list unchanged.
					if ("000".equals(rjo.optString("code"))) {
						String data=rjo.optString("data");
						if (state==0) {
			                // Clearing waits for a successful response, so a failed refresh keeps
			                // the old rows on screen.
			                newslist.removeAll(newslist);
			            }
						JSONArray ja=new JSONArray(data);
						if (ja.length()>0) {
							mPtrFrame.setVisibility(View.VISIBLE);
							for (int i = 0; i < ja.length(); i++) {							
								RankEntity b_News=new RankEntity();
								if (ja.get(i)!=null) {
									b_News.setId(ja.getJSONObject(i).optInt("id"));
									b_News.setScore(ja.getJSONObject(i).optString("score"));
									b_News.setNickname(ja.getJSONObject(i).optString("nickname"));
									b_News.setHeader(ja.getJSONObject(i).optString("header"));
									b_News.setUsetime(ja.getJSONObject(i).optString("usetime"));
									b_News.setMobile(ja.getJSONObject(i).optString("mobile"));
									b_News.setQuestion_factory_id(ja.getJSONObject(i).optInt("question_factory_id"));
									b_News.setFactory_name(ja.getJSONObject(i).optString("factory_name"));
									b_News.setTitle(ja.getJSONObject(i).optString("title"));
									b_News.setMember_id(ja.getJSONObject(i).optInt("member_id"));
								}								
								newslist.add(b_News);
							}							
							newsListAdapter.notifyDataSetChanged();
							loadMoreButton.setText(getResources().getString(R.string.p2refresh_head_load_more));
						}else {
							// An empty first page hides the whole list frame; an empty later page
							// only changes the footer text.
							if (currentPage==1) {
								mPtrFrame.setVisibility(View.GONE);
							}
							loadMoreButton.setText(getResources().getString(R.string.nodata));
						}
					}else {
						ToastUtils.show(ctx,rjo.optString("data"));
					}
				} catch (JSONException e) {
					LogUtils.e("err:" + e.getMessage());
					PlaySoundUtil.getInstance(getActivity())
							.playErrSound();
					ToastUtils.show(ctx,ctx.getResources().getString(R.string.dataerr));
				}
			}
		});
	}
	

	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {	
		 // lastIndex equals the adapter's count, the footer's position. Example: with 20 rows the
		 // footer is index 20; if onScroll saw first 15 and 6 visible, visibleLastIndex is 20 and
		 // stopping there loads the next page.
		 int itemsLastIndex = newsListAdapter.getCount()-1;
         int lastIndex = itemsLastIndex + 1;
		//停止滚动且已滚动到最底部（加载更多项）时加载下一页
         if(scrollState == SCROLL_STATE_IDLE && visibleLastIndex== lastIndex){
     		getData(1);
         }
		
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						 int totalItemCount) {
		this.visibleItemCount=visibleItemCount;
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}
}
