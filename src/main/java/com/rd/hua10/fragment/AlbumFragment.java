/*
 * Shows an album as a web page inside a WebView, with a progress bar shown only during the first
 * load. newInstance packs the album id, an own-album flag and the album into arguments, and
 * onCreate unpacks them. onAttach requires the host activity to implement FragmentInteraction,
 * which receives the share link. onCreateView binds the views, reads the first stored Account and
 * configures the WebView. It then either loads the own-album page built from the account id
 * directly, or calls loadData, which fetches the album's works, turns them into WorkEntity items
 * and builds the page address from the first work's member id.
 */
package com.rd.hua10.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.R;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.AlbumEntity;
import com.rd.hua10.entity.WorkEntity;
import com.rd.hua10.service.GoodsService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.util.DateUtils;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumFragment extends BaseFragment {
    /**
     * newInstance writes these keys and onCreate reads them, so the two methods must use the same
     * keys.
     */
    private static final String ARG_ID = "album_id";
    private static final String ARG_MY = "ismy";
    private static final String ARG_AB = "album";
    private String album_id;
    private AlbumEntity album;
    /**
     * Holds the last page address that was handed to the listener as the share link; it is set
     * before the page loads.
     */
    private String directUrl;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    boolean ismy;
    /**
     * Stays true until the first page reaches 100% progress; after that, progress updates no
     * longer touch the bar.
     */
    private boolean isfirst = true;

    /**
     * Set in onAttach from the host activity, which runs before onCreateView and loadData use it.
     */
    FragmentInteraction listterner;
    @Bind(R.id.webview)
    WebView mWebView;
    private Account account;
    /**
     * loadData fills this list in server order, then thins out the year hints across the whole
     * list.
     */
    List<WorkEntity> items = new ArrayList<>();

    /**
     * Stores the arguments in a Bundle so they survive when the fragment is re-created; album must
     * be Serializable to be stored.
     */
    public static AlbumFragment newInstance(String album_id, boolean ismy, AlbumEntity album) {
        AlbumFragment fragment = new AlbumFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ID, album_id);
        args.putBoolean(ARG_MY, ismy);
        args.putSerializable(ARG_AB, album);
        fragment.setArguments(args);
        return fragment;
    }

    public AlbumFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, album_id and album stay null and ismy stays false.
        if (getArguments() != null) {
            album_id = getArguments().getString(ARG_ID);
            ismy = getArguments().getBoolean(ARG_MY);
            album = (AlbumEntity) getArguments().getSerializable(ARG_AB);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        ButterKnife.bind(this, view);
        // Uses the first stored Account, if there is one; account stays null when the table is
        // empty.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        progressBar.incrementProgressBy(1);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setSupportMultipleWindows(true);
        // JavaScript, DOM storage and geolocation are switched on for the album pages.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // keep clicked links inside this WebView, phone links go to the dialer
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView's default handling, so each link that is not
                // tel: is loaded by hand in the same view, and a tel: link goes to whatever app
                // handles ACTION_VIEW.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses the load on any certificate error, so such pages are not
                // shown.
                handler.cancel();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                String originHost = origin != null ? Uri.parse(origin).getHost() : null;
                callback.invoke(origin, "albums.example".equalsIgnoreCase(originHost), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only the first page load drives the bar: it appears and follows newProgress, for
                // example showing 35 at 35. At 100 it hides for good and isfirst becomes false.
                if (isfirst) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                    if (newProgress >= 100) {
                        progressBar.setVisibility(View.GONE);
                        isfirst = false;
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are handed to another app through an ACTION_VIEW intent rather than
                // saved here.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // Own albums skip the network call: the address comes from the stored account id, e.g.
        // account id 7 and album 42 give .../id/7/album_id/42. It is passed to the listener as the
        // share link before loading.
        if (ismy) {
            directUrl = "http://albums.example/Flipbook/huace/id/" + account.getId() + "/album_id/" + album_id;
            listterner.setShareUrl4(directUrl);
            final String url = "http://albums.example/Flipbook/huace/id/" + account.getId() + "/album_id/" + album_id;
            mWebView.loadUrl(url);
        } else loadData();

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throwing here means listterner is always set by the time onCreateView or loadData uses
        // it.
        if (activity instanceof FragmentInteraction) {
            listterner = (FragmentInteraction) activity;
        } else {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
    }

    /**
     * The host activity implements this to receive the album's share link each time a page address
     * is built.
     */
    public interface FragmentInteraction {
        void setShareUrl4(String url);
    }

    /**
     * Requests page 1 of the album's works, ordered by create_time; the answer arrives through the
     * callback below.
     */
    private void loadData() {
        new GoodsService().getAlbumsWorkList(1, album_id, "create_time", new ICStringCallback(getActivity()) {

            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
            }

            @Override
            public void onLoginAgainSuccess() {
                // After the callback logs in again successfully, the same request is sent again.
                super.onLoginAgainSuccess();
                loadData();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.e(response);
                try {
                    JSONObject objectresult = new JSONObject(response);
                    // Only the code "000" counts as success; any other code just plays the error
                    // sound.
                    if (objectresult.getString("code").equals("000")) {

                        // data is read as text and then parsed again, which accepts both a JSON
                        // array and a string holding one.
                        JSONArray array = new JSONArray(objectresult.getString("data"));
                        // An empty list loads no page at all.
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                WorkEntity item = new WorkEntity();
                                // optString returns an empty string for a missing key, so absent
                                // fields never throw.
                                item.setId(array.getJSONObject(i).optString("id"));
                                item.setMember_id(array.getJSONObject(i).optString("member_id"));
                                item.setNickname(array.getJSONObject(i).optString("nickname"));
                                item.setHeader(array.getJSONObject(i).optString("header"));
                                item.setUrl(array.getJSONObject(i).optString("url"));
                                item.setTitle(array.getJSONObject(i).optString("title"));
                                item.setDescription(array.getJSONObject(i).optString("description"));
                                item.setAuthor(array.getJSONObject(i).optString("author"));
                                item.setAlbum_id(array.getJSONObject(i).optString("album_id"));
                                item.setViews(array.getJSONObject(i).optString("views"));
                                item.setComments(array.getJSONObject(i).optString("comments"));
                                item.setLikes(array.getJSONObject(i).optString("likes"));
                                item.setFavs(array.getJSONObject(i).optString("favs"));
                                item.setPraises(array.getJSONObject(i).optString("praises"));
                                item.setTags(array.getJSONObject(i).optString("tags"));
                                item.setTop(array.getJSONObject(i).optString("top"));
                                item.setTop_time(array.getJSONObject(i).optString("top_time"));
                                item.setIs_public(array.getJSONObject(i).optString("is_public"));
                                item.setStatus(array.getJSONObject(i).optString("status"));
                                item.setIs_verified(array.getJSONObject(i).optString("is_verified"));
                                item.setGroup_id(array.getJSONObject(i).optString("group_id"));
                                item.setCreate_time(array.getJSONObject(i).optString("create_time"));
                                item.setLocation(array.getJSONObject(i).optString("location"));
                                // The time hint holds the year that DateUtils derives from
                                // create_time.
                                item.setTimehint(DateUtils.getYear(array.getJSONObject(i).optString("create_time")));
                                item.setWork_create_date(array.getJSONObject(i).optString("work_create_date"));
                                items.add(item);
                            }
                            // keep the year hint only on the first item of each year
                            for (int i = items.size() - 1; i >= 0; i--)
                                for (int j = i - 1; j >= 0; j--)
                                    if (items.get(j).getTimehint().equals(items.get(i).getTimehint()))
                                        items.get(j).setTimehint("");
                            // The loop above blanks every earlier item whose hint matches a later
                            // item's, so only the last item with a given year keeps its hint. For
                            // example, hints 2018, 2018, 2017 end up as "", 2018, 2017.
                            final String url;
                            // Own albums use the stored account id; other albums use the member id
                            // of the first work in the list.
                            if (ismy) {
                                directUrl = "http://albums.example/Flipbook/huace/id/" + account.getId() + "/album_id/" + album_id;
                                listterner.setShareUrl4(directUrl);
                                url = "http://albums.example/Flipbook/huace/id/" + account.getId() + "/album_id/" + album_id;
                            } else if (items != null && items.size() > 0) {
                                directUrl = "http://albums.example/Flipbook/huace/id/" + items.get(0).getMember_id() + "/album_id/" + album_id;
                                listterner.setShareUrl4(directUrl);
                                url = "http://albums.example/Flipbook/huace/id/" + items.get(0).getMember_id() + "/album_id/" + album_id;
                            } else {
                                url = "";
                            }

                            mWebView.loadUrl(url);
                        }
                    } else {
                        PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    }
                } catch (JSONException e) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(getActivity(), getResources().getString(R.string.dataerr));
                }

            }
        });
    }


}
