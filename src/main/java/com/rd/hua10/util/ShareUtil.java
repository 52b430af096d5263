/*
 * Builds a bottom action-sheet share popup and sends titles, texts, links and images to WeChat
 * chats, WeChat Moments, QZone, QQ or the system share chooser through ShareSDK. A constructor
 * must run first: it registers the WeChat API, initialises ShareSDK and reads the first stored
 * account. Each Show method and ShareAlbum inflates the same layout and fills the shared
 * ShareParams in field wechat. It then wires five rows whose click handlers pick a Platform into
 * weixin, call share, and attach toast callbacks through ShareBack. These methods only configure
 * the popup; showing it is left to the caller.
 */
package com.rd.hua10.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rd.hua10.NewMainActivity;
import com.rd.hua10.R;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.AlbumEntity;
import com.rd.hua10.entity.WorkEntity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 微信分享
 * 
 */

public class ShareUtil extends PopupWindow {
	/**
	 * Context used to inflate the layout, read resources, look up ShareSDK platforms and start the
	 * chooser or toasts.
	 */
	private Context act;
	View window;
	/**
	 * WeChat SDK handle; apart from registration in the constructors, only share2weixin reads it.
	 */
	private IWXAPI api;  
	Account account;
	/**
	 * Mobile number of the first stored Account; stays empty when the account table has no rows.
	 */
	String phone="";
	/**
	 * link, picurl, imagePath and wechatMomentTitle are written when a dialog is built but read
	 * later inside click handlers, so building another dialog on the same instance changes what
	 * earlier-wired rows send.
	 */
	String link = "";
	String picurl = "";
	String imagePath = "";
	String wechatMomentTitle = "";
	/**
	 * Optional overrides read at click time. When set, wxclick, friendclick and qqkjclick replace
	 * the built-in share of rows 2, 1 and 3 in ShowShareDialog and ShareAlbum. The popup still
	 * dismisses afterwards.
	 */
	private OnClickListener wxclick;
	private OnClickListener qqclick;
	private OnClickListener qqkjclick;
	private OnClickListener friendclick;
	
	/**
	 * One ShareParams object serves every platform. Rows add fields such as title URL, comment and
	 * site to it, so a second click in the same dialog also carries fields set by an earlier row.
	 */
	Platform.ShareParams wechat;
	/**
	 * Platform chosen by the latest click; ShareBack attaches its listener to whatever this holds,
	 * so it must be assigned before ShareBack runs.
	 */
	Platform weixin = null;
	
	/**
	 * Set only by the two-argument constructor; ShowShareDialog reads its title, URL, description
	 * and id, so that dialog needs this constructor.
	 */
	WorkEntity workEntity; //作品实体
	
