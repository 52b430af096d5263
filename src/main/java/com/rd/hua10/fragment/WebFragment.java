/*
 * Shows an album's space page in a WebView and passes that page's address to the host activity
 * through FragmentInteraction.setShareUrl3. The arguments from newInstance supply album_id, ismy
 * and album. When ismy is true, the address is built from the stored account's id right away.
 * Otherwise loadData fetches the album's works through GoodsService, parses them into items and
 * builds the address from the first work's member_id. The host activity must implement
 * FragmentInteraction; onAttach enforces this, so listterner is set before onCreateView uses it.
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

public class WebFragment extends BaseFragment {
    /**
     * newInstance and onCreate must use these same keys for the arguments to be read back.
     */
    private static final String ARG_PARAM1 = "album_id";
    private static final String ARG_PARAM2 = "ismy";
    private static final String ARG_PARAM3 = "album";

    private String album_id;
    /**
     * Holds the last page address handed to the listener through setShareUrl3.
     */
    private String directUrl;
    private AlbumEntity album;
    boolean ismy;

    /**
     * Holds the first stored Account, or null; when ismy is true, the page address is built from
     * account.getId().
     */
    private Account account;

    @Bind(R.id.webview)
    WebView mWebView;
    /**
     * Set in onAttach, which throws instead of leaving it unset.
     */
    FragmentInteraction listterner;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Filled by loadData's response parsing; the member_id of items.get(0) goes into the page
     * address when ismy is false.
     */
    List<WorkEntity> items = new ArrayList<>();
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment WebFragment.
     */
    public static WebFragment newInstance(String param1, boolean param2, AlbumEntity entity) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putBoolean(ARG_PARAM2,param2);
        args.putSerializable(ARG_PARAM3,entity);
        fragment.setArguments(args);
        return fragment;
    }


    public WebFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            album_id = getArguments().getString(ARG_PARAM1);
            // getBoolean returns false when the key is absent, and that leads to the loadData
            // path.
            ismy = getArguments().getBoolean(ARG_PARAM2);
            album = (AlbumEntity) getArguments().getSerializable(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        ButterKnife.bind(this, view);
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        progressBar.incrementProgressBy(1);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // tel: links go to the system as an ACTION_VIEW intent, and every other URL loads
                // in this same WebView; returning true tells the WebView the URL has been handled.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);

                } else {
                    view.loadUrl(url);
                }

                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling means a page with a certificate error is not loaded.
                handler.cancel();
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants location access only when isAppOrigin accepts the origin, and passes
                // false for retain so the decision is not remembered.
                callback.invoke(origin, isAppOrigin(origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown on every update and hidden once progress reaches 100; for
                // example, 40 leaves it visible at 40.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled inside the app; the URL is passed to the system as a
                // view intent.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // For the user's own album, the page opens immediately; for example, account id 7 and
        // album_id 12 give the query id=7&album_id=12.
        if (ismy){

            directUrl = "http://app-host.example/Public/h3/space/index.php?id=" + account.getId() + "&album_id=" + album_id;
            listterner.setShareUrl3(directUrl);
            String url = "http://app-host.example/Public/h3/space/index.php?id=" + account.getId() + "&album_id=" + album_id;
            mWebView.loadUrl(url);
        }else {
            loadData();
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throwing here makes a host that does not implement the interface fail at attach time,
        // before the view is created.
        if (!(activity instanceof FragmentInteraction)) {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
        listterner = (FragmentInteraction) activity;
    }

    private void loadData() {
        // Requests the album's works with the literal arguments shown, and the response callback
        // parses them and loads the page.
        new GoodsService().getAlbumsWorkList( 1, album_id, "create_time", new ICStringCallback(getActivity()) {
            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                loadData();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.e(response);
                try {
                    JSONObject raw = new JSONObject(response);

                    // Only the code "000" counts as success; any other code plays the error sound
                    // with no toast, while a missing "code" field throws JSONException and goes to
                    // the catch block.
                    if (raw.getString("code").equals("000")) {
                        // getString returns the data value as text whether it is an array or a
                        // string holding one, and that text is then parsed into a JSONArray.
                        JSONArray result = new JSONArray(raw.getString("data"));
                        if (result.length() > 0) {
                            for (int i = 0; i < result.length(); i++) {
                                WorkEntity entity = new WorkEntity();
                                // optString returns an empty string for a missing field instead of
                                // throwing, so an incomplete work still becomes an entity.
                                entity.setId(result.getJSONObject(i).optString("id"));
                                entity.setMember_id(result.getJSONObject(i).optString("member_id"));
                                entity.setNickname(result.getJSONObject(i).optString("nickname"));
                                entity.setHeader(result.getJSONObject(i).optString("header"));
                                entity.setUrl(result.getJSONObject(i).optString("url"));
                                entity.setTitle(result.getJSONObject(i).optString("title"));
                                entity.setDescription(result.getJSONObject(i).optString("description"));
                                entity.setAuthor(result.getJSONObject(i).optString("author"));
                                entity.setAlbum_id(result.getJSONObject(i).optString("album_id"));
                                entity.setViews(result.getJSONObject(i).optString("views"));
                                entity.setComments(result.getJSONObject(i).optString("comments"));
                                entity.setLikes(result.getJSONObject(i).optString("likes"));
                                entity.setFavs(result.getJSONObject(i).optString("favs"));
                                entity.setPraises(result.getJSONObject(i).optString("praises"));
                                entity.setTags(result.getJSONObject(i).optString("tags"));
                                entity.setTop(result.getJSONObject(i).optString("top"));
                                entity.setTop_time(result.getJSONObject(i).optString("top_time"));
                                entity.setIs_public(result.getJSONObject(i).optString("is_public"));
                                entity.setStatus(result.getJSONObject(i).optString("status"));
                                entity.setIs_verified(result.getJSONObject(i).optString("is_verified"));
                                entity.setGroup_id(result.getJSONObject(i).optString("group_id"));
                                entity.setCreate_time(result.getJSONObject(i).optString("create_time"));
                                entity.setLocation(result.getJSONObject(i).optString("location"));
                                // The timehint is taken from create_time through
                                // DateUtils.getYear, and the loop below compares it across items.
                                entity.setTimehint(DateUtils.getYear(result.getJSONObject(i).optString("create_time")));
                                entity.setWork_create_date(result.getJSONObject(i).optString("work_create_date"));
                                items.add(entity);
                            }
                            //处理相同年份
                            for (int i = items.size()-1; i >=0; i--) {
                                // Every earlier item whose timehint equals a later item's timehint
                                // is blanked, so only the last item carrying each value keeps it;
                                // for example, [2020, 2019, 2020] becomes ["", 2019, 2020].
                                for (int j = i -1 ; j >=0; j--) {
                                    boolean b = items.get(j).getTimehint().equals(items.get(i).getTimehint());
                                    if(b){
                                        items.get(j).setTimehint("");
                                    }

                                }
                            }



                            String url = "";
                            // When ismy is false, the address uses the member_id of the first
                            // parsed work, for example id=42&album_id=12.
                            if (ismy){
                                directUrl = "http://app-host.example/Public/h3/space/index.php?id=" + account.getId() + "&album_id=" + album_id;
                                listterner.setShareUrl3(directUrl);
                                url = "http://app-host.example/Public/h3/space/index.php?id=" + account.getId() + "&album_id=" + album_id;
                            }else {
                                if(items!=null&&items.size()>0) {
                                    directUrl = "http://app-host.example/Public/h3/space/index.php?id=" + items.get(0).getMember_id() + "&album_id=" + album_id;
                                    listterner.setShareUrl3(directUrl);
                                    url = "http://app-host.example/Public/h3/space/index.php?id=" + items.get(0).getMember_id() + "&album_id=" + album_id;
                                }
                            }

                            // The url stays empty only if neither branch assigned it.
                            mWebView.loadUrl(url);


                        }

                    } else {

                        PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    }
                } catch (JSONException e) {
                    // A malformed response plays the error sound and also shows the dataerr toast.
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(getActivity(), getResources().getString(R.string.dataerr));
                }


            }
        });
    }





    /**
     * Accepts an origin only if its parsed host matches the app's host, ignoring case. A null
     * origin is rejected, and so is a string with no scheme, because its parsed host is null; for
     * example, an uppercase form of the app host passes, while any other host fails.
     */
    private static boolean isAppOrigin(String origin) {
        if (origin == null) {
            return false;
        }
        return "app-host.example".equalsIgnoreCase(Uri.parse(origin).getHost());
    }

    /**
     * The host activity implements this to receive the share address of the page being shown.
     */
    public interface FragmentInteraction {
        void setShareUrl3(String url);
    }
}
