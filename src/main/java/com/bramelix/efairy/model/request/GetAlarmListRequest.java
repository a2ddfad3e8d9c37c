/*
 * Fetches one page of alarm records by GET from the alarmrecord_list endpoint and reads the reply
 * into an AlarmListRespnse with Gson. getParams sends the cached user id and access token, the
 * last_id cursor, a page size fixed at 20 and the keyword, reading the credentials at the time the
 * parameters are built.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.response.AlarmListRespnse;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.Request;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;

public class GetAlarmListRequest extends Request<AlarmListRespnse>
{
	/**
	 * Public and static, so other code can read the page size without an instance.
	 */
	public static final int size = 20;
	private long last_id;
	private String keyword = "";
	private long efairydevice_id;

	public GetAlarmListRequest(long last_id, String keyword, Response.Listener<AlarmListRespnse> listener)
	{
		super(Method.GET, UrlUtils.createUrl("/appapi/alarmrecord_list"), listener);
		this.last_id = last_id;
		this.keyword = keyword;
	}

	public Map<String, String> getParams() throws JSONException
	{
		addParam("efairyuser_id", CacheManager.getUserId());
		addParam("access_token", CacheManager.getAccessToken());
		addParam("last_id", last_id + "");
		addParam("size", size + "");
		// The keyword is sent even when empty, with no null check, unlike GetDevIccDRequest.
		addParam("keyword", keyword);
		return super.getParams();
	}

	@Override
	protected AlarmListRespnse parse(String json) throws ParseException
	{
		Type type = new TypeToken<AlarmListRespnse>()
		{
		}.getType();
		AlarmListRespnse response = GsonHelper.getInstance().fromJson(json, type);
		return response;
	}
}
