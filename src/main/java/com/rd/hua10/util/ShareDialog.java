/*
 * Builds bottom-sheet share dialogs whose five rows send a work, an album, the app itself, a web
 * page or a score result to WeChat chat, WeChat Moments, QZone, QQ or the system share chooser. A
 * caller creates a Builder, which sets up the WeChat API, ShareSDK and a default account, adjusts
 * it through the setters, then calls one of create, appshare, webviewshare, ShareAlbum or the
 * score variant of create. Each build method fills the Builder's shared ShareParams and wires row
 * listeners that read the Builder fields at click time. The four ShareSDK rows fetch a platform,
 * call share, then attach a result listener through ShareBack before dismissing.
 */
package com.rd.hua10.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rd.hua10.R;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.AlbumEntity;
import com.rd.hua10.entity.WorkEntity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;

/**
 * Dialog subclass with no behaviour of its own; all layout and click wiring is done by Builder,
 * which only passes the chosen theme through the constructor.
 */
public class ShareDialog extends Dialog {

	/**
	 * theme is a style resource id; the builder passes one of two dialog themes depending on its
	 * shadow flag.
	 */
	public ShareDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Holds the state every build method reads: the context used for inflation, SDK lookups and
	 * the chooser, the work shown by create(), the account and the WeChat API handle.
	 */
	public static class Params {
		private Context context;
		private WorkEntity workEntity;
		private Account account;
		private IWXAPI api;
	}

	/**
	 * One Builder can build several dialogs, but they all write the same wechat, weixin, link and
	 * picurl fields, so a row listener uses whatever the most recent build method stored there at
	 * the moment it is clicked, not what was there when its own dialog was built.
	 */
	public static class Builder {
		private View.OnClickListener qqkjclick;
		private View.OnClickListener wxclick;
		private View.OnClickListener friendclick;
		private final Params p = new Params();
		private boolean canCancel = true;
		private boolean shadow = true;

		/**
		 * When set, the QZone row (rl_3) in create() and ShareAlbum() calls this instead of
		 * sharing, and the dialog is still dismissed afterwards; the other build methods ignore
		 * it.
		 */
		public void setQqkjclick(View.OnClickListener qqkjclick) {
			this.qqkjclick = qqkjclick;
		}

		/**
		 * Replaces the default WeChat Moments share on row rl_2 in create() and ShareAlbum() only.
		 */
		public void setWxclick(View.OnClickListener wxclick) {
			this.wxclick = wxclick;
		}

		/**
		 * Replaces the default WeChat chat share on row rl_1 in create() and ShareAlbum() only.
		 */
		public void setFriendclick(View.OnClickListener friendclick) {
			this.friendclick = friendclick;
		}

		/**
		 * Registers the app with the WeChat API, takes the first stored Account if the table has
		 * rows, and initialises ShareSDK, so a build method needs no further setup. With an empty
		 * table the account stays null until setAccount supplies one.
		 */
		public Builder(Context context) {
			p.context = context;
			p.api = WXAPIFactory.createWXAPI(p.context, "YOUR_WECHAT_APP_ID", true);
			p.api.registerApp("YOUR_WECHAT_APP_ID");
			List<Account> accounts = DatabaseManager.getInstance().getQueryAll(Account.class);
			if (accounts.size() > 0) {
				p.account = accounts.get(0);
			}
			ShareSDK.initSDK(context);
		}

		/**
		 * Applied to both back-button cancel and touch-outside cancel by all five build methods;
		 * defaults to true.
		 */
		public Builder setCanCancel(boolean canCancel) {
			this.canCancel = canCancel;
			return this;
		}

		public Builder setAccount(Account account) {
			p.account = account;
			return this;
		}

		/**
		 * Must be called before create() with no arguments, which reads the work's URL, title,
		 * description and id without a null check.
		 */
		public Builder setWorkEntity(WorkEntity workEntity) {
			p.workEntity = workEntity;
			return this;
		}
		
