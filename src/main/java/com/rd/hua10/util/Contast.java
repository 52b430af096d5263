/*
 * Static constants and helper methods for the app: request codes, broadcast action strings, and
 * fixed label lists. The methods expand the private text arrays into model lists and read the
 * package version code. They download a URL into a directory, optionally reporting progress to a
 * ProgressDialog, and format durations in seconds. They also build the picture-frame, scroll and
 * background choice lists from numbered asset paths. All members are static and no method depends
 * on another having been called first; the only shared mutable state is the public non-final
 * static strings and arrays.
 */
package com.rd.hua10.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rd.hua10.entity.ChooseVO;
import com.rd.hua10.entity.GoodsTypeModel;
import com.rd.hua10.entity.ProvinceBean;
import com.rd.hua10.entity.ProvinceEntity;
import com.rd.hua10.service.BaseService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Each method below builds new SimpleDateFormat, list and model objects on every call, so callers
 * get fresh lists they can change freely.
 */
@SuppressLint("SimpleDateFormat")
public class Contast {
	/**
	 * Request codes passed with activity results; they must stay distinct from each other and from
	 * TAKE_PICTURE and GET_UNKNOWN_APP_SOURCES so result handling can tell them apart.
	 */
	public static final int PHOTO_ALBUM_REQUEST = 5;
	public static final int REQUEST_ALBUM = 4;
	/**
	 * 照相
	 */
	public static final int TAKE_PICTURE = 3;
	/**
	 * 图片裁剪尺寸
	 */
	public static final int cropsize = 300;
	/**
	 * 未知来源安装程序的请求码
	 */
	public static final int GET_UNKNOWN_APP_SOURCES = 999;

	/**
	 * Pixel sizes for the association background (750 by 375, a 2:1 ratio) and its head image.
	 */
	public static final int assocition_bg_width = 750;

	public static final int assocition_bg_height = 375;

	public static final int assocition_head = 200;

	/**
	 * Message code used when setting an alias; it sits above the small request codes so handlers
	 * can keep them apart.
	 */
	public static final int MSG_SET_ALIAS = 1001;

	/** 微信的 AppID */
	public static final String Appid = "YOUR_WECHAT_APP_ID";

	/**
	 * 填充的全局变量.图片路径
	 */
	public static String picUri = "";

	/**
	 * 描述：版本更新信息地址
	 */
	public static final String updateVersion = BaseService.getNewBaseUrl() + "/app/version_android.xml";

	/**
	 * 添加到城市的参数名称
	 */
	public static String cityparam = "city";
	/**
	 * 图片下载的地址
	 */
	public static String gloadImgurl = "http://m.app.example/upload/";

	/**
	 * 说明 返回那种刷新作品展的状态
	 */
	public static final String EXAMREFRESH = "examfresh";
	/**
	 * 接收消息广播
	 */
	public static final String RECEIVEMSG = "receivemsg";

	/**
	 * 返回足迹更新信息状态
	 */
	public static final String UPDATEINFO = "uupdateinfo";
	/**
	 * 返回刷新联盟主的信息
	 */
	public static final String FRESHMYASSOCITIONLIST = "freshmyassoctionlist";
	/**
	 * 刷新信号联盟列表信息的
	 */
	public static final String UPDATESIGNALASSOCATION = "updatesignalassocation";
	/**
	 * 微信支付成功广播
	 */
	public static final String WXSUCCESS = "wxsuccess";

	/**
	 * 分享成功。
	 */
	public static final String SHARESUCCESS = "sharesuccess";

	/**
	 * 足迹解析跳转 任务
	 */
	public static final String newsreadurl = "http://m.app.example/fansbangnewsread.html?id=%1$s";
	/**
	 * 话聊分类
	 */
	private static String[] hltext = { "动态", "最热", "最新", "同城" };
	/**
	 * Paired by index with hltext in getHualan, so both arrays must keep the same length and
	 * order; a shorter hlval makes getHualan throw ArrayIndexOutOfBoundsException.
	 */
	private static String[] hlval = { "dynamic", "hot", "create_time", "samecity" };

