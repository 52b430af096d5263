/*
 * Shows a two-column grid of works fetched page by page from GoodsService.getNewsList, using the
 * string passed to newInstance as the second request argument. newInstance stores that string in
 * the fragment arguments, onCreate reads it back, and onCreateViewLazy builds the grid, hooks up
 * the load-more footer and requests the first page. getData handles both the first page and every
 * later page. It shares currentPage with its callback, which turns each reply into WorkEntity
 * objects and appends them to the adapter.
 */
package com.rd.hua10.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.rd.hua10.R;
import com.rd.hua10.adapter.WorkAdapter;
import com.rd.hua10.entity.WorkEntity;
import com.rd.hua10.fragment.lazyfragment.LazyFragment;
import com.rd.hua10.service.GoodsService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.SpaceItemDecoration;
import com.rd.hua10.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkListFragment extends LazyFragment {
    /**
     * Bundle key under which newInstance stores the string that onCreate copies into hello.
     */
    private static final String HELLO = "hello";

    /**
     * Stays empty when the fragment has no arguments; otherwise it takes the stored value, and
     * getString returns null if the key is absent.
     */
    String hello = "";
    RecyclerView lv_wmlist;
    WorkAdapter adapter;
    /**
     * Only first-page replies clear and refill this list, so it holds the latest first page;
     * entries from later pages go to the adapter alone.
     */
    List<WorkEntity> items = new ArrayList<>();
    /**
     * The page last requested. getData sets it to 1 for a fresh load, and onAfter steps it back
     * when a next-page request does not end in a handled success reply.
     */
    int currentPage = 1;

    /**
     * The system restores arguments set here when it re-creates the fragment, which is why
     * onCreate reads hello from them.
     */
    public static WorkListFragment newInstance(String hello) {
        WorkListFragment fragment = new WorkListFragment();
        Bundle args = new Bundle();
        args.putString(HELLO, hello);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            hello = args.getString(HELLO);
        }
    }


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_worklist);
        lv_wmlist = (RecyclerView) findViewById(R.id.lv_wmlist);
        adapter = new WorkAdapter(getActivity());
        lv_wmlist.setAdapter(adapter);
        // Two columns, scrolling vertically.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        lv_wmlist.setLayoutManager(manager);
        SpaceItemDecoration decoration = new SpaceItemDecoration(10, 2);
        lv_wmlist.addItemDecoration(decoration);
        // Showing the footer and tapping it both request the next page with state 1.
        adapter.setMore(R.layout.load_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                getData(1);
            }

            @Override
            public void onMoreClick() {
                getData(1);
            }
        });
        // The first load uses state 0, so it starts at page 1.
        getData(0);
    }

    /**
     * state 0 restarts from page 1 and clears the list when the reply arrives; any other value
     * fetches the next page. The page number advances before the request and goes back when a
     * next page fails or is rejected.
     */
    private void getData(final int state) {
        // Example: after pages 1 and 2 have loaded, currentPage is 2; a next-page call makes it 3
        // before the request is sent.
        if (state == 0)
            currentPage = 1;
        else
            ++currentPage;
        GoodsService service = new GoodsService();
        service.getNewsList(currentPage, hello, new ICStringCallback(getActivity()) {
            // onResponse sets this once it has handled a reply with code "000"; onAfter reads it,
            // so the rollback depends on onAfter running after onResponse for the same request.
            boolean loaded = false;

            @Override
            public void onAfter() {
                super.onAfter();
                // Example: with currentPage at 3 and a failed or rejected page-3 request, this
                // puts it back to 2, so the next attempt asks for page 3 again. First-page loads
                // need no rollback because they always restart at 1.
                if (!loaded && state != 0) {
                    currentPage--;
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                LogUtils.e(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws JSONException when code is missing, which leads to the
                    // toast below; any code other than "000" leaves loaded false.
                    if (jsonObject.getString("code").equals("000")) {
                        // getString returns the data value as text, which is then parsed again as
                        // an array; a data value that is not an array fails here and shows the
                        // toast.
                        JSONArray array = new JSONArray(jsonObject.getString("data"));
                        if (state == 0) {
                            items.removeAll(items);
                        }
                        if (array.length() > 0) {
                            List<WorkEntity> list = new ArrayList<WorkEntity>();
                            WorkEntity worksEntity;
                            for (int i = 0; i < array.length(); i++) {
                                worksEntity = new WorkEntity();
                                // optString yields an empty string for a missing key, so absent
                                // fields never stop the loop.
                                worksEntity.setId(array.getJSONObject(i).optString("id"));
                                worksEntity.setMember_id(array.getJSONObject(i).optString("member_id"));
                                worksEntity.setNickname(array.getJSONObject(i).optString("nickname"));
                                worksEntity.setHeader(array.getJSONObject(i).optString("header"));
                                worksEntity.setUrl(array.getJSONObject(i).optString("url"));
                                worksEntity.setTitle(array.getJSONObject(i).optString("title"));
                                worksEntity.setDescription(array.getJSONObject(i).optString("description"));
                                worksEntity.setAuthor(array.getJSONObject(i).optString("author"));
                                worksEntity.setAlbum_id(array.getJSONObject(i).optString("album_id"));
                                worksEntity.setViews(array.getJSONObject(i).optString("views"));
                                worksEntity.setComments(array.getJSONObject(i).optString("comments"));
                                worksEntity.setLikes(array.getJSONObject(i).optString("likes"));
                                worksEntity.setFavs(array.getJSONObject(i).optString("favs"));
                                worksEntity.setPraises(array.getJSONObject(i).optString("praises"));
                                worksEntity.setTags(array.getJSONObject(i).optString("tags"));
                                worksEntity.setTop(array.getJSONObject(i).optString("top"));
                                worksEntity.setTop_time(array.getJSONObject(i).optString("top_time"));
                                worksEntity.setIs_public(array.getJSONObject(i).optString("is_public"));
                                worksEntity.setStatus(array.getJSONObject(i).optString("status"));
                                worksEntity.setIs_verified(array.getJSONObject(i).optString("is_verified"));
                                worksEntity.setGroup_id(array.getJSONObject(i).optString("group_id"));
                                worksEntity.setCreate_time(array.getJSONObject(i).optString("create_time"));
                                worksEntity.setLocation(array.getJSONObject(i).optString("location"));
                                worksEntity.setWork_create_date(array.getJSONObject(i).optString("work_create_date"));
                                list.add(worksEntity);
                            }
                            if (state == 0) {
                                items.addAll(list);
                                // Only a first-page reply that has entries makes the grid visible.
                                lv_wmlist.setVisibility(View.VISIBLE);
                            }
                            // First pages and later pages are both appended to the adapter.
                            adapter.addAll(list);
                        } else {
                            // An empty page swaps the footer for the no-more view; loaded is still
                            // set, so the page number is kept.
                            adapter.setNoMore(R.layout.view_no_more);
                        }
                        loaded = true;
                    }
                } catch (JSONException e) {
                    ToastUtils.show(getApplicationContext(), getActivity().getResources().getString(R.string.dataerr));
                }
            }
        });
    }


}