		/**
		 * Target URL of the current share; set by create, appshare, ShareAlbum and the score
		 * create, and in the score variant extended by the clicked row.
		 */
		String link ="";
		/**
		 * true selects Theme_Light_NoTitle_Dialog, false the NoShadow theme; the flag is read only
		 * when a dialog is built.
		 */
		public Builder setShadow(boolean shadow) {
			this.shadow = shadow;
			return this;
		}
    	/**
    	 * Image URL for a work or album share, filled at build time and read by the row listeners
    	 * when clicked.
    	 */
    	String picurl = "";
		public ShareDialog create() {
			// The same window setup runs in every build method: rising animation, zero decor
			// padding, full width, height wrapping the content and gravity at the bottom, so the
			// sheet reaches the screen edges.
			final ShareDialog dialog = new ShareDialog(p.context, shadow ? R.style.Theme_Light_NoTitle_Dialog : R.style.Theme_Light_NoTitle_NoShadow_Dialog);
			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.Animation_Bottom_Rising);
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			window.setGravity(Gravity.BOTTOM);
			// Inflated with a null parent, so the layout root's own params are dropped and the
			// window attributes above decide the size.
			View dv = LayoutInflater.from(p.context).inflate(R.layout.view_actionsheets, null);
			RelativeLayout rl_1 = (RelativeLayout) dv.findViewById(R.id.rl_1);
			RelativeLayout rl_2 = (RelativeLayout) dv.findViewById(R.id.rl_2);
			RelativeLayout rl_3 = (RelativeLayout) dv.findViewById(R.id.rl_3);
			RelativeLayout rl_4 = (RelativeLayout) dv.findViewById(R.id.rl_4);
			RelativeLayout rl_5 = (RelativeLayout) dv.findViewById(R.id.rl_5);
			TextView cancel = (TextView) dv.findViewById(R.id.cancel);
			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// Appends a fixed thumbnail query to the work URL; a URL ending in a.jpg becomes
			// a.jpg?imageMogr2/thumbnail/300x.
			picurl = p.workEntity.getUrl()+"?imageMogr2/thumbnail/300x";

			final String title = p.workEntity.getTitle();
			final String text = p.workEntity.getDescription();
			
			// A fresh ShareParams per build; the row listeners mutate this one object, adding
			// image, comment and site fields just before sharing.
			wechat = new ShareParams();
			wechat.setText(text);
			wechat.setTitle(title);
			wechat.setShareType(Platform.SHARE_WEBPAGE);
			// The web link is built from the work id, so id 42 yields a link ending in /id/42.
			link = "http://artshare.example/m/work/detail/id/"+p.workEntity.getId();
			wechat.setUrl(link);