	/**
	 * 社交分类
	 */
	private static String[] sotext = { "我的关注", "我的粉丝" };
	/**
	 * Paired by index with sotext in getSocial under the same length rule as hlval.
	 */
	private static String[] soval = { "follow", "fans" };

	/**
	 * 刷新话题列表
	 */
	public static final String UPDATE_TOPIC_LIST = "update_topic_list";

	/**
	 * 描述:首页菜单项
	 */
	private static String[] menus = { "作品墙", "时光机", "美术展" };

	/**
	 * 联盟分类
	 */
	public static String[] assoctionType = { "公告", "话题", "作品", "成员" };

	/**
	 * 索引字母
	 */
	public static String[] abc = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	/**
	 * 获取app versionCode
	 * 
	 * @param ctx
	 * @return
	 */
	public static int getVersionName(Activity ctx) {
		// If getPackageInfo throws NameNotFoundException, the trace is printed and packInfo stays
		// null before its versionCode field is read.
		int verCode = 0;
		// 获取packagemanager的实例
		PackageManager packageManager = ctx.getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		verCode = packInfo.versionCode;
		return verCode;
	}

	/**
	 * 获取当前时间
	 * 
	 * @return
	 */
	public static String dt() {
		// A new formatter is built per call, so concurrent callers never share a SimpleDateFormat;
		// output looks like "yyyy-MM-dd HH:mm:ss" in the default time zone.
		Date now = new Date();
		// The pattern uses "HH", a 24-hour clock, as DateUtils does.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String showGoods = dateFormat.format(now);
		return showGoods;
	}

	/**
	 * 下载文件(带进度条)
	 * 
	 * @param path
	 * @param ctent
	 * @param pd
	 * @return
	 * @throws Exception
	 */
	public static File getImageURI(String path, File ctent, final ProgressDialog pd) throws Exception {

		String filename = path.substring(path.lastIndexOf("/") + 1);
		File file = new File(ctent, filename);
		// An existing file is returned without downloading; a failed download removes its file.
		if (!file.exists()) {
			file.createNewFile();
			try {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(path);
				HttpResponse httpResponse = client.execute(get);
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				// Any status outside 200 to 299 is turned into an IOException so the catch below
				// deletes the empty file created above.
				if (statusCode < HttpStatus.SC_OK || statusCode >= HttpStatus.SC_MULTIPLE_CHOICES) {
					throw new IOException("HTTP status " + statusCode);
				}
				HttpEntity entity = httpResponse.getEntity();

				InputStream in = entity.getContent();

				// 接收进度条
				pd.setMax((int) entity.getContentLength());
				int count = 0;

				BufferedInputStream bis = new BufferedInputStream(in);
				FileOutputStream fs = new FileOutputStream(file);
				BufferedOutputStream bos = new BufferedOutputStream(fs);

				byte[] data = new byte[1024];
				int len = 0;

				while ((len = bis.read(data)) != -1) {
					bos.write(data, 0, len);
					count += len;
					pd.setProgress(count);
				}
				// The streams are closed only when the loop finishes; an exception during the read
				// leaves them open, and the partial file is deleted so a later call downloads again.
				bos.flush();
				bos.close();
				fs.flush();
				fs.close();
				in.close();
				bis.close();
			} catch (Exception e) {
				file.delete();
				throw e;
			}
			return file;
		}
		// For a file that already exists, progress is set to 100 whatever max the dialog holds.
		pd.setProgress(100);
		return file;
	}

