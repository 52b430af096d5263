/*
 * Wraps a whole text in a SpannableString and styles the first occurrence of a given substring,
 * either enlarging it 1.5 times or coloring it with R.color.albumcolor.
 */
package com.rd.hua10.util;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.rd.hua10.R;

public class SpannableStringUtil {
	/**
	 * 给指定文本中的指定部分添加放大字体处理
	 */
	public static SpannableString getBigNumber(Context mContext, String allText, String bigText) {
		SpannableString mSpannableString = new SpannableString(allText);
		int bigstartindex = allText.indexOf(bigText);
		// The end index is exclusive: for allText "共12张" and bigText "12", start is 1 and end is
		// 3, so only the two digits are covered. If bigText is absent, indexOf gives -1 and
		// setSpan rejects that negative start.
		int bigendindex = bigstartindex + bigText.length();
		// 文字放大
		mSpannableString.setSpan(new RelativeSizeSpan(1.5f), bigstartindex, bigendindex,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return mSpannableString;
	}

	/**
	 * 给指定文本中的指定部分添加颜色处理
	 */
	public static SpannableString getColorNumber(Context mContext, String allText, String colorText) {
		SpannableString mSpannableString = new SpannableString(allText);
		int colorstartindex = allText.indexOf(colorText);
		// Same range rule as getBigNumber; the color is read from resources through mContext.
		int colorendindex = colorstartindex + colorText.length();
		// 文字颜色
		mSpannableString.setSpan(
				new ForegroundColorSpan(mContext.getResources().getColor(R.color.albumcolor)),
				colorstartindex, colorendindex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return mSpannableString;
	}
}
