/*
 * Lists the albums of one association in a two-column grid, with paging, admin-only edit and
 * delete, album creation and an image-upload flow. The association comes from the "assocation"
 * argument, and the first stored Account is treated as the current user. Album data always comes
 * from getData: 0 reloads page 1, and any other value appends the next page. Every successful
 * create, edit, delete or publish calls getData(0). Uploading chains activity results: camera or
 * gallery, then a crop with request 5, then AssocationPublishActivity with request 1, then a
 * refresh. The fields uri and orginfile carry the files between those steps.
 */
package com.rd.hua10.fragment.association.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.rd.hua10.AlbumWorkListActivity;
import com.rd.hua10.R;
import com.rd.hua10.UserAlbumActivity;
import com.rd.hua10.adapter.AssocationAlbumAdapter;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.association.AssocationPublishActivity;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.AlbumEntity;
import com.rd.hua10.entity.AssocitionEntity;
import com.rd.hua10.entity.ProvinceEntity;
import com.rd.hua10.fragment.lazyfragment.LazyFragment;
import com.rd.hua10.service.AssoctionService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.service.UserService;
import com.rd.hua10.util.Contast;
import com.rd.hua10.util.DialogUtils;
import com.rd.hua10.util.FileCache;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.SpaceItemDecoration;
import com.rd.hua10.util.ToastUtils;
import com.rd.hua10.view.IcAssocationWorkUploadDialog;
import com.rd.hua10.view.IcChooseDialog;
import com.rd.hua10.view.IcInputDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssocationAlbumListFragment extends LazyFragment implements View.OnClickListener{
    /**
     * Association whose albums are shown; its id keys every album request, and its admin1 is
     * compared with the current account id to grant admin actions.
     */
    AssocitionEntity associtionEntity;
    RecyclerView lv_wmlist;
    ImageView iv_add;
    /**
     * Cleared on refresh and refilled only with the refreshed page; load-more pages go to the
     * adapter alone, so this list never holds later pages.
     */
    List<AlbumEntity> items=new ArrayList<>();
    /**
     * 1-based page number sent to getAlbumsList; only getData changes it.
     */
    int currentPage=1;
    private AssocationAlbumAdapter adapter;
    DialogUtils dialogUtils;
    Account account;
    /**
     * True when the current account is the association's admin; it gates the long-click menu and
     * is passed on to AlbumWorkListActivity.
     */
    private boolean ismy=false;
    /**
     * Output Uri for the camera capture, kept until the TAKE_PICTURE result so the same file can
     * be cropped.
     */
    Uri uri=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read whenever associtionEntity is unset; with setRetainInstance(true) the retained
        // fragment keeps associtionEntity across configuration changes.
        if (associtionEntity == null) {
            associtionEntity=(AssocitionEntity)getArguments().getSerializable("assocation");
            if (associtionEntity==null){
                return;
            }
            setRetainInstance(true);
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_albumlist);
        dialogUtils=new DialogUtils(getActivity());
        // Only the first stored Account row is used as the signed-in user.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size()>0){
            account= DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        // The account id is stored as a string, so it is parsed to int before being compared with
        // admin1.
        if (associtionEntity.getAdmin1()==Integer.parseInt(account.getId())) {
            ismy = true;//当前用户是否是管理员
        }else{
            ismy = false;//当前用户是否是管理员
        }

        lv_wmlist=(RecyclerView)findViewById(R.id.lv_wmlist);
        iv_add=(ImageView) findViewById(R.id.iv_add);
        iv_add.setOnClickListener(this);
    // Hidden only for a non-admin whose joinnum is 0 or less; for example, an admin with joinnum 0
    // and a non-admin with joinnum 3 both see the button.
    if (associtionEntity.getAdmin1()!=Integer.parseInt(account.getId())&&associtionEntity.getJoinnum()<=0){
        iv_add.setVisibility(View.GONE);
    }else{
        iv_add.setVisibility(View.VISIBLE);
    }
    adapter=new AssocationAlbumAdapter(getActivity());
    lv_wmlist.setAdapter(adapter);
    // Two columns per row.
    GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
	manager.setOrientation(GridLayoutManager.VERTICAL);
	lv_wmlist.setLayoutManager(manager);
    lv_wmlist.addItemDecoration(new SpaceItemDecoration(10,2));
	// The load-more footer, shown or clicked, calls getData(1), which advances currentPage before
	// requesting.
	adapter.setMore(R.layout.load_more, new RecyclerArrayAdapter.OnMoreListener() {
		@Override
		public void onMoreShow() {
			getData(1); //加载更多
		}
		@Override
		public void onMoreClick(){
			getData(1);
		}
	});
		adapter.setOnItemClickListener(new AssocationAlbumAdapter.OnItemClickListener() {
			@Override
			public void OnItemClick(AlbumEntity albumEntity) {
				// Albums whose is_public is "0" do not open on tap.
				if (!albumEntity.getIs_public().equals("0")) {
					startActivity(new Intent(getActivity(), AlbumWorkListActivity.class).putExtra("album_id",albumEntity.getId()).putExtra("album",albumEntity).putExtra("ismy",ismy).putExtra("asso",associtionEntity));
				}
			}
		});
		// The long-click menu is registered only for the admin, so other users get no long-click
		// action.
		if (ismy) {
			adapter.setOnItemLongClickListener(new AssocationAlbumAdapter.OnItemLongClickListener() {
				@Override
				public void OnItemLongClick(final AlbumEntity albumEntity) {
					// The order of these four names fixes the positions 0 to 3 handled in OnSel
					// below.
					List<ProvinceEntity> entityList = new ArrayList<>();
					ProvinceEntity entity = new ProvinceEntity();
					entity.setName("查看");
					entityList.add(entity);
					entity = new ProvinceEntity();
					entity.setName("删除");
					entityList.add(entity);
					entity = new ProvinceEntity();
					entity.setName("编辑");
					entityList.add(entity);
					entity = new ProvinceEntity();
					entity.setName("取消");
					entityList.add(entity);
					final IcChooseDialog icPropmtDialog = new IcChooseDialog(getActivity(), R.style.CustomDialog, entityList, "");
					icPropmtDialog.setOnSelListener(new IcChooseDialog.OnSelListener() {
						@Override
						public void OnSel(int poi, ProvinceEntity entity) {
							switch (poi) {
								case 0:
									if (!albumEntity.getIs_public().equals("0")) {
										// Position 0 repeats the tap behaviour, including the
										// is_public check, but sends no "asso" extra.
										startActivity(new Intent(getActivity(), AlbumWorkListActivity.class).putExtra("album_id",albumEntity.getId()).putExtra("album",albumEntity).putExtra("ismy",ismy));
									}
									break;
								case 1:
									delAlbum(albumEntity);
									break;
								case 2:
									EditAlbum(albumEntity);
									break;
								case 3:
									// Only the 取消 entry dismisses the menu here.
									icPropmtDialog.dismiss();
									break;
							}
						}
					});
					icPropmtDialog.show();
				}
			});
		}
	    // First load for the view: page 1, replacing any list.
	    getData(0);
    }

    /**
     * Sends the account's mobile and nickname with the album id. When the reply code is "000" and
     * data contains 成功, it plays a sound and reloads page 1; every reply that parses shows its
     * data text as a toast.
     */
    private void delAlbum(AlbumEntity albumEntity) {
		dialogUtils.showProgressHUD("正在删除……");
		new UserService().delAlbum(account.getMobile(), account.getNickname(), albumEntity.getId(),new ICStringCallback(getActivity()) {
			@Override
			public void onError(Call call, Exception e) {
				handleError(e);
				dialogUtils.closeProgressHUD();

			}

			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				dialogUtils.closeProgressHUD();
				LogUtils.e(response);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					// A "000" reply whose data lacks 成功 only produces the toast.
					if (jsonObject.getString("code").equals("000")) {
						if (jsonObject.getString("data").indexOf("成功") > -1) {
							PlaySoundUtil.getInstance(getActivity()).playPublishSound();
							getData(0);//刷新数据

						}
					}
					ToastUtils.show(getActivity(), jsonObject.getString("data"));

				} catch (JSONException e) {
					// 成功返回数据等操作出现问题
					PlaySoundUtil.getInstance(getActivity()).playErrSound();
					ToastUtils.show(getApplicationContext(), getResources().getString(R.string.dataerr));
				}
			}
		});
	}

	/**
	 * Opens an input dialog prefilled with the album name and public flag. The change is sent only
	 * with a non-empty title, and a success reply handled as in delAlbum reloads page 1.
	 */
	private void EditAlbum( final AlbumEntity albumEntity) {
		final IcInputDialog icPropmtDialog = new IcInputDialog(getActivity(), R.style.CustomDialog);
		icPropmtDialog.setTitle("修改作品集");
		icPropmtDialog.setMessage(albumEntity.getName());
		// An is_public value of "1" turns the dialog's 公开 switch on.
		icPropmtDialog.setPublic(albumEntity.getIs_public().equals("1"));
		icPropmtDialog.setArgs(new boolean[]{true, true});
		icPropmtDialog.setBtnNames(new String[]{"确定", "取消"});
		icPropmtDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String msg = icPropmtDialog.getInputContent();
				// An empty title shows a toast and leaves the dialog open, because dismiss is only
				// reached in the else branch.
				if (msg == null || msg.equals("")) {
					ToastUtils.show(getActivity(), "请输入标题");

				} else {
					final boolean isPublic = icPropmtDialog.getIsPublic();
					// The 公开 switch is read before dismiss so the value is taken while the
					// dialog is still showing.
					icPropmtDialog.dismiss();
					dialogUtils.showProgressHUD("正在提交……");

					// Sends the new name and public flag together with the album id.
					new UserService().editAlbum(account.getMobile(), account.getNickname(), albumEntity.getId(), msg, isPublic, new ICStringCallback(getActivity()) {

						@Override
						public void onError(Call call, Exception e) {
							handleError(e);
							dialogUtils.closeProgressHUD();

						}

						@Override
						public void onResponse(String response) {
							super.onResponse(response);
							dialogUtils.closeProgressHUD();
							LogUtils.e(response);
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(response);
								if (jsonObject.getString("code").equals("000")) {
									if (jsonObject.getString("data").indexOf("成功") > -1) {
										PlaySoundUtil.getInstance(getActivity()).playPublishSound();
										getData(0);//刷新数据
									}
								}

								ToastUtils.show(getActivity(), jsonObject.getString("data"));

							} catch (JSONException e) {
								// 成功返回数据等操作出现问题
								PlaySoundUtil.getInstance(getActivity()).playErrSound();
								ToastUtils.show(getApplicationContext(), getResources().getString(R.string.dataerr));
							}
						}
					});
				}
			}
		});
		icPropmtDialog.show();

	}

	/**
	 * isMore 0 resets to page 1 and replaces the list; any other value advances currentPage before
	 * the request, so an empty load-more still leaves the page counter advanced; a failed one steps it back.
	 */
	private void getData( final int isMore) {
		// For example, after two load-mores currentPage is 3; a refresh sets it back to 1.
		if (isMore==0){
			currentPage=1;
		}else{
			currentPage++;
		}
		new AssoctionService().getAlbumsList(currentPage,associtionEntity.getId(),new ICStringCallback(getActivity()) {
			@Override
			public void onError(Call call, Exception e) {
				if (isMore!=0){
					// Undo the advance so the next load-more asks for the same page again; for
					// example, 2 goes to 3, the call fails, and it returns to 2.
					currentPage--;
				}
				handleError(e);
			}

			@Override
			public void onLoginAgainSuccess() {
				super.onLoginAgainSuccess();
				// After a successful re-login the same request type is repeated, so a refresh
				// stays a refresh.
				getData(isMore);
			}

			@Override
			public void onAfter() {
				super.onAfter();
			}

			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				LogUtils.e(response);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					if (jsonObject.getString("code").equals("000")) {
						// The data field holds the array as a string, so it is parsed a second
						// time.
						JSONArray jsonArray=new JSONArray(jsonObject.getString("data"));
						if (isMore==0){
							// Removing the list from itself empties it.
							items.removeAll(items);
						}
						// On a refresh the adapter is cleared in both branches, so an empty page
						// leaves none of the previous albums.
						if (jsonArray.length() > 0) {
							List<AlbumEntity>	entityList=new ArrayList<AlbumEntity>() ;
							for (int i = 0; i < jsonArray.length(); i++) {
								AlbumEntity entity = new AlbumEntity();
								// The opt getters return "" or 0 for missing keys, so an album
								// with absent fields is still added instead of throwing.
								entity.setId(jsonArray.getJSONObject(i).optString("id"));
								entity.setMember_id(jsonArray.getJSONObject(i).optInt("memberId"));
								entity.setCreate_time(jsonArray.getJSONObject(i).optString("createTime"));
								entity.setName(jsonArray.getJSONObject(i).optString("name"));
								entity.setWorks(jsonArray.getJSONObject(i).optString("works"));
								entity.setFace(jsonArray.getJSONObject(i).optString("face"));
								entity.setIs_public(jsonArray.getJSONObject(i).optString("isPublic"));
								entity.setIs_default(jsonArray.getJSONObject(i).optString("isDefault"));
								entity.setStatus(jsonArray.getJSONObject(i).optString("status"));
								entity.setGroup_id(jsonArray.getJSONObject(i).optString("groupId"));
	
									entityList.add(entity);
								
							}
							// On a refresh the adapter is cleared only after the new page is
							// parsed, so old albums stay visible until then.
							if (isMore==0){
								items.addAll(entityList);
								lv_wmlist.setVisibility(View.VISIBLE);
								adapter.clear();

							}
							adapter.addAll(entityList);

						}else{
						   if (isMore==0){
							   adapter.clear();
						   }
						   // An empty page shows the no-more footer in place of the load-more one.
						   adapter.setNoMore(R.layout.view_no_more);
						}

					}
				} catch (JSONException e) {
					// 成功返回数据等操作出现问题
					PlaySoundUtil.getInstance(getActivity()).playErrSound();
					ToastUtils.show(getApplicationContext(), getResources().getString(R.string.dataerr));
				}

			}
		});

	}

	@Override
    public void onClick(View v) {
		// loadMoreButton takes the same path as the footer, and iv_back finishes UserAlbumActivity
		// through AppManager.
		switch (v.getId()){
			case	R.id.loadMoreButton:
				getData(1);
				break;
			case R.id.iv_back:
				AppManager.getAppManager().finishActivity(UserAlbumActivity.class);
				break;
			case R.id.iv_add:
				final IcAssocationWorkUploadDialog icAssocationDialog=new IcAssocationWorkUploadDialog(getActivity(),R.style.CustomDialog);
				// The create-album entry is shown only to the association's admin.
				icAssocationDialog.setIsShowCreateAlbum(associtionEntity.getAdmin1()==Integer.parseInt(account.getId()));
				icAssocationDialog.setOnCrateAlbumClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						icAssocationDialog.dismiss();
						final IcInputDialog icPropmtDialog = new IcInputDialog(getActivity(), R.style.CustomDialog);
						icPropmtDialog.setTitle("创建作品集");
						icPropmtDialog.setMessage("");
						icPropmtDialog.setArgs(new boolean[]{true, true});
						icPropmtDialog.setBtnNames(new String[]{"确定", "取消"});
						icPropmtDialog.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String msg = icPropmtDialog.getInputContent();
								if (msg == null || msg.equals("")) {
									ToastUtils.show(getActivity(), "请输入标题");
		
								} else {
									final boolean isPublic = icPropmtDialog.getIsPublic();
									icPropmtDialog.dismiss();
									dialogUtils.showProgressHUD("正在提交……");
		
									// Created with the account id and association id; unlike edit
									// and delete, success here needs only code "000" and not a 成功
									// text.
									new AssoctionService().createAlbum(account.getId(), associtionEntity.getId(), msg, isPublic, new ICStringCallback(getActivity()) {
		
										@Override
										public void onError(Call call, Exception e) {
											handleError(e);
											dialogUtils.closeProgressHUD();
		
										}
		
										@Override
										public void onResponse(String response) {
											super.onResponse(response);
											dialogUtils.closeProgressHUD();
											LogUtils.e(response);
											JSONObject jsonObject;
											try {
												jsonObject = new JSONObject(response);
												if (jsonObject.getString("code").equals("000")) {
													PlaySoundUtil.getInstance(getActivity()).playPublishSound();
													getData(0);//刷新数据
												}
												ToastUtils.show(getActivity(), jsonObject.getString("data"));
		
											} catch (JSONException e) {
												// 成功返回数据等操作出现问题
												PlaySoundUtil.getInstance(getActivity()).playErrSound();
												ToastUtils.show(getApplicationContext(), getResources().getString(R.string.dataerr));
											}
										}
									});
								}
							}
						});
						icPropmtDialog.show();
					}
				});
				icAssocationDialog.setOnCameraClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						icAssocationDialog.dismiss();
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// A fresh file path is reserved, and the camera writes the full photo
						// there through uri.
						orginfile = FileCache.getNewPicPath(getActivity());
						File file = new File(orginfile);
						// From Android N on, a FileProvider content Uri with authority package
						// name plus ".provider" and a read grant is used; earlier versions pass a
						// raw file Uri.
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
							uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file);
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						} else {
							uri = Uri.fromFile(file);
						}
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
						// The result returns as TAKE_PICTURE, which crops the photo at uri.
						startActivityForResult(intent, Contast.TAKE_PICTURE);

					}
				});
				icAssocationDialog.setOnAlbumClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						icAssocationDialog.dismiss();

						// A picked gallery image returns as REQUEST_ALBUM.
						Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intent, Contast.REQUEST_ALBUM);
					}
				});
				icAssocationDialog.show();
				break;
		}
	}
	/**
	 * 裁剪图片方法实现
	 */
	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		// orginfile now names the crop output, so request 5 later hands on the cropped file rather
		// than the source photo.
		orginfile = FileCache.getNewPicPath(getActivity());
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(orginfile)));
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true);

		startActivityForResult(intent, requestCode);
	}
	private String orginfile;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case Contast.REQUEST_ALBUM:
				if (resultCode == Activity.RESULT_OK) {
					// With RESULT_OK the picked image Uri is taken from data and used directly as
					// the crop source.
					Uri originalUri = data.getData();
					String[] proj = {MediaStore.Images.Media.DATA};
					//好像是android多媒体数据库的封装接口，具体的看Android文档
					Cursor cursor = getActivity().managedQuery(originalUri, proj, null, null, null);
					if (cursor != null) {
						//按我个人理解 这个是获得用户选择的图片的索引值
						int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						//将光标移至开头 ，这个很重要，不小心很容易引起越界
						if (column_index >= 0 && cursor.moveToFirst()) {
							//根据索引值读取图片路径（结果未使用）
							cursor.getString(column_index);
						}
					}
					// cropImageUri assigns its own new path, so this value is replaced before it
					// is used.
					orginfile = FileCache.getNewPicPath(getActivity());
					cropImageUri(originalUri, 300, 300, 5);//裁剪图片
				}
				break;

			case Contast.TAKE_PICTURE:
				if (resultCode == Activity.RESULT_OK) {
					// Crops the file the camera wrote to, found through the saved uri.
					cropImageUri(uri, 300, 300, 5);
				}
				break;
			case 5:
				if (resultCode == Activity.RESULT_OK) {
					// The publish screen receives the cropped file path and the association; its
					// RESULT_OK comes back under request code 1.
					startActivityForResult(new Intent(getActivity(), AssocationPublishActivity.class).putExtra("path",orginfile).putExtra("asso",associtionEntity), 1);
				}
				break;
			case 1:
				if(resultCode == Activity.RESULT_OK) {
					// A successful publish reloads the first page so the new work's album data is
					// current.
					getData(0);//刷新数据
				}
				break;
		}
	}
}
