/*
 * Manages holiday schedules kept in the local database through one shared instance. Callers can
 * check whether a year is stored, read one month's records, or ask the server for the list. A good
 * server reply replaces every stored record with those starting in the current year or later, and
 * only then is the callback's handle run. Every failure, including an empty parse result, ends in
 * error(null).
 */
package com.welvitor.nbt.apps.bus.util;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.NbtApplication;
import com.welvitor.nbt.apps.bus.obj.HolidayInfoResult;
import com.welvitor.nbt.apps.bus.obj.HolidayObj;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.data.sql.DatabaseBox;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;

public class HolidayUtil {

	private static HolidayUtil holidayUtil = null;

	/**
	 * The instance is made on the first call, and the same one is returned after that.
	 */
	public static HolidayUtil getInstance() {
		if (null == holidayUtil) {
			holidayUtil = new HolidayUtil();
		}

		return holidayUtil;
	}

	/**
	 * 查数据指定年份的假日安排是否存在
	 * @param year    指定年份
	 * @return        存在标识
	 */
	public boolean isExist(String year) {
		// The whole answer comes from the holiday query operator; this class adds no caching.
		boolean existFlag = false;
		existFlag = DatabaseBox.getInstance().getHolidayQueryOperator()
				.isExist(year);

		return existFlag;
	}
	
	/**
	 * 获取日历指定月份的假日安排
	 * @param year    指定年份
	 * @param month   指定月份
	 * @return        日历列表
	 */
	public ArrayList<HolidayObj> getHoliday(String year,String month)
	{
		ArrayList<HolidayObj> holiday_list = null;
		holiday_list = DatabaseBox.getInstance().getHolidayQueryOperator()
				        .getHolidayRecord(year,month);
		
		return 	holiday_list;
	}

	/**
	 * 向服务端请求假日安排
	 * 
	 * @param callback
	 *            需要作的操作
	 */
	public void requestHoliday(final Callback callback) {
		// The response runs on the HTTP library's callback path, so the result arrives later; the
		// callback may be null, and both outcomes check for that.
		AsyncHttpUtil.queryHolidayList(NbtApplication.getAppContext(),
				new BaseJsonHttpResponseHandler<HolidayInfoResult>() {

					@Override
					protected HolidayInfoResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
						// A parse failure is thrown to the handler, which then reports it through
						// onFailure.
						return (HolidayInfoResult) JsonUtil.jsonToBean(rawJsonData, HolidayInfoResult.class);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawJsonData,
							HolidayInfoResult response) {
						if (callback != null) {
							callback.error(null);
						}

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawJsonResponse, HolidayInfoResult response) {
						// A null bean counts as an error, and no database change is made.
						if (response == null) {

							if (callback != null) {
								callback.error(null);
							}

						} else {
							insertHolidayDB(response);
							if (callback != null) {
								callback.handle(null);
							}
						}
					}
				});

	}

	/**
	 * 清空后插入当年及以后的假日安排数据（下月预约在12月里跨年）
	 * 
	 * @param requestResult
	 *            假日安排请求结果
	 */
	private void insertHolidayDB(HolidayInfoResult requestResult) {
		Calendar c = null;
		SimpleDateFormat formate = null;
		String year = null;

		c = Calendar.getInstance();
		formate = new SimpleDateFormat("yyyy");
		year = formate.format(c.getTime());
		
		// It returns before the delete, so a reply without a data list keeps the stored records.
		if (requestResult.getDATA_LIST() == null) {
			return;
		}

		DatabaseBox.getInstance().getHolidayQueryOperator().deleteHoliday();

		for (HolidayObj holidayObj : requestResult.getDATA_LIST()) {
			
			String startDate = holidayObj.getSTART_DATE();
			// START_DATE must hold the year before its first hyphen; the four-digit year texts
			// compare in the same order as their numbers.
			String[] startTemp = startDate.split("-");
			// A record whose start year is earlier than the current one is dropped, even if it
			// ends in a later year.
			if (startTemp[0].compareTo(year) >= 0) {
				DatabaseBox
						.getInstance()
						.getHolidayQueryOperator()
						.insertHoliday(holidayObj.getDAY_TYPE(),
								holidayObj.getSTART_DATE(),
								holidayObj.getEND_DATE());
			}
		}
	}
}
