/*
 * Date helpers: a whole-day countdown to a fixed exam day, and the last seven calendar dates as
 * yyyy-MM-dd strings.
 */
package com.solritra.words6.core;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class TimeManage {
	/**
	 * One day in milliseconds, 86,400,000.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	// 距离考试（2027年6月12日）还有多少天，考试过后为负数
	public static int getSurplusTime() {
		Calendar exam = Calendar.getInstance();
		exam.set(2027, Calendar.JUNE, 12, 0, 0, 0);
		Calendar today = Calendar.getInstance();
		today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), 0, 0, 0);
		// 四舍五入，避开夏令时的一小时
		return (int) Math.round((exam.getTimeInMillis() - today.getTimeInMillis()) / (double) DAY);
	}

	// 最近七天的日期（UTC，与 SQLite 的 date() 一致），由远到近
	public static List<String> dateList() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		long now = System.currentTimeMillis();
		List<String> list = new ArrayList<String>();
		for (int i = 6; i >= 0; i--) {
			// i runs from 6 down to 0, so the list holds seven dates and ends with today's UTC
			// date.
			list.add(format.format(now - i * DAY));
		}
		return list;
	}
}