			// rl_1 shares to WeChat chat unless friendclick was set; in both cases the dialog
			// closes after the click.
			rl_1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (friendclick != null) {
						Builder.this.friendclick.onClick(v);
					} else {
						wechat.setImageUrl(picurl);
						weixin = ShareSDK.getPlatform(p.context, Wechat.NAME);
						weixin.share(wechat);
						// ShareBack attaches its listener to whatever weixin holds, so it has to
						// run after weixin is assigned to this row's platform.
						ShareBack(2);
					}
					dialog.dismiss();
				}
			});
			rl_2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (wxclick != null) {
						Builder.this.wxclick.onClick(v);
					} else {
						wechat.setImageUrl(picurl);
						// Only the default Moments path of create() stores the getShareScore flag,
						// and it is written before share() runs, whatever the share's outcome.
						SharedPreferencesUtils.setParam(p.context, "getShareScore", true);
						weixin = ShareSDK.getPlatform(p.context, WechatMoments.NAME);
						weixin.share(wechat);
						ShareBack(1);
					}
					dialog.dismiss();
				}
			});
			rl_3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (qqkjclick != null) {
						Builder.this.qqkjclick.onClick(v);
					} else {
						// QZone gets a title link, comment, site name and site URL on top of the
						// web-page fields, so these are added only on this path.
						wechat.setImageUrl(picurl);
						wechat.setComment(text);
						wechat.setTitleUrl(link);
						wechat.setSite(p.context.getResources().getString(R.string.app_name));
						wechat.setSiteUrl("http://artshare.example");
						weixin = ShareSDK.getPlatform(p.context, QZone.NAME);
						weixin.share(wechat);
						ShareBack(4);
					}
					dialog.dismiss();
				}
			});

			// rl_4 shares to QQ with no override hook; only the title link is added to the shared
			// params.
			rl_4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					wechat.setImageUrl(picurl);
					wechat.setTitleUrl(link);
					weixin = ShareSDK.getPlatform(p.context, QQ.NAME);
					weixin.share(wechat);
					ShareBack(3);
					dialog.dismiss();
				}
			});

			// rl_5 hands the bare link to the system chooser through shareText instead of
			// ShareSDK.
			rl_5.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					shareText(link);
					dialog.dismiss();
				}
			});

			dialog.setContentView(dv);
			dialog.setCanceledOnTouchOutside(canCancel);
			dialog.setCancelable(canCancel);
			return dialog;
		}

		/**
		 * Shares the app itself with a fixed title, text and link; instead of picurl, each
		 * image-bearing row copies the launcher icon to storage through ImageUtils.copyResTosd and
		 * passes the returned path. The three override listeners are not consulted here.
		 */
		public ShareDialog appshare() {
			final ShareDialog dialog = new ShareDialog(p.context, shadow ? R.style.Theme_Light_NoTitle_Dialog : R.style.Theme_Light_NoTitle_NoShadow_Dialog);
			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.Animation_Bottom_Rising);
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			window.setGravity(Gravity.BOTTOM);
			View dv = LayoutInflater.from(p.context).inflate(R.layout.view_actionsheets, null);
			RelativeLayout rl_1 = (RelativeLayout) dv.findViewById(R.id.rl_1);
			RelativeLayout rl_2 = (RelativeLayout) dv.findViewById(R.id.rl_2);
			RelativeLayout rl_3 = (RelativeLayout) dv.findViewById(R.id.rl_3);
			RelativeLayout rl_4 = (RelativeLayout) dv.findViewById(R.id.rl_4);
			RelativeLayout rl_5 = (RelativeLayout) dv.findViewById(R.id.rl_5);
			TextView cancel = (TextView) dv.findViewById(R.id.cancel);
			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			wechat = new ShareParams();
			wechat.setText("最纯粹的儿童画分享平台");
			wechat.setTitle("画时-画完就分享");
			wechat.setShareType(Platform.SHARE_WEBPAGE);
			link = "http://app.artshare.example/";
			wechat.setUrl(link);

			rl_1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					wechat.setImagePath(ImageUtils.copyResTosd(p.context, R.mipmap.ic_launcher));
					weixin = ShareSDK.getPlatform(p.context, Wechat.NAME);
					weixin.share(wechat);
					ShareBack(2);
					dialog.dismiss();
				}
			});
			rl_2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					wechat.setImagePath(ImageUtils.copyResTosd(p.context, R.mipmap.ic_launcher));
					weixin = ShareSDK.getPlatform(p.context, WechatMoments.NAME);
					weixin.share(wechat);
					ShareBack(1);
					dialog.dismiss();
				}
			});
			rl_3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					wechat.setImagePath(ImageUtils.copyResTosd(p.context, R.mipmap.ic_launcher));
					wechat.setTitleUrl(link);
					wechat.setComment("画完就分享（儿童美术作品互动展示平台）");
					wechat.setSite(p.context.getResources().getString(R.string.app_name));
					wechat.setSiteUrl("http://artshare.example");
					weixin = ShareSDK.getPlatform(p.context, QZone.NAME);
					weixin.share(wechat);
					ShareBack(4);
					dialog.dismiss();
				}
			});

			// The QQ row sets no image in this method, only the title link.
			rl_4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					wechat.setTitleUrl(link);
					weixin = ShareSDK.getPlatform(p.context, QQ.NAME);
					weixin.share(wechat);
					ShareBack(3);
					dialog.dismiss();
				}
			});

			rl_5.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					shareText("http://app.artshare.example/");
					dialog.dismiss();
				}
			});

			dialog.setContentView(dv);
			dialog.setCanceledOnTouchOutside(canCancel);
			dialog.setCancelable(canCancel);
			return dialog;
		}

		/**
		 * 网页分享
		 */
		public ShareDialog webviewshare(final String title, final String link) {
			// Shares an arbitrary page: the given title serves as title, text and QZone comment,
			// and the link parameter shadows the Builder field, so this method leaves that field
			// untouched. Images come from the launcher icon as in appshare.
			final ShareDialog dialog = new ShareDialog(p.context, shadow ? R.style.Theme_Light_NoTitle_Dialog : R.style.Theme_Light_NoTitle_NoShadow_Dialog);
			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.Animation_Bottom_Rising);
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			window.setGravity(Gravity.BOTTOM);
			View dv = LayoutInflater.from(p.context).inflate(R.layout.view_actionsheets, null);
			RelativeLayout rl_1 = (RelativeLayout) dv.findViewById(R.id.rl_1);
			RelativeLayout rl_2 = (RelativeLayout) dv.findViewById(R.id.rl_2);
			RelativeLayout rl_3 = (RelativeLayout) dv.findViewById(R.id.rl_3);
			RelativeLayout rl_4 = (RelativeLayout) dv.findViewById(R.id.rl_4);
			RelativeLayout rl_5 = (RelativeLayout) dv.findViewById(R.id.rl_5);
			TextView cancel = (TextView) dv.findViewById(R.id.cancel);
			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			wechat = new ShareParams();
			wechat.setText(title);
			wechat.setTitle(title);
			wechat.setShareType(Platform.SHARE_WEBPAGE);
			wechat.setUrl(link);

			rl_1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					wechat.setImagePath(ImageUtils.copyResTosd(p.context, R.mipmap.ic_launcher));
					weixin = ShareSDK.getPlatform(p.context, Wechat.NAME);
					weixin.share(wechat);
					ShareBack(2);
					dialog.dismiss();
				}
			});
			rl_2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					wechat.setImagePath(ImageUtils.copyResTosd(p.context, R.mipmap.ic_launcher));
					weixin = ShareSDK.getPlatform(p.context, WechatMoments.NAME);
					weixin.share(wechat);
					ShareBack(1);
					dialog.dismiss();
				}
			});
			rl_3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					wechat.setImagePath(ImageUtils.copyResTosd(p.context, R.mipmap.ic_launcher));
					wechat.setTitleUrl(link);
					wechat.setComment(title);
					wechat.setSite(p.context.getResources().getString(R.string.app_name));
					wechat.setSiteUrl("http://artshare.example");
					weixin = ShareSDK.getPlatform(p.context, QZone.NAME);
					weixin.share(wechat);
					ShareBack(4);
					dialog.dismiss();
				}
			});

			rl_4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					wechat.setTitleUrl(link);
					weixin = ShareSDK.getPlatform(p.context, QQ.NAME);
					weixin.share(wechat);
					ShareBack(3);
					dialog.dismiss();
				}
			});

			rl_5.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					shareText(link);
					dialog.dismiss();
				}
			});

			dialog.setContentView(dv);
			dialog.setCanceledOnTouchOutside(canCancel);
			dialog.setCancelable(canCancel);
			return dialog;
		}

		/**
		 * Platform fetched by the last row click; ShareBack reads it, so a row must assign it
		 * before calling ShareBack.
		 */
		Platform weixin = null;
		/**
		 * Shared params object replaced by each build method and mutated by the row listeners.
		 */
		ShareParams wechat;
		/**
		 * 画册
		 */
		public ShareDialog ShareAlbum(final String link, final AlbumEntity album) {
			// Shares an album: the cover from getFace becomes picurl, the album name the title and
			// a fixed slogan the text. The link argument is copied into the Builder field, and the
			// listeners read it through Builder.this.link because the parameter shadows the field.
			final ShareDialog dialog = new ShareDialog(p.context, shadow ? R.style.Theme_Light_NoTitle_Dialog : R.style.Theme_Light_NoTitle_NoShadow_Dialog);
			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.Animation_Bottom_Rising);
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			window.setGravity(Gravity.BOTTOM);
			View dv = LayoutInflater.from(p.context).inflate(R.layout.view_actionsheets, null);
			RelativeLayout rl_1 = (RelativeLayout) dv.findViewById(R.id.rl_1);
			RelativeLayout rl_2 = (RelativeLayout) dv.findViewById(R.id.rl_2);
			RelativeLayout rl_3 = (RelativeLayout) dv.findViewById(R.id.rl_3);
			RelativeLayout rl_4 = (RelativeLayout) dv.findViewById(R.id.rl_4);
			RelativeLayout rl_5 = (RelativeLayout) dv.findViewById(R.id.rl_5);
			TextView cancel = (TextView) dv.findViewById(R.id.cancel);
			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			picurl = album.getFace();
			String title = album.getName();
			String text = "画时 - 画完就分享（儿童美术作品互动展示平台）";

			wechat = new ShareParams();
			wechat.setText(text);
			wechat.setTitle(title);
			wechat.setShareType(Platform.SHARE_WEBPAGE);
			Builder.this.link = link;
			wechat.setUrl(Builder.this.link);

			rl_1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (friendclick != null) {
						Builder.this.friendclick.onClick(v);
					} else {
						wechat.setImageUrl(picurl);
						weixin = ShareSDK.getPlatform(p.context, Wechat.NAME);
						weixin.share(wechat);
						ShareBack(2);
					}
					dialog.dismiss();
				}
			});
			rl_2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (wxclick != null) {
						Builder.this.wxclick.onClick(v);
					} else {
						wechat.setImageUrl(picurl);
						// The Moments row sets both the cover URL and bitmap data decoded from
						// share_icon, so the platform receives a local image as well as the remote
						// one.
						Bitmap bitmap = BitmapFactory.decodeResource(p.context.getResources(), R.drawable.share_icon);
						wechat.setImageData(bitmap);
						weixin = ShareSDK.getPlatform(p.context, WechatMoments.NAME);
						weixin.share(wechat);
						ShareBack(1);
					}
					dialog.dismiss();
				}
			});
			rl_3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (qqkjclick != null) {
						Builder.this.qqkjclick.onClick(v);
					} else {
						wechat.setImageUrl(picurl);
						wechat.setComment("画时 - 画完就分享（儿童美术作品互动展示平台）");
						wechat.setTitleUrl(Builder.this.link);
						wechat.setSite(p.context.getResources().getString(R.string.app_name));
						wechat.setSiteUrl("http://artshare.example");
						weixin = ShareSDK.getPlatform(p.context, QZone.NAME);
						weixin.share(wechat);
						ShareBack(4);
					}
					dialog.dismiss();
				}
			});

			rl_4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					wechat.setTitleUrl(Builder.this.link);
					weixin = ShareSDK.getPlatform(p.context, QQ.NAME);
					weixin.share(wechat);
					ShareBack(3);
					dialog.dismiss();
				}
			});

			rl_5.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					shareText(Builder.this.link);
					dialog.dismiss();
				}
			});

			dialog.setContentView(dv);
			dialog.setCanceledOnTouchOutside(canCancel);
			dialog.setCancelable(canCancel);
			return dialog;
		}

		/**
		 * Moments title for the score share; the Moments row swaps it in for share_title, and it
		 * always equals the share text chosen below.
		 */
		String wechatMomentTitle = "";

		/**
		 * Score or challenge share. exam_workshop_type 1 and any value other than 2, 3 or 4 build
		 * a score sentence; 2, 3 and 4 pick a success or failure message by whether desc contains
		 * the success word. Each branch also fills wechatMomentTitle and copies a matching icon to
		 * storage into imagePath.
		 */
		public ShareDialog create(int exam_workshop_type, final String cjd_url, String desc, String score, final String share_title) {
			final ShareDialog dialog = new ShareDialog(p.context, shadow ? R.style.Theme_Light_NoTitle_Dialog : R.style.Theme_Light_NoTitle_NoShadow_Dialog);
			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.Animation_Bottom_Rising);
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			window.setGravity(Gravity.BOTTOM);
			View dv = LayoutInflater.from(p.context).inflate(R.layout.view_actionsheets, null);
			RelativeLayout rl_1 = (RelativeLayout) dv.findViewById(R.id.rl_1);
			RelativeLayout rl_2 = (RelativeLayout) dv.findViewById(R.id.rl_2);
			RelativeLayout rl_3 = (RelativeLayout) dv.findViewById(R.id.rl_3);
			RelativeLayout rl_4 = (RelativeLayout) dv.findViewById(R.id.rl_4);
			RelativeLayout rl_5 = (RelativeLayout) dv.findViewById(R.id.rl_5);
			TextView cancel = (TextView) dv.findViewById(R.id.cancel);
			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			wechat = new ShareParams();

			if (exam_workshop_type == 1) {
				// desc is inserted, followed by a full-width comma, only when it is non-null and
				// non-empty; with score "90" and desc "" the sentence is the fixed opening, then
				// 90, then the closing phrase.
				wechat.setText("我在画时得了" + score + "分，" + (desc != null && !desc.equals("") ? desc + "，" : "") + "等你来挑战哦~");
				wechatMomentTitle = "我在画时得了" + score + "分，" + (desc != null && !desc.equals("") ? desc + "，" : "") + "等你来挑战哦~";
				wechat.setTitle(share_title);
				imagePath = ImageUtils.copyResTosd(p.context, R.mipmap.exam_share_icon);
			} else if (exam_workshop_type == 2 || exam_workshop_type == 3 || exam_workshop_type == 4) {
				// In this branch desc must not be null, since indexOf is called on it directly.
				if (desc.indexOf("成功") > -1) {
					wechat.setText("冲关成功，得瑟一下！我在画时等你一起来刷题！");
					wechatMomentTitle = "冲关成功，得瑟一下！我在画时等你一起来刷题！";
					wechat.setTitle(share_title);
					imagePath = ImageUtils.copyResTosd3(p.context, R.mipmap.exam_share_guan_icon);
				} else {
					wechat.setText("冲关失败，止不住的忧伤。快来画时帮帮我吧！");
					wechatMomentTitle = "冲关失败，止不住的忧伤。快来画时帮帮我吧！";
					wechat.setTitle(share_title);
					imagePath = ImageUtils.copyResTosd3(p.context, R.mipmap.exam_share_guan_fail_icon);
				}
			} else {
				wechat.setText("我在画时得了" + score + "分，" + (desc != null && !desc.equals("") ? desc + "，" : "") + "等你来挑战哦~");
				wechatMomentTitle = "我在画时得了" + score + "分，" + (desc != null && !desc.equals("") ? desc + "，" : "") + "等你来挑战哦~";
				wechat.setTitle(share_title);
				imagePath = ImageUtils.copyResTosd(p.context, R.mipmap.exam_share_icon);
			}

			wechat.setShareType(Platform.SHARE_WEBPAGE);
			// link starts as cjd_url and the clicked row appends a source tag; the dialog closes
			// after that click, and the next call of this method resets link.
			link = cjd_url;

			rl_1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// With cjd_url "r?id=7" the WeChat link becomes "r?id=7&from=Wechat"; the
					// leading ampersand reads as an extra parameter only when cjd_url already
					// carries a query string.
					link = link + "&from=Wechat";
					wechat.setUrl(link);
					wechat.setImagePath(imagePath);
					weixin = ShareSDK.getPlatform(p.context, Wechat.NAME);
					weixin.share(wechat);
					ShareBack(2);
					dialog.dismiss();
				}
			});
			rl_2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					link = link + "&from=WechatMoments";
					wechat.setUrl(link);
					wechat.setImagePath(imagePath);
					// Moments shows only the title, so the score sentence replaces share_title
					// here.
					wechat.setTitle(wechatMomentTitle);
					weixin = ShareSDK.getPlatform(p.context, WechatMoments.NAME);
					weixin.share(wechat);
					ShareBack(1);
					dialog.dismiss();
				}
			});
			rl_3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					link = link + "&from=QZone";
					wechat.setUrl(link);
					wechat.setImagePath(imagePath);
					wechat.setTitleUrl(link);
					wechat.setComment("画完就分享（儿童美术作品互动展示平台）");
					wechat.setSite(p.context.getResources().getString(R.string.app_name));
					wechat.setSiteUrl("http://artshare.example");
					weixin = ShareSDK.getPlatform(p.context, QZone.NAME);
					weixin.share(wechat);
					ShareBack(4);
					dialog.dismiss();
				}
			});

			// The QQ row sends no image path, only the tagged link as URL and title link.
			rl_4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					link = link + "&from=QQ";
					wechat.setUrl(link);
					wechat.setTitleUrl(link);
					weixin = ShareSDK.getPlatform(p.context, QQ.NAME);
					weixin.share(wechat);
					ShareBack(3);
					dialog.dismiss();
				}
			});

			rl_5.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Built from cjd_url rather than link, so the chooser text always carries a
					// single from=system tag.
					shareText(cjd_url + "&from=system");
					dialog.dismiss();
				}
			});

			dialog.setContentView(dv);
			dialog.setCanceledOnTouchOutside(canCancel);
			dialog.setCancelable(canCancel);
			return dialog;
		}

		/**
		 * Local path of the copied share icon, set by the score variant of create and read by its
		 * WeChat, Moments and QZone rows.
		 */
		private String imagePath = "";

		/**
		 * Sets a listener on weixin that shows a toast for error, success or cancel; the toasts
		 * appear only when ShareSDK later reports a result for that platform.
		 */
		private void ShareBack(int type) {
			weixin.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onError(Platform platform, int action, Throwable throwable) {
					ToastUtils.show(p.context, "分享失败");
				}

				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
					ToastUtils.show(p.context, "分享成功");
				}

				@Override
				public void onCancel(Platform platform, int action) {
					ToastUtils.show(p.context, "取消成功");
				}
			});
		}

		/**
		 * 系统分享文本
		 *
		 * @param content 分享的文本
		 */
		public void shareText(String content) {
			// Sends the content as plain text through ACTION_SEND; p.context has to be able to
			// start an activity for the chooser to open.
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, content);
			shareIntent.setType("text/plain");
			// 设置分享列表的标题，并且每次都显示分享列表
			p.context.startActivity(Intent.createChooser(shareIntent, "分享到"));
		}

	}

}
