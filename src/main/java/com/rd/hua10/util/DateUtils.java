/*
 * Formats and converts dates and second-based Unix timestamps in the default time zone and locale.
 * Timestamps in seconds are multiplied by 1000 and handed to SimpleDateFormat.format, which treats
 * a Number as milliseconds. The relative-time methods compare against the current clock in
 * seconds, and getAgeByBirthday chains parse into getAge. Every formatter is created per call, so
 * no state is shared.
 */
package com.rd.hua10.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	/**
	 * 本地生成当前时间戳（秒），注意，本地生成可能不太准，但使用方便
	 * 
	 * @return
	 */
	public static long getUnixStamp() {
		// Integer division drops the milliseconds, so 1500 ms becomes 1 second.
		long epoch = System.currentTimeMillis() / 1000;
		return epoch;
	}

	/**
	 * 本地生成当前时间戳（毫秒），注意，本地生成可能不太准，但使用方便
	 * 
	 * @return
	 */
	public static long getUnixStamp2() {
		long epoch = System.currentTimeMillis();
		return epoch;
	}

	/**
	 * 得到昨天的日期:xxxx-xx-xx
	 * 
	 * @return
	 */
	public static String getYestoryDate() {
		Calendar cal = Calendar.getInstance();
		// Calendar.add rolls the month and year back as needed, so the first of a month yields the
		// last day of the previous month.
		cal.add(Calendar.DATE, -1);

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(cal.getTime());
	}

	/**
	 * 得到当前日期:xxxx-xx-xx
	 * 
	 * @return
	 */
	public static String getTodayDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * 得到当前时间:xxxx-xx-xx xx:xx:xx
	 * 
	 * @return
	 */
	public static String getTodayDatetime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 秒级时间戳转换为 yyyy-MM-dd HH:mm:ss 字符串
	 * 
	 * @param dateTime
	 * @return
	 */
	public static String timeStampToStr(long dateTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Seconds are multiplied by 1000 to get milliseconds, e.g. 86400 formats as the day after
		// the epoch in the default zone.
		return sdf.format((long) dateTime * 1000);
	}

	/**
	 * 秒级时间戳转换为 yyyy-MM-dd 字符串
	 * 
	 * @param dateTime
	 * @return
	 */
	public static String timeStampToStr2(long dateTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format((long) dateTime * 1000);
	}

	/**
	 * 转换时间格式
	 * 
	 * @param dateTime
	 * @return
	 */
	public static String formatDate2(long dateTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		return sdf.format((long) dateTime * 1000);
	}

	/**
	 * 转换时间格式
	 * 
	 * @param dateTime
	 * @return
	 */
	public static String formatDate4(String dateTime) {
		try {
			// Input that is not a whole number, or is null, is caught and turns into an empty
			// string instead of an exception.
			long TimeStr = Long.parseLong(dateTime);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return sdf.format((long) TimeStr * 1000);

		} catch (Exception e) {
			return "";
		}

	}

	/**
	 * 转换时间格式
	 * 
	 * @param dateTime
	 * @return
	 */
	public static String formatDate5(String dateTime) {
		try {
			long TimeStr = Long.parseLong(dateTime);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			return sdf.format((long) TimeStr * 1000);

		} catch (Exception e) {
			return "";
		}

	}

	public static String getTime(long datetime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format((long) datetime * 1000);
		// Splitting the formatted value on whitespace leaves the date first and the HH:mm:ss time
		// second, which is the part returned.
		String[] date = time.split("\\s");
		String timestr = null;
		if (date.length > 1) {
			timestr = date[1];
		}
		return timestr;
	}

	/**
	 * 根据时间戳显示发表时间：刚刚、今天，或时间格式 MM-dd
	 * 
	 * @param date
	 * @return
	 */
	public static String convertTimeToFormat2(long date) {
		long now = System.currentTimeMillis() / 1000;
		// date is in seconds, as formatDate2 below takes it.
		long diff = now - date;
		// Only differences under one minute or in the 3600 to 86399 range get words; 120 seconds
		// ago, anything a day or older, and future timestamps all fall through to MM-dd.
		if (diff < 60 && diff >= 0)
			return "刚刚";
		else if (diff >= 3600 && diff < 3600 * 24)
			return "今天";
		else
			return formatDate2(date);
	}

	/**
	 * 根据时间戳显示几分钟前发表。 把时间戳转换为 刚刚、x分钟前、x小时前、x天前、x个月前或x年前
	 * 
	 * @param date
	 * @return
	 */
	public static String convertTimeToFormat3(long date) {
		long now = System.currentTimeMillis() / 1000;
		long diff = now - date;
		// Months are taken as 30 days and years as 360, so 40 days gives 3456000 seconds, which is
		// at least 30 days, and 3456000 / 86400 / 30 = 1 month; negative differences reach the
		// final branch and also return the just-now text.
		if (diff < 60 && diff >= 0)
			return "刚刚";
		else if (diff >= 60 && diff < 3600)
			return (diff / 60) + "分钟前";
		else if (diff >= 3600 && diff < 3600 * 24)
			return (diff / 3600) + "小时前";
		else if (diff >= 3600 * 24 && diff < 3600 * 24 * 30)
			return (diff / 3600 / 24) + "天前";
		else if (diff >= 3600 * 24 * 30 && diff < 3600 * 24 * 30 * 12)
			return (diff / 3600 / 24 / 30) + "个月前";
		else if (diff >= 3600 * 24 * 30 * 12)
			return (diff / 3600 / 24 / 30 / 12) + "年前";
		else
			return "刚刚";
	}

	/**
	 * 将字符串时间戳转换为提示文字
	 * 
	 * @param str
	 * @return
	 */
	public static String getHintFromDate3(String str) {
		// Long.parseLong throws NumberFormatException on non-numeric input, and that exception is
		// not caught here.
		return convertTimeToFormat2(Long.parseLong(str));
	}

	/**
	 * 取得时间戳的年
	 * 
	 * @param date_str
	 * @return
	 */
	public static String getYear(String date_str) {
		// The string holds seconds and is scaled to milliseconds before only the year is
		// formatted.
		long time = Long.parseLong(date_str);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		return sdf.format((long) time * 1000);
	}

	/**
	 * 日期格式化为 yyyy-MM-dd
	 * 
	 * @param date
	 * @return
	 */
	public static String getTime(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);

	}

	/***
	 * 根据出生者生日计算年龄
	 */
	public static int getAgeByBirthday(String birthday) throws Exception {
		return getAge(parse(birthday));
	}

	public static Date parse(String birthday) throws ParseException {

		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

		// The pattern is parsed leniently by default, so a value such as a thirteenth month rolls
		// into the next year instead of failing.
		return sf.parse(birthday);

	}

	public static int getAge(Date birthDay) throws Exception {
		Calendar cal = Calendar.getInstance();

		if (cal.before(birthDay)) {
			throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
		}
		// 当前年
		int yearNow = cal.get(Calendar.YEAR);
		// 当前月份
		int monthNow = cal.get(Calendar.MONTH);
		// 当前日
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
		// 出生的日期
		cal.setTime(birthDay);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH);
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
		// 计算年龄 当前年减去出生年,
		int age = yearNow - yearBirth;
		// The year difference is cut by one when this year's birthday is still ahead;
		// Calendar.MONTH is zero-based on both sides, so for birth month 5 day 20 and today month
		// 5 day 10 the age drops by one, while on day 20 it stays.
		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				if (dayOfMonthNow < dayOfMonthBirth)
					age--;
			} else {
				age--;
			}
		}
		return age;
	}
}