	/**
	 * Order inside: create and register the WeChat API, load the account's mobile, then initialise
	 * ShareSDK before any getPlatform call can happen.
	 */
	public ShareUtil(Context context,WorkEntity workEntity2)  
	{  
	   this.workEntity = workEntity2;
	   act = context;
	   api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
	   api.registerApp("YOUR_WECHAT_APP_ID");
	   // The account table is queried twice; the first result is only tested for size and the
	   // second supplies row 0. With no rows, account stays null and phone stays empty.
	   if(DatabaseManager.getInstance().getQueryAll(Account.class).size()>0){
			account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
			phone=account.getMobile();
		}
	   ShareSDK.initSDK(context);
	   
	}
	
	
	/**
	 * Same setup without a work entity, for ShareAlbum, ShowShare2Dialog, ShowQuestionDialog and
	 * the picture-share methods.
	 */
	public ShareUtil(Context context)  
	{  
	   act = context;
	   api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
	   api.registerApp("YOUR_WECHAT_APP_ID");
	   if(DatabaseManager.getInstance().getQueryAll(Account.class).size()>0){
			account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
			phone=account.getMobile();
		}
	   ShareSDK.initSDK(context);
	}
	
	
	/**
	 * 显示dialog
	*/  
	public void ShowShareDialog()  
	{  
	    // Shares one artwork: the title and description come from workEntity, and the link is a
	    // detail page built from its id. Row 1 goes to a WeChat chat, row 2 to Moments, row 3 to
	    // QZone, row 4 to QQ, and row 5 to the system chooser.
	    LayoutInflater inflater = (LayoutInflater) act  
	            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	    window = inflater.inflate(R.layout.view_actionsheets, null); 
	    RelativeLayout rl1 = (RelativeLayout) window.findViewById(R.id.rl_1);  
	    RelativeLayout rl2 = (RelativeLayout) window.findViewById(R.id.rl_2);  
	    RelativeLayout rl3 = (RelativeLayout) window.findViewById(R.id.rl_3);
	    RelativeLayout rl4 = (RelativeLayout) window.findViewById(R.id.rl_4);  
	    RelativeLayout rl5 = (RelativeLayout) window.findViewById(R.id.rl_5); 
	    TextView tv_cancel = (TextView) window.findViewById(R.id.cancel);
		 tv_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
		 });
	    //设置弹出窗体的View  
	    this.setContentView(window);  
	    //设置弹出窗体的宽   
	    this.setWidth(LayoutParams.MATCH_PARENT);  
	    //设置弹出窗体的高   
	    this.setHeight(LayoutParams.WRAP_CONTENT);  
	    //设置弹出窗体可点击  
	    this.setFocusable(true);  
	  //设置弹出窗体动画效果   
	    this.setAnimationStyle(R.style.mystyles); 
	  
	    // Dismisses when a finger lifts above the top edge of pop_layout, the transparent area
	    // over the sheet. For example, with pop_layout's top at 800 px, a release at y=300
	    // dismisses and one at y=900 does not. Returning true consumes every touch on the root
	    // view.
	    window.setOnTouchListener(new OnTouchListener()  
	    {  
	  
	        @Override  
	        public boolean onTouch(View v, MotionEvent event)  
	        {  
	              
	            int height =window.findViewById(R.id.pop_layout).getTop();
	            int y=(int) event.getY();  
	            if(event.getAction()==MotionEvent.ACTION_UP)  
	            {  
	                if(y<height)  
	                {  
	                    dismiss();  
	                }  
	            }                 
	            return true;  
	        }  
	    });  
	    final String title = workEntity.getTitle();
	    // Appends a thumbnail query string to the work's image URL; the same picurl is later
	    // passed as the image URL for rows 1 to 4.
	    picurl =workEntity.getUrl()+ "?imageMogr2/thumbnail/300x";
	    final String text =workEntity.getDescription();
	    wechat = new Platform.ShareParams();
	    wechat.setText(text);
	    wechat.setTitle(title);
	    wechat.setShareType(Platform.SHARE_WEBPAGE);
	    // The work id makes the link unique per artwork. The same link is reused as the page URL,
	    // the QQ/QZone title URL and the plain-text share.
	    link = "http://drawshare.example/m/work/detail/id/" + workEntity.getId();
	    wechat.setUrl(link);
	    // WeChat chat row: the friendclick override wins when present, otherwise the image URL is
	    // added and the shared params go to the Wechat platform.
	    rl1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(friendclick!=null){
				   friendclick.onClick(v);
				}else{
				   wechat.setImageUrl(picurl);
				   weixin = ShareSDK.getPlatform(act, Wechat.NAME);
				   weixin.share(wechat);
				   ShareBack(2);
				}
				dismiss();
				
			}
		});
	    
	    // The getShareScore preference is set to true when the row is tapped, before the share
	    // runs, so it does not depend on the share completing.
	    rl2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(wxclick!=null){
				      wxclick.onClick(v);
				}else{
				    wechat.setImageUrl(picurl);
				    SharedPreferencesUtils.setParam(act, "getShareScore", true); 
				    weixin = ShareSDK.getPlatform(act, WechatMoments.NAME);
					weixin.share(wechat);
					ShareBack(1);
				}
			    dismiss();
				
			}
		});
	    // QZone additionally gets a comment, a title URL, the app name as site and a site URL on
	    // top of the common fields.
	    rl3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(qqkjclick!=null){
			    	qqkjclick.onClick(v);
			    }else{
					    wechat.setImageUrl(picurl);
					    wechat.setComment(text);
					    wechat.setTitleUrl(link);
					    wechat.setSite(act.getResources().getString(R.string.app_name));
					    wechat.setSiteUrl("http://drawshare.example");
					    weixin = ShareSDK.getPlatform(act, QZone.NAME);
						weixin.share(wechat);
						ShareBack(4);
			    }
				dismiss();
			}
		});
	    
	    // QQ row has no override and always runs the built-in share with a title URL.
	    rl4.setOnClickListener(new OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
			       wechat.setImageUrl(picurl);
				   wechat.setTitleUrl(link);
				   weixin = ShareSDK.getPlatform(act, QQ.NAME);
				   weixin.share(wechat);
				   ShareBack(3);
				dismiss();
			}
		});
	   
	    // Plain-text fallback: sends only the link through the system chooser.
	    rl5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareText(link);
				dismiss();
			}
		});
	   
	}  
	
	/**
	 * Sends text/plain with ACTION_SEND wrapped in createChooser, so the app picker appears every
	 * time instead of reusing a default app.
	 */
	public void shareText(String text){
		Intent shareIntent = new Intent();  
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT,text );
		shareIntent.setType("text/plain");  
		
		//设置分享列表的标题，并且每次都显示分享列表  
		act.startActivity(Intent.createChooser(shareIntent, "分享到"));
	}
	
	/**
	 * @param link2
	 * @param albumEntity
	 * 分享专辑
	 */
	public void ShareAlbum(String link2,AlbumEntity albumEntity) {
		// Shares an album using the same five-row layout. The caller supplies the link, the album
		// supplies the name and cover, and the description text is fixed.
		LayoutInflater inflater = (LayoutInflater) act  
	            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	    window = inflater.inflate(R.layout.view_actionsheets, null); 
	    RelativeLayout rl1 = (RelativeLayout) window.findViewById(R.id.rl_1);  
	    RelativeLayout rl2 = (RelativeLayout) window.findViewById(R.id.rl_2);  
	    RelativeLayout rl3 = (RelativeLayout) window.findViewById(R.id.rl_3);
	    RelativeLayout rl4 = (RelativeLayout) window.findViewById(R.id.rl_4);  
	    RelativeLayout rl5 = (RelativeLayout) window.findViewById(R.id.rl_5); 
	    TextView tv_cancel = (TextView) window.findViewById(R.id.cancel);
		 tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		 });
	    //设置弹出窗体的View  
	    this.setContentView(window);  
	    //设置弹出窗体的宽   
	    this.setWidth(LayoutParams.MATCH_PARENT);  
	    //设置弹出窗体的高   
	    this.setHeight(LayoutParams.WRAP_CONTENT);  
	    //设置弹出窗体可点击  
	    this.setFocusable(true);  
	  //设置弹出窗体动画效果   
	    this.setAnimationStyle(R.style.mystyles); 
	  
	    window.setOnTouchListener(new OnTouchListener()  
	    {  
	  
	        @Override  
	        public boolean onTouch(View v, MotionEvent event)  
	        {  
	              
	            int height =window.findViewById(R.id.pop_layout).getTop();
	            int y=(int) event.getY();  
	            if(event.getAction()==MotionEvent.ACTION_UP)  
	            {  
	                if(y<height)  
	                {  
	                    dismiss();  
	                }  
	            }                 
	            return true;  
	        }  
	    });  
	    // Album cover URL is used as is, without the thumbnail query added for artworks.
	    picurl = albumEntity.getFace();
	    final String title = albumEntity.getName();
	    final String text = "画时 - 画完就分享（儿童美术作品互动展示平台）";
	    wechat = new Platform.ShareParams();
	    wechat.setText(text);
	    wechat.setTitle(title);
	    wechat.setShareType(Platform.SHARE_WEBPAGE);
	    link =  link2;
	    wechat.setUrl(link);
	    rl1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			  if(friendclick!=null){
			     friendclick.onClick(v);
			  }else{
				   wechat.setImageUrl(picurl);
				   weixin = ShareSDK.getPlatform(act, Wechat.NAME);
				   weixin.share(wechat);
			       ShareBack(2);
			    }
				dismiss();
				
			}
		});
	    
	    rl2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(wxclick!=null){
					  wxclick.onClick(v);
			    }else{
				   wechat.setImageUrl(picurl);
				   // Moments row sends both the cover URL and bitmap data decoded from the bundled
				   // share icon; the bitmap is decoded again on each tap.
				   Bitmap serverIcon = BitmapFactory.decodeResource(act.getResources(), R.drawable.share_icon);
				   wechat.setImageData(serverIcon);
				   SharedPreferencesUtils.setParam(act, "getShareScore", true); 
				   weixin = ShareSDK.getPlatform(act, WechatMoments.NAME);
				   weixin.share(wechat);
				   ShareBack(1);
				}
			    dismiss();
				
			}
		});
	    // QZone row for albums, filled the same way as in ShowShareDialog.
	    rl3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    if(qqkjclick!=null){
			    	qqkjclick.onClick(v);
			    }else{
					    wechat.setImageUrl(picurl);
					    wechat.setComment(text);
					    wechat.setTitleUrl(link);
					    wechat.setSite(act.getResources().getString(R.string.app_name));
					    wechat.setSiteUrl("http://drawshare.example");
					    weixin = ShareSDK.getPlatform(act, QZone.NAME);
						weixin.share(wechat);
						ShareBack(4);
			    }
				dismiss();
			}
		});
	    
	    rl4.setOnClickListener(new OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				    wechat.setImageUrl(picurl);
				    wechat.setTitleUrl(link);
				    weixin = ShareSDK.getPlatform(act, QQ.NAME);
				    weixin.share(wechat);
				    ShareBack(3);
				dismiss();
			}
		});
	    // Chooser row sends the caller-supplied album link as plain text.
	    rl5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareText(link);
				dismiss();
				
			}
		});
	   
		
	}
	
	/**
	 * @param type 2 微信好友  1 朋友圈   4  qq空间   3 qq好友
	*/  
	private void ShareBack(final int type){
		// Attaches a listener to the current weixin that toasts failure, success or cancellation
		// from ShareSDK's callbacks.
		weixin.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				ToastUtils.show(act, "分享失败");
			}
			
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
				ToastUtils.show(act, "分享成功");
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				ToastUtils.show(act, "取消成功");
			}
		});
	}
	
	/**
	 * Promotes the app itself with a fixed title, text and link. Each row copies the launcher icon
	 * out of resources through ImageUtils.copyResTosd and passes the returned path as the image,
	 * so the copy repeats on every tap.
	 */
	public void ShowShare2Dialog()  
	{  
	    LayoutInflater inflater = (LayoutInflater) act  
	            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	    window = inflater.inflate(R.layout.view_actionsheets, null); 
	    RelativeLayout rl1 = (RelativeLayout) window.findViewById(R.id.rl_1);  
	    RelativeLayout rl2 = (RelativeLayout) window.findViewById(R.id.rl_2);  
	    RelativeLayout rl3 = (RelativeLayout) window.findViewById(R.id.rl_3);
	    RelativeLayout rl4 = (RelativeLayout) window.findViewById(R.id.rl_4);  
	    RelativeLayout rl5 = (RelativeLayout) window.findViewById(R.id.rl_5); 
	    TextView tv_cancel = (TextView) window.findViewById(R.id.cancel);
		 tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		 });
	    //设置弹出窗体的View  
	    this.setContentView(window);  
	    //设置弹出窗体的宽   
	    this.setWidth(LayoutParams.MATCH_PARENT);  
	    //设置弹出窗体的高   
	    this.setHeight(LayoutParams.WRAP_CONTENT);  
	    //设置弹出窗体可点击  
	    this.setFocusable(true);  
	  //设置弹出窗体动画效果   
	    this.setAnimationStyle(R.style.mystyles); 
	  
	    window.setOnTouchListener(new OnTouchListener()  
	    {  
	  
	        @Override  
	        public boolean onTouch(View v, MotionEvent event)  
	        {  
	              
	            int height =window.findViewById(R.id.pop_layout).getTop();
	            int y=(int) event.getY();  
	            if(event.getAction()==MotionEvent.ACTION_UP)  
	            {  
	                if(y<height)  
	                {  
	                    dismiss();  
	                }  
	            }                 
	            return true;  
	        }  
	    });  
	    final String title = "画时-画完就分享";
	    final String text = "最纯粹的儿童画分享平台";
	    wechat = new Platform.ShareParams();
	    wechat.setText(text);
	    wechat.setTitle(title);
	    wechat.setShareType(Platform.SHARE_WEBPAGE);
	    link = "http://app.drawshare.example/";
	    wechat.setUrl(link);
	    rl1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				    // The image goes as a file path here, not a URL as in the artwork and album
				    // dialogs.
				    wechat.setImagePath(ImageUtils.copyResTosd(act,R.mipmap.ic_launcher));
					weixin = ShareSDK.getPlatform(act, Wechat.NAME);
					weixin.share(wechat);
					ShareBack(2);
				    dismiss();
				
			}
		});
	    
	    rl2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				    wechat.setImagePath(ImageUtils.copyResTosd(act,R.mipmap.ic_launcher));
					weixin = ShareSDK.getPlatform(act, WechatMoments.NAME);
					weixin.share(wechat);
					ShareBack(1);
					dismiss();
				
			}
		});
	    // QZone needs title URL, comment and site fields that the WeChat rows do not set.
	    rl3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					    wechat.setImagePath(ImageUtils.copyResTosd(act,R.mipmap.ic_launcher));
					    wechat.setTitleUrl(link);
					    wechat.setComment("画完就分享（儿童美术作品互动展示平台）");
					    wechat.setSite(act.getResources().getString(R.string.app_name));
					    wechat.setSiteUrl("http://drawshare.example");
					    weixin = ShareSDK.getPlatform(act, QZone.NAME);
						weixin.share(wechat);
						ShareBack(4);
						dismiss();
			}
		});
	    
	    rl4.setOnClickListener(new OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				    wechat.setImagePath(ImageUtils.copyResTosd(act,R.mipmap.ic_launcher));
				    wechat.setTitleUrl(link);
				    weixin = ShareSDK.getPlatform(act, QQ.NAME);
				    weixin.share(wechat);
				    ShareBack(3);
				    dismiss();
			}
		});
	    // Chooser row shares the fixed app link and, unlike the other rows, leaves the popup open.
	    rl5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 shareText("http://app.drawshare.example/");
			}
		});
		
	}
	
	
	/**
	 * @param type 1 分享得分，其他分享冲关结果
	 * @param cjd_url
	 * @param desc
	 * @param score
	 * @param title
	 */
	public void ShowQuestionDialog(final int type,final String cjd_url,final String desc,final String score,String title){
		// Shares quiz results. With type 1 the text reports the score, for example score "90"
		// gives "我在画时得了90分，" plus desc plus "，等你来挑战哦~". Other types choose success or failure
		// wording and icon by whether desc contains "成功". The image is copied once here and reused
		// by every row.
		LayoutInflater inflater = (LayoutInflater) act  
	            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	    window = inflater.inflate(R.layout.view_actionsheets, null); 
	    RelativeLayout rl1 = (RelativeLayout) window.findViewById(R.id.rl_1);  
	    RelativeLayout rl2 = (RelativeLayout) window.findViewById(R.id.rl_2);  
	    RelativeLayout rl3 = (RelativeLayout) window.findViewById(R.id.rl_3);
	    RelativeLayout rl4 = (RelativeLayout) window.findViewById(R.id.rl_4);  
	    RelativeLayout rl5 = (RelativeLayout) window.findViewById(R.id.rl_5); 
	    TextView tv_cancel = (TextView) window.findViewById(R.id.cancel);
		 tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		 });
	    //设置弹出窗体的View  
	    this.setContentView(window);  
	    //设置弹出窗体的宽   
	    this.setWidth(LayoutParams.MATCH_PARENT);  
	    //设置弹出窗体的高   
	    this.setHeight(LayoutParams.WRAP_CONTENT);  
	    //设置弹出窗体可点击  
	    this.setFocusable(true);  
	  //设置弹出窗体动画效果   
	    this.setAnimationStyle(R.style.mystyles); 
	  
	    window.setOnTouchListener(new OnTouchListener()  
	    {  
	  
	        @Override  
	        public boolean onTouch(View v, MotionEvent event)  
	        {  
	              
	            int height =window.findViewById(R.id.pop_layout).getTop();
	            int y=(int) event.getY();  
	            if(event.getAction()==MotionEvent.ACTION_UP)  
	            {  
	                if(y<height)  
	                {  
	                    dismiss();  
	                }  
	            }                 
	            return true;  
	        }  
	    });  
	   
	    
	    wechat = new Platform.ShareParams();
	    
	    if(type==1){
	    	wechat.setText("我在画时得了"+score+"分，"+desc+"，等你来挑战哦~");  
	    	// Moments gets the message itself as its title (row 2 swaps it in), while chat rows
	    	// keep the caller's title.
	    	wechatMomentTitle= "我在画时得了"+score+"分，"+desc+"，等你来挑战哦~";
	    	wechat.setTitle(title);
	    	imagePath = ImageUtils.copyResTosd(act,R.mipmap.exam_share_icon);
	    } else{
	    	
	    	// indexOf above -1 means desc contains the substring anywhere; a null desc would throw
	    	// here when type is not 1.
	    	if(desc.indexOf("成功") > -1) {
		    	wechat.setText("冲关成功，得瑟一下！我在画时等你一起来刷题！");		
		    	wechatMomentTitle= "冲关成功，得瑟一下！我在画时等你一起来刷题！";	
		    	wechat.setTitle(title);
		    	imagePath = ImageUtils.copyResTosd3(act,R.mipmap.exam_share_guan_icon);
	    	}
		    else{
		    	wechat.setText("冲关失败，止不住的忧伤。快来画时帮帮我吧！");
		    	wechatMomentTitle= "冲关失败，止不住的忧伤。快来画时帮帮我吧！";
		    	wechat.setTitle(title);
		    	imagePath = ImageUtils.copyResTosd3(act,R.mipmap.exam_share_guan_fail_icon);
		    }

	    }
	    
	    // Shared by all three branches: a webpage share whose URL is the caller's cjd_url.
	    wechat.setShareType(Platform.SHARE_WEBPAGE);
	    link = cjd_url;
	    wechat.setUrl(link);
	    
	    rl1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					wechat.setImagePath(imagePath);
				    
					weixin = ShareSDK.getPlatform(act, Wechat.NAME);
					weixin.share(wechat);
					ShareBack(2);
				    dismiss();
				
			}
		});
	    
	    rl2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				    wechat.setImagePath(imagePath);
				    // Overwrites the title on the shared params, so rows tapped later in the same
				    // dialog also carry the Moments title.
				    wechat.setTitle(wechatMomentTitle);
					weixin = ShareSDK.getPlatform(act, WechatMoments.NAME);
					weixin.share(wechat);
					ShareBack(1);
					dismiss();
				
			}
		});
	    // QZone row here does not call dismiss, so the popup stays open after sharing.
	    rl3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					    wechat.setImagePath(imagePath);
					    wechat.setTitleUrl(link);
					    wechat.setComment("画完就分享（儿童美术作品互动展示平台）");
					    wechat.setSite(act.getResources().getString(R.string.app_name));
					    wechat.setSiteUrl("http://drawshare.example");
					    weixin = ShareSDK.getPlatform(act, QZone.NAME);
						weixin.share(wechat);
						ShareBack(4);
			}
		});
	    
	    rl4.setOnClickListener(new OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				    wechat.setImagePath(imagePath);
				    wechat.setTitleUrl(link);
				    weixin = ShareSDK.getPlatform(act, QQ.NAME);
				    weixin.share(wechat);
				    ShareBack(3);
				    dismiss();
			}
		});
	    // Chooser row shares cjd_url as plain text and leaves the popup open.
	    rl5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareText(cjd_url);
			}
		});
	}
	
	/**
	 * Handlers are read when a row is tapped, so setting one after building a dialog still takes
	 * effect.
	 */
	public  void setFriendclick(OnClickListener friendclick) {
		this.friendclick = friendclick;
	}


	public void setQqkjclick(OnClickListener qqkjclick) {
		this.qqkjclick = qqkjclick;
	}




	public void setQqclick(OnClickListener qqclick) {
		this.qqclick = qqclick;
	}




	public void setWxclick(OnClickListener wxclick) {
		this.wxclick = wxclick;
	}

	/**
	 * 通过微信SDK分享网页到指定场景
	*/  
	private void share2weixin(int type,String link) {  
	    // Sends a webpage straight through the WeChat SDK rather than ShareSDK. If WeChat is not
	    // installed it only shows a toast and returns.
	    if(!api.isWXAppInstalled()){
	     	  Toast.makeText(act, "您还未安装微信客户端", 0).show();
	    	  Intent intent = new Intent(act,NewMainActivity.class);
	    	  return;
	    }
	    WXWebpageObject webpage = new WXWebpageObject();  
	    webpage.webpageUrl = link;  
	    // 用WXWebpageObject对象初始化一个WXMediaMessage对象  
	    WXMediaMessage msg = new WXMediaMessage(webpage);  
	    // Thumbnail comes from the bundled share icon, decoded for each call.
	    Bitmap thumb =
	    	    BitmapFactory.decodeResource(act.getResources(), R.drawable.share_icon);
	    msg.setThumbImage(thumb);

	    // 构造一个Req  
	    SendMessageToWX.Req req = new SendMessageToWX.Req();  
	    // Current time in milliseconds tags the request so its response can be matched to it.
	    req.transaction = String.valueOf(System.currentTimeMillis());  
	    req.message = msg;  
	    // The caller passes one of the SDK's scene values, which selects chat or timeline
	    // delivery.
	    req.scene = type;  
	    // 调用api接口发送数据到微信  
	    api.sendReq(req);  
	} 
	
	/**
	 * Shares a local image file with no listener attached. type 0 chooses a WeChat chat, 1
	 * Moments, 2 QZone and 3 QQ. Any other value leaves weixin as the previous platform, or null
	 * on a fresh instance, where share throws NullPointerException.
	 */
	public  void sharePic2weixin(int type,String link){
		wechat = new Platform.ShareParams();
	    wechat.setShareType(Platform.SHARE_IMAGE);
	    wechat.setImagePath(link);
	    if(type==0){
			weixin = ShareSDK.getPlatform(act, Wechat.NAME);
		} else if(type==1){
			weixin = ShareSDK.getPlatform(act, WechatMoments.NAME);
		} else if(type==2){
			weixin = ShareSDK.getPlatform(act, QZone.NAME);
		} else if(type==3){
			weixin = ShareSDK.getPlatform(act, QQ.NAME);
		}
		weixin.share(wechat);
	}
	
	/**
	 * Same platform mapping as sharePic2weixin, but the image is given as a URL instead of a file
	 * path.
	 */
	public  void sharePic3weixin(int type,String link){
		wechat = new Platform.ShareParams();
	    wechat.setShareType(Platform.SHARE_IMAGE);
	    wechat.setImageUrl(link);
	    if(type==0){
			weixin = ShareSDK.getPlatform(act, Wechat.NAME);
		} else if(type==1){
			weixin = ShareSDK.getPlatform(act, WechatMoments.NAME);
		} else if(type==2){
			weixin = ShareSDK.getPlatform(act, QZone.NAME);
		} else if(type==3){
			weixin = ShareSDK.getPlatform(act, QQ.NAME);
		}
		weixin.share(wechat);
	}
	
	public static Intent getMarket(Context context) {
		  Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		  Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		  return goToMarket;
		}

}
