/*
 * Fetches one page of IoT card records by GET from the iotcard_list endpoint and reads the reply
 * into a DevIccDResponse with Gson. The constructor's keyword is stored as efairyiotcard_number
 * and sent under that name, along with the cached credentials, the last_id cursor and a page size
 * of 20.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.response.DevIccDResponse;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.Request;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;

public class GetDevIccDRequest extends Request<DevIccDResponse>
{
	private int size = 20;
	private long last_id;
	private String efairyiotcard_number = "";

	public GetDevIccDRequest(long last_id, String keyword, Response.Listener<DevIccDResponse> listener)
	{
		super(Method.GET, UrlUtils.createUrl("/appapi/iotcard_list"), listener);
		this.last_id = last_id;
		efairyiotcard_number = keyword;
	}

	public Map<String, String> getParams() throws JSONException
	{
		addParam("efairyuser_id", CacheManager.getUserId());
		addParam("access_token", CacheManager.getAccessToken());
		addParam("last_id", last_id + "");
		addParam("size", size + "");
		// A null keyword is sent as an empty string, so the parameter is always present; passing
		// null yields efairyiotcard_number="".
		addParam("efairyiotcard_number", efairyiotcard_number == null ? "" : efairyiotcard_number);
		return super.getParams();
	}

	@Override
	protected DevIccDResponse parse(String json) throws ParseException
	{
		Type type = new TypeToken<DevIccDResponse>()
		{
		}.getType();
		DevIccDResponse response = GsonHelper.getInstance().fromJson(json, type);
		return response;
	}

}
