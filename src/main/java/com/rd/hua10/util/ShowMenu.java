/*
 * Shows bottom-sheet menus that let the user save a QR image or any image URL to the album through
 * SaveImageTask, or send it through ShareUtil.sharePic3weixin. Each Show method builds a new
 * BottomMenuDialog, stores it in the shared dialog field and shows it, and its click handlers read
 * that field when clicked in order to dismiss it. The constructors load the first stored Account,
 * which the contacts entry uses as its logged-in test. Every Show method other than ShowDownPic
 * reads its image address from userInfo.
 */
package com.rd.hua10.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.rd.hua10.LoginActivity;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.UserInfo;
import com.rd.hua10.task.SaveImageTask;
import com.rd.hua10.view.BottomMenuDialog;

import java.util.ArrayList;

public class ShowMenu {
	/**
	 * Must be an Activity by the time the login prompt is clicked, because that handler casts it
	 * to start LoginActivity for a result.
	 */
	Context ctx;
	BottomMenuDialog dialog;
	/**
	 * Set only by the two-argument constructor, and the QR menus dereference it, so with the
	 * one-argument constructor only ShowDownPic avoids reading it.
	 */
	UserInfo userInfo;
	/**
	 * Holds the first Account row found at construction time, or null when that table is empty;
	 * null makes the contacts entry show the login prompt instead.
	 */
	Account account;

	/**
	 * 初始化
	 * 
	 * @param ctx
	 * @param user
	 */
	public ShowMenu(Context ctx, UserInfo user) {
		this.ctx = ctx;
		this.userInfo = user;
		if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
			this.account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
		}
	}

	public ShowMenu(Context ctx) {
		this.ctx = ctx;
		if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
			this.account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
		}
	}

	/**
	 * Replaced by a new ShareUtil on every send click, so it only ever holds the most recent
	 * sharer.
	 */
	ShareUtil share;

	/**
	 * Menu for a person with three entries: add to contacts, save the personal QR image from
	 * getWxinewm, or send that same image.
	 */
	public void ShowMenuInfo() {
			dialog = new BottomMenuDialog.Builder(ctx).setTitle("请选择你要操作的项")
					.addMenu("添加到通讯录", new OnClickListener() {

						@Override
						public void onClick(View arg0) {

							if (account == null) {
								// With no stored account, a login prompt is shown instead; its
								// button starts LoginActivity with request code 1, so the result
								// returns to ctx's onActivityResult.
								DialogUtils.NoLoginDialog(ctx, new OnClickListener() {
									public void onClick(View v) {
										((Activity) ctx).startActivityForResult(new Intent(ctx, LoginActivity.class), 1);

									}
								});
							}
							else {
								ArrayList<UserInfo> phonelist = new ArrayList<UserInfo>();
								phonelist.add(userInfo);
								dialog.dismiss();
							}

						}
					}).addMenu("保存二维码到相册", new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							new SaveImageTask(ctx).execute(userInfo.getWxinewm());
							// Saving also records the shown user locally, inserting it only when
							// the stored list's contains check, which relies on UserInfo.equals,
							// finds no match.
							if (!DatabaseManager.getInstance().getQueryAll(UserInfo.class).contains(userInfo)) {
								DatabaseManager.getInstance().insert(userInfo);
							}
							dialog.dismiss();
						}
					}).addMenu("发送到微信扫码", new OnClickListener() {

						@Override
						public void onClick(View arg0) {

							share = new ShareUtil(ctx);
							share.sharePic3weixin(0, userInfo.getWxinewm());
							dialog.dismiss();

						}
					}).create();
			dialog.show();

		
	}
	/**
	 * Group variant with the same save and send entries but no contacts entry; both entries use
	 * the group QR address from getWxingroupewm.
	 */
	public void ShowQunMenuInfo() {
		

			dialog = new BottomMenuDialog.Builder(ctx).setTitle("请选择你要操作的项")
					.addMenu("保存二维码到相册", new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							new SaveImageTask(ctx).execute(userInfo.getWxingroupewm());
							if (!DatabaseManager.getInstance().getQueryAll(UserInfo.class).contains(userInfo)) {
								DatabaseManager.getInstance().insert(userInfo);
							}
							dialog.dismiss();
						}
					}).addMenu("发送到微信扫码", new OnClickListener() {

						@Override
						public void onClick(View arg0) {

							share = new ShareUtil(ctx);
							share.sharePic3weixin(0, userInfo.getWxingroupewm());
							dialog.dismiss();

						}
					}).create();
			dialog.show();

		
	}

	/**
	 * Same save and send entries as ShowMenuInfo on the personal QR address, without the contacts
	 * entry.
	 */
	public void ShowUserdetailDetailMenuInfo() {

		dialog = new BottomMenuDialog.Builder(ctx).setTitle("请选择你要操作的项").addMenu("保存二维码到相册", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new SaveImageTask(ctx).execute(userInfo.getWxinewm());
				if (!DatabaseManager.getInstance().getQueryAll(UserInfo.class).contains(userInfo)) {
					DatabaseManager.getInstance().insert(userInfo);
				}
				dialog.dismiss();
			}
		}).addMenu("发送到微信扫码", new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				share = new ShareUtil(ctx);
				share.sharePic3weixin(0, userInfo.getWxinewm());
				dialog.dismiss();

			}
		}).create();
		dialog.show();

	}
	/**
	 * Same save and send entries as ShowQunMenuInfo on the group QR address.
	 */
	public void ShowQundetailDetailMenuInfo() {

		dialog = new BottomMenuDialog.Builder(ctx).setTitle("请选择你要操作的项").addMenu("保存二维码到相册", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new SaveImageTask(ctx).execute(userInfo.getWxingroupewm());
				if (!DatabaseManager.getInstance().getQueryAll(UserInfo.class).contains(userInfo)) {
					DatabaseManager.getInstance().insert(userInfo);
				}
				dialog.dismiss();
			}
		}).addMenu("发送到微信扫码", new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				share = new ShareUtil(ctx);
				share.sharePic3weixin(0, userInfo.getWxingroupewm());
				dialog.dismiss();

			}
		}).create();
		dialog.show();

	}

	/**
	 * Menu for an arbitrary image URL that needs no userInfo. Its save entry does not touch the
	 * database, and its third entry passes 3 instead of 0 to sharePic3weixin.
	 */
	public void ShowDownPic(final String url) {

		dialog = new BottomMenuDialog.Builder(ctx).setTitle("请选择你要操作的项").addMenu("保存到相册", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new SaveImageTask(ctx).execute(url);
				dialog.dismiss();
			}
		}).addMenu("发送到微信扫码", new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				share = new ShareUtil(ctx);
				share.sharePic3weixin(0, url);
				dialog.dismiss();

			}
		}).addMenu("发送到QQ", new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				share = new ShareUtil(ctx);
				share.sharePic3weixin(3, url);
				dialog.dismiss();

			}
		}).create();
		dialog.show();

	}

}
