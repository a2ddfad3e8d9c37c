/*
 * Fetches the devices of one project by GET from the device_list endpoint and reads the reply into
 * a DevListResponse with Gson. getParams sends the cached user id and access token and the project
 * id, and adds keyword only when it is non-empty. No cursor or page size is sent, unlike the other
 * list requests here.
 */
package com.bramelix.efairy.model.request;

import android.text.TextUtils;

import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.response.DevListResponse;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.Request;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;

public class GetDevListRequest extends Request<DevListResponse>
{
	private String projectId;
	private String keyword;

	/**
	 * keyword comes before projectId, and both are Strings, so swapping them still compiles.
	 */
	public GetDevListRequest(String keyword, String projectId, Response.Listener<DevListResponse> listener)
	{
		super(Method.GET, UrlUtils.createUrl("/appapi/device_list"), listener);
		this.projectId = projectId;
		this.keyword = keyword;
	}

	public Map<String, String> getParams() throws JSONException
	{
		addParam("efairyuser_id", CacheManager.getUserId());
		addParam("access_token", CacheManager.getAccessToken());
		addParam("efairyproject_id", projectId);
		// TextUtils.isEmpty treats null and "" alike, so either one leaves the keyword parameter
		// out entirely.
		if (!TextUtils.isEmpty(keyword))
		{
			addParam("keyword", keyword);
		}
		return super.getParams();
	}

	@Override
	protected DevListResponse parse(String json) throws ParseException
	{
		Type type = new TypeToken<DevListResponse>()
		{
		}.getType();
		DevListResponse response = GsonHelper.getInstance().fromJson(json, type);
		return response;
	}
}
