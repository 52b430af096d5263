/*
 * Runs the profile tab. It shows the account stored in the local database, lets the user pull down
 * to fetch that account again from the server, and sends taps to other screens. getUserInfo copies
 * the first stored Account row into the views. getData logs in again with the stored id and
 * password, copies the reply into that Account, replaces the stored rows with it, then calls
 * getUserInfo again. The account field is also the login gate that onClick checks before opening
 * most screens. Login, profile and settings screens start with request code 1, so a successful
 * return triggers getData.
 */
package com.rd.hua10.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.HelpActivity;
import com.rd.hua10.LoginActivity;
import com.rd.hua10.MessageListActivity;
import com.rd.hua10.MyFavActivity;
import com.rd.hua10.MyFollowActivity;
import com.rd.hua10.MyInfoActivity;
import com.rd.hua10.MyScoreActivity;
import com.rd.hua10.R;
import com.rd.hua10.RegActivity;
import com.rd.hua10.SettingActivity;
import com.rd.hua10.SocialActvity;
import com.rd.hua10.UserAlbumActivity;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.service.LoginService;
import com.rd.hua10.util.DateUtils;
import com.rd.hua10.util.DialogUtils;
import com.rd.hua10.util.GlideCircleTransform;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.NetWorkUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.ShareDialog;
import com.rd.hua10.util.SharedPreferencesUtils;
import com.rd.hua10.util.SpannableStringUtil;
import com.rd.hua10.util.ToastUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.tv_login)
    TextView tv_login;
    @Bind(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    @Bind(R.id.ll_login)
    LinearLayout ll_login;
    @Bind(R.id.rl_publish)
    RelativeLayout rl_publish;
    @Bind(R.id.re_share)
    RelativeLayout re_share;
    @Bind(R.id.re_friend)
    RelativeLayout re_friend;
    @Bind(R.id.iv_usericon)
    ImageView iv_usericon;
    @Bind(R.id.rl_sign)
    RelativeLayout rl_sign;
    @Bind(R.id.re_help)
    RelativeLayout re_help;
    @Bind(R.id.rl_recharge)
    RelativeLayout rl_recharge;
    @Bind(R.id.rl_jifenrecharge)
    RelativeLayout rl_jifenrecharge;
    @Bind(R.id.recharge_view)
    View recharge_view ;
    @Bind(R.id.tv_meth)
    ImageView tv_meth;
    @Bind(R.id.tv_unread)
    TextView tv_unread;
    @Bind(R.id.tv_city)
    TextView tv_city;
    @Bind(R.id.tv_fanss)
    TextView tv_fanss;
    @Bind(R.id.tv_gz)
    TextView tv_gz;
    @Bind(R.id.tv_sign)
    TextView tv_sign;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * Created and registered in registerMessageReceiver; onDestroy unregisters this same instance,
     * so it must not be replaced while it is registered.
     */
    MessageReceiver messageReceiver;


    private String mParam1;
    private String mParam2;
    /**
     * Stays null until getUserInfo or getData reads a stored Account; onClick treats null as not
     * logged in, and getData writes server data into this same object before storing it.
     */
    private Account account;
    //dialog
    DialogUtils dialogUtils;

    public MineFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MineFragment.
     */
    public static MineFragment newInstance(String param1, String param2) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment is created through newInstance; a fragment built
        // with the plain constructor leaves both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Built here, before onCreateView can start getData, because the login callbacks call
        // closeProgressHUD on it.
        dialogUtils = new DialogUtils(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_mine, container, false);
        // Must run before any use of the view fields below, since it is what fills them from the
        // inflated layout.
        ButterKnife.bind(this, view);
        ll_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides by whether any Account row is stored, not by the account field; both
                // targets use request code 1, so a RESULT_OK return reloads through
                // onActivityResult.
                if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
                    startActivityForResult(new Intent(getActivity(), MyInfoActivity.class),1);
                } else {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),1);
                }
            }
        });
        // Reads the unread count from shared preferences with 0 as the default: 3 shows "3个未读小纸条"
        // in red, and 0 or less shows "暂无小纸条" in black. MessageReceiver repeats this rule on each
        // "receivemsg" broadcast.
        int unreadcout = (int) SharedPreferencesUtils.getParam(getActivity(), "unreadcout",0);
        if(unreadcout>0){
            tv_unread.setText(unreadcout+"个未读小纸条");
            tv_unread.setTextColor(getResources().getColor(R.color.redcolor));
        }else{
            tv_unread.setText("暂无小纸条");
            tv_unread.setTextColor(getResources().getColor(R.color.black));
        }
        // Every listener here is this fragment, so all these taps go to onClick, which switches on
        // the view id.
        tv_meth.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        rl_publish.setOnClickListener(this);
        re_share.setOnClickListener(this);
        re_friend.setOnClickListener(this);
        rl_sign.setOnClickListener(this);
        re_help.setOnClickListener(this);
        rl_recharge.setOnClickListener(this);
        rl_jifenrecharge.setOnClickListener(this);
        tv_fanss.setOnClickListener(this);
        tv_gz.setOnClickListener(this);
        // Fills the views from the stored account before any network call, so a logged-in user
        // sees the stored data even offline.
        getUserInfo();
        // header
        final MaterialHeader header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setBackgroundResource(R.color.transparent);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: a header as wide as the frame and as tall
        // as its content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(mPtrFrame);

        // header
        mPtrFrame.setHeaderView(header);
        // setHeaderView only places the header; registering it as a UI handler is what lets it
        // react as the pull moves.
        mPtrFrame.addPtrUIHandler(header);
        // Keeps the content in place while the header is pulled down over it.
        mPtrFrame.setPinContent(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // Allows a refresh only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Each pull plays a sound and then starts getData, whose onAfter callback ends the
                // refresh.
                PlaySoundUtil.getInstance(getActivity()).playSound();
                getData();
            }
        });
        // Registered before the offline early return, so onDestroy always finds a registered
        // receiver to remove.
        registerMessageReceiver();
        // Offline: shows the stored data only and skips the automatic refresh.
        if (!NetWorkUtils.isConnected(getActivity()))
            return view;
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            // Runs only when an account is stored; the 150 ms post on the frame's queue starts the
            // first refresh after onCreateView has returned.
            mPtrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getData();
                }
            }, 150);
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 covers the login, profile and settings launches; only RESULT_OK reloads,
        // so a cancelled login leaves the screen as it was.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK){
            getData();
        }
    }

    @Override
    public void onClick(View view) {
        // Eight cases (tv_meth, rl_publish, re_friend, rl_sign, rl_recharge, rl_jifenrecharge,
        // tv_fanss, tv_gz) first check account. When it is null, they show the no-login dialog,
        // whose button opens login with request code 1, and they return without opening their
        // screen.
        switch (view.getId()){
            case R.id.tv_meth:
                if(account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class),1);
                        }
                    });
                    return;
                }
                startActivityForResult(new Intent(getActivity(), SettingActivity.class),1);
                break;
            case R.id.tv_register:
                startActivity(new Intent(getActivity(), RegActivity.class));
                break;
            case R.id.tv_login:
                startActivityForResult(new Intent(getActivity(), LoginActivity.class),1);
                break;
            case R.id.rl_publish:
                if(account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class),1);
                        }
                    });
                    return;
                }
                startActivity(new Intent(getActivity(), MessageListActivity.class));
                break;
            case R.id.re_share:
                new ShareDialog.Builder(getActivity())
                        .appshare()
                        .show();
                break;
            case R.id.re_friend:
                if(account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class),1);
                        }
                    });
                    return;
                }
                startActivity(new Intent(getActivity(),MyFollowActivity.class));
                break;
            case R.id.rl_sign:
                if(account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class),1);
                        }
                    });
                    return;
                }
                // account is non-null here because of the gate above, so its mobile and nickname
                // can be passed as extras.
                startActivity(new Intent(getActivity(),MyScoreActivity.class).putExtra("mobile", account.getMobile()).putExtra("nickname",account.getNickname()));
                break;
            case R.id.re_help:
                startActivity(new Intent(getActivity(),HelpActivity.class));
                break;
            case R.id.rl_recharge:
                if(account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class),1);
                        }
                    });
                    return;
                }
                startActivity(new Intent(getActivity(),UserAlbumActivity.class).putExtra("mobile",account.getMobile())
                        .putExtra("nickname",account.getNickname()));
                break;
            case R.id.rl_jifenrecharge:
                if(account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class),1);
                        }
                    });
                    return;
                }
                startActivity(new Intent(getActivity(),MyFavActivity.class));
                break;
            case R.id.tv_fanss:
                if(account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class),1);
                        }
                    });
                    return;
                }
                // This case passes position 1 to SocialActvity; tv_gz below opens the same
                // activity with position 0.
                startActivity(new Intent(getActivity(),SocialActvity.class).putExtra("position", 1));
                break;
            case R.id.tv_gz:
                if(account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class),1);
                        }
                    });
                    return;
                }
                startActivity(new Intent(getActivity(),SocialActvity.class).putExtra("position", 0));
                break;
        }
    }
    @Override
    public void onDestroy() {
        // Unregisters from the same activity that registerMessageReceiver registered on.
        getActivity().unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    /**
     * Listens on the host activity for three actions: "sharesuccess" and "uupdateinfo" reload the
     * profile from the server, and "receivemsg" refreshes the unread label.
     */
    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("sharesuccess");
        filter.addAction("uupdateinfo");
        filter.addAction("receivemsg");
        getActivity().registerReceiver(messageReceiver, filter);
    }

    /**
     *     name 昵称（无的话用手机号） 头像
     *     sign 签名
     */

    private void getUserInfo(){
        // Does nothing when no Account is stored, so a logged-out user keeps the layout's
        // defaults. Otherwise it reads the first row, which after a successful getData is the only
        // row.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
            // Shows the default icon while the image loads and if it fails, crops the picture to a
            // circle and caches it on disk.
            Glide.with(getActivity()).load(account.getHeader())
                    .error(R.mipmap.user_default_icon)
                    .placeholder(R.mipmap.user_default_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideCircleTransform(getActivity()))
                    .into(iv_usericon);
            // A nickname that is null, empty or the literal text "null" falls back to the mobile
            // number.
            if (account.getNickname() != null && !account.getNickname().equals("") && !account.getNickname().equals("null"))
                tv_login.setText(account.getNickname());
            else
                tv_login.setText(account.getMobile());
            tv_city.setVisibility(View.VISIBLE);
            String sex = account.getSex() ;
            // Age defaults to "保密"; a birthday that parses becomes the number with "岁" appended,
            // for example "25岁", and any parse exception is swallowed so the default stays.
            String age = "保密";
            String birthday = account.getBirthday();
            if (birthday != null && !birthday.equals("") && !birthday.equals("null")) {
                try {
                    age = DateUtils.getAgeByBirthday(birthday) + "岁";
                } catch (Exception e) {
                }
            }
            // A city stored as the text "null" shows as "未知"; for example, city "null", sex "男"
            // and a birthday that fails to parse give "未知 | 男 | 保密".
            tv_city.setText((account.getCity().equals("null")?"未知":account.getCity()) + " | " + sex + " | " + age);
            // tv_fanss gets the follows count and tv_gz the fans value; each call gets the whole
            // label and the number text as separate arguments.
            tv_fanss.setText(SpannableStringUtil.getBigNumber(getActivity(), "粉丝：" + account.getFollows(), account.getFollows() + ""));
            tv_gz.setText(SpannableStringUtil.getBigNumber(getActivity(), "关注：" + account.getFans(), account.getFans() + ""));
            tv_sign.setVisibility(View.VISIBLE);
            // Removes every "null" substring, so a memo of "null" shows as empty text.
            tv_sign.setText(account.getMemo().replace("null", ""));
        }
    }

    /**
     * Returns quietly when the fragment is detached. It reads the stored account again first, so a
     * login done on another screen is picked up.
     */
    private void getData(){
        if (getActivity() == null) {
            return;
        }
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        // With no account, no request is made and onAfter never runs, so the refresh is ended here
        // or the spinner would stay.
        if (account == null) {
            mPtrFrame.refreshComplete();
            return;
        }
        LoginService loginService = new LoginService();
        // Logs in again with the stored user id and password; the login reply carries the current
        // profile.
        loginService.login(account.getUserid(), account.getPassword(), new ICStringCallback(getActivity()) {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                dialogUtils.closeProgressHUD();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dialogUtils.closeProgressHUD();
                LogUtils.i(response);
                // The reply can arrive after the fragment is detached, when its views and
                // resources can no longer be used, so the method stops here.
                if (getActivity() == null) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // "000" means success; any other code shows the reply's "data" text as a
                    // toast.
                    if (jsonObject.getString("code").equals("000")) {
                        // code  000 成功 其他失败
                        JSONArray array = new JSONArray(jsonObject.getString("data"));

                        if (array.length() > 0) {
                            JSONObject object = array.getJSONObject(0);
                            // optString and optInt return "" or 0 for missing keys, so a field
                            // absent from the reply overwrites the old value and does not keep it.
                            account.setEmail(object.optString("email"));
                            account.setHeader(object.optString("header"));
                            account.setNickname(object.optString("nickname"));
                            account.setSex(object.optString("sex"));
                            account.setBirthday(object.optString("birthday"));
                            account.setMemo(object.optString("memo"));
                            account.setCreate_at(object.optString("create_at"));
                            account.setMobile(object.optString("mobile"));
                            account.setProvince(object.optString("province"));
                            account.setCity(object.optString("city"));
                            account.setRole(object.optString("role"));
                            account.setTop(object.optInt("top"));
                            account.setFollows(object.optInt("follows"));
                            account.setVip(object.optInt("vip"));
                            account.setFans(object.optString("fans"));
                            account.setSys_alert(object.optInt("sys_alert"));
                            account.setDynamic_alert(object.optInt("dynamic_alert"));
                            // Deletes every stored Account row before the insert, leaving one row,
                            // which getUserInfo then reads as row 0.
                            if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
                                DatabaseManager.getInstance().deleteList(DatabaseManager.getInstance().getQueryAll(Account.class));
                                DatabaseManager.getInstance().update(Account.class);
                            }
                            DatabaseManager.getInstance().insert(account);
                            getUserInfo();
                        }

                    } else {
                        ToastUtils.show(getActivity(), jsonObject.optString("data"));
                    }

                } catch (Exception e) {
                    // Any JSON failure, including a reply with no "code" key, ends here with the
                    // generic data-error toast.
                    ToastUtils.show(getActivity(), getResources().getString(R.string.dataerr));
                    LogUtils.i(e.getMessage());

                }

            }

        }
        );

    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A successful share and an info update both trigger a full reload from the server.
            if ("sharesuccess".equals(intent.getAction())) {
                getData();
            }
            if ("uupdateinfo".equals(intent.getAction())) {
                getData();
            }

            if("receivemsg".equals(intent.getAction())){
                // Reads the count from preferences again and applies the same label rule as
                // onCreateView.
                int unreadcout = (int) SharedPreferencesUtils.getParam(getActivity(), "unreadcout",0);
                if(unreadcout>0){
                    tv_unread.setText(unreadcout+"个未读小纸条");
                    tv_unread.setTextColor(getResources().getColor(R.color.redcolor));
                }else{
                    tv_unread.setText("暂无小纸条");
                    tv_unread.setTextColor(getResources().getColor(R.color.black));
                }
            }
        }
    }
}