	/****
	 * 下载文件
	 * 
	 * @param path
	 * @param ctent
	 * @return
	 * @throws Exception
	 */
	public static File getImageURI(final String path, File ctent) throws Exception {

		// Same download as the progress variant without a dialog: an existing file is returned
		// untouched, a non-2xx status or any failure deletes the new file and rethrows, and the
		// 1024-byte loop copies the body.
		String filename = path.substring(path.lastIndexOf("/") + 1);
		File file = new File(ctent, filename);
		if (!file.exists()) {
			file.createNewFile();
			try {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(path);
				HttpResponse httpResponse = client.execute(get);
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				if (statusCode < HttpStatus.SC_OK || statusCode >= HttpStatus.SC_MULTIPLE_CHOICES) {
					throw new IOException("HTTP status " + statusCode);
				}
				HttpEntity entity = httpResponse.getEntity();

				InputStream in = entity.getContent();

				BufferedInputStream bis = new BufferedInputStream(in);
				FileOutputStream fs = new FileOutputStream(file);
				BufferedOutputStream bos = new BufferedOutputStream(fs);

				byte[] data = new byte[1024];
				int len = 0;

				while ((len = bis.read(data)) != -1) {
					bos.write(data, 0, len);
				}
				bos.flush();
				bos.close();
				fs.flush();
				fs.close();
				in.close();
				bis.close();
			} catch (Exception e) {
				file.delete();
				throw e;
			}
		}
		return file;

	}

