/*
 * Fetches one page of maintenance records for a single device by GET from the
 * device_maintain_record_list endpoint and reads the reply into a MaintainListResponse with Gson.
 * getParams sends the cached credentials, the last_id cursor, a page size of 20, the keyword even
 * when empty, and the device id.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.response.MaintainListResponse;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.Request;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;

public class GetDevMaintainListRequest extends Request<MaintainListResponse>
{
	public static final int size = 20;
	private long last_id;
	private String keyword = "";
	/**
	 * This is a boxed Long filled from the constructor's primitive long, so it is never null here
	 * and its text form is the plain number.
	 */
	private Long efairydevice_id;

	public GetDevMaintainListRequest(long last_id, long deviceId, String keyword, Response.Listener<MaintainListResponse> listener)
	{
		super(Method.GET, UrlUtils.createUrl("/appapi/device_maintain_record_list"), listener);
		this.last_id = last_id;
		this.keyword = keyword;
		this.efairydevice_id = deviceId;
	}

	public Map<String, String> getParams() throws JSONException
	{
		addParam("efairyuser_id", CacheManager.getUserId());
		addParam("access_token", CacheManager.getAccessToken());
		addParam("last_id", last_id + "");
		addParam("size", size + "");
		addParam("keyword", keyword);
		// Concatenation gives the decimal text, so device 3071 is sent as "3071".
		addParam("efairydevice_id", efairydevice_id + "");
		return super.getParams();
	}

	@Override
	protected MaintainListResponse parse(String json) throws ParseException
	{
		Type type = new TypeToken<MaintainListResponse>()
		{
		}.getType();
		MaintainListResponse response = GsonHelper.getInstance().fromJson(json, type);
		return response;
	}
}