	/**
	 * 验证当前网络是否WIFI
	 * 
	 * @param contexts
	 * @return
	 */
	public static boolean isWifi(Context contexts) {
		// A missing active network gives null info and false; otherwise the result depends only on
		// the type name being exactly "WIFI".
		ConnectivityManager connectionManager = (ConnectivityManager) contexts.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectionManager.getActiveNetworkInfo();
		if (info != null && info.getTypeName().equals("WIFI")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Builds one GoodsTypeModel per chat category, pairing each label with its query value, e.g.
	 * index 1 gives a model named "最热" with value "hot".
	 */
	public static List<GoodsTypeModel> getHualan() {
		List<GoodsTypeModel> list = new ArrayList<GoodsTypeModel>();
		for (int i = 0; i < hltext.length; i++) {
			GoodsTypeModel model = new GoodsTypeModel();
			model.setMall_goods_typename(hltext[i]);
			model.setMall_goods_val(hlval[i]);
			list.add(model);
		}
		return list;
	}

	/**
	 * Builds the follow and fans models the same way as getHualan, from sotext and soval.
	 */
	public static List<GoodsTypeModel> getSocial() {
		List<GoodsTypeModel> list = new ArrayList<GoodsTypeModel>();
		for (int i = 0; i < sotext.length; i++) {
			GoodsTypeModel model = new GoodsTypeModel();
			model.setMall_goods_typename(sotext[i]);
			model.setMall_goods_val(soval[i]);
			list.add(model);
		}
		return list;
	}

	/**
	 * 获取首页菜单列表
	 * 
	 * @return
	 */
	public static List<String> getMenu() {
		// Copies menus into a new list so callers cannot change the private array through it.
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < menus.length; i++) {
			list.add(menus[i]);
		}
		return list;
	}

	/**
	 * 长文本裁剪：超过68个字时截取前56个字
	 * 
	 * @param input
	 * @return
	 */
	public static String CutLong(String input) {
		// Text of 69 characters or more keeps its first 56 characters plus an ellipsis and a
		// view-all tag, so a 70-character text becomes 56 characters plus the suffix; 68 or fewer
		// pass through unchanged, and null throws NullPointerException.
		if (input.length() > 68) {
			return input.substring(0, 56) + "……" + "[查看全部]";
		} else {
			return input;
		}
	}

	/**
	 * 加载自己的操作菜单
	 * 
	 * @return
	 */
	public static List<String> getUserSelf() {
		// The array is local, so each call returns a new list holding the edit and delete labels.
		String[] texts = { "编辑作品", "删除作品" };

		List<String> list = new ArrayList<String>();
		for (int i = 0; i < texts.length; i++) {
			list.add(texts[i]);
		}
		return list;
	}

	/**
	 * 加载他人的操作菜单
	 * 
	 * @return
	 */
	public static List<String> getOtherUser() {
		String[] texts = { "举报作品" };

		List<String> list = new ArrayList<String>();
		for (int i = 0; i < texts.length; i++) {
			list.add(texts[i]);
		}
		return list;
	}

	/**
	 * 获取序号对应的字母
	 * 
	 * @param i
	 * @return
	 */
	public static String getIndexNo(int i) {
		// Maps 0 to "A" through 25 to "Z"; any other index throws ArrayIndexOutOfBoundsException.
		return abc[i];
	}

	/**
	 * 将秒转换为 Time 秒超过60 转分钟，秒超过3600 转成时分秒
	 * 
	 * @param time
	 *            时间必须是秒
	 * @return
	 */
	public static String secToTime(int time) {
		// Zero or negative input returns "00:00"; below one hour the result is mm:ss, otherwise
		// hh:mm:ss.
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		if (time <= 0)
			return "00:00";
		else {
			// Example: 75 seconds gives minute 1 and second 15, so "01:15".
			minute = time / 60;
			if (minute < 60) {
				second = time % 60;
				timeStr = unitFormat(minute) + ":" + unitFormat(second);
			} else {
				// Example: 3725 seconds gives minute 62, hour 1, minute 2, and second 3725 - 3600
				// - 120 = 5, so "01:02:05"; 100 hours or more returns the fixed cap string.
				hour = minute / 60;
				if (hour > 99)
					return "99:59:59";
				minute = minute % 60;
				second = time - hour * 3600 - minute * 60;
				timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
			}
		}
		return timeStr;
	}

	/**
	 * 将秒转换为 文字类型 秒超过60 转分钟，秒超过3600 转成时分秒
	 * 
	 * @param time
	 *            时间必须是秒
	 * @return
	 */
	public static String secToTxt(int time) {
		// Same split as secToTime but with Chinese unit suffixes: values below 60, including zero
		// and negatives, return the raw number plus the seconds suffix, so 45 gives "45秒".
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		if (time <= 0)
			return time + "秒";
		else if (60 <= time) {
			// Example: 75 gives "01分15秒", and 3725 gives "01时02分05秒"; the 100-hour cap returns the
			// colon form "99:59:59", not the suffixed one.
			minute = time / 60;
			if (minute < 60) {
				second = time % 60;
				timeStr = unitFormat(minute) + "分" + unitFormat(second) + "秒";
			} else {
				hour = minute / 60;
				if (hour > 99)
					return "99:59:59";
				minute = minute % 60;
				second = time - hour * 3600 - minute * 60;
				timeStr = unitFormat(hour) + "时" + unitFormat(minute) + "分" + unitFormat(second) + "秒";
			}
		} else {
			return time + "秒";
		}
		return timeStr;
	}

	/**
	 * Pads 0 to 9 to two digits, so 7 becomes "07"; negative values and values of 10 or more are
	 * printed as is, e.g. 123 stays "123".
	 */
	public static String unitFormat(int i) {
		String retStr = null;
		if (i >= 0 && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}

	/**
	 * 获取画廊相框
	 * 
	 * @return
	 */
	public static List<ChooseVO> getFrames() {
		// Builds 23 frames numbered 1 to 23 in their asset paths; only the first is marked chosen,
		// so the list starts with frame1 selected.
		List<ChooseVO> list = new ArrayList<ChooseVO>();
		for (int i = 0; i < 23; i++) {
			ChooseVO choosevo = new ChooseVO();

			choosevo.setPicRes("frameResource/frame" + (i + 1) + "-j0.png");

			// Corner suffixes run j0 left top, j1 right top, j2 right bottom and j3 left bottom;
			// the preview picRes reuses the left-top corner.
			choosevo.setFrameResource_left_top("frameResource/frame" + (i + 1) + "-j0.png");
			choosevo.setFrameResource_right_top("frameResource/frame" + (i + 1) + "-j1.png");
			choosevo.setFrameResource_left_bottom("frameResource/frame" + (i + 1) + "-j3.png");
			choosevo.setFrameResource_right_bottom("frameResource/frame" + (i + 1) + "-j2.png");
			// Edge suffixes run b0 bottom, b1 right, b2 top and b3 left.
			choosevo.setFrameResource_bottom("frameResource/frame" + (i + 1) + "-b0.png");
			choosevo.setFrameResource_top("frameResource/frame" + (i + 1) + "-b2.png");
			choosevo.setFrameResource_left("frameResource/frame" + (i + 1) + "-b3.png");
			choosevo.setFrameResource_right("frameResource/frame" + (i + 1) + "-b1.png");
			if (i == 0) {
				choosevo.setFrameIsChoose(true);
			} else {
				choosevo.setFrameIsChoose(false);
			}
			list.add(choosevo);
		}

		return list;
	}

	/**
	 * 获取轴相框
	 * 
	 * @return
	 */
	public static List<ChooseVO> getZhou() {
		// Builds four scroll styles numbered 1 to 4 with only the first marked chosen; each style
		// needs j, b and r assets for all four sides.
		List<ChooseVO> list = new ArrayList<ChooseVO>();
		for (int i = 0; i < 4; i++) {
			ChooseVO choosevo = new ChooseVO();

			choosevo.setPicRes("zhouResource/zhou" + (i + 1) + "-j0.png");
			// For scrolls the j suffixes map j0 left, j1 right, j2 top and j3 bottom.
			choosevo.setZhouResource_left("zhouResource/zhou" + (i + 1) + "-j0.png");
			choosevo.setZhouResource_right("zhouResource/zhou" + (i + 1) + "-j1.png");
			choosevo.setZhouResource_bottom("zhouResource/zhou" + (i + 1) + "-j3.png");
			choosevo.setZhouResource_top("zhouResource/zhou" + (i + 1) + "-j2.png");

			// Line suffixes map b0 top, b1 right, b2 bottom and b3 left.
			choosevo.setZhouResource_line_top("zhouResource/zhou" + (i + 1) + "-b0.png");
			choosevo.setZhouResource_line_bottom("zhouResource/zhou" + (i + 1) + "-b2.png");
			choosevo.setZhouResource_line_left("zhouResource/zhou" + (i + 1) + "-b3.png");
			choosevo.setZhouResource_line_right("zhouResource/zhou" + (i + 1) + "-b1.png");

			// Hanging parts use r0 top, r1 right, r2 bottom and r3 left.
			choosevo.setZhouResource_gua_top("zhouResource/zhou" + (i + 1) + "-r0.png");
			choosevo.setZhouResource_gua_bottom("zhouResource/zhou" + (i + 1) + "-r2.png");
			choosevo.setZhouResource_gua_left("zhouResource/zhou" + (i + 1) + "-r3.png");
			choosevo.setZhouResource_gua_right("zhouResource/zhou" + (i + 1) + "-r1.png");

			if (i == 0) {
				choosevo.setFrameIsChoose(true);
			} else {
				choosevo.setFrameIsChoose(false);
			}
			list.add(choosevo);
		}

		return list;
	}

	/**
	 * 获取作品墙背景
	 * 
	 * @return
	 */
	public static List<ChooseVO> getBgs() {
		List<ChooseVO> list = new ArrayList<ChooseVO>();
		for (int i = 0; i < 36; i++) {
			ChooseVO choosevo = new ChooseVO();

			// The literal "0" is prefixed to the number, so index 0 gives bgResource/01.png and
			// index 9 gives bgResource/010.png; 36 backgrounds are built, and only the first is
			// marked chosen.
			choosevo.setPicRes("bgResource/0" + (i + 1) + ".png");
			choosevo.setPaperColorResource("bgResource/0" + (i + 1) + ".png");
			if (i == 0) {
				choosevo.setPaperIsChoose(true);
			} else {
				choosevo.setPaperIsChoose(false);
			}
			list.add(choosevo);
		}

		return list;
	}

	/**
	 * 得到portrait画廊的宽度
	 * 
	 * @return
	 */
	public static List<ChooseVO> getPagerWidths() {
		List<ChooseVO> list = new ArrayList<ChooseVO>();
		for (int i = 0; i < 4; i++) {
			ChooseVO choosevo = new ChooseVO();
			// The width field holds the option index 0 to 3, not a size; index 2 is the
			// preselected option.
			choosevo.setWidth(i);
			if (i == 2) {
				choosevo.setPaparWidthIsChoose(true);
			} else {
				choosevo.setPaparWidthIsChoose(false);
			}
			list.add(choosevo);
		}

		return list;
	}

	/**
	 * 得到Landscape画廊的宽度
	 * 
	 * @return
	 */
	public static List<ChooseVO> getPagerWidths1() {
		List<ChooseVO> list = new ArrayList<ChooseVO>();
		// Same as getPagerWidths but with five options, indexes 0 to 4, again preselecting index
		// 2.
		for (int i = 0; i < 5; i++) {
			ChooseVO choosevo = new ChooseVO();
			choosevo.setWidth(i);
			if (i == 2) {
				choosevo.setPaparWidthIsChoose(true);
			} else {
				choosevo.setPaparWidthIsChoose(false);
			}
			list.add(choosevo);
		}

		return list;
	}

	/**
	 * 得到 1 到 20 的选项列表
	 * 
	 * @return
	 */
	public static ArrayList<ProvinceBean> getPagerWidths2() {
		ArrayList<ProvinceBean> list = new ArrayList<ProvinceBean>();
		for (int i = 0; i < 20; i++) {
			// Id and label are both i + 1, so the list runs from (1, "1") to (20, "20").
			ProvinceBean choosevo = new ProvinceBean(i + 1, i + 1 + "");
			list.add(choosevo);
		}

		return list;
	}

	/**
	 * 获取联盟分类判定id，未找到时返回0
	 * 
	 * @return
	 */
	public static int getAssoctionNameIndex(String typename) {
		// A name that is not found returns 0, the same value as a match on the first entry, so
		// both give 0; a null typename throws NullPointerException.
		for (int i = 0; i < assoctionType.length; i++) {
			if (typename.equals(assoctionType[i]))
				return i;
		}
		return 0;
	}

	/**
	 * 获取联盟分类列表
	 * 
	 * @return
	 */
	public static ArrayList<ProvinceEntity> getAssocitionIndex() {
		// One ProvinceEntity per association type in array order, with only the name set, so list
		// positions match getAssoctionNameIndex results.
		ArrayList<ProvinceEntity> chooseVos = new ArrayList<ProvinceEntity>();
		for (int i = 0; i < assoctionType.length; i++) {
			ProvinceEntity chooseVo = new ProvinceEntity();
			chooseVo.setName(assoctionType[i]);
			chooseVos.add(chooseVo);
		}
		return chooseVos;
	}

	/**
	 * 联盟话题取消置顶操作
	 * 
	 * @return
	 */
	public static List<String> getAssocationUnTop() {
		// A single-item menu holding the label for removing a pinned topic.
		String[] texts = { "取消置顶" };

		List<String> list = new ArrayList<String>();
		for (int i = 0; i < texts.length; i++) {
			list.add(texts[i]);
		}
		return list;
	}

	/**
	 * 联盟分类菜单操作
	 * 
	 * @return
	 */
	public static List<String> getAssocationManageDo() {
		// Menu order is pin, block, delete, so callers reading the selected position get 0, 1 or 2
		// in that order.
		String[] texts = { "置顶", "屏蔽", "删除" };

		List<String> list = new ArrayList<String>();
		for (int i = 0; i < texts.length; i++) {
			list.add(texts[i]);
		}
		return list;
	}

	/**
	 * 联盟分类取消屏蔽
	 * 
	 * @return
	 */
	public static List<String> getAssocationUnStatus() {
		// A single-item menu holding the label for removing a block.
		String[] texts = { "取消屏蔽" };

		List<String> list = new ArrayList<String>();
		for (int i = 0; i < texts.length; i++) {
			list.add(texts[i]);
		}
		return list;
	}

}
